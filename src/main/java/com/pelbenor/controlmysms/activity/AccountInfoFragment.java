/*
 * Payment-method screen: a spinner picks PayPal or top-ups, and an accept button either checks the
 * PayPal e-mail and saves it or switches the account to top-ups, each through its own AsyncTask.
 * When the view is created it also starts GetPaymentInfoAsync, which fills the spinner and e-mail
 * field from the server, but only for a verified number. Each save task hides the form and shows
 * the progress bar before it runs. Its onPostExecute restores them and shows a dialog, but only
 * while the fragment is still added. The arrow images page the shared static pager in
 * MainActivityTabbed, and the right arrow's image follows the "is_verified_number" preference.
 */
package com.pelbenor.controlmysms.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;

import com.pelbenor.controlmysms.R;
import com.pelbenor.controlmysms.model.ControlMySMSPaymentMethod;
import com.pelbenor.controlmysms.model.TopupsActionExecution;
import com.pelbenor.controlmysms.util.SmsCheckerPreferenceManager;
import com.pelbenor.controlmysms.util.PelbenorUtil;
import com.pelbenor.controlmysms.webservice.Model.PaymentInfoRequest;

public class AccountInfoFragment extends Fragment{
	
	private EditText accountInfoFragmentPaypalAccountEditText;
	private LinearLayout accountInfoFragmentPaypalAccountMainLayout;
	private ProgressBar paymentMethodProgressBar;
	private Spinner accountInfoFragmentSpinnerSelectPaymentMethod;
	private LinearLayout accountInfoFragmentPaypalInfo;
	private PelbenorUtil util;
	private SmsCheckerPreferenceManager smsCheckerPreferenceManager;
	private ImageView leftArrow;
	private ImageView rightArrow;

	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.account_info_fragment,container,false);
		
		util = new PelbenorUtil(getActivity());
		smsCheckerPreferenceManager = new SmsCheckerPreferenceManager(getActivity());
		paymentMethodProgressBar = (ProgressBar) view.findViewById(R.id.accountInfoFragmentPaypalAccountSpinner);
		accountInfoFragmentPaypalAccountEditText = (EditText)view.findViewById(R.id.accountInfoFragmentPaypalEmailEditText);
		accountInfoFragmentSpinnerSelectPaymentMethod = (Spinner)view.findViewById(R.id.accountInfoFragmentSpinnerSelectPaymentMethod);
		accountInfoFragmentPaypalInfo = (LinearLayout)view.findViewById(R.id.accountInfoFragmentPaypalInfo);
		
		// Shows or hides the PayPal panel by the selected item's visible text, not its position. A
		// panel that is already hidden is left untouched.
		accountInfoFragmentSpinnerSelectPaymentMethod.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				String item = parent.getItemAtPosition(position).toString();
				
				if(item.equals("PayPal")){
					accountInfoFragmentPaypalInfo.setVisibility(LinearLayout.VISIBLE);
				}else{
					if(accountInfoFragmentPaypalInfo.getVisibility() == LinearLayout.VISIBLE){
						accountInfoFragmentPaypalInfo.setVisibility(LinearLayout.GONE);
					}
				}
				
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
			
		});
		// Starts on the first entry, so the PayPal panel's initial visibility comes from that
		// item's text through the listener above.
		accountInfoFragmentSpinnerSelectPaymentMethod.setSelection(0);
		
		accountInfoFragmentPaypalAccountMainLayout = (LinearLayout)view.findViewById(R.id.accountInfoFragmentPaypalAccountMainLayout);
		
		Button btn = (Button) view.findViewById(R.id.accountInfoFragmentPaypalAccountAcceptButton);
		btn.setOnClickListener( new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Spinner ids act as positions: 0 means no method chosen, 1 PayPal, 2 top-ups.
				// After this dialog the method goes on, but neither branch below matches 0, so
				// nothing is sent.
				if(accountInfoFragmentSpinnerSelectPaymentMethod.getSelectedItemId() == 0){
					displayErrorMessage(getString(R.string.account_info_fragment_payment_method_not_selected));
				}
				
				// The field is read whatever the selection, but only the PayPal branch uses it.
				String pp_account = accountInfoFragmentPaypalAccountEditText.getText().toString();
				
				if(accountInfoFragmentSpinnerSelectPaymentMethod.getSelectedItemId() == 1){
					
					//validate paypal account email
					boolean paypalEmailStructureOk = util.isValidEmailAddress(pp_account);
					// A malformed address only shows the error; no request is started and the form
					// stays visible.
					if(!paypalEmailStructureOk){
						displayErrorMessage(getString(R.string.account_info_fragment_paypal_account_error));
					}else{
						
						//proceed to update paypal account
						accountInfoFragmentPaypalAccountMainLayout.setVisibility(LinearLayout.INVISIBLE); //hide menu layout
						paymentMethodProgressBar.setVisibility(ProgressBar.VISIBLE); //show progress bar
						
						SetPayPalAccountAsync setPayPalAccountAsync = new SetPayPalAccountAsync();
						// The address is the only parameter; doInBackground reads it as
						// pp_account[0].
						setPayPalAccountAsync.execute(pp_account);
						
					}
				}else if(accountInfoFragmentSpinnerSelectPaymentMethod.getSelectedItemId() == 2){ // topups
					accountInfoFragmentPaypalAccountMainLayout.setVisibility(LinearLayout.INVISIBLE); //hide menu layout
					paymentMethodProgressBar.setVisibility(ProgressBar.VISIBLE); //show progress bar
					
					SetTopUpAccountAsync setTopUpAccountAsync = new SetTopUpAccountAsync();
					// Runs without parameters; the task builds the phone number from stored
					// preferences instead.
					setTopUpAccountAsync.execute();
				}
			}
			
		});
		
		 // The same local is reused for the close button, which finishes the hosting activity.
		 btn = (Button) view.findViewById(R.id.accountInfoFragmentCloseButton);
		 btn.setOnClickListener( new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					getActivity().finish();
				}
				
			});
		 
		 // Loads the saved payment method in the background; its onPostExecute ignores the result
		 // unless the number is verified.
		 GetPaymentInfoAsync getPaymentMethodAsync = new GetPaymentInfoAsync();
		 getPaymentMethodAsync.execute();
		
		 leftArrow = (ImageView) view.findViewById(R.id.accountInformationFragmentLeftArrow);
		 rightArrow = (ImageView) view.findViewById(R.id.accountInformationFragmentRigthArrow);
		 
			// An unverified number gets a blank right arrow image, but the click listener below is
			// attached either way.
			if(!smsCheckerPreferenceManager.getPreferenceBooleanValue("is_verified_number")){
				
				rightArrow.setImageResource(R.drawable.no_image_arrow);
				
			}else{
				rightArrow.setImageResource(R.drawable.right_arrow);
			}
		 
			leftArrow.setOnClickListener( new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// MainActivityTabbed.mViewPager is a static pager shared by the tabs; this
					// moves back one page from the current one.
					MainActivityTabbed.mViewPager.setCurrentItem(MainActivityTabbed.mViewPager.getCurrentItem() - 1);
				}
				
			});
			
			rightArrow.setOnClickListener( new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					MainActivityTabbed.mViewPager.setCurrentItem(MainActivityTabbed.mViewPager.getCurrentItem() + 1);
				}
				
			});
		
		return view;
	}

	/*
	 * (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
	
	@Override
	public void onResume(){
		super.onResume();
		//mostrar la flecha derecha sin imagen si el numero no esta verificado
		
		if(smsCheckerPreferenceManager != null && rightArrow != null){
			if(!smsCheckerPreferenceManager.getPreferenceBooleanValue("is_verified_number")){
				
					rightArrow.setImageResource(R.drawable.no_image_arrow);
				
			}else{
					rightArrow.setImageResource(R.drawable.right_arrow);
				}
		}
	}
	

	/*
	 * (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onSaveInstanceState(android.os.Bundle)
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	
	/**
	 * Error dialog with the fixed try-again text; the OK handler is empty, so pressing it only
	 * closes the dialog.
	 */
	private void displayUnableToCompleteRequestMessage(){
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage(getString(R.string.try_again_later));
		 builder.setCancelable(true);
		 builder.setTitle(getString(R.string.error));
		 builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
		     public void onClick(DialogInterface dialog, int id) {
		     }
		 });
		 builder.show();
	}
	
	
	/**
	 * Error-titled dialog showing the given text; it is cancelable and its OK button only closes
	 * it.
	 */
	private void displayErrorMessage(String description){
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage(description);
		 builder.setCancelable(true);
		 builder.setTitle(getString(R.string.error));
		 builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
		     public void onClick(DialogInterface dialog, int id) {
		     }
		 });
		 builder.show();
	}
	
	
	/**
	 * Information-titled dialog for success text. The top-up task uses it too, for its success
	 * message.
	 */
	private void displayPayPalAccountSucess(String description){
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage(description);
		 builder.setCancelable(true);
		 builder.setTitle(getString(R.string.information));
		 builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
		     public void onClick(DialogInterface dialog, int id) {
		     }
		 });
		 builder.show();
	}
	
	/**
	 * Sends the PayPal address in the background and reports the boolean outcome of
	 * util.updatePaymentInfo.
	 */
	private class SetPayPalAccountAsync extends AsyncTask<String, Void, Boolean>{

		/*
		 * (non-Javadoc)
		 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
		 */
		@Override
		protected void onPostExecute(Boolean result) {
			// getString and the dialogs need an attached fragment, so a result arriving after
			// detach is dropped silently.
			if(isAdded()){
				if(result){
					displayPayPalAccountSucess(getString(R.string.account_info_fragment_paypal_account_success));
				}else{
					displayErrorMessage(getString(R.string.try_again_later));
				}
				
				// The form comes back whether the update worked or not, so the user can retry.
				accountInfoFragmentPaypalAccountMainLayout.setVisibility(LinearLayout.VISIBLE);
				paymentMethodProgressBar.setVisibility(ProgressBar.INVISIBLE);
			}
		}
		/*
		 * (non-Javadoc)
		 * @see android.os.AsyncTask#doInBackground(Params[])
		 */
		@Override
		protected Boolean doInBackground(String... pp_account) {
			return util.updatePaymentInfo(ControlMySMSPaymentMethod.PAYPAL, pp_account[0]);
		}
		
		/*
		 * (non-Javadoc)
		 * @see android.os.AsyncTask#onProgressUpdate(Progress[])
		 */
		@Override
		protected void onProgressUpdate(Void... progress) {
			
		}
		
	}
	
	/**
	 * Switches the account to top-ups: it checks that the stored number supports them, then
	 * updates the server. The result pairs a success flag with the text to show.
	 */
	private class SetTopUpAccountAsync extends AsyncTask<String, Void, TopupsActionExecution>{

		/*
		 * (non-Javadoc)
		 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
		 */
		@Override
		protected void onPostExecute(TopupsActionExecution result) {
			// As with PayPal, the dialogs and views are used only while the fragment is still added.
			if(isAdded()){
				if(result.getSuccess()){
					displayPayPalAccountSucess(result.getMessage());
				}else{
					displayErrorMessage(result.getMessage());
				}
				
				accountInfoFragmentPaypalAccountMainLayout.setVisibility(LinearLayout.VISIBLE);
				paymentMethodProgressBar.setVisibility(ProgressBar.INVISIBLE);
			}
			
		}
		/*
		 * (non-Javadoc)
		 * @see android.os.AsyncTask#doInBackground(Params[])
		 */
		@Override
		protected TopupsActionExecution doInBackground(String... pp_account) {
			
			/**
			 * First of all we have to validate if the msisdn 
			 * supports top-ups
			 */
			
			try{
			
				// The int country code and the phone string join by string concatenation, e.g. 1
				// and "5550100" give "15550100". The key "contry_code" must match the key the
				// value was stored under.
				boolean msisdnSupportsTopUps = PelbenorUtil.validateIfMsisdnSupportsTopUps(smsCheckerPreferenceManager.getPreferenceIntValue("contry_code") + smsCheckerPreferenceManager.getPreferenceStringValue("phone_number"));
			
				if(!msisdnSupportsTopUps){
					// Unsupported numbers fail here before any payment update is sent.
					return new TopupsActionExecution(Boolean.FALSE, util.getContext().getString(R.string.account_info_fragment_topups_not_supported));
				}
				
			}catch(Exception ex){
				// Any failure of the support check is reported as the generic retry-later message.
				// The strings come from util's context: the fragment may be detached by now.
				TopupsActionExecution topupsActionExecution = new TopupsActionExecution(Boolean.FALSE, util.getContext().getString(R.string.try_again_later));
				return topupsActionExecution;
			}
			
				// Top-ups carry no account value, so null goes where the PayPal address would.
				boolean updated = util.updatePaymentInfo(ControlMySMSPaymentMethod.TRANSFER_TO_TOPUPS, null);
				
				// Local preferences switch to top-ups and drop the PayPal address only once the
				// server has taken the change.
				if(updated){
					smsCheckerPreferenceManager.setPreferenceIntValue("payment_method", ControlMySMSPaymentMethod.TRANSFER_TO_TOPUPS.getValue());
					smsCheckerPreferenceManager.evictPreference("paypal_account");
				}
				
				// On success the message is the same success string the PayPal path shows; on
				// failure it is the try-again text.
				TopupsActionExecution topupsActionExecution = new TopupsActionExecution
					(updated, 
						util.getContext().getString(updated ? R.string.account_info_fragment_paypal_account_success : R.string.try_again_later));
			
				return topupsActionExecution;
			
		}
		
		/*
		 * (non-Javadoc)
		 * @see android.os.AsyncTask#onProgressUpdate(Progress[])
		 */
		@Override
		protected void onProgressUpdate(Void... progress) {
			
		}
		
	}
	
	
	/**
	 * Fetches the current payment info once, when the view is created, and writes it into the
	 * spinner, e-mail field and PayPal panel.
	 */
	private class GetPaymentInfoAsync extends AsyncTask<Void, Void, PaymentInfoRequest>{
		/*
		 * (non-Javadoc)
		 * @see android.os.AsyncTask#doInBackground(Params[])
		 */
		@Override
		protected PaymentInfoRequest doInBackground(Void... unusedParam) {
			// The result may be null; onPostExecute treats null the same as a missing payment
			// method.
			return util.getPaymentInfo();
		}
		
		/*
		 * (non-Javadoc)
		 * @see android.os.AsyncTask#onProgressUpdate(Progress[])
		 */
		@Override
		protected void onProgressUpdate(Void... progress) {
			
		}

		/*
		 * (non-Javadoc)
		 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
		 */
		@Override
		protected void onPostExecute(PaymentInfoRequest result) {
			if(isAdded()){
				
				// For an unverified number nothing is shown at all, not even the failure dialog.
				if(smsCheckerPreferenceManager.getPreferenceBooleanValue("is_verified_number")){
				
					// A null result or a null method both lead to the try-again dialog.
					if(result != null && result.getPaymentMethod() != null){
						// The enum's value is used directly as the spinner position, so values
						// must follow item order: PAYPAL at 1 and TRANSFER_TO_TOPUPS at 2,
						// matching the accept handler's ids. Changing the selection also fires the
						// item listener.
						accountInfoFragmentSpinnerSelectPaymentMethod.setSelection(result.getPaymentMethod().getValue());
						if(result.getPaymentMethod().equals(ControlMySMSPaymentMethod.PAYPAL)){
							// The e-mail field is filled only for PayPal; for other methods it
							// keeps whatever it held.
							accountInfoFragmentPaypalAccountEditText.setText(result.getPayPalAccount());
							accountInfoFragmentPaypalInfo.setVisibility(LinearLayout.VISIBLE);
						}
						
						// Runs after the fields are filled, so the stored method stays visible
						// behind the warning.
						if(result.isPaymentMethodNotValid()){
							displayErrorMessage(getString(R.string.payment_method_not_valid));
						}
					}else{
						displayUnableToCompleteRequestMessage();
					}
				}
			}
		}
		
	}

}
