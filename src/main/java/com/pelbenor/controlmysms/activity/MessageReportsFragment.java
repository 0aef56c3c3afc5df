/*
 * Builds a reports page that fetches message counts off the main thread and lists them.
 * onCreateView shows a spinner, hides the list and starts GetMessageReportsAsync. Its background
 * step calls populateList, which asks PelbenorUtil for a MessageReportResponse and turns the
 * response's twelve year/month/result triples into rows of a ChooserInflaterListAdapter. Back on
 * the main thread the adapter is installed, or an error dialog appears when nothing came back, and
 * the list replaces the spinner. A left arrow steps the shared pager back and a close button
 * finishes the activity.
 */
package com.pelbenor.controlmysms.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.pelbenor.controlmysms.R;
import com.pelbenor.controlmysms.adapter.ChooserDtoInflater;
import com.pelbenor.controlmysms.adapter.ChooserInflaterListAdapter;
import com.pelbenor.controlmysms.util.PelbenorUtil;
import com.pelbenor.controlmysms.webservice.Model.MessageReportResponse;

import java.util.ArrayList;
import java.util.List;

public class MessageReportsFragment extends Fragment {

	private PelbenorUtil util;
	private ListView messageReportsList;
	private ProgressBar messageReportsAccountSpinner;
	private ImageView leftArrow;
	/**
	 * Kept as a field so populateList can take a Context from it on the worker thread.
	 */
	private View v;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		v = inflater.inflate(R.layout.message_reports_fragment, container, false);
				
		// Must exist before the task starts, since populateList calls it.
		util = new PelbenorUtil(getActivity());
		
		messageReportsAccountSpinner = (ProgressBar)v.findViewById(R.id.messageReportsAccountSpinner);
		messageReportsList = (ListView)v.findViewById(R.id.messageReportsList);
		
		messageReportsAccountSpinner.setVisibility(ProgressBar.VISIBLE);
		// INVISIBLE keeps the list's layout space while the spinner shows.
		messageReportsList.setVisibility(View.INVISIBLE);
		
		// Runs on every onCreateView, so each time the pager rebuilds this page's view a fresh
		// request is made.
		new GetMessageReportsAsync().execute();
		
		leftArrow = (ImageView)v.findViewById(R.id.messageFragmentLeftArrow);
		leftArrow.setOnClickListener(new OnClickListener (){
			@Override
			public void onClick(View arg0) {
			       // Steps to the previous pager page through the static pager, which the host
			       // activity must have set.
			       MainActivityTabbed.mViewPager.setCurrentItem(MainActivityTabbed.mViewPager.getCurrentItem()-1);
			}
		});
		
		//close button
		Button closeButton = (Button) v.findViewById(R.id.messageReportsCloseButton);
		closeButton.setOnClickListener(new OnClickListener (){

			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});

