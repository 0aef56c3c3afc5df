/*
 * Home tab. It fills the greeting, message-earnings and balance lines from a background fetch, and
 * it polls PresenceService every five seconds to show the connection status. Polling runs as a
 * self-rescheduling Runnable on a single-thread scheduled executor. The executor is shut down in
 * onDestroyView and replaced in onCreateView, so each view has its own chain. A checkbox stores
 * "disable_notification" and either cancels or reposts the ongoing status notification. That
 * notification is posted under PresenceService.NOTIFICATION_ID on a silent channel this fragment
 * creates. On Android M and later, each view creation also asks to skip battery optimizations if
 * the app is not exempt.
 */
package com.pelbenor.controlmysms.activity;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.NotificationCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbenor.controlmysms.R;
import com.pelbenor.controlmysms.model.HomeInfo;
import com.pelbenor.controlmysms.model.PresenceStatus;
import com.pelbenor.controlmysms.service.PresenceService;
import com.pelbenor.controlmysms.util.SmsCheckerPreferenceManager;
import com.pelbenor.controlmysms.util.PelbenorUtil;
import com.pelbenor.controlmysms.webservice.Model.MessageReportResponse;

import java.text.DecimalFormat;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class HomeFragment extends Fragment {
	
	private PelbenorUtil util;
	private SmsCheckerPreferenceManager smsCheckerPreferenceManager;
	
	
	/**
	 * The same id is used to create the channel and to build each notification, so the two must
	 * stay equal.
	 */
	private static final String CHANNEL_ID_WITH_NO_SOUND = "327";
	private ImageView leftArrow;
	private ImageView rightArrow;
	private TextView homeFragmentPart1;
	private TextView homeFragmentPart2;
	private TextView homeFragmentPart4;
	private TextView home_fragment_status;
	/**
	 * Created with the fragment; onCreateView replaces it when a previous onDestroyView has shut
	 * it down.
	 */
	private ScheduledExecutorService scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
	private ImageView home_fragment_status_image;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.home_fragment,container,false);
        
        // Notification channels exist only from Android O on. The channel is created before any
        // notification can be posted on it here.
        createNotificationChannelWithNoSound();
        
		homeFragmentPart1 = (TextView)view.findViewById(R.id.home_fragment_part1);
		homeFragmentPart2 = (TextView)view.findViewById(R.id.home_fragment_part2);
		homeFragmentPart4 = (TextView)view.findViewById(R.id.home_fragment_part4);
		
		// These lines stay hidden until GetDataProcess has data for them; a line whose data is
		// null never appears.
		homeFragmentPart1.setVisibility(TextView.GONE);
		homeFragmentPart2.setVisibility(TextView.GONE);
		homeFragmentPart4.setVisibility(TextView.GONE);
		
		home_fragment_status = (TextView)view.findViewById(R.id.home_fragment_status);
		home_fragment_status_image = (ImageView)view.findViewById(R.id.home_fragment_status_image);
		
		smsCheckerPreferenceManager = new SmsCheckerPreferenceManager(getActivity());
		
		// refreshes the presence status every 5 seconds while the fragment is added
		Runnable run = new Runnable() {
			   public void run() {
			     try{
			     // Once the fragment is no longer added, the Runnable neither updates nor
			     // reschedules, which ends the chain.
			     if(isAdded()){
			    	 final PresenceStatus status = PresenceService.getCurrentPresenceStatus();
				     // The Runnable runs on the executor thread, so view changes are posted to the
				     // UI thread.
				     getActivity().runOnUiThread(new Runnable() {
				    	 @Override
				    	 public void run() {
				    		 home_fragment_status.setText(status.getReason());
				    		 if(status.isStatus()){
				    			 home_fragment_status_image.setImageResource(R.drawable.circle_green);
				    		 }else{
				    			 home_fragment_status_image.setImageResource(R.drawable.circle_red);
				    		 }
				    	 }
					});
				    // Each run schedules the next, 5 seconds later. After shutdownNow, schedule
				    // throws, and the catch below ends the chain.
				    scheduledExecutorService.schedule(this, 5, TimeUnit.SECONDS);
			     }
			     }catch(Exception ex){
			    	 ex.printStackTrace();
			     }
			   }
			};
			// The executor is shut down when the view goes (onDestroyView); a view created again
			// gets a new one.
			if(scheduledExecutorService.isShutdown()){
				scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
			}
			// The first poll runs at once; later ones follow through the schedule call above.
			scheduledExecutorService.execute(run);
			
		
		TextView versionTextView = (TextView)view.findViewById(R.id.home_fragment_version);
		
		//app version
		PackageInfo pInfo = null;
		
		try {
			// If the lookup fails, pInfo stays null and the version label keeps its layout text.
			pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		if(pInfo != null){
			String version = pInfo.versionName;
			versionTextView.setText(getString(R.string.version) + ": " + version);
		}

		util = new PelbenorUtil(getActivity());
		
		// Loads message reports and home info off the UI thread; see GetDataProcess.
		new GetDataProcess().execute();
		
		leftArrow = (ImageView) view.findViewById(R.id.homeFragmentLeftArrow);
		rightArrow = (ImageView) view.findViewById(R.id.homeFragmentRigthArrow);
		
		leftArrow.setOnClickListener( new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MainActivityTabbed.mViewPager.setCurrentItem(MainActivityTabbed.mViewPager.getCurrentItem() - 1);
			}
			
		});
		
		rightArrow.setOnClickListener( new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MainActivityTabbed.mViewPager.setCurrentItem(MainActivityTabbed.mViewPager.getCurrentItem() + 1);
			}
			
		});
		
		// The fragment is not retained, so a configuration change creates it again and restarts
		// the poll and the fetch.
		this.setRetainInstance(false);
		
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		// Closes any soft keyboard open on the pager's window.
		imm.hideSoftInputFromWindow(MainActivityTabbed.mViewPager.getApplicationWindowToken(), 0);
		
		Button button = (Button)view.findViewById(R.id.homeCloseButton);
		
		button.setOnClickListener( new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
			
		});
		
		CheckBox disable_notification_check_box = (CheckBox)view.findViewById(R.id.disable_notification_check_box);
		// Shows the stored choice; set before the listener so nothing is reposted or removed here.
		disable_notification_check_box.setChecked(smsCheckerPreferenceManager.getPreferenceBooleanValue("disable_notification"));
		
		disable_notification_check_box.setOnCheckedChangeListener( new CheckBox.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The preference is written first because updateNotification returns early while
				// "disable_notification" is true. Unchecking therefore stores false before
				// reposting.
				smsCheckerPreferenceManager.setPreferenceBooleanValue("disable_notification", isChecked);
				
				// NOTIFICATION_ID is the id updateNotification posts with. So checking the box removes the
				// ongoing status notification.
				if(isChecked){
					((NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE)).cancel(PresenceService.NOTIFICATION_ID);
				}else{
					// Reposts at once with the latest known status rather than waiting for another
					// source to post.
					PresenceStatus status = PresenceService.getCurrentPresenceStatus();
					updateNotification(status);
				}
			}
		});
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			Intent intent = new Intent();
		    String packageName = getContext().getPackageName();
		    PowerManager pm = (PowerManager) getContext().getSystemService(Context.POWER_SERVICE);
		    // Not exempt means the system request screen opens, and it does so each time this view
		    // is created until the user grants it.
		    if (!pm.isIgnoringBatteryOptimizations(packageName)) {
		        intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
		        intent.setData(Uri.parse("package:" + packageName));
		        getContext().startActivity(intent);
		    }
		}
		
		return view;
	}
	/*
	 * (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onResume()
	 */
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Interrupts any pending poll; a rescheduling attempt after this throws and is caught in
		// the Runnable.
		scheduledExecutorService.shutdownNow();
	}
	
	/**
	 * create notification channel
	 */
	private void createNotificationChannelWithNoSound(){
		
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
	        CharSequence name = getString(R.string.channel_name_with_no_sound);
	        String description = getString(R.string.channel_description_with_no_sound);
	        int importance = NotificationManager.IMPORTANCE_DEFAULT;
	        NotificationChannel channel = new NotificationChannel(CHANNEL_ID_WITH_NO_SOUND, name, importance);
	        channel.setDescription(description);
	        
	        // A null sound makes the channel silent, which the constant's name refers to.
	        channel.setSound(null, null);
	        
	        // Register the channel with the system; you can't change the importance
	        // or other notification behaviors after this
	        NotificationManager notificationManager = getContext().getSystemService(NotificationManager.class);
	        notificationManager.createNotificationChannel(channel);
	    }
	}
	
	/**
	 * Posts the ongoing status notification unless the user disabled it. Posting under
	 * PresenceService.NOTIFICATION_ID replaces any notification already shown with that id.
	 */
	private void updateNotification(PresenceStatus status){
		
		if(smsCheckerPreferenceManager.getPreferenceBooleanValue("disable_notification")){
			return;
		}

		Notification notification;
		
		
		// The online icon is used when status.isStatus() is true and the offline icon otherwise,
		// both as small and large icon.
		if (status.isStatus()) {
			// Connected
			notification = getMyActivityNotification("ControlMySms", status.getReason(),R.drawable.sms_checker_icon_online, R.drawable.sms_checker_icon_online);
		} else {
			// Disconnected
			notification = getMyActivityNotification("ControlMySms", status.getReason(), R.drawable.sms_checker_icon_offline, R.drawable.sms_checker_icon_offline);
		}
		
		((NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE)).notify(PresenceService.NOTIFICATION_ID, notification);
		
	}
	
	private Notification getMyActivityNotification(String title,String text,int smallIcon,int largeIcon) {
		// The PendingIntent to launch our activity if the user selects this notification
		
		PendingIntent contentIntent = PendingIntent.getActivity(getActivity(), 0,new Intent(getActivity(), MainActivityTabbed.class), 0);
		
		Notification notification = new  NotificationCompat.Builder(getContext(), CHANNEL_ID_WITH_NO_SOUND)
		        .setSmallIcon(smallIcon)
		        .setContentText(text)
		        .setContentTitle(title)
		        .setContentIntent(contentIntent)
		        .setLargeIcon(BitmapFactory.decodeResource(getResources(), largeIcon))
		        .setOngoing(true)
		        .setPriority(NotificationCompat.PRIORITY_DEFAULT)
		        .build();
		// With no-clear and ongoing flags the user cannot swipe it away; it goes only through
		// cancel, as the checkbox does.
		notification.flags = notification.flags | Notification.FLAG_NO_CLEAR | Notification.FLAG_ONGOING_EVENT;
		return notification;
	}

	/**
	 * The fields are written in doInBackground and read in onPostExecute; AsyncTask orders those
	 * two steps, so no locking is used.
	 */
	private class GetDataProcess extends AsyncTask<Void, Integer, Void> {
		
		MessageReportResponse messages;
		HomeInfo homeInfo;
		/**
		 * -1 remains when messages is null, but then the earnings line is never shown.
		 */
		double money = -1;
		
		@Override
		protected Void doInBackground(Void... arg) {
			
			// If getMessageReports throws, getHomeInfo is skipped and both stay null. If only
			// getHomeInfo throws, messages is kept.
			try{
				messages = util.getMessageReports();
				homeInfo = util.getHomeInfo();
			}catch(Exception ex){
				ex.printStackTrace();
			}
			
			if(messages != null){
				// Earnings are derived from the received-message count in getResult1.
				money = util.getCurrentEarningsByMessagesReceived(messages.getResult1());
			}
				
	        return null;
		}
		
		@Override
	    protected void onPostExecute(Void result) {
			
			if(isAdded()){
				//showing home info
				DecimalFormat formatter = new DecimalFormat("#.00");
				
				if(homeInfo != null){
					
					String part1 = null;
					part1 = getActivity().getString(R.string.home_fragment_part1);
					
					if(homeInfo.getName() != null){
						// ":n:" in the string resource is replaced by the name, or removed when
						// the name is null.
						part1 = part1.replace(":n:", homeInfo.getName());
					}else{
						part1 = part1.replace(":n:", "");
					}
					
					homeFragmentPart1.setText(part1);
					homeFragmentPart1.setVisibility(TextView.VISIBLE);
					
					String r = "$" + formatter.format(homeInfo.getRemainingBalance());
					
					String part4 = null;
					part4 = getActivity().getString(R.string.home_fragment_part4);
					// ":r:" takes the formatted balance, e.g. 7.5 becomes "$7.50".
					part4 = part4.replace(":r:", r);
					
					homeFragmentPart4.setText(part4);
					homeFragmentPart4.setVisibility(TextView.VISIBLE);
				}
				
				if(messages != null){
					
					String s = Integer.toString(messages.getResult1());
					String i = "$" + formatter.format(money);
					
					String part2 = getActivity().getString(R.string.home_fragment_part2);
					// ":s:" is the message count and ":i:" the earnings, so a count of 3 with
					// earnings of 1.2 gives "3" and "$1.20".
					part2 = part2.replace(":s:", s);
					part2 = part2.replace(":i:", i);
					
					homeFragmentPart2.setText(part2);
					homeFragmentPart2.setVisibility(TextView.VISIBLE);
				}
			}
		}

		
	}

}
