/*
 * Hosts the app's pages in a ViewPager. onCreate chooses the page list once, from connectivity,
 * the stored "is_verified_number" flag and whether the SIM subscriber ID still matches the stored
 * "sim_imei". The inner adapter serves fragments from activitiesList but reports
 * numberOfActivities as its count, so the two must agree. The activity also starts
 * PresenceService, requests phone-state and SMS runtime permissions on Android M and later, stores
 * the subscriber ID when permitted, and sends BROADCAST on pause and on destroy. onStart and
 * onStop toggle a static open flag that other code can read.
 */
package com.pelbenor.controlmysms.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.pelbenor.controlmysms.R;
import com.pelbenor.controlmysms.service.PresenceService;
import com.pelbenor.controlmysms.util.SmsCheckerPreferenceManager;
import com.pelbenor.controlmysms.util.PelbenorUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class MainActivityTabbed extends FragmentActivity{
	
	SmsCheckerPagerAdapter smsCheckerPagerAdapter;
	/**
	 * Static so fragments can turn pages through MainActivityTabbed.mViewPager; it holds the pager
	 * of the most recently created instance until that instance is destroyed.
	 */
	public static ViewPager mViewPager;
	/**
	 * True between onStart and onStop; static so other code can check it without holding a
	 * reference to the activity.
	 */
	private static boolean mainActivityTabbedIsOpen;
	private SmsCheckerPreferenceManager smsCheckerPreferenceManager;
	private PelbenorUtil pelbenorUtil;
	/**
	 * Its size must equal numberOfActivities, since the adapter serves items from this list but
	 * takes its count from the field.
	 */
	private List<Fragment> activitiesList;
	private int numberOfActivities;
	public static final String BROADCAST = "com.pelbenor.controlmysms.android.action.broadcast";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		Intent pollServiceIntent = new Intent(this, PresenceService.class);
		// The service is started before super.onCreate, on every creation of this activity.
		startService(pollServiceIntent);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.tabbed_activity);

		int SDK_INT = Build.VERSION.SDK_INT;
		// Runtime permissions apply only from M onward. Below that, the install grants what the
		// manifest declares.
		if (SDK_INT >= Build.VERSION_CODES.M) {
			List<String> permissionsToRequest = new ArrayList<String>();

			if (this.getApplicationContext().checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
				permissionsToRequest.add(Manifest.permission.READ_PHONE_STATE);
			}

			if (this.getApplicationContext().checkCallingOrSelfPermission(Manifest.permission.RECEIVE_SMS) != PackageManager.PERMISSION_GRANTED) {
				permissionsToRequest.add(Manifest.permission.RECEIVE_SMS);
			}

			if (this.getApplicationContext().checkCallingOrSelfPermission(Manifest.permission.SEND_SMS) != PackageManager.PERMISSION_GRANTED) {
				permissionsToRequest.add(Manifest.permission.SEND_SMS);
			}

			if (permissionsToRequest.size() > 0) {
				// Asks only for the permissions not yet granted, all in one dialog. The answer
				// arrives later in onRequestPermissionsResult under REQUEST_PERMISSIONS.
				requestPermissions(permissionsToRequest.toArray(new String[0]), REQUEST_PERMISSIONS);
			}

			finalizeRequestPermission.get();
		}
	
		smsCheckerPreferenceManager = new SmsCheckerPreferenceManager(this);
		pelbenorUtil = new PelbenorUtil(this.getApplicationContext());
		
		// Read once, so the page count and the page list below follow the same state.
		boolean online = isOnline();
		
		//how many pages - this is the number of activities to display in the view pager
		if (!online){
			// The page counts match the lists built below: offline 1, unverified 3, SIM changed 7,
			// otherwise 5.
			numberOfActivities = 1;
		}else if(!smsCheckerPreferenceManager.getPreferenceBooleanValue("is_verified_number")) {
			numberOfActivities = 3;
		} else if(!pelbenorUtil.getSimSubscriberId().contentEquals(smsCheckerPreferenceManager.getPreferenceStringValue("sim_imei"))){
			// Reached only when online with a verified number; a subscriber ID that differs from
			// the stored one gives the seven-page list.
			numberOfActivities = 7;
		} else{
			numberOfActivities = 5;
		}
		
		smsCheckerPagerAdapter = new SmsCheckerPagerAdapter(getSupportFragmentManager());

		// ViewPager and its adapters use support library fragments, so use
		// getSupportFragmentManager.
		
		mViewPager = (ViewPager) findViewById(R.id.tabs);
		mViewPager.setAdapter(smsCheckerPagerAdapter);

		if(!online){
			//display activity that tells user to connect to the internet
			activitiesList = new ArrayList<Fragment>();
			activitiesList.add(new NoConnectionFragment());
		}else if (online && !smsCheckerPreferenceManager.getPreferenceBooleanValue("is_verified_number")){
			//number not verified yet - display the registration pages
			
			activitiesList = new ArrayList<Fragment>();
			activitiesList.add(new JoinActivities());
			activitiesList.add(new MainActivity());
			activitiesList.add(new AccountInfoFragment());
		}else if(!pelbenorUtil.getSimSubscriberId().contentEquals(smsCheckerPreferenceManager.getPreferenceStringValue("sim_imei"))){
			//SIM has changed - display the SIM page in front of the normal pages
			
			activitiesList = new ArrayList<Fragment>();
			activitiesList.add(new SimChangedFragment());
			activitiesList.add(new MainActivity());
			activitiesList.add(new HomeFragment());
			activitiesList.add(new AccountInfoFragment());
			activitiesList.add(new InformationFragment());
			activitiesList.add(new PaymentReportsFragment());
			activitiesList.add(new MessageReportsFragment());
			// Page 0 of this list is SimChangedFragment, so the user sees the SIM page first.
			mViewPager.setCurrentItem(0);
		} else{
			//Just display all normal activities
			
			activitiesList = new ArrayList<Fragment>();
			activitiesList.add(new HomeFragment());
			activitiesList.add(new AccountInfoFragment());
			activitiesList.add(new InformationFragment());
			activitiesList.add(new PaymentReportsFragment());
			activitiesList.add(new MessageReportsFragment());
			mViewPager.setCurrentItem(0);
		}
		
		Bundle extras = getIntent().getExtras();
	    if (extras != null) {
	        if  (extras.getBoolean("FromNotification")) {
		      // Index 1 is MainActivity in the three- and seven-page lists and AccountInfoFragment
		      // in the five-page list; in the one-page list the pager clamps it to 0.
		      mViewPager.setCurrentItem(1);
		    } else if(extras.getBoolean("FromMessageIntent")){
		    	// The last index is MessageReportsFragment in the five- and seven-page lists and
		    	// AccountInfoFragment in the three-page list.
		    	mViewPager.setCurrentItem(activitiesList.size()-1);
		    }
	    }
	    
	    if (SDK_INT >= Build.VERSION_CODES.M) {
	    
	    	PelbenorUtil pelbenorUtilTemp = new PelbenorUtil(this);
	   
	    	if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
	        // Uses request code 0, which onRequestPermissionsResult ignores. "sim_imei" is written
	        // only when READ_PHONE_STATE is already granted at this point.
	        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 0);
	    	} else{
	    		// Stores getImsi(), which later launches compare against getSimSubscriberId() to
	    		// pick the page list.
	    		smsCheckerPreferenceManager.setPreferenceStringValue("sim_imei", pelbenorUtilTemp.getImsi());
	    	}
	    }
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	public View onCreateView(String name, Context context, AttributeSet attrs) {
		return super.onCreateView(name, context, attrs);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the static only if it still holds this instance's pager, so a newer instance's
		// pager is left in place.
		if (mViewPager == findViewById(R.id.tabs)) {
			mViewPager = null;
		}
		this.sendBroadcast(new Intent(BROADCAST));
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		this.sendBroadcast(new Intent(BROADCAST));
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		Log.w("MainActivityTabbed->", "ConfigurationChanged");
		super.onConfigurationChanged(newConfig);
	  
	}
	
	//back goes to the first page, or closes the activity from there
	@Override
	public void onBackPressed() {
		if (mViewPager == null){
			finish();
		}else{
			if(mViewPager.getCurrentItem() != 0){
				mViewPager.setCurrentItem(0);
			}else{
				finish();
			}
		}
	}
	
	
	@Override
	public void onStart() {
		super.onStart();
		mainActivityTabbedIsOpen = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        mainActivityTabbedIsOpen = false;
    }

	public static boolean isMainActivityTabbedIsOpen() {
		return mainActivityTabbedIsOpen;
	}

	public static void setMainActivityTabbedIsOpen(boolean mainActivityTabbedIsOpen) {
		MainActivityTabbed.mainActivityTabbedIsOpen = mainActivityTabbedIsOpen;
	}

	/**
	 * Online means an active network exists and reports connected; a null NetworkInfo, meaning no
	 * active network, counts as offline.
	 */
	public boolean isOnline() {

		ConnectivityManager cm =
		        (ConnectivityManager)this.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo netInfo = cm.getActiveNetworkInfo();

		if (netInfo != null && netInfo.isConnected()){
			return true;
		}

		return false;
	}
	
	/**
	 * getItem(i) returns the same fragment instance from activitiesList each time rather than
	 * building a new one.
	 */
	public class SmsCheckerPagerAdapter extends FragmentStatePagerAdapter {

		public SmsCheckerPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int i) {
			return activitiesList.get(i);
		}

		@Override
		public int getCount() {
			return numberOfActivities; 
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Titles are 1-based: position 0 gives "OBJECT 1".
			return "OBJECT " + (position + 1);
		}

		/**
		 * Overridden with an empty body, so the base class's startUpdate is not called.
		 */
		@Override
		public void startUpdate(ViewGroup arg0) {
			
		}
	}
	
	private static final int REQUEST_PERMISSIONS = 1;

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		switch (requestCode) {
			case REQUEST_PERMISSIONS:
				// Only the batch request from onCreate sets the flag. The later request with code
				// 0 matches no case and changes nothing.
				finalizeRequestPermission.set(true);
				break;
		}
	}

	/**
	 * Static, so once a result sets it true it stays true for later instances in the same process.
	 */
	private static AtomicBoolean finalizeRequestPermission = new AtomicBoolean(false);
}
