/*
 * Gathers the helpers the app builds around one Context and its SmsCheckerPreferenceManager:
 * reading the stored phone number and SIM data, checking connectivity, and calling web services.
 * Most server calls go through sendPost, which posts a text body and returns the response body or
 * a fixed error string. The report and payment methods put a command name and "|||||" before the
 * JSON. They send once with empty challenge fields, then send again with the MD5 hex of
 * AUTHENTICATING_KEY plus the challenge the server returned. Every request identifies the device
 * by getCellPhoneNumber, so the preferences must hold a country code and number first. Static
 * members share one Gson and one top-up integrator across all callers, and registerCellUser and
 * sendLoopDetectedCommand pass commands to PresenceService.
 */
package com.pelbenor.controlmysms.util;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.NotificationCompat;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.google.gson.Gson;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.pelbenor.client.transferto.model.Currency;
import com.pelbenor.controlmysms.R;
import com.pelbenor.controlmysms.activity.MainActivityTabbed;
import com.pelbenor.controlmysms.model.AppVersion;
import com.pelbenor.controlmysms.model.ControlMySMSPaymentMethod;
import com.pelbenor.controlmysms.model.CountryCodeAndNumber;
import com.pelbenor.controlmysms.model.HomeInfo;
import com.pelbenor.controlmysms.model.HomeInfoRequest;
import com.pelbenor.controlmysms.model.NumberVerificationRequest;
import com.pelbenor.controlmysms.model.PhoneVersion;
import com.pelbenor.controlmysms.service.PresenceService;
import com.pelbenor.controlmysms.webservice.Model.MessageReportRequest;
import com.pelbenor.controlmysms.webservice.Model.MessageReportResponse;
import com.pelbenor.controlmysms.webservice.Model.PaymentInfoRequest;
import com.pelbenor.controlmysms.webservice.Model.PaymentReportRequest;
import com.pelbenor.controlmysms.webservice.Model.PaymentReportResponse;
import com.pelbenor.presence.V4.Model.RequestCommand.LoopDetectedRequestCommand;
import com.pelbenor.presence.V4.Model.RequestCommand.MessageConfirmationRequestCommand;
import com.pelbenor.presence.V4.Model.RequestCommand.MessageVerificationRequestCommand;
import com.pelbenor.presence.client.PresenceClientConnection;
import com.pelbenor.transferto.integration.TransferToIntegrator;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.codec.binary.Hex;

public class PelbenorUtil {

    /**
     * Constants and commons variables
     */
    private static String AUTHENTICATING_KEY = "YOUR_AUTHENTICATING_KEY";
    /**
     * Command names placed before the "|||||" separator so the server at
     * verification_web_service_url_3 can tell which operation a body is for. The first two feed
     * the report methods, and the last two feed getPaymentInfo and updatePaymentInfo.
     */
    private static final String GET_MESSAGE_REPORT = "getMessageReport";
    private static final String GET_PAYMENT_REPORT = "getPaymentReport";
    private static final String GET_PAYPAL_ACCOUNT = "getPayPalAccountNew";
    private static final String UPDATE_PAYPAL_ACCOUNT = "updatePayPalAccountNew";
    /**
     * Passed to the integrator below, so they are read once, when the class is first loaded.
     */
    private static final String TRANSFER_TO_TOKEN = "YOUR_TRANSFER_TO_TOKEN";
    private static final String TRANSFER_TO_USER = "example_api_user";

    /**
     * One Gson shared by every instance for all request and response mapping in this class.
     */
    private static Gson gson = new Gson();

    /**
     * Created once at class load with US dollars as its currency; validateIfMsisdnSupportsTopUps
     * is its only user here, so all callers share this object.
     */
    private static TransferToIntegrator transferToIntegrator = new TransferToIntegrator(TRANSFER_TO_USER, TRANSFER_TO_TOKEN, Currency.USA_DOLLAR, null);

    /**
     * Content type given to every body built in sendPost, even when the body is a command name
     * followed by JSON rather than pure JSON.
     */
    public static final MediaType JSON =
            MediaType.parse("application/json; charset=utf-8");

    /**
     * Used for system services, resource strings and the HTTP client. setContext replaces it but
     * leaves smsCheckerPreferenceManager on the old context until
     * createSmsCheckerPreferenceManagerWithContext is called.
     */
    private Context context;
    private SmsCheckerPreferenceManager smsCheckerPreferenceManager;

    /**
     * Constructor of the class, needs a context.
     *
     * @param context
     */
    public PelbenorUtil(Context context) {
        this.context = context;
        smsCheckerPreferenceManager = new SmsCheckerPreferenceManager(context);
    }

