/*
 * Shows a two-step registration tutorial as a page of the tabbed pager. A splash layout covers the
 * tutorial until its continue button hides it. One button swaps the ScrollView's content between
 * two inflated info pages and tracks the page on show in joinPage. Another button moves the shared
 * MainActivityTabbed.mViewPager to the next page. The soft keyboard is dismissed when the view is
 * built.
 */
package com.pelbenor.controlmysms.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.pelbenor.controlmysms.R;

public class JoinActivities extends Fragment {
	
	/**
	 * Inflated once per onCreateView and reused on every toggle, so anything typed or scrolled
	 * inside them survives page swaps.
	 */
	private View join1;
	private View join2;
	private View joinPage;
	private ScrollView joinRahmen;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View v = inflater.inflate(R.layout.join_activities, container, false);
		
		//pages of the registration tutorial
		joinRahmen = (ScrollView)v.findViewById(R.id.joinRahmen);
		// Inflated with a null parent because they are attached to joinRahmen by hand. A
		// ScrollView holds a single direct child, which is why the toggle removes one page before
		// adding the other.
		join1 = inflater.inflate(R.layout.join_information1, null);
		join2 = inflater.inflate(R.layout.join_information2, null);
		
		
		joinRahmen.addView(join1);
		// joinPage always names the page currently inside joinRahmen. The toggle decides by
		// comparing it with join1 by identity.
		joinPage = join1;
		
		//splash screen in front of the registration tutorial
		Button closeButton = (Button)v.findViewById(R.id.joinActivitiesContinueButton);			
		final LinearLayout joinActivitiesSplashScreen = (LinearLayout)v.findViewById(R.id.joinActivitiesSplashScreen);		
		closeButton.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {				
				// GONE rather than INVISIBLE, so the splash stops taking layout space and the
				// tutorial beneath becomes usable.
				joinActivitiesSplashScreen.setVisibility(View.GONE);
			}
		});
				
		//toggles between the two tutorial pages
		final Button joinContinueButton = (Button)v.findViewById(R.id.joinContinueButton);
		joinContinueButton.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				if(joinPage == join1) {
					joinRahmen.removeView(join1);
					joinRahmen.addView(join2);
					joinPage = join2;
					// The label follows the page: "go back" while page two shows, "continue" while
					// page one shows.
					joinContinueButton.setText(getString(R.string.go_back));
				}
				else {
					joinRahmen.removeView(join2);
					joinRahmen.addView(join1);
					joinPage = join1;
					joinContinueButton.setText(getString(R.string.continue_page));
				}
			}
		});
		
		
		Button joinRegistrationButton = (Button)v.findViewById(R.id.joinRegistrationButton);
		joinRegistrationButton.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// Advances to the pager page after this tutorial. ViewPager clamps the index if
				// there is none.
				MainActivityTabbed.mViewPager.setCurrentItem(MainActivityTabbed.mViewPager.getCurrentItem()+1);	
			}
		});
		
		this.setRetainInstance(false);
		
		//hide soft keypad
		InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(
			      Context.INPUT_METHOD_SERVICE);
		// Takes the window token from the static pager, so the host activity must have set
		// mViewPager before this view is built. Flag 0 hides the keyboard without extra
		// conditions.
		imm.hideSoftInputFromWindow(MainActivityTabbed.mViewPager.getApplicationWindowToken(), 0);  
		
		return v;
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

}
