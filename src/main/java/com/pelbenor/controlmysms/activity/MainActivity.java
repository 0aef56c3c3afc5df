/*
 * A registration screen that collects a country, phone number, name, e-mail, payment method and a
 * "hear about us" answer, checks them, saves them through SmsCheckerPreferenceManager and asks a
 * server for a verification code. onCreateView starts PresenceService if it is not already
 * running, binds views and listeners, shows saved values through checkNumber and starts
 * updateSelectedCountry to refresh the country labels. The register button leads through
 * showRegisterInformation and keepWifiOnAsk into registerCellPhoneNumber, which may first run
 * TopupNumberValidator and then starts AuthenticationProcess. That task polls the
 * "is_verified_number" preference once a second, and nothing in this class writes true to it.
 */
package com.pelbenor.controlmysms.activity;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.Time;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.pelbenor.controlmysms.R;
import com.pelbenor.controlmysms.adapter.ChooserDtoInflater;
import com.pelbenor.controlmysms.adapter.ChooserInflaterListAdapter;
import com.pelbenor.controlmysms.model.CountryCodeAndNumber;
import com.pelbenor.controlmysms.model.NumberVerificationRequest;
import com.pelbenor.controlmysms.service.PresenceService;
import com.pelbenor.controlmysms.util.CountryListData;
import com.pelbenor.controlmysms.util.SmsCheckerPreferenceManager;
import com.pelbenor.controlmysms.util.PelbenorUtil;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * A support-library Fragment, not an Activity; its arrow buttons move
 * MainActivityTabbed.mViewPager, so it is shown as one page of that pager and reaches the host
 * through getActivity().
 */
public class MainActivity extends Fragment {
	/**
	 * Request code passed to ActivityCompat.requestPermissions and matched again in
	 * onRequestPermissionsResult; any other code is ignored there.
	 */
	private static final int REQUEST_READ_PHONE_STATE = 0;
	private Button selectCountryButton, closeButton, registerNumberButton;
	ListView mainActivityChooseCountryListView;
	private EditText cellPhoneNumberEditText, mainActivityChooseCountryEditText;
	CountryListData countryListData;
	/**
	 * Rows last returned by countryListData.getCountryList; column 0 is the country name and
	 * columns 1 and 2 are joined as text to form the dialling code. The chooser's item click
	 * indexes this list by position, so it must be the same list the current adapter was built
	 * from.
	 */
	ArrayList<String[]> filteredCountries;
	private PelbenorUtil util;
	private TextView selectedCountryTextView, registrationPhoneNumberBar, selectedCountryCodeTextView;
	private Resources resources;
	private boolean isVerifiedNumber;
	/**
	 * countryName, phoneNumber and countryCode start as the saved preference values shown by
	 * checkNumber, and registerCellPhoneNumber overwrites them with the values it checks and
	 * saves; checkNumber treats a countryCode of -1 as "nothing saved".
	 */
	private String countryName, phoneNumber;
	private int countryCode;
	private EditText mainFragmentPaypalAccountEditText, mainFragmentNameEditText, mainFragmentEmailEditText;
	private ImageView rightArrow, leftArrow;
	private LinearLayout mainActivityChooseCountryLinearLayout;
	private LinearLayout applicationLayout, termsAndConditionsFrameLayout;
	private CheckBox termsAndConditionsCheckBox;
	private View rootView;
	private FrameLayout registrationProgressBarFrame;
	private Spinner mainActivitySpinnerSelectPaymentMethod;
	private LinearLayout mainActivityPaypalInfo;
	private EditText otherOptionHearAboutUsEditText;
	private ProgressBar registrationProgressBar;
	/**
	 * The "hear about us" radio button currently chosen; it starts on Facebook and each radio
	 * listener resets it right after setCheckedVariableToRadioButtons clears it to null, so the
	 * register path reads a non-null button.
	 */
	private RadioButton radioHearAboutUsItemSelected;
	private RadioButton radioHearAboutUsFacebook, radioHearAboutUsLinkedin, radioHearAboutUsPlayStore, radioHearAboutUsGoogle,
	radioHearAboutUsFriend, radioHearAboutUsOther;
	
	SmsCheckerPreferenceManager smsCheckerPreferenceManager;
	Callable<Boolean> validateNumberIsValidTopups = null;
	/**
	 * The number (country code and phone number) that the top-up check last confirmed.
	 */
	private String topupsSupportedMsisdn;

	  SharedPreferences.OnSharedPreferenceChangeListener isVerifiedNumberListener;
	
