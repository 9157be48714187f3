/*
 * Wraps one private SharedPreferences file as a process-wide singleton for string and boolean
 * values such as the auth token and base URL. getInstance creates the instance on its first call
 * and keeps that call's Context in a static field, and later calls ignore their argument. Every
 * accessor reopens the same named file through that context. logout wipes every key in the file,
 * so a caller that needs a value afterwards must read it first and save it again, as AppUtils does
 * with the base URL.
 */
package com.pos.bluecard.common;

import android.content.Context;
import android.content.SharedPreferences;

public class BlueCardPosPrefManager {

    private static final String SHARED_PREF_NAME = "BluecardPos_SharedPref";
    private static Context ctx;
    private static BlueCardPosPrefManager mInstance;
    public static final String KEY_USER_ID = "id";
    public static final String KEY_EMAIL = "name";
    public static final String KEY_NAME = "email";
    public static final String KEY_AUTH_TOKEN = "auth_token";
    public static final String KEY_PUSH_TOKEN = "push_token";
    public static final String KEY_BASE_URL = "base_url";
    public static final String KEY_WALLET = "wallet";
    public static final String KEY_LOAD_MONEY_COMMISSION = "load_money_commission";
    public static final String KEY_CREDIT_MONEY_COMMISSION = "credit_money_commission";
    public static final String KEY_APP_NAME = "app_name";
    private BlueCardPosPrefManager(Context context) {
        ctx = context;
    }

    /**
     * synchronized so that two threads cannot both see null and create separate instances.
     */
    public static synchronized BlueCardPosPrefManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new BlueCardPosPrefManager(context);
        }
        return mInstance;
    }
    public void saveStringPref(String key, String value) {
        SharedPreferences sharedPreferences = ctx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key,value);
        // apply writes to disk asynchronously, but the in-memory value is visible to getStringPref
        // at once.
        editor.apply();
    }
    public String getStringPref(String key) {
        SharedPreferences sharedPreferences = ctx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        // An absent key gives null.
        return sharedPreferences.getString(key, null);
    }
    public void removeStringPref(String key) {
        SharedPreferences sharedPreferences = ctx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        // commit writes synchronously, unlike the apply used by the save methods.
        sharedPreferences.edit().remove(key).commit();
    }
    //to set the setPreference
    public void setBooleanPreference(String key, boolean value) {
        SharedPreferences sharedPreferences = ctx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }
    //to get the Preference
    public boolean getBooleanPreference(String key) {
        SharedPreferences sharedPreferences = ctx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        // An absent key reads as false, so an unset flag and a stored false look the same.
        return sharedPreferences.getBoolean(key, false);
    }
    public void logout() {
        SharedPreferences preferences = ctx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.clear();
        editor.commit();
        editor.apply();
    }
}
