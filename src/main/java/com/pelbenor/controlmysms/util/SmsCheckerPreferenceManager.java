/*
 * Wraps the application's default shared preferences with typed getters and setters and holds the
 * key names stored in them. One editor is created in the constructor and reused by every write.
 * Each setter, removal and clear calls commit at once, so every write is saved synchronously
 * before the method returns.
 */
package com.pelbenor.controlmysms.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * This is the main class for managing preferences in the application
 * 
 */

public class SmsCheckerPreferenceManager {

	private SharedPreferences sharedPreferences;
	/**
	 * Shared by all writes; because each write commits immediately, no pending edits are left over
	 * between calls.
	 */
	private SharedPreferences.Editor editor;

	public SmsCheckerPreferenceManager(Context context) {
		sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		editor = sharedPreferences.edit();		
	}
	public SharedPreferences getPreferencesObject(){
		return sharedPreferences;
	}

	public void setPreferenceStringValue(String key, String value) {
		editor.putString(key, value);
		editor.commit();
	}

	public void setPreferenceBooleanValue(String key, boolean value) {
		editor.putBoolean(key, value);
		editor.commit();
	}

	public void setPreferenceIntValue(String key, int value) {
		editor.putInt(key, value);
		editor.commit();
	}
	
	public void setPreferenceLongValue(String key, long value) {
		editor.putLong(key, value);
		editor.commit();
	}

	/**
	 * A missing key yields the empty string, so callers cannot tell a stored empty string from an
	 * absent key.
	 */
	public String getPreferenceStringValue(String key) {
		if (sharedPreferences.contains(key))
			return sharedPreferences.getString(key, "");
		else
			return "";
	}

	/**
	 * Returns false for a missing key; the result is boxed but never null here.
	 */
	public Boolean getPreferenceBooleanValue(String key) {
		if (sharedPreferences.contains(key))
			return sharedPreferences.getBoolean(key, false);
		else
			return false;
	}

	/**
	 * -1 means absent, so a stored -1 cannot be told apart from a missing key; the long getter
	 * below works the same way.
	 */
	public int getPreferenceIntValue(String key) {
		if (sharedPreferences.contains(key))
			return sharedPreferences.getInt(key, -1);
		else
			return -1;
	}
	
	public long getPreferenceLongValue(String key) {
		if (sharedPreferences.contains(key))
			return sharedPreferences.getLong(key, -1);
		else
			return -1;
	}

	public void evictPreference(String key) {
		editor.remove(key);
		editor.commit();
	}

	/**
	 * Clears every key in the default preferences file, not only the keys named in this class.
	 */
	public void resetPreferences() {
		editor.clear();
		editor.commit();
	}

	public static final String PHONE_NUMBER_PREF = "phone_number";
	public static final String IS_VERIFIED_NUMBER_PREF = "is_verified_number";

	/**
	 * The stored key strings are spelled "contry". Saved values are found only under these exact
	 * strings, so changing the spelling would lose values already stored.
	 */
	public static final String COUNTRY_NAME_PREF = "contry_name";
	public static final String COUNTRY_CODE_PREF = "contry_code";
	public static final String RANDOM_CODE_PREF = "random_code";


	public static final String MO_ENABLED ="mo_enabled";
	public static final String DISABLE_NOTIFICATION ="disable_notification";
	public static final String DEFAULT_SMS_APPLICATION ="is_default_sms_application_asked";
	public static final String WIFI_ASKED ="is_wifi_sleep_method_asked";

	/**
	 * Information related to a customer and application access on a device.
	 */
	public static final String CUSTOMER_NAME ="customer_name";
	public static final String CUSTOMER_EMAIL ="customer_email";
	public static final String ENABLE_MO_OPTION ="enable_mo_option";
	public static final String SIM_IMEI ="sim_imei";
	public static final String SIM_IMEI_SET ="sim_imei_set";
	public static final String PAYMENT_METHOD ="payment_method";
	public static final String PAYPAL_ACCOUNT ="paypal_account";
	public static final String GRANTED_READ_SMS ="granted_read_sms";
	public static final String GRANTED_PHONE_STATE ="granted_phone_state";
	public static final String HEAR_ABOUT_US ="hear_about_us";
	public static final String HEAR_ABOUT_US_ID ="hear_about_us_id";
	public SharedPreferences getSharedPreferences() {
		return sharedPreferences;
	}
}