	/**
	 * The country list is built once per fragment instance, and every search in the chooser
	 * filters this same object.
	 */
	public MainActivity() {
		// creates the CountryListData object
	    countryListData = new CountryListData();
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		Log.d("MainActivity->","MainActivity started");
		final Intent intent = new Intent(getContext(), PresenceService.class);
	    
		// Starting the service only when isMyServiceRunning finds no running instance avoids
		// sending a second start command each time the view is recreated.
		boolean isServiceLaunched=isMyServiceRunning(PresenceService.class);
	    // Start it only if it isn't running
		if (!isServiceLaunched) {
		    getContext().startService(intent);
		}
		
		// attachToRoot is false because a Fragment returns its view and the container attaches it.
		rootView = inflater.inflate(R.layout.main_activity, container, false);
		smsCheckerPreferenceManager = new SmsCheckerPreferenceManager(getActivity());
		// The application context is passed so the helper does not hold on to the host activity.
		util=new PelbenorUtil(getActivity().getApplicationContext());
		
		applicationLayout = (LinearLayout) rootView.findViewById(R.id.applicationLayout);
		selectCountryButton = (Button) rootView.findViewById(R.id.selectCountryButton);
		selectedCountryTextView = (TextView) rootView.findViewById(R.id.selectedCountryTextView);
		selectedCountryCodeTextView = (TextView) rootView.findViewById(R.id.selectedCountryCodeTextView);
		cellPhoneNumberEditText = (EditText) rootView.findViewById(R.id.cellPhoneNumberEditText);
		closeButton = (Button) rootView.findViewById(R.id.mainActivityCloseButton);
		registerNumberButton = (Button) rootView.findViewById(R.id.registerNumberButton);
		mainFragmentPaypalAccountEditText = (EditText) rootView.findViewById(R.id.mainFragmentPaypalAccountEditText);
		mainFragmentNameEditText = (EditText) rootView.findViewById(R.id.mainFragmentNameEditText);
		mainFragmentEmailEditText = (EditText) rootView.findViewById(R.id.mainFragmentEmailEditText);
		registrationPhoneNumberBar = (TextView) rootView.findViewById(R.id.registrationPhoneNumberBarTextView);
		mainActivitySpinnerSelectPaymentMethod = (Spinner) rootView.findViewById(R.id.mainActivitySpinnerSelectPaymentMethod);
		mainActivityPaypalInfo = (LinearLayout) rootView.findViewById(R.id.mainActivityPaypalInfo);
		// Choosing the entry whose text is "PayPal" shows the PayPal box and copies a non-empty
		// e-mail into it; any other choice hides the box. registerCellPhoneNumber instead tests
		// positions (0 none, 1 PayPal, 2 top-up), so the text check and the position checks both
		// depend on the spinner's item order.
		mainActivitySpinnerSelectPaymentMethod.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				String selectedChoice = arg0.getItemAtPosition(arg2).toString();
				if (selectedChoice.equals("PayPal")) {
					mainActivityPaypalInfo.setVisibility(View.VISIBLE);
					if (mainFragmentEmailEditText.getText() != null && mainFragmentEmailEditText.getText().length() > 0) {
						mainFragmentPaypalAccountEditText.setText(mainFragmentEmailEditText.getText());
					}
				}
				else {
					if (mainActivityPaypalInfo.getVisibility() == View.VISIBLE) {
						mainActivityPaypalInfo.setVisibility(View.GONE);
					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		// Position 0 is the "no payment method" entry that registerCellPhoneNumber rejects, and
		// the PayPal box starts hidden to match it.
		mainActivitySpinnerSelectPaymentMethod.setSelection(0);
		mainActivityPaypalInfo.setVisibility(View.GONE);
		radioHearAboutUsFacebook = (RadioButton) rootView.findViewById(R.id.app_hear_about_us_facebook_item);
		radioHearAboutUsLinkedin = (RadioButton) rootView.findViewById(R.id.app_hear_about_us_linkedin_item);
		radioHearAboutUsPlayStore = (RadioButton) rootView.findViewById(R.id.app_hear_about_us_play_store_item);
		radioHearAboutUsGoogle = (RadioButton) rootView.findViewById(R.id.app_hear_about_us_google_item);
		radioHearAboutUsFriend = (RadioButton) rootView.findViewById(R.id.app_hear_about_us_friend_item);
		radioHearAboutUsOther = (RadioButton) rootView.findViewById(R.id.app_hear_about_us_other_item);
		registrationProgressBar = (ProgressBar) rootView.findViewById(R.id.registrationProgressBar);
		registrationProgressBarFrame = (FrameLayout) rootView.findViewById(R.id.registrationProgressBarFrame);
		otherOptionHearAboutUsEditText = (EditText) rootView.findViewById(R.id.otherOptionHearAboutUsEditText);
		// The default answer, so registration has a selected button even if the user never touches
		// the radio group.
		radioHearAboutUsItemSelected = radioHearAboutUsFacebook;
		termsAndConditionsCheckBox = (CheckBox) rootView.findViewById(R.id.termsAndConditionsCheckBox);
		termsAndConditionsFrameLayout = (LinearLayout) rootView.findViewById(R.id.termsAndConditionsFrameLayout);
		TextView termsAndConditionsTextView = (TextView) rootView.findViewById(R.id.termsAndConditionsTextView);
		// The SIM's number only pre-fills the field; checkNumber, called later in this method,
		// replaces it when a phone number was saved before.
		cellPhoneNumberEditText.setText(util.getSimRegisteredNumber());
		termsAndConditionsTextView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				termsAndConditionsFrameLayout.setVisibility(View.VISIBLE);
			}
		});
		Button closeTermsAndConditionsButton = (Button) rootView.findViewById(R.id.closeTermsAndConditionsButton);
		closeTermsAndConditionsButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				termsAndConditionsFrameLayout.setVisibility(View.GONE);
			}
		});
		// Each radio listener enforces single selection by hand: setCheckedVariableToRadioButtons
		// unchecks all six and checks the clicked one, then the listener records the clicked
		// button again and hides the free-text box, which only Other needs.
		radioHearAboutUsFacebook.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setCheckedVariableToRadioButtons(radioHearAboutUsFacebook);
				otherOptionHearAboutUsEditText.setVisibility(View.GONE);
				radioHearAboutUsItemSelected = (RadioButton) rootView.findViewById(R.id.app_hear_about_us_facebook_item);
			}
		});
		radioHearAboutUsLinkedin.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setCheckedVariableToRadioButtons(radioHearAboutUsLinkedin);
				radioHearAboutUsItemSelected = (RadioButton) rootView.findViewById(R.id.app_hear_about_us_linkedin_item);
				otherOptionHearAboutUsEditText.setVisibility(View.GONE);
			}
		});
		radioHearAboutUsPlayStore.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setCheckedVariableToRadioButtons(radioHearAboutUsPlayStore);
				radioHearAboutUsItemSelected = (RadioButton) rootView.findViewById(R.id.app_hear_about_us_play_store_item);
				otherOptionHearAboutUsEditText.setVisibility(View.GONE);
			}
		});
		radioHearAboutUsGoogle.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setCheckedVariableToRadioButtons(radioHearAboutUsGoogle);
				radioHearAboutUsItemSelected = (RadioButton) rootView.findViewById(R.id.app_hear_about_us_google_item);
				otherOptionHearAboutUsEditText.setVisibility(View.GONE);
			}
		});
		radioHearAboutUsFriend.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setCheckedVariableToRadioButtons(radioHearAboutUsFriend);
				radioHearAboutUsItemSelected = (RadioButton) rootView.findViewById(R.id.app_hear_about_us_friend_item);
				otherOptionHearAboutUsEditText.setVisibility(View.GONE);
			}
		});
		// Other is the only choice that shows the free-text box and moves focus into it, since its
		// typed text becomes the saved answer.
		radioHearAboutUsOther.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setCheckedVariableToRadioButtons(radioHearAboutUsOther);
				radioHearAboutUsItemSelected = (RadioButton) rootView.findViewById(R.id.app_hear_about_us_other_item);
				otherOptionHearAboutUsEditText.setVisibility(View.VISIBLE);
				otherOptionHearAboutUsEditText.requestFocus();
			}
		});
		leftArrow = (ImageView) rootView.findViewById(R.id.mainActivityLeftArrow);
		rightArrow = (ImageView) rootView.findViewById(R.id.mainActivityRigthArrow);
		// The arrows page the shared ViewPager one step back or forward from whatever page is
		// current.
		leftArrow.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
					MainActivityTabbed.mViewPager.setCurrentItem(MainActivityTabbed.mViewPager.getCurrentItem() - 1);
			}
		});
		rightArrow.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
					MainActivityTabbed.mViewPager.setCurrentItem(MainActivityTabbed.mViewPager.getCurrentItem() + 1);
			}
		});
		mainActivityChooseCountryLinearLayout = (LinearLayout) rootView.findViewById(R.id.mainActivityChooseCountryLinearLayout);
		mainActivityChooseCountryEditText = (EditText) rootView.findViewById(R.id.mainActivityChooseCountryEditText);
        mainActivityChooseCountryListView = (ListView) rootView.findViewById(R.id.mainActivityChooseCountryListView);
        // Picking a row copies its name and "+(code)" label into the form, where code is columns 1
        // and 2 joined as text, then hides the chooser and shows the form again.
        mainActivityChooseCountryListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String countryName = filteredCountries.get(position)[0];
				String countryCode = filteredCountries.get(position)[1] + filteredCountries.get(position)[2];
				selectedCountryTextView.setText(countryName);
				selectedCountryCodeTextView.setText(("+("+ countryCode + ")"));
				// hides the layout with the country flags, names and codes
				mainActivityChooseCountryLinearLayout.setVisibility(View.INVISIBLE);
				// activates the layout with the cellphone number information
				applicationLayout.setVisibility(View.VISIBLE);
				if (!cellPhoneNumberEditText.getText().toString().equals("")) {
				}
				
			}
        	
        });
        // The list is rebuilt with a new adapter after every edit, using the whole current search
        // text as the filter.
        mainActivityChooseCountryEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable arg0) {
				populateList(mainActivityChooseCountryEditText.getText().toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
        	
        });
        
        
		
		 
		// Cached for the error messages that registerCellPhoneNumber and its tasks show through
		// displayMessage.
		resources = getResources();
		
		selectCountryButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startChooseCountryView();
			}
		});
		// Finishes the host activity, not just this fragment.
		closeButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		// Only the Other text and the terms checkbox are checked here; every other field is
		// checked in registerCellPhoneNumber, which is reached through the dialog chain that
		// showRegisterInformation starts.
		registerNumberButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String aboutUsOption = null;
				// When Other is selected its typed answer must have content; a blank one shows a
				// dialog whose OK refocuses the field, and registration stops there.
				if (radioHearAboutUsItemSelected.getId() == R.id.app_hear_about_us_other_item) {
					aboutUsOption = otherOptionHearAboutUsEditText.getText().toString();
					Log.d("---->otherOption : ",aboutUsOption);
					if (aboutUsOption == null || aboutUsOption.trim() == "" || aboutUsOption.trim().equals("")) {
						AlertDialog.Builder dlgAlert  = new AlertDialog.Builder(getActivity());
			        	dlgAlert.setMessage(getString(R.string.app_validate_other_option));
			            dlgAlert.setCancelable(false);
			            dlgAlert.setTitle(getString(R.string.information));
			            dlgAlert.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
			                public void onClick(DialogInterface dialog, int which) {
			                	otherOptionHearAboutUsEditText.requestFocus();
			                }
			            });
			            dlgAlert.show();
			            return;
					}
				}
				// Registration cannot go on until the terms checkbox is ticked; the dialog only
				// informs and returns.
				if (!termsAndConditionsCheckBox.isChecked()) {
					AlertDialog.Builder dlgAlert  = new AlertDialog.Builder(getActivity());
		        	dlgAlert.setMessage(getString(R.string.terms_and_conditions_error));
		            dlgAlert.setCancelable(false);
		            dlgAlert.setTitle(getString(R.string.information));
		            dlgAlert.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
		                public void onClick(DialogInterface dialog, int which) {
		                }
		            });
		            dlgAlert.show();
		            return;
				}
				Log.d("aboutUsItem --->", radioHearAboutUsItemSelected.getText().toString());
				showRegisterInformation();
			}
		});
		// These keys, spelled as they are, must match the keys registerCellPhoneNumber writes, or
		// saved values would never be shown again.
		countryName = smsCheckerPreferenceManager.getPreferenceStringValue("contry_name");
		countryCode = smsCheckerPreferenceManager.getPreferenceIntValue("contry_code");
		phoneNumber = smsCheckerPreferenceManager.getPreferenceStringValue("phone_number");
		isVerifiedNumber = smsCheckerPreferenceManager.getPreferenceBooleanValue("is_verified_number");
		TelephonyManager manager = ((TelephonyManager)getActivity().getSystemService(Context.TELEPHONY_SERVICE));
		// Operator name followed by the operator code in brackets; it is only logged.
		String carrierName = manager.getNetworkOperatorName()+ "(" + manager.getNetworkOperator() +")";
		
		Log.d("MainActivity->", "Carrier name: "+ carrierName );
		        
        // Any touch on the form hides the soft keyboard; returning false leaves the event
        // unconsumed so the touched views still handle it.
        applicationLayout.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				return false;
			}
		});
		
        // Shows the saved country, code and number loaded just above.
        checkNumber(applicationLayout);
        // For a number already marked verified, -1 means the Wi-Fi sleep question has not been
        // asked yet, so keepWifiOnAskOnly asks it once; both of its answers store 1 and finish the
        // host activity.
        if (smsCheckerPreferenceManager.getPreferenceBooleanValue("is_verified_number")) {
        	if (smsCheckerPreferenceManager.getPreferenceIntValue("is_wifi_sleep_method_asked") == -1) {
        		keepWifiOnAskOnly();
        	}
        	
        }
        // Runs after checkNumber, so a non-null lookup result replaces the saved country labels.
        new updateSelectedCountry().execute();
		// On API levels above JELLY_BEAN_MR2 (KitKat and later) this information dialog appears
		// every time the view is created.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
	        AlertDialog.Builder dlgAlert  = new AlertDialog.Builder(getActivity());
        	dlgAlert.setMessage(getString(R.string.main_activity_ask_kit_kat_body));
            dlgAlert.setCancelable(false);
            dlgAlert.setTitle(getString(R.string.main_activity_ask_kit_kat_title));
            dlgAlert.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                	
                }
            });
            dlgAlert.show();
	       
		}		
		return rootView;
		
	}
	
	@Override
	public void onDestroy() {
	   Log.i("MAINACT", "onDestroy!");
	   super.onDestroy();
	}
	
	/**
	 * Matches by fully qualified class name against the running service list; Integer.MAX_VALUE
	 * asks for the list without a size cap.
	 */
	private boolean isMyServiceRunning(Class<?> serviceClass) {
	    ActivityManager manager = (ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);
	    for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
	        if (serviceClass.getName().equals(service.service.getClassName())) {
	        	Log.i ("isMyServiceRunning?", "true");
	            return true;
	        }
	    }
	    Log.i ("isMyServiceRunning?", "false");
	    return false;
	}
	
	/**
	 * Only the phone-state request is handled. A denial, or an empty result from a cancelled
	 * request, shows a dialog whose only button asks for the permission again, so the user is
	 * asked until it is granted.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode,
	        String permissions[], int[] grantResults) {
		switch (requestCode) {
			case REQUEST_READ_PHONE_STATE: {
	        
			// If request is cancelled, the result arrays are empty.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
	        	
	        		
	            // permission was granted
	        } 
	        else {
	        	// permission denied
	        	AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
	        	alertDialog.setMessage(getActivity().getString(R.string.permission_required));
	        	alertDialog.setCancelable(false);
	            alertDialog.setTitle(getActivity().getString(R.string.information));
	            alertDialog.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
	                public void onClick(DialogInterface dialog, int which) {
	                	// requests the permission again
	                     ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_PHONE_STATE}, REQUEST_READ_PHONE_STATE);

	                }
	            });
	            alertDialog.show();
	        }
			}
		}
	}
	
	@Override
    public void onConfigurationChanged(Configuration newConfig) {
		
		Log.w("MainActivity->", "ConfigurationChanged");
		
		super.onConfigurationChanged(newConfig);
		
	}
	
	@Override
	public void onResume() {
	    super.onResume();
	    
	}
	
	/**
	 * Builds one row per matching country, with the name on the left and "+" plus the joined code
	 * on the right. With no match it shows a toast and still sets an adapter over the empty list,
	 * which clears the view.
	 */
	private void populateList(String filter) {
		filteredCountries=countryListData.getCountryList(filter);
		ArrayList<ChooserDtoInflater> listaElementos = new ArrayList<ChooserDtoInflater>();
		if (filteredCountries.size() > 0) {
	        for(String[] country : filteredCountries){
	            ChooserDtoInflater elemento = new ChooserDtoInflater();
	            elemento.setTextTopLeft(country[0]);
	            elemento.setTextTopRight("+"+country[1] + country[2]);
	            listaElementos.add(elemento);
	        }
		}
		else {
			Toast.makeText(getActivity(), getActivity().getString(R.string.search_no_results_string), Toast.LENGTH_LONG).show();
		}
        // A new adapter each time keeps the displayed rows and filteredCountries in step for the
        // item-click lookup.
        ChooserInflaterListAdapter adapter = new ChooserInflaterListAdapter(rootView.getContext(), listaElementos);
        mainActivityChooseCountryListView.setAdapter(adapter);
    }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
	}

	
	/**
	 * A null or empty saved name leaves the country label unchanged, a code of -1 leaves the code
	 * label unchanged, and a null number shows the default hint instead of text.
	 */
	public void checkNumber(View view) {
		
        if (countryName != null && !countryName.contentEquals(""))
        	selectedCountryTextView.setText(countryName);
        if (countryCode != -1) {
        	selectedCountryCodeTextView.setText("+("+ Integer.toString(countryCode) + ")");
        }
        if (phoneNumber != null) {
        	cellPhoneNumberEditText.setText(phoneNumber);  
        }
        else {
        	cellPhoneNumberEditText.setHint(getString(R.string.selected_country_default));
        }
		
	}
	// shows a layout with a ListView of the countries
	public void startChooseCountryView() {
		// makes visible the LinearLayout
		mainActivityChooseCountryLinearLayout.setVisibility(View.VISIBLE);
		// makes invisible the application layout
		applicationLayout.setVisibility(View.INVISIBLE);
		// A null filter is what asks for the unfiltered country list when the chooser opens.
		populateList(null);
	}
	
	/**
	 * Checks the form in order and stops at the first failure with an error dialog: dialling code,
	 * phone number, name, e-mail, connectivity, then payment method. For top-up payment it returns
	 * early and is called again by TopupNumberValidator after a positive check. Once all pass, it
	 * saves every value, formats the number for the progress bar and starts AuthenticationProcess.
	 */
	public void registerCellPhoneNumber() {
		Log.d("MainA>Reg->Country", selectedCountryTextView.getText().toString());
		Log.d("MainA->Reg->CCode", selectedCountryCodeTextView.getText().toString().replaceAll("\\D", ""));
		Log.d("MainA->Reg->Phone", cellPhoneNumberEditText.getText().toString());
		Log.d("MainA->Reg->HearAboutUs", radioHearAboutUsItemSelected.getText().toString());
		Log.d("MainA->Reg->otherOption", otherOptionHearAboutUsEditText.getText().toString());
		// Digits are taken before leading zeroes are removed, and this string is the number
		// AuthenticationProcess texts the code to.
		String phoneNumberDigits = cellPhoneNumberEditText.getText().toString().replaceAll("\\D", "").trim();
		// The field is rewritten with leading zeroes removed for the selected code's digits, and
		// every later check and the saved number read this rewritten text.
		cellPhoneNumberEditText.setText(util.removeLeadingZeroes(cellPhoneNumberEditText.getText().toString().trim(), selectedCountryCodeTextView.getText().toString().replaceAll("\\D", "").trim()));
		// Validates if the cellPhoneNumber contains characters
		if (!selectedCountryCodeTextView.getText().toString().replaceAll("\\D", "").trim().equals("")) {
			if (!selectedCountryCodeTextView.getText().toString().replaceAll("\\D", "").trim().equalsIgnoreCase(getString(R.string.selected_country_default))) {
				if (!cellPhoneNumberEditText.getText().toString().trim().equals("")) {
					if (!cellPhoneNumberEditText.getText().toString().trim().equalsIgnoreCase(getString(R.string.selected_country_default))) {
						// The length counts every character of the trimmed field, not just digits;
						// "555 1234" has 8 and passes, while anything under 5 or over 15 is
						// rejected.
						if (cellPhoneNumberEditText.getText().toString().trim().length() < 5 || cellPhoneNumberEditText.getText().toString().trim().length() > 15) {
							// alerts the user about invalid phone number length
							displayMessage(resources.getString(R.string.register_number_error_3), getString(R.string.error));
							return;
						}
					}
					else {
						// alerts the user about the empty cellphone number field
						displayMessage(resources.getString(R.string.register_number_error_2), getString(R.string.error));
						return;
					}
				}
				else {
					// alerts the user about the empty cellphone number field
					displayMessage(resources.getString(R.string.register_number_error_2), getString(R.string.error));
					return;
				}
			}
			else {
				// alerts the user about the empty cellphone number field
				displayMessage(resources.getString(R.string.register_number_error_2), getString(R.string.error));
				return;
			}
		}
		else {
			// alerts the user about the empty cellphone number field
			displayMessage(resources.getString(R.string.register_number_error_2), getString(R.string.error));
			return;
		}
		if (mainFragmentNameEditText.getText().toString().contentEquals("")) {
			displayMessage(resources.getString(R.string.register_number_error_7), getString(R.string.error));
			return;
		}
		if (mainFragmentEmailEditText.getText().toString().contentEquals("")) {
			displayMessage(resources.getString(R.string.register_number_error_8), getString(R.string.error));
			return;
		}
		// Registration needs both an internet connection and mobile service, as reported by the
		// helper.
		if (!util.isOnline() || !util.isMobileAvailable()) {
			// alerts the user about not possibility for registering the number if there is no
			// internet service
			displayMessage(resources.getString(R.string.register_number_error_5), getString(R.string.error));
			return;
		}
		
		
		
		// Other saves the trimmed typed text; any other choice saves the radio button's label.
		String aboutUsOption = null;
		if (radioHearAboutUsItemSelected.getId() == R.id.app_hear_about_us_other_item) {
			aboutUsOption = otherOptionHearAboutUsEditText.getText().toString().trim();
		}
		else {
			aboutUsOption = radioHearAboutUsItemSelected.getText().toString() + "";
		}
		
		
		
		// Spinner position decides the payment path: 0 is rejected, 1 needs a valid PayPal e-mail,
		// which is then saved, and 2 needs a passing top-up check; any other position goes
		// straight on.
		int paymentMethodId = mainActivitySpinnerSelectPaymentMethod.getSelectedItemPosition();
		// no payment method
		phoneNumber=cellPhoneNumberEditText.getText().toString().replaceAll("\\D", "");
		countryCode=Integer.parseInt(selectedCountryCodeTextView.getText().toString().replaceAll("\\D", ""));
		if (paymentMethodId == 0) {
			displayMessage(resources.getString(R.string.register_number_error_6), getString(R.string.error));
			return;
		}
		else if (paymentMethodId == 1) {
			String paypalAccount = mainFragmentPaypalAccountEditText.getText().toString();
			if (!util.isValidEmailAddress(paypalAccount)) {
				displayMessage(resources.getString(R.string.account_info_fragment_paypal_account_error), getString(R.string.error));
				return;
			}
			smsCheckerPreferenceManager.setPreferenceStringValue("paypal_account", paypalAccount);
		}
		else if (paymentMethodId == 2) {
			// Validate topups
			// An int concatenated with a String is text concatenation: 52 + "5512345678" gives
			// "525512345678". The check runs off the UI thread; registration goes on only when its
			// onPostExecute has confirmed this number and called this method again.
			if (!(countryCode+phoneNumber).equals(topupsSupportedMsisdn)) {
				TopupNumberValidator topnumberValidator = new TopupNumberValidator();
				topnumberValidator.execute(countryCode+phoneNumber);
				return;
			}
			
			
		}
		// Everything is saved before the request is sent, and is_verified_number is reset to false
		// so the polling loop only ends early on a confirmation stored after this point.
		countryName=selectedCountryTextView.getText().toString();
		String customerName = mainFragmentNameEditText.getText().toString();
		String customerEmail = mainFragmentEmailEditText.getText().toString();
		
		smsCheckerPreferenceManager.setPreferenceStringValue("contry_name", countryName);
		smsCheckerPreferenceManager.setPreferenceIntValue("contry_code", countryCode);
		smsCheckerPreferenceManager.setPreferenceStringValue("phone_number", phoneNumber);
		smsCheckerPreferenceManager.setPreferenceBooleanValue("is_verified_number", false);
		smsCheckerPreferenceManager.setPreferenceStringValue("hear_about_us", aboutUsOption);
		smsCheckerPreferenceManager.setPreferenceStringValue("sim_imei", util.getSimSubscriberId());
		smsCheckerPreferenceManager.setPreferenceBooleanValue("sim_imei_set", true);
		smsCheckerPreferenceManager.setPreferenceIntValue("payment_method", paymentMethodId);
		smsCheckerPreferenceManager.setPreferenceStringValue("customer_name", customerName);
		smsCheckerPreferenceManager.setPreferenceStringValue("customer_email", customerEmail);
		
		// The request carries the device's current time zone id; one argument is passed as null.
		NumberVerificationRequest numberVerificationRequest = new NumberVerificationRequest(countryName, phoneNumber, countryCode, aboutUsOption,
				customerName, customerEmail, null, Time.getCurrentTimezone());
		registrationProgressBarFrame.setVisibility(View.VISIBLE);
		
		// Walks the digits from the last one down to index 3, putting a space before every fourth
		// digit counted from the end, then puts the first three digits in front. For "5512345678"
		// the walk gives "234 5678" and the result is "551 234 5678".
		int charCounter = phoneNumber.length()-1;
		int valueCount = 0;
		String formatedPhoneNumber = "";
		while(charCounter >= 3) {
			if (valueCount != 0) {
				if (valueCount % 4 == 0) formatedPhoneNumber = " "+formatedPhoneNumber;
			}
			formatedPhoneNumber = String.valueOf(phoneNumber.charAt(charCounter)) + formatedPhoneNumber;
	    	valueCount++;
	    	charCounter--;
	    }
		String hidedDigitsPhoneNumber = phoneNumber.substring(0, 3) +" "+ formatedPhoneNumber;
		
		// The bar shows the "+(code)" label followed by the grouped number, for example "+(52) 551
		// 234 5678".
		String phoneRegisterBar = selectedCountryCodeTextView.getText().toString() + " " + hidedDigitsPhoneNumber;
		registrationPhoneNumberBar.setText(phoneRegisterBar);
		// The request and the raw digits are passed as untyped Objects, so doInBackground must
		// cast them in this order.
		new AuthenticationProcess().execute(numberVerificationRequest, phoneNumberDigits);
		return;
	}
	
	/**
	 * Asks off the UI thread whether the full code-plus-number text accepts top-ups. On a positive
	 * answer it records that number in topupsSupportedMsisdn and calls registerCellPhoneNumber
	 * again, which then passes the top-up step and finishes registering.
	 */
	private class TopupNumberValidator extends AsyncTask<String, Void, Boolean> {
		/**
		 * Set in doInBackground and read in onPostExecute; AsyncTask makes values written in the
		 * background step visible to the UI-thread callback.
		 */
		private String destinationMsisdn;

		/**
		 * Null when the check itself failed, e.g. the top-up API could not be reached.
		 */
		@Override
		protected Boolean doInBackground(String... arg0) {
			destinationMsisdn = arg0[0];
			try {
				return PelbenorUtil.validateIfMsisdnSupportsTopUps(destinationMsisdn);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}
		
		 protected void onPostExecute(Boolean isDestinationSupportingTopups) {
			super.onPostExecute(isDestinationSupportingTopups);
			// The fragment may have been detached while the check ran; without this return,
			// resources and getString would be used with no attached activity.
			if (!isAdded()) {
				return;
			}
			// Null and false give different messages: a failed lookup asks the user to try later,
			// while false says the number does not support top-ups.
			if (isDestinationSupportingTopups == null) {
				displayMessage(resources.getString(R.string.try_again_later), getString(R.string.error));
			}
			else if (!isDestinationSupportingTopups) {
				displayMessage(resources.getString(R.string.account_info_fragment_topups_not_supported), getString(R.string.error));
			}
			else {
				topupsSupportedMsisdn = destinationMsisdn;
				registerCellPhoneNumber();
			}
		}
	     protected void onProgressUpdate(Void... progress) {
	    }

	}
	
	
	
	/**
	 * Asks the server for a verification code, stores it, then waits up to 120 seconds for the
	 * number to be marked verified while updating the progress bar. The result is true only when
	 * is_verified_number reads true during the wait; a missing or empty code, or a timeout, gives
	 * false.
	 */
	private class AuthenticationProcess extends AsyncTask<Object, Integer, Boolean> {
		/**
		 * This value is both the number of one-second waits and the divisor for the progress
		 * percentage.
		 */
		private int elapsedTime = 120; // TIME REMAINING IN SECONDS
		String hearAboutUsOption = null;

		@Override
		protected Boolean doInBackground(Object... arg0) {
			NumberVerificationRequest numberVerificationRequest = (NumberVerificationRequest) arg0[0];
			String phoneNumberDigits =(String) arg0[1];
			String randomCode = util.sendAskVerificationRequest(numberVerificationRequest);
			// A null or empty code from the server ends the task at once with false and nothing is
			// stored.
			if (randomCode != null) {
				if (randomCode.length() >= 1) {
					smsCheckerPreferenceManager.setPreferenceStringValue("random_code", randomCode);
					// Each pass sleeps about one second and then reads the preference; an
					// interrupted sleep is only logged, so the loop goes on and the pass counts
					// anyway.
					for(int i = 0; i < elapsedTime; ) {
						try {
							Thread.sleep(1000); // sleeps for 1 second
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						if (smsCheckerPreferenceManager.getPreferenceBooleanValue("is_verified_number")) {
							return true;
						}
						// On the pass with i at 100, about 101 seconds in, the code is sent by SMS
						// to the typed digits, but only when the helper's country code, compared
						// as text, equals the request's code.
						if (i == 100 && util.getCountryCode().contentEquals(Integer.toString(numberVerificationRequest.getCountryCode()))) {
							// Will send the verification code using SMS
							PelbenorUtil.sendMessage(phoneNumberDigits, getString(R.string.verification_message) +" "+ randomCode);
						}
						i++;
						// Progress is published after the increment, so the bar receives 1 to 120.
						publishProgress(i);
					}
				}
				else {
					return false;
				}
				
			}else {
				return false;
			}
			return false;
			
			
		}
		
		 /**
		  * isSuccess is never null because doInBackground only returns true or false. Failure
		  * hides the progress overlay and shows the failure dialog; success shows a dialog whose
		  * button finishes the host activity and opens MainActivityTabbed.
		  */
		 protected void onPostExecute(Boolean isSuccess) {
			 if (isAdded()) {
				 if (!isSuccess) {
					 // Number has not been verified
					 registrationProgressBarFrame.setVisibility(View.GONE);
					 failAuthenticationAlertDialogReise();
				 }
				 else { // Number has been verified
					 AlertDialog.Builder dlgAlert  = new AlertDialog.Builder(getActivity());
					 dlgAlert.setMessage(getString(R.string.success_authentication_alert_dialog_legend));
					 dlgAlert.setCancelable(false);
			         dlgAlert.setTitle(getString(R.string.success_authentication_alert_dialog_title));
			         dlgAlert.setNeutralButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
				     public void onClick(DialogInterface dialog, int which) {
				       closeActivity(rootView);
				       Intent intent = new Intent(getActivity().getApplicationContext(), MainActivityTabbed.class);
				       startActivity(intent);
				     }
				  });
			         dlgAlert.show();
				 }
			 }
		 }
		 
		 /**
		  * The failure text's "###1" placeholder is replaced with "+(code) digits" built from the
		  * current fields, for example "+(52) 5512345678"; replaceAll reads both the pattern and
		  * the replacement as regular-expression strings.
		  */
		 private void failAuthenticationAlertDialogReise() {
			 AlertDialog.Builder dlgAlert  = new AlertDialog.Builder(getActivity());
			 String msisdnData = cellPhoneNumberEditText.getText().toString();
			 msisdnData=msisdnData.replaceAll("\\D", "");
			 msisdnData="+("+selectedCountryCodeTextView.getText().toString().replaceAll("\\D", "")+") "+msisdnData;
			 dlgAlert.setMessage(getString(R.string.fail_authentication_alert_dialog_legend).replaceAll("###1", msisdnData));
			 dlgAlert.setCancelable(false);
	         dlgAlert.setTitle(getString(R.string.fail_authentication_alert_dialog_title));
	         dlgAlert.setNeutralButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
		     public void onClick(DialogInterface dialog, int which) {
		         		
		     }
		  });
	         dlgAlert.show();
		 }
		 
		 /**
		  * Runs on the UI thread before doInBackground, so a repeated registration starts its bar
		  * from zero.
		  */
		 protected void onPreExecute (){
			 //this method will be running on UI thread
			 // clearing progressbar
			    registrationProgressBar.setProgress(0);
		 }
		 
		 protected void onProgressUpdate(Integer... progress) {
			 // Integer division gives a whole percentage: pass 60 of 120 gives 60*100/120 = 50,
			 // and pass 1 gives 0.
			 int currentProgress = ((progress[0]*100)/elapsedTime);
		     registrationProgressBar.setProgress(currentProgress);
		     
		    }
		
		
	}
	// Closes the activity
	public void closeActivity(View view) {
		getActivity().finish();
	}
	// displays the message in a dialog
	private void displayMessage(String displayMessage, String title) {
		AlertDialog.Builder dlgAlert  = new AlertDialog.Builder(getActivity());
        dlgAlert.setMessage(displayMessage);
        dlgAlert.setCancelable(true);
        dlgAlert.setTitle(title);
        dlgAlert.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        dlgAlert.show();
	}
	
	
	/**
	 * Both answers store 1 as "asked" and go on to registerCellPhoneNumber; neither answer changes
	 * the Wi-Fi setting here.
	 */
	private void keepWifiOnAsk() {
		AlertDialog.Builder dlgAlert  = new AlertDialog.Builder(getActivity());
     	dlgAlert.setMessage(getString(R.string.main_activity_ask_wifi_never_sleeps));
         dlgAlert.setCancelable(false);
         dlgAlert.setTitle(getString(R.string.main_activity_ask_wifi_never_sleeps_title));
         dlgAlert.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
             public void onClick(DialogInterface dialog, int which) {
                 smsCheckerPreferenceManager.setPreferenceIntValue("is_wifi_sleep_method_asked", 1);
                 registerCellPhoneNumber();
             }
         });
         dlgAlert.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
             public void onClick(DialogInterface dialog, int which) {
            	 smsCheckerPreferenceManager.setPreferenceIntValue("is_wifi_sleep_method_asked", 1);
            	 registerCellPhoneNumber();
             }
         });
         dlgAlert.show();
         
	}
	/**
	 * Yes writes the never-sleep Wi-Fi policy to system settings before storing 1; both answers
	 * then finish the host activity.
	 */
	private void keepWifiOnAskOnly() {
		AlertDialog.Builder dlgAlert  = new AlertDialog.Builder(getActivity());
     	dlgAlert.setMessage(getString(R.string.main_activity_ask_wifi_never_sleeps));
         dlgAlert.setCancelable(false);
         dlgAlert.setTitle(getString(R.string.main_activity_ask_wifi_never_sleeps_title));
         dlgAlert.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
             public void onClick(DialogInterface dialog, int which) {
                 Settings.System.putInt(getActivity().getContentResolver(), Settings.Global.WIFI_SLEEP_POLICY, Settings.Global.WIFI_SLEEP_POLICY_NEVER); 
                 smsCheckerPreferenceManager.setPreferenceIntValue("is_wifi_sleep_method_asked", 1);
                 getActivity().finish();
             }
         });
         dlgAlert.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
             public void onClick(DialogInterface dialog, int which) {
            	 smsCheckerPreferenceManager.setPreferenceIntValue("is_wifi_sleep_method_asked", 1);
                 getActivity().finish();
             }
         });
         dlgAlert.show();
         
	}
	
	
	/**
	 * OK leads to keepWifiOnAsk and from there to registerCellPhoneNumber; Cancel only closes the
	 * dialog.
	 */
	private void showRegisterInformation() {
		AlertDialog.Builder dlgAlert  = new AlertDialog.Builder(getActivity());
 	dlgAlert.setMessage(getString(R.string.main_activity_close_information));
     dlgAlert.setCancelable(false);
     dlgAlert.setTitle(getString(R.string.information));
     dlgAlert.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
         public void onClick(DialogInterface dialog, int which) {
        	 keepWifiOnAsk();
         }
     });
     dlgAlert.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
         public void onClick(DialogInterface dialog, int which) {
        	 // close the dialog
        	 
         }
     });
     dlgAlert.show();
	}
	/**
	 * Shows a toast naming the chosen source when the clicked button is checked; for Facebook an
	 * unchecked click sets it unchecked again.
	 */
	public void onRadioButtonClicked(View view) {
	    // Is the button now checked?
	    boolean checked = ((RadioButton) view).isChecked();
	    
	    // Check which radio button was clicked
	    switch(view.getId()) {
	        case R.id.app_hear_about_us_facebook_item:
	            if (checked)
	            	Toast.makeText(rootView.getContext(), "Facebook checked ",
					Toast.LENGTH_LONG).show();
	            else {
	            	((RadioButton) view).setChecked(false);
	            }
	                break;
	        case R.id.app_hear_about_us_linkedin_item:
	            if (checked)
	            	Toast.makeText(rootView.getContext(), "LinkedIn checked",
					Toast.LENGTH_SHORT).show();
	                break;
	        case R.id.app_hear_about_us_play_store_item:
	            if (checked)
	            	Toast.makeText(rootView.getContext(), "PlayStore checked",
					Toast.LENGTH_SHORT).show();
	                break;
	        case R.id.app_hear_about_us_google_item:
	            if (checked)
	            	Toast.makeText(rootView.getContext(), "Google checked",
					Toast.LENGTH_SHORT).show();
	                break;
	        case R.id.app_hear_about_us_friend_item:
	            if (checked)
	            	Toast.makeText(rootView.getContext(), "Friend checked",
					Toast.LENGTH_SHORT).show();
	                break;
	        case R.id.app_hear_about_us_other_item:
	            if (checked)
	            	Toast.makeText(rootView.getContext(), "Other checked",
					Toast.LENGTH_SHORT).show();
	                break;
	    }
	}
	
	/**
	 * Unchecks all six buttons, clears the selection to null and takes focus from the Other box,
	 * then toggles the given button, which is now unchecked, so it ends up checked. Callers must
	 * set radioHearAboutUsItemSelected again afterwards, as each radio listener does.
	 */
	public void setCheckedVariableToRadioButtons(RadioButton radioButton) {
		radioHearAboutUsFacebook.setChecked(false);
		radioHearAboutUsFriend.setChecked(false);
		radioHearAboutUsLinkedin.setChecked(false);
		radioHearAboutUsGoogle.setChecked(false);
		radioHearAboutUsPlayStore.setChecked(false);
		radioHearAboutUsOther.setChecked(false);
		radioHearAboutUsItemSelected = null;
		otherOptionHearAboutUsEditText.clearFocus();
		radioButton.toggle();
	}
	/**
	 * Looks up the country and code off the UI thread and, while the fragment is attached, writes
	 * only the country name and "+(code)" labels; a null result leaves the labels as they were.
	 */
	private class updateSelectedCountry extends AsyncTask<Void, Void, CountryCodeAndNumber> {

		@Override
		protected CountryCodeAndNumber doInBackground(Void... arg0) {
			CountryCodeAndNumber countryCodeAndNumber = util.getCountryCodeAndNumber();
			return countryCodeAndNumber;
			
		}
		
		 protected void onPostExecute(CountryCodeAndNumber countryCodeAndNumber) {
			 if (isAdded()) {
				 if (countryCodeAndNumber == null) {
					 return;
				 }
				 selectedCountryTextView.setText(countryCodeAndNumber.getCountry());
				 selectedCountryCodeTextView.setText(("+("+ countryCodeAndNumber.getCountryCode() + ")"));
			 }
		 }
		
		
	}

		
}