    /**
     * Returns the CellPhone number from preferences.
     *
     * @return
     */
    public synchronized String getCellPhoneNumber() {
        // Joins the integer country code with the stored number as text, with no separator or plus
        // sign; for example, 52 and "5512345678" give "525512345678". The result is the identity
        // sent in every server request below.
        return Integer.toString(smsCheckerPreferenceManager.getPreferenceIntValue("contry_code")) + smsCheckerPreferenceManager.getPreferenceStringValue("phone_number");
    }

    /**
     * Return the option Heard About Us from preferences.
     *
     * @return
     */
    public synchronized String getHearAboutUsOption() {
        return smsCheckerPreferenceManager.getPreferenceStringValue("hear_about_us");
    }

    public Context getContext() {
        return context;
    }

    public SmsCheckerPreferenceManager getSmsCheckerPreferenceManager() {
        return smsCheckerPreferenceManager;
    }

    /**
     * Rebuilds the preference manager on another context without touching the context field, so
     * pair it with setContext when both should move.
     */
    public void createSmsCheckerPreferenceManagerWithContext(Context context) {
        smsCheckerPreferenceManager = new SmsCheckerPreferenceManager(context);
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /** Removes the leading zeroes of the number, except for the countries
     * whose code is listed here, which keep them.
     *
     * @param number
     * @param countryCode
     * @return
     */
    public String removeLeadingZeroes(String number, String countryCode){
        // The listed country codes return the number unchanged, so their leading zeroes survive. A
        // null countryCode falls through to stripping, and number must not be null on either path.
        if (countryCode != null &&
                (   countryCode.contentEquals("241")
                ||  countryCode.contentEquals("92")
                ||  countryCode.contentEquals("81")
                ||  countryCode.contentEquals("66")
                ||  countryCode.contentEquals("225"))) {
            return number;
        }
        else{
            // The (?!$) lookahead stops the match before the last character when the string is all
            // zeroes, so "000" becomes "0" rather than empty, while "00123" becomes "123".
            return number.replaceFirst("^0+(?!$)", "");
        }
    }

    /**
     * Checks if device is online or offline
     *
     * @return
     */
    public boolean isOnline() {
        // Does not check the connectivity manager for null, unlike isNetworkAvailable; both return
        // true only for an active network that is connected.
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected()) {
            return true;
        }
        return false;
    }

