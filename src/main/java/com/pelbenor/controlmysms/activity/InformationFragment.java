/*
 * Shows a web page, loaded from the information_url string resource, inside a WebView, with paging
 * and close controls for the tabbed pager. The stored "is_verified_number" flag decides which
 * arrow gets the no_image_arrow drawable. Both arrows move the shared static
 * MainActivityTabbed.mViewPager one page back or forward, and the close button finishes the host
 * activity.
 */
package com.pelbenor.controlmysms.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;

import com.pelbenor.controlmysms.R;
import com.pelbenor.controlmysms.util.SmsCheckerPreferenceManager;

public class InformationFragment extends Fragment {

	private WebView webView;
	private ImageView leftArrow;
	private ImageView rightArrow;
	private SmsCheckerPreferenceManager smsCheckerPreferenceManager;
		
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
				
		View v = inflater.inflate(R.layout.information_fragment, container, false);
		
		webView = (WebView) v.findViewById(R.id.informationWebView);
		
		// A plain WebViewClient keeps link navigation inside this WebView instead of handing URLs
		// to an outside browser.
		webView.setWebViewClient(new WebViewClient());
		WebSettings webSettings = webView.getSettings();
		// JavaScript is enabled before the loadUrl call below, so the page's scripts run on its
		// first load.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setLoadsImagesAutomatically(true);
		
		webView.loadUrl(getString(R.string.information_url));
		
		leftArrow = (ImageView)v.findViewById(R.id.informationFragmentLeftArrow);
		rightArrow = (ImageView)v.findViewById(R.id.informationFragmentRigthArrow);
		// Built from getActivity(), which is non-null while onCreateView runs for an attached
		// fragment.
		smsCheckerPreferenceManager = new SmsCheckerPreferenceManager(getActivity());
		
		//if the number is not verified yet, hide the right arrow
		//otherwise hide the left arrow
		if (!smsCheckerPreferenceManager.getPreferenceBooleanValue("is_verified_number")){
			// In this branch the left arrow keeps the drawable the layout gave it.
			rightArrow.setImageResource(R.drawable.no_image_arrow);
			
		}else {
			rightArrow.setImageResource(R.drawable.right_arrow);
			leftArrow.setImageResource(R.drawable.no_image_arrow);
		}
		
		leftArrow.setOnClickListener(new OnClickListener (){
			@Override
			public void onClick(View arg0) {
			       // Needs the host activity to have set the static pager. ViewPager clamps the
			       // index, so on page 0 the request for -1 stays on page 0.
			       MainActivityTabbed.mViewPager.setCurrentItem(MainActivityTabbed.mViewPager.getCurrentItem()-1);
			}
		});
		rightArrow.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
			       MainActivityTabbed.mViewPager.setCurrentItem(MainActivityTabbed.mViewPager.getCurrentItem()+1);	
			}
		});
		
		Button closeButton = (Button) v.findViewById(R.id.informationFragmentCloseButton);
		closeButton.setOnClickListener(new OnClickListener (){
			@Override
			public void onClick(View arg0) {
				// Ends the whole host activity, not just this page.
				getActivity().finish();		
			}
		});
		return v;
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
}
