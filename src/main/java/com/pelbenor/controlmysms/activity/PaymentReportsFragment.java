/*
 * Fetches a payment report in the background and shows it as a twelve-row list of period and
 * amount pairs. onCreateView inflates the layout, shows the spinner with the list hidden, and
 * starts GetPaymentsReportsAsync. The task's doInBackground calls populateList, which asks
 * PelbenorUtil for a PaymentReportResponse and wraps the rows in a ChooserInflaterListAdapter.
 * onPostExecute then either sets that adapter or shows an error dialog, and swaps the spinner for
 * the list. The arrow buttons move the shared ViewPager in MainActivityTabbed one page either way,
 * and the close button finishes the host activity.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.pelbenor.controlmysms.R;
import com.pelbenor.controlmysms.adapter.ChooserDtoInflater;
import com.pelbenor.controlmysms.adapter.ChooserInflaterListAdapter;
import com.pelbenor.controlmysms.util.PelbenorUtil;
import com.pelbenor.controlmysms.webservice.Model.PaymentReportResponse;

import java.util.ArrayList;

public class PaymentReportsFragment extends Fragment {

    /**
     * Created in onCreateView and used later by populateList on the background thread, so the task
     * must not start before it is assigned.
     */
    private PelbenorUtil util;


    private ListView paymentsReportsList;


    private ProgressBar paymentsReportsAccountSpinner;

    /**
     * Root of the inflated layout; populateList reads its context to build the adapter.
     */
    private View v;
    private ImageView rightArrow;
    private ImageView leftArrow;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.payments_reports_fragment, container, false);
        util = new PelbenorUtil(getActivity());
        paymentsReportsAccountSpinner = (ProgressBar) v.findViewById(R.id.paymentsReportsAccountSpinner);
        paymentsReportsList = (ListView)v.findViewById(R.id.paymentsReportsList);
        // The spinner is visible and the list hidden until onPostExecute swaps them, so an empty
        // list never shows while data is loading.
        paymentsReportsAccountSpinner.setVisibility(View.VISIBLE);
        paymentsReportsList.setVisibility(View.INVISIBLE);
        // Starting the task here, before the listeners are wired, is harmless because
        // onPostExecute runs on the main thread after onCreateView has returned.
        new GetPaymentsReportsAsync().execute();
        leftArrow=(ImageView)v.findViewById(R.id.paymentFragmentLeftArrow);
        rightArrow=(ImageView)v.findViewById(R.id.paymentFragmentRigthArrow);
        leftArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves the static ViewPager held by MainActivityTabbed back one page; the right
                // arrow below does the same in the other direction.
                MainActivityTabbed.mViewPager.setCurrentItem(MainActivityTabbed.mViewPager.getCurrentItem() - 1);
            }
        });
        rightArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivityTabbed.mViewPager.setCurrentItem(MainActivityTabbed.mViewPager.getCurrentItem()+1);
            }
        });
        final Button closeButton = (Button) v.findViewById(R.id.paymentsReportsCloseButton);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the whole hosting activity, not just this tab.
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
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Runs on the AsyncTask worker thread. It returns null only when util.getPaymentReports()
     * returns null; otherwise it always returns exactly twelve rows, in the response's field order
     * 1 through 12.
     */
    private ChooserInflaterListAdapter populateList(){

        ArrayList<ChooserDtoInflater> paymentsReportsListValues = new ArrayList<ChooserDtoInflater>();
        // The network or storage call happens here, which is why this method is only reached
        // through doInBackground and not from the UI thread.
        PaymentReportResponse response = util.getPaymentReports();
        if(response!=null){
            ChooserDtoInflater chooserDtoInflater1 = new ChooserDtoInflater();
            // The left text is year and month joined by a slash, using whatever values the
            // response's getters return.
            chooserDtoInflater1.setTextTopLeft(response.getYear1() + "/" + response.getMonth1());
            // The amount comes from Float.toString with a dollar sign in front, so 12.5f shows as
            // "$12.5" and 10f as "$10.0", with no fixed decimal places.
            chooserDtoInflater1.setTextTopRight("$" + Float.toString(response.getResult1()));
            paymentsReportsListValues.add(chooserDtoInflater1);

            ChooserDtoInflater chooserDtoInflater2 = new ChooserDtoInflater();
            chooserDtoInflater2.setTextTopLeft(response.getYear2()+"/"+response.getMonth2());
            chooserDtoInflater2.setTextTopRight("$"+Float.toString(response.getResult2()));
            paymentsReportsListValues.add(chooserDtoInflater2);

            ChooserDtoInflater chooserDtoInflater3 = new ChooserDtoInflater();
            chooserDtoInflater3.setTextTopLeft(response.getYear3()+"/"+response.getMonth3());
            chooserDtoInflater3.setTextTopRight("$"+Float.toString(response.getResult3()));
            paymentsReportsListValues.add(chooserDtoInflater3);

            ChooserDtoInflater chooserDtoInflater4 = new ChooserDtoInflater();
            chooserDtoInflater4.setTextTopLeft(response.getYear4()+"/"+response.getMonth4());
            chooserDtoInflater4.setTextTopRight("$"+Float.toString(response.getResult4()));
            paymentsReportsListValues.add(chooserDtoInflater4);

            ChooserDtoInflater chooserDtoInflater5 = new ChooserDtoInflater();
            chooserDtoInflater5.setTextTopLeft(response.getYear5()+"/"+response.getMonth5());
            chooserDtoInflater5.setTextTopRight("$"+Float.toString(response.getResult5()));
            paymentsReportsListValues.add(chooserDtoInflater5);

            ChooserDtoInflater chooserDtoInflater6 = new ChooserDtoInflater();
            chooserDtoInflater6.setTextTopLeft(response.getYear6()+"/"+response.getMonth6());
            chooserDtoInflater6.setTextTopRight("$"+Float.toString(response.getResult6()));
            paymentsReportsListValues.add(chooserDtoInflater6);

            ChooserDtoInflater chooserDtoInflater7 = new ChooserDtoInflater();
            chooserDtoInflater7.setTextTopLeft(response.getYear7()+"/"+response.getMonth7());
            chooserDtoInflater7.setTextTopRight("$"+Float.toString(response.getResult7()));
            paymentsReportsListValues.add(chooserDtoInflater7);

            ChooserDtoInflater chooserDtoInflater8 = new ChooserDtoInflater();
            chooserDtoInflater8.setTextTopLeft(response.getYear8()+"/"+response.getMonth8());
            chooserDtoInflater8.setTextTopRight("$"+Float.toString(response.getResult8()));
            paymentsReportsListValues.add(chooserDtoInflater8);

            ChooserDtoInflater chooserDtoInflater9 = new ChooserDtoInflater();
            chooserDtoInflater9.setTextTopLeft(response.getYear9()+"/"+response.getMonth9());
            chooserDtoInflater9.setTextTopRight("$"+Float.toString(response.getResult9()));
            paymentsReportsListValues.add(chooserDtoInflater9);

            ChooserDtoInflater chooserDtoInflater10 = new ChooserDtoInflater();
            chooserDtoInflater10.setTextTopLeft(response.getYear10()+"/"+response.getMonth10());
            chooserDtoInflater10.setTextTopRight("$"+Float.toString(response.getResult10()));
            paymentsReportsListValues.add(chooserDtoInflater10);

            ChooserDtoInflater chooserDtoInflater11 = new ChooserDtoInflater();
            chooserDtoInflater11.setTextTopLeft(response.getYear11()+"/"+response.getMonth11());
            chooserDtoInflater11.setTextTopRight("$"+Float.toString(response.getResult11()));
            paymentsReportsListValues.add(chooserDtoInflater11);

            ChooserDtoInflater chooserDtoInflater12 = new ChooserDtoInflater();
            chooserDtoInflater12.setTextTopLeft(response.getYear12()+"/"+response.getMonth12());
            chooserDtoInflater12.setTextTopRight("$"+Float.toString(response.getResult12()));
            paymentsReportsListValues.add(chooserDtoInflater12);
            // v.getContext() is used because this method has no direct access to the activity from
            // the worker thread.
            return new ChooserInflaterListAdapter(v.getContext(), paymentsReportsListValues);
        }
        // A null return tells onPostExecute to show the error dialog instead of setting an
        // adapter.
        return null;

    }

    /**
     * Carries no input or progress; the adapter built off the UI thread is its only result, and
     * null means failure.
     */
    private class GetPaymentsReportsAsync extends AsyncTask<Void, Void, ChooserInflaterListAdapter> {

        @Override
        protected ChooserInflaterListAdapter doInBackground(Void... arg0) {
            return populateList();
        }

        @Override
        protected void onPostExecute(ChooserInflaterListAdapter result) {

            // If the fragment has been detached while the task was running, getActivity() and the
            // views may be gone, so all UI work is skipped.
            if(isAdded()){
                // On failure no adapter is set, but the list below is still made visible, so the
                // user sees an empty list behind the dialog.
                if(result == null){
                    displayUnableToCompleteRequestMessage();
                }else{
                    paymentsReportsList.setAdapter(result);
                }
                // Runs on both success and failure so the spinner never stays on screen after the
                // task completes.
                paymentsReportsAccountSpinner.setVisibility(View.INVISIBLE);
                paymentsReportsList.setVisibility(View.VISIBLE);

            }
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }
    }

    /**
     * Builds a cancelable error dialog from string resources. It relies on getActivity() being
     * non-null, which the isAdded check in onPostExecute guarantees.
     */
    private void displayUnableToCompleteRequestMessage() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(getString(R.string.try_again_later));
        builder.setCancelable(true);
        builder.setTitle(getString(R.string.error));
        builder.setPositiveButton(getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Dialog was dismissed by the user, we won't do anything
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }
}