    /**
     * Method to connect and get a json string from a url
     *
     * @param connectionUrl
     * @return
     */
    public String connect(String connectionUrl) {
        try {
            // A null URL and any exception give the same "ERROR I/O EXCEPTION" string, so callers
            // cannot tell them apart and must expect it when parsing. The body of any HTTP status
            // is returned like a success.
            if (connectionUrl != null) {
                // A new client is built from SslUtils with this context on every call.
                OkHttpClient client = SslUtils.createClient(context);
                Request request = new Request.Builder()
                        .url(connectionUrl)
                        .get().build();
                Response response = client.newCall(request).execute();
                // The whole body is read into a string and returned as is, including empty or
                // non-JSON text.
                return response.body().string();
            } else {
                return "ERROR I/O EXCEPTION";
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "ERROR I/O EXCEPTION";
        }
    }

    /**
     * Returns true if the email is a valid email address.
     *
     * @param email
     * @return
     */
    public boolean isValidEmailAddress(String email) {
        // Null is rejected before the regex; an empty string passes the character check but then
        // fails the '@' and '.' test.
        if (email == null) return false;
        // Only letters, digits, '@', '.', '-' and '_' may appear anywhere, so an address with a
        // plus sign or a space is invalid.
        Pattern pattern = Pattern.compile("[a-zA-Z0-9@\\.\\-_]*");
        Matcher matcher = pattern.matcher(email);
        if (matcher.matches()) {
            //verify the content of the email.
            boolean returnedValue = email.contains("@") && email.contains(".");
            if (returnedValue) {
                returnedValue = !email.endsWith(".");
            }
            if (returnedValue) {
                returnedValue = !email.endsWith("@");
            }
            if (returnedValue) {
                returnedValue = !email.startsWith(".");
            }
            if (returnedValue) {
                returnedValue = !email.startsWith("@");
            }
            if (returnedValue) {
                //must not have more than one @
                returnedValue = email.indexOf("@") == email.lastIndexOf("@");
            }
            return returnedValue;
        }
        return false;
    }

    /**
     * Checks if there is an active network connection
     *
     * @return
     */
    public boolean isNetworkAvailable() {
        // Gives the same result as isOnline, but returns false instead of failing when the
        // connectivity service is unavailable.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo != null) {
                return activeNetworkInfo.isConnected();
            }
        }
        return false;
    }

    /**
     * Returns the 32-character lowercase hex MD5 digest of the UTF-8 bytes of text. The report and
     * payment methods send it as the challenge response, so the client and the server must hash
     * the same key-plus-challenge string.
     */
    public String getMd5Hash(String text) {
        MessageDigest mdEnc = null;
        try {
            mdEnc = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        mdEnc.update(text.getBytes(StandardCharsets.UTF_8));
        byte bytes[] = mdEnc.digest();

        String result = new String(Hex.encodeHex(bytes));
        return result;
    }

    /**
     * Fetches message reports for the current month and the eleven before it in two round trips.
     * The first post carries empty challenge fields and only gets a challenge back; the second
     * carries the challenge and its hash. Returns the parsed second reply, or null when the first
     * reply has no challenge or any step throws.
     */
    public MessageReportResponse getMessageReports() {
        try {
            MessageReportRequest messageReportRequest = new MessageReportRequest();

            // Calendar.MONTH is zero-based, hence the +1. Stepping back one month at a time lets
            // Calendar roll the year, so in February month1 is 2 of this year, month2 is 1, and
            // month3 is 12 of the previous year.
            Calendar now = Calendar.getInstance();
            //Set values for the twelve months
            messageReportRequest.setMonth1(now.get(Calendar.MONTH) + 1);
            messageReportRequest.setYear1(now.get(Calendar.YEAR));
            now.add(Calendar.MONTH, -1);
            messageReportRequest.setMonth2(now.get(Calendar.MONTH) + 1);
            messageReportRequest.setYear2(now.get(Calendar.YEAR));
            now.add(Calendar.MONTH, -1);
            messageReportRequest.setMonth3(now.get(Calendar.MONTH) + 1);
            messageReportRequest.setYear3(now.get(Calendar.YEAR));
            now.add(Calendar.MONTH, -1);
            messageReportRequest.setMonth4(now.get(Calendar.MONTH) + 1);
            messageReportRequest.setYear4(now.get(Calendar.YEAR));
            now.add(Calendar.MONTH, -1);
            messageReportRequest.setMonth5(now.get(Calendar.MONTH) + 1);
            messageReportRequest.setYear5(now.get(Calendar.YEAR));
            now.add(Calendar.MONTH, -1);
            messageReportRequest.setMonth6(now.get(Calendar.MONTH) + 1);
            messageReportRequest.setYear6(now.get(Calendar.YEAR));
            now.add(Calendar.MONTH, -1);
            messageReportRequest.setMonth7(now.get(Calendar.MONTH) + 1);
            messageReportRequest.setYear7(now.get(Calendar.YEAR));
            now.add(Calendar.MONTH, -1);
            messageReportRequest.setMonth8(now.get(Calendar.MONTH) + 1);
            messageReportRequest.setYear8(now.get(Calendar.YEAR));
            now.add(Calendar.MONTH, -1);
            messageReportRequest.setMonth9(now.get(Calendar.MONTH) + 1);
            messageReportRequest.setYear9(now.get(Calendar.YEAR));
            now.add(Calendar.MONTH, -1);
            messageReportRequest.setMonth10(now.get(Calendar.MONTH) + 1);
            messageReportRequest.setYear10(now.get(Calendar.YEAR));
            now.add(Calendar.MONTH, -1);
            messageReportRequest.setMonth11(now.get(Calendar.MONTH) + 1);
            messageReportRequest.setYear11(now.get(Calendar.YEAR));
            now.add(Calendar.MONTH, -1);
            messageReportRequest.setMonth12(now.get(Calendar.MONTH) + 1);
            messageReportRequest.setYear12(now.get(Calendar.YEAR));
            now.add(Calendar.MONTH, -1);
            //Set CellNumber
            messageReportRequest.setCellNumber(getCellPhoneNumber());
            // Both challenge fields start as empty strings and are filled only after the server
            // answers with a challenge.
            messageReportRequest.setChallengeRequest("");
            messageReportRequest.setChallengeResponse("");

            //Now send first request with empty challenge key
            String reportRequest = GET_MESSAGE_REPORT + "|||||" + gson.toJson(messageReportRequest);
            // The body is the command name, five pipes, then the JSON, as in
            // getMessageReport|||||{...}. A reply that is not JSON, such as sendPost's error
            // string, ends in a null result, either through the catch or because there is no
            // challenge.
            String jsonResult = sendPost(context.getString(R.string.verification_web_service_url_3), reportRequest);
            MessageReportResponse messageReportResponse = gson.fromJson(jsonResult, MessageReportResponse.class);

            //If there's a challenge request
            if (messageReportResponse != null && messageReportResponse.getChallengeRequest() != null) {
                //Set the challenge request and the response in the verification data request
                messageReportRequest.setChallengeRequest(messageReportResponse.getChallengeRequest());
                // The hash input is AUTHENTICATING_KEY directly followed by the challenge, with no
                // separator. The challenge itself is also sent back so the server can match the
                // pair.
                messageReportRequest.setChallengeResponse(getMd5Hash(AUTHENTICATING_KEY + messageReportResponse.getChallengeRequest()));

                //Send Final Request
                reportRequest = GET_MESSAGE_REPORT + "|||||" + gson.toJson(messageReportRequest);
                jsonResult = sendPost(context.getString(R.string.verification_web_service_url_3), reportRequest);
                messageReportResponse = gson.fromJson(jsonResult, MessageReportResponse.class);

                // The second reply is returned as parsed, which is null if its body was empty.
                return messageReportResponse;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return null;
    }

    /**
     * Uses the same two-step challenge exchange and twelve-month window as getMessageReports, but
     * with the getPaymentReport command and the payment request and response types.
     */
    public PaymentReportResponse getPaymentReports() {
        try {
            PaymentReportRequest paymentReportRequest = new PaymentReportRequest();

            // Months are filled newest first, from the current month back eleven months, with
            // Calendar rolling the year as in getMessageReports.
            Calendar now = Calendar.getInstance();
            //Set values for the twelve months
            paymentReportRequest.setMonth1(now.get(Calendar.MONTH) + 1);
            paymentReportRequest.setYear1(now.get(Calendar.YEAR));
            now.add(Calendar.MONTH, -1);
            paymentReportRequest.setMonth2(now.get(Calendar.MONTH) + 1);
            paymentReportRequest.setYear2(now.get(Calendar.YEAR));
            now.add(Calendar.MONTH, -1);
            paymentReportRequest.setMonth3(now.get(Calendar.MONTH) + 1);
            paymentReportRequest.setYear3(now.get(Calendar.YEAR));
            now.add(Calendar.MONTH, -1);
            paymentReportRequest.setMonth4(now.get(Calendar.MONTH) + 1);
            paymentReportRequest.setYear4(now.get(Calendar.YEAR));
            now.add(Calendar.MONTH, -1);
            paymentReportRequest.setMonth5(now.get(Calendar.MONTH) + 1);
            paymentReportRequest.setYear5(now.get(Calendar.YEAR));
            now.add(Calendar.MONTH, -1);
            paymentReportRequest.setMonth6(now.get(Calendar.MONTH) + 1);
            paymentReportRequest.setYear6(now.get(Calendar.YEAR));
            now.add(Calendar.MONTH, -1);
            paymentReportRequest.setMonth7(now.get(Calendar.MONTH) + 1);
            paymentReportRequest.setYear7(now.get(Calendar.YEAR));
            now.add(Calendar.MONTH, -1);
            paymentReportRequest.setMonth8(now.get(Calendar.MONTH) + 1);
            paymentReportRequest.setYear8(now.get(Calendar.YEAR));
            now.add(Calendar.MONTH, -1);
            paymentReportRequest.setMonth9(now.get(Calendar.MONTH) + 1);
            paymentReportRequest.setYear9(now.get(Calendar.YEAR));
            now.add(Calendar.MONTH, -1);
            paymentReportRequest.setMonth10(now.get(Calendar.MONTH) + 1);
            paymentReportRequest.setYear10(now.get(Calendar.YEAR));
            now.add(Calendar.MONTH, -1);
            paymentReportRequest.setMonth11(now.get(Calendar.MONTH) + 1);
            paymentReportRequest.setYear11(now.get(Calendar.YEAR));
            now.add(Calendar.MONTH, -1);
            paymentReportRequest.setMonth12(now.get(Calendar.MONTH) + 1);
            paymentReportRequest.setYear12(now.get(Calendar.YEAR));
            now.add(Calendar.MONTH, -1);
            //Set CellNumber
            paymentReportRequest.setCellNumber(getCellPhoneNumber());
            paymentReportRequest.setChallengeRequest("");
            paymentReportRequest.setChallengeResponse("");

            //Now send first request with empty challenge key
            String reportRequest = GET_PAYMENT_REPORT + "|||||" + gson.toJson(paymentReportRequest);
            String jsonResult = sendPost(context.getString(R.string.verification_web_service_url_3), reportRequest);
            PaymentReportResponse paymentReportResponse = gson.fromJson(jsonResult, PaymentReportResponse.class);

            //If there's a challenge request
            if (paymentReportResponse != null && paymentReportResponse.getChallengeRequest() != null) {
                //Set the challenge request and the response in the verification data request
                paymentReportRequest.setChallengeRequest(paymentReportResponse.getChallengeRequest());
                // The hash input is the key followed directly by the server's challenge, the same
                // as in getMessageReports.
                paymentReportRequest.setChallengeResponse(getMd5Hash(AUTHENTICATING_KEY + paymentReportResponse.getChallengeRequest()));

                //Send Final Request
                reportRequest = GET_PAYMENT_REPORT + "|||||" + gson.toJson(paymentReportRequest);
                jsonResult = sendPost(context.getString(R.string.verification_web_service_url_3), reportRequest);
                paymentReportResponse = gson.fromJson(jsonResult, PaymentReportResponse.class);

                return paymentReportResponse;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return null;
    }

    /**
     * Computes tiered earnings: 0.12 per message up to 50, then 6 plus 0.06 per message from 51 to
     * 100, then 9 (written as 3 + 6) plus 0.02 per message beyond 100. The tiers meet at 6 for 50
     * messages and 9 for 100, and 120 messages give 20 × 0.02 + 9 = 9.4.
     */
    public double getCurrentEarningsByMessagesReceived(int messages) {
        double value = 0;
        if (messages > 100) {
            value = ((messages - 100) * 0.02) + 3 + 6;
        } else if (messages > 50) {
            value = ((messages - 50) * 0.06) + 6;
        } else {
            value = messages * 0.12;
        }
        // Rounding to two places removes binary noise the multiplications can leave in the last
        // digits. A negative count falls into the last branch and gives a negative amount.
        value = round(value, 2);
        return value;
    }

    /**
     * Sends the payment method and account under updatePayPalAccountNew, using the same
     * empty-challenge-then-hash exchange. Returns true only when the second reply reports
     * isTransactionSucceded; a missing challenge or any exception gives false.
     */
    public boolean updatePaymentInfo(ControlMySMSPaymentMethod paymentMethod, String payPalAccount) {
        try {
            PaymentInfoRequest paymentInfoRequest = new PaymentInfoRequest();
            paymentInfoRequest.setCellNumber(getCellPhoneNumber());
            paymentInfoRequest.setChallengeResponse("");
            paymentInfoRequest.setChallengeRequest("");
            paymentInfoRequest.setPayPalAccount(payPalAccount);
            paymentInfoRequest.setPaymentMethod(paymentMethod);

            String request = UPDATE_PAYPAL_ACCOUNT + "|||||" + gson.toJson(paymentInfoRequest);
            String jsonResult = sendPost(context.getString(R.string.verification_web_service_url_3), request);
            // Replies are parsed into PaymentInfoRequest itself, so one type carries the
            // challenge, the account data and the success flag.
            PaymentInfoRequest paymentInfoResponse = gson.fromJson(jsonResult, PaymentInfoRequest.class);

            if (paymentInfoResponse != null && paymentInfoResponse.getChallengeRequest() != null) {
                paymentInfoRequest.setChallengeResponse(getMd5Hash(AUTHENTICATING_KEY + paymentInfoResponse.getChallengeRequest()));
                paymentInfoRequest.setChallengeRequest(paymentInfoResponse.getChallengeRequest());

                //send request
                request = UPDATE_PAYPAL_ACCOUNT + "|||||" + gson.toJson(paymentInfoRequest);
                jsonResult = sendPost(context.getString(R.string.verification_web_service_url_3), request);
                paymentInfoResponse = gson.fromJson(jsonResult, PaymentInfoRequest.class);

                return paymentInfoResponse.isTransactionSucceded();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Unlike updatePaymentInfo, the first request does not set the challenge fields to empty
     * strings; it sends whatever a new PaymentInfoRequest holds besides the cell number.
     */
    public PaymentInfoRequest getPaymentInfo() {
        try {
            PaymentInfoRequest paymentInfoRequest = new PaymentInfoRequest();
            paymentInfoRequest.setCellNumber(getCellPhoneNumber());

            String request = GET_PAYPAL_ACCOUNT + "|||||" + gson.toJson(paymentInfoRequest);
            String jsonResult = sendPost(context.getString(R.string.verification_web_service_url_3), request);
            PaymentInfoRequest paymentInfoResponse = gson.fromJson(jsonResult, PaymentInfoRequest.class);

            if (paymentInfoResponse != null && paymentInfoResponse.getChallengeRequest() != null) {
                paymentInfoRequest.setChallengeResponse(getMd5Hash(AUTHENTICATING_KEY + paymentInfoResponse.getChallengeRequest()));
                paymentInfoRequest.setChallengeRequest(paymentInfoResponse.getChallengeRequest());

                //send request
                request = GET_PAYPAL_ACCOUNT + "|||||" + gson.toJson(paymentInfoRequest);
                jsonResult = sendPost(context.getString(R.string.verification_web_service_url_3), request);
                paymentInfoResponse = gson.fromJson(jsonResult, PaymentInfoRequest.class);
            } else {
                return null;
            }

            // The result is the server's second reply, carrying whatever account details it sent
            // for this cell number.
            return paymentInfoResponse;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Check if the mobile is available
     *
     * @return
     */
    public boolean isMobileAvailable() {
        // A null or empty operator code counts as unavailable; any other value counts as
        // available.
        TelephonyManager tManager = (TelephonyManager)
                context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tManager.getNetworkOperator() == null ||
                tManager.getNetworkOperator().equals("")) {
            return false;
        }
        return true;
    }

    /**
     * Get the user sim IMSI
     *
     * @return
     */
    public String getSimSubscriberId() {
        // Below API 23 permissions are granted at install, so the runtime check runs only from M
        // onward.
        boolean permissionReadPhoneState = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            permissionReadPhoneState = context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
        }

        // Stays empty when the permission is missing, while a granted permission with no
        // subscriber id gives "unknown", so callers can get three kinds of result.
        String imsi = "";

        if (permissionReadPhoneState) {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            imsi = telephonyManager.getSubscriberId();
            // The first non-null id is stored under sim_imei once, guarded by the sim_imei_set
            // flag, so later calls here do not overwrite it.
            if (imsi != null && !smsCheckerPreferenceManager.getPreferenceBooleanValue("sim_imei_set")) {
                smsCheckerPreferenceManager.setPreferenceBooleanValue("sim_imei_set", true);
                smsCheckerPreferenceManager.setPreferenceStringValue("sim_imei", imsi);
            }

            if (imsi == null) {
                imsi = "unknown";
            }
        }
        return imsi;
    }

    /**
     * Gets the country code by the telephone manager info.
     *
     * @return
     */
    public String getCountryCode() {
        //Get the device Country Code and Country Name
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // The SIM country ISO is uppercased before matching. Each CountryCodes entry is split on a
        // comma into code and ISO, so an entry "52,MX" with a SIM ISO of "mx" gives "52".
        String deviceCountryCode = tm.getSimCountryIso().toUpperCase();

        //Read the file with country names and codes to look for the country code of the device country
        //and Bring its country name to get country code.
        String[] countryCodes = context.getResources().getStringArray(R.array.CountryCodes);
        // The first matching entry wins; with no match, including an empty SIM ISO, the result is
        // an empty string.
        String countryCode = "";
        for (int i = 0; i < countryCodes.length; i++) {
            String[] countryCodeAndIso = countryCodes[i].split(",");
            if (countryCodeAndIso[1].trim().equals(deviceCountryCode.trim())) {
                countryCode = countryCodeAndIso[0];
                break;
            }
        }
        return countryCode;
    }

    /**
     * Returns the line number the SIM reports, or an empty string when the permission is missing,
     * the telephony service is absent or the number is unknown, so callers never get null.
     */
    public String getSimRegisteredNumber() {
        boolean permissionReadPhoneState = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            permissionReadPhoneState = getContext().checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
        }

        if (permissionReadPhoneState) {
            final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm == null) {
                return "";
            }
            // In Telephony Manager get Raw phone number regardless of registered Sim.
            String phoneNumber = tm.getLine1Number();
            if (phoneNumber == null) {
                return "";
            }
            return phoneNumber;
        } else {
            return "";
        }
    }

    /**
     * Moves the timestamp back by the zone's offset at that instant, which is the raw offset plus
     * the DST savings when daylight time applies, split into whole hours and minutes. For UTC+5:30
     * the offset is 19,800,000 ms, so 5 hours and 30 minutes are subtracted. For UTC-3:30, Java's
     * signed division gives -3 and -30, so 3 hours 30 minutes are added.
     */
    public static long getDateInGmt(long date, TimeZone timeZone) {
        int offset = timeZone.getRawOffset();
        if (timeZone.inDaylightTime(new Date(date))) {
            offset += timeZone.getDSTSavings();
        }

        int offsetInSeconds = offset / 1000;
        int offsetInMinutes = offsetInSeconds / 60;
        int hour = offsetInMinutes / 60;
        int minutes = offsetInMinutes % 60;
        // Calendar.add carries across day and month boundaries, so subtracting past midnight gives
        // the previous day.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date);
        calendar.add(Calendar.HOUR_OF_DAY, -hour);
        calendar.add(Calendar.MINUTE, -minutes);

        return calendar.getTime().getTime();
    }

    /**
     * Returns null when READ_PHONE_STATE is not granted or the lookup throws. getSimSubscriberId
     * instead returns an empty string or "unknown" and also stores the value. registerCellUser
     * sends this result with its verification command.
     */
    public String getImsi() {
        String imsi = null;
        TelephonyManager mTelephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return imsi;
            }
            imsi = mTelephonyMgr.getSubscriberId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imsi;
    }

    /**
     * Gets the phone version and api level
     *
     * @return
     */
    public PhoneVersion getPhoneVersion() {
        try {
            context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // The release name and the API level both come from Build, for example "8.0.0" and 26.
            String version = Build.VERSION.RELEASE;
            int apiLevel = Build.VERSION.SDK_INT;
            PhoneVersion phoneVersion = new PhoneVersion(version, apiLevel);
            return phoneVersion;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Gets the app version and app version code.
     *
     * @return
     */
    public AppVersion getAppVersion() {
        // Reads versionName and versionCode of this app's own package; null is returned only when
        // that package lookup throws NameNotFoundException.
        PackageInfo pInfo = null;
        try {
            pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            String version = pInfo.versionName;
            int versionCode = pInfo.versionCode;
            AppVersion appVersion = new AppVersion(version, versionCode);
            return appVersion;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Posts message with the JSON media type and returns the response body text whatever the HTTP
     * status. A null url or message, or any exception, gives "ERROR I/O EXCEPTION". The call runs
     * synchronously through execute, so it cannot be made on Android's main thread.
     */
    public String sendPost(String url, String message) {
        try {
            if (message != null && url != null) {
                OkHttpClient client = SslUtils.createClient(context);
                RequestBody body = RequestBody.create(JSON, message);
                Request request = new Request.Builder()
                        .url(url)
                        .post(body).build();
                Response response = client.newCall(request).execute();
                return response.body().string();
            } else {
                return "ERROR I/O EXCEPTION";
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "ERROR I/O EXCEPTION";
        }
    }

    /**
     * Marks the number as verified in preferences, sends a message verification command to the
     * presence service, then shows a success notification. It returns true whether or not the
     * command reaches the server.
     */
    public boolean registerCellUser(String messageText, String originNumber, String smsCenter, String messageHeader) {
        // Uses a new preference manager on the same context rather than the field; the verified
        // flag is written before the command is sent.
        SmsCheckerPreferenceManager smsCheckerPreferenceManager = new SmsCheckerPreferenceManager(context);
        smsCheckerPreferenceManager.setPreferenceBooleanValue("is_verified_number", true);

        // The command carries "admin" first, then a 64-character random id, this device's number,
        // the SMS details passed in, the current GMT date, and the IMSI, which is null when
        // READ_PHONE_STATE is missing.
        MessageVerificationRequestCommand command = new MessageVerificationRequestCommand(
                "admin",
                PresenceClientConnection.getRandomString(64),
                this.getCellPhoneNumber(),
                smsCenter,
                originNumber,
                messageHeader,
                messageText,
                PresenceClientConnection.getCurrentDateInGmt(),
                this.getImsi()
        );

        command.setSourceUser(this.getCellPhoneNumber());
        PresenceService.sendMessage(command);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Resources resources = context.getResources();
        String ticker = resources.getString(R.string.register_number_success_title);

        Log.i("VerifyPhoneNumber>", "Preparing Notification.");

        Intent notificationIntent = null;

        // Tapping the notification starts MainActivityTabbed with the FromNotification extra set
        // to true.
        notificationIntent = new Intent(context, MainActivityTabbed.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("FromNotification", true);
        notificationIntent.putExtras(bundle);

        int flags = Intent.FLAG_ACTIVITY_NEW_TASK;
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, flags);

        Bitmap iconBitmap = BitmapFactory.decodeResource(resources, R.drawable.ic_launcher);

        NotificationCompat.Builder notificationBuilder = null;

        notificationBuilder = new NotificationCompat.Builder(context);
        notificationBuilder.setContentIntent(pendingIntent).
                setSmallIcon(R.drawable.ic_launcher).
                setLargeIcon(iconBitmap).
                setTicker(ticker).
                setWhen(System.currentTimeMillis()).
                setAutoCancel(true).
                setContentTitle(ticker).
                setContentText(resources.getString(R.string.register_number_success_message));

        Notification notification = notificationBuilder.build();
        // DEFAULT_ALL adds the default sound, vibration and lights.
        notification.defaults |= Notification.DEFAULT_ALL;

        // The id is fixed at 0, so a repeated registration replaces the earlier notification
        // instead of adding another.
        notificationManager.notify(0, notification);

        return true;
    }

    /**
     * Uppercase hex digits indexed by a 4-bit value, read by bytesToHex.
     */
    protected static final char[] hexArray = "0123456789ABCDEF".toCharArray();

    /**
     * Converts each byte to two uppercase hex characters, so {0x0A, (byte) 0xFF} gives "0AFF";
     * null gives an empty string.
     */
    public static String bytesToHex(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        char[] hexChars = new char[bytes.length * 2];
        for (int j = 0; j < bytes.length; j++) {
            // Masking with 0xFF maps negative bytes into 0 to 255; for example, -1 becomes 255, so
            // v >>> 4 gives 15 and the index stays inside hexArray.
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }

    /**
     * Builds a loop-detected command from every field of the confirmation it answers: the same id,
     * numbers, message parts, timezone, GMT time and raw PDUs. It then sends the command through
     * PresenceService with the confirmation's source user.
     */
    public static void sendLoopDetectedCommand(MessageConfirmationRequestCommand commandConfirmation) {
        LoopDetectedRequestCommand loopCommand = new LoopDetectedRequestCommand(
                commandConfirmation.getDestinationUser(),
                commandConfirmation.getId(),
                commandConfirmation.getNumber(),
                commandConfirmation.getOriginNumber(),
                commandConfirmation.getMessage(),
                commandConfirmation.getMessageHeader(),
                commandConfirmation.getMessageKey(),
                commandConfirmation.getMessageBody(),
                commandConfirmation.getSmsCenter(),
                commandConfirmation.getTimezone(),
                commandConfirmation.getDateInMillisGmt(),
                commandConfirmation.getRawPduList()
        );

        loopCommand.setSourceUser(commandConfirmation.getSourceUser());
        PresenceService.sendMessage(loopCommand);
    }

    public static boolean validateIfMsisdnSupportsTopUps(String msisdn) {
        // Returns true only when the shared integrator's error code for this number is exactly the
        // string "0".
        if (transferToIntegrator.getMsisdnInfo(msisdn).getErrorCode().equals("0")) {
            return true;
        }
        return false;
    }

    /**
     * Posts the cell number as plain JSON to web_service_ask_get_home_info, with no command prefix
     * or challenge exchange. Returns the parsed HomeInfo, or null if parsing throws.
     */
    public HomeInfo getHomeInfo() {
        try {
            HomeInfoRequest homeInfoRequest = new HomeInfoRequest(this.getCellPhoneNumber());
            String response = this.sendPost(context.getString(R.string.web_service_ask_get_home_info), gson.toJson(homeInfoRequest));
            HomeInfo homeInfo = gson.fromJson(response, HomeInfo.class);
            return homeInfo;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Rounds a double value to the specified decimal places.
     * Uses RoundingMode.HALF_UP
     *
     * @param value         to be rounded
     * @param decimalPlaces to round to
     * @return
     */
    public static double round(double value, int decimalPlaces) {
        // Negative decimal places are rejected before any work is done.
        if (decimalPlaces < 0) throw new IllegalArgumentException();

        // new BigDecimal(double) keeps the exact binary value, so HALF_UP works on it; 0.125 is
        // exact in binary and rounds to 0.13 at two places.
        BigDecimal bigDecimal = new BigDecimal(value);
        bigDecimal = bigDecimal.setScale(decimalPlaces, RoundingMode.HALF_UP);
        return bigDecimal.doubleValue();
    }

    public static void sendMessage(String destination, String message) {
        // Sends a single-part text with no service-centre address and no sent or delivery intents,
        // so no delivery result comes back to the app.
        SmsManager smsManager = SmsManager.getDefault();
        smsManager.sendTextMessage(destination, null, message, null, null);
    }

    public CountryCodeAndNumber getCountryCodeAndNumber() {
        // connect turns every failure into "ERROR I/O EXCEPTION"; a parse failure on that or any
        // other reply returns null.
        String response = this.connect(context.getApplicationContext().getString(R.string.get_country_code_by_ip_url));
        try {
            CountryCodeAndNumber countryCodeAndNumber = gson.fromJson(response, CountryCodeAndNumber.class);
            return countryCodeAndNumber;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Posts the request as plain JSON to web_service_ask_verification and returns the randomKey
     * from the reply. Any failure, including an empty reply that parses to null, returns null.
     */
    public String sendAskVerificationRequest(NumberVerificationRequest numberVerificationRequest) {
        try {
            String result = this.sendPost(context.getString(R.string.web_service_ask_verification), gson.toJson(numberVerificationRequest));
            NumberVerificationRequest response = gson.fromJson(result, NumberVerificationRequest.class);
            return response.getRandomKey();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