		return v;
	}
	
	@Override
	public void onResume() {		
		super.onResume();
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
	}
    
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    
    }
    
    /**
     * doInBackground runs populateList on a worker thread. onPostExecute runs on the main thread,
     * the only place these views are touched.
     */
    private class GetMessageReportsAsync extends AsyncTask<Void, Void, ChooserInflaterListAdapter>{

		@Override
		protected void onPostExecute(ChooserInflaterListAdapter result) {
			//only touch the views while the fragment is still attached to its activity
			if (isAdded()) {
				if(result == null){
					// A null result means the fetch returned nothing. The list is still made
					// visible below, with no adapter set.
					displayUnableToCompleteRequestMessage();
				}else{
					messageReportsList.setAdapter(result);
				}
				
				// Runs on both paths, so the spinner stops even after an error.
				messageReportsAccountSpinner.setVisibility(ProgressBar.INVISIBLE);
				messageReportsList.setVisibility(View.VISIBLE);
			}
		}

		@Override
		protected ChooserInflaterListAdapter doInBackground(Void... params) {
			return populateList();
		}

		@Override
		protected void onProgressUpdate(Void... values) {
		}
    }
    
    private ChooserInflaterListAdapter populateList(){
    	ArrayList<ChooserDtoInflater> chooserDtoInflaterList = new ArrayList<ChooserDtoInflater>();
    	// A network call, allowed here because populateList runs only inside doInBackground.
    	MessageReportResponse response = util.getMessageReports();
    	
    	if (response != null) {
    
			ChooserDtoInflater chooserDtoInflater1 = new ChooserDtoInflater();
			// Left text is year then month joined by a slash, with no padding, so month 3 shows as
			// "3".
			chooserDtoInflater1.setTextTopLeft(response.getYear1() + "/" + response.getMonth1());
			// Right text is the decimal count; a result of 42 gives "42".
			chooserDtoInflater1.setTextTopRight(""+Integer.toString(response.getResult1()));
			// Rows are added in slot order 1 to 12, so list position 0 shows slot 1.
			chooserDtoInflaterList.add(chooserDtoInflater1);
			
			ChooserDtoInflater chooserDtoInflater2 = new ChooserDtoInflater();
			chooserDtoInflater2.setTextTopLeft(response.getYear2() + "/" + response.getMonth2());
			chooserDtoInflater2.setTextTopRight(""+Integer.toString(response.getResult2()));
			chooserDtoInflaterList.add(chooserDtoInflater2);

			ChooserDtoInflater chooserDtoInflater3 = new ChooserDtoInflater();
			chooserDtoInflater3.setTextTopLeft(response.getYear3() + "/" + response.getMonth3());
			chooserDtoInflater3.setTextTopRight(""+Integer.toString(response.getResult3()));
			chooserDtoInflaterList.add(chooserDtoInflater3);
			
			ChooserDtoInflater chooserDtoInflater4 = new ChooserDtoInflater();
			chooserDtoInflater4.setTextTopLeft(response.getYear4() + "/" + response.getMonth4());
			chooserDtoInflater4.setTextTopRight(""+Integer.toString(response.getResult4()));
			chooserDtoInflaterList.add(chooserDtoInflater4);
			
			ChooserDtoInflater chooserDtoInflater5 = new ChooserDtoInflater();
			chooserDtoInflater5.setTextTopLeft(response.getYear5() + "/" + response.getMonth5());
			chooserDtoInflater5.setTextTopRight(""+Integer.toString(response.getResult5()));
			chooserDtoInflaterList.add(chooserDtoInflater5);
			
			ChooserDtoInflater chooserDtoInflater6 = new ChooserDtoInflater();
			chooserDtoInflater6.setTextTopLeft(response.getYear6() + "/" + response.getMonth6());
			chooserDtoInflater6.setTextTopRight(""+Integer.toString(response.getResult6()));
			chooserDtoInflaterList.add(chooserDtoInflater6);
			
			ChooserDtoInflater chooserDtoInflater7 = new ChooserDtoInflater();
			chooserDtoInflater7.setTextTopLeft(response.getYear7() + "/" + response.getMonth7());
			chooserDtoInflater7.setTextTopRight(""+Integer.toString(response.getResult7()));
			chooserDtoInflaterList.add(chooserDtoInflater7);
			
			ChooserDtoInflater chooserDtoInflater8 = new ChooserDtoInflater();
			chooserDtoInflater8.setTextTopLeft(response.getYear8() + "/" + response.getMonth8());
			chooserDtoInflater8.setTextTopRight(""+Integer.toString(response.getResult8()));
			chooserDtoInflaterList.add(chooserDtoInflater8);
			
			ChooserDtoInflater chooserDtoInflater9 = new ChooserDtoInflater();
			chooserDtoInflater9.setTextTopLeft(response.getYear9() + "/" + response.getMonth9());
			chooserDtoInflater9.setTextTopRight(""+Integer.toString(response.getResult9()));
			chooserDtoInflaterList.add(chooserDtoInflater9);
			
			ChooserDtoInflater chooserDtoInflater10 = new ChooserDtoInflater();
			chooserDtoInflater10.setTextTopLeft(response.getYear10() + "/" + response.getMonth10());
			chooserDtoInflater10.setTextTopRight(""+Integer.toString(response.getResult10()));
			chooserDtoInflaterList.add(chooserDtoInflater10);
			
			ChooserDtoInflater chooserDtoInflater11 = new ChooserDtoInflater();
			chooserDtoInflater11.setTextTopLeft(response.getYear11() + "/" + response.getMonth11());
			chooserDtoInflater11.setTextTopRight(""+Integer.toString(response.getResult11()));
			chooserDtoInflaterList.add(chooserDtoInflater11);
			
			ChooserDtoInflater chooserDtoInflater12 = new ChooserDtoInflater();
			chooserDtoInflater12.setTextTopLeft(response.getYear12() + "/" + response.getMonth12());
			chooserDtoInflater12.setTextTopRight(""+Integer.toString(response.getResult12()));
			chooserDtoInflaterList.add(chooserDtoInflater12);
			
			// Every non-null response yields exactly twelve rows; no slot is skipped, even when
			// its result is zero.
			return new ChooserInflaterListAdapter(v.getContext(), chooserDtoInflaterList);
    	}else{
    		// Null tells onPostExecute to show the error dialog instead of a list.
    		return null;
    	}
    }
    
	private void displayUnableToCompleteRequestMessage(){
		
		// Needs an attached activity, which holds because the only caller runs after the isAdded()
		// check.
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage(getString(R.string.try_again_later));
		builder.setCancelable(true);		
		builder.setTitle(getString(R.string.error));		
		// The OK listener is empty; AlertDialog buttons dismiss the dialog on click, and
		// setCancelable(true) also lets the back key close it.
		builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {		
		    public void onClick(DialogInterface dialog, int which) {
		    }
		});		
		builder.show();
	}	

}
