/*
 * Static helpers for the POS app: regex checks on names, emails, passwords and URLs, word
 * capitalisation, a network check, tagged debug logging, modal alerts built with IosDialog, and
 * WhatsApp and contacts lookups. No state is kept between calls beyond constants, and each regex
 * is compiled again on every call. The alert helpers share their logout steps with
 * BlueCardPosPrefManager: they read the stored base URL, wipe all preferences, write the URL back
 * and then restart at the login screen. The WhatsApp helpers rely on appInstalledOrNot and on the
 * contacts provider, and contactIdByPhoneNumber can supply the contact ID that hasWhatsApp takes.
 */
package com.pos.bluecard.common;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.telephony.PhoneNumberUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.pos.bluecard.R;
import com.pos.bluecard.activity.DashboardActivity;
import com.pos.bluecard.activity.LoginActivity;
import com.wc.widget.dialog.IosDialog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppUtils {
    /**
     * Gates printDebugLog; while it is true every call to that method writes to the log.
     */
    public static final boolean DEBUG = true;
    private static final String TAG = "BlueCardPOS";
    public static final long WEB_SERVICE_TIMEOUT = 600000;
    public static final long TIMER_INTERVAL = 1000;
    /**
     * Thirty times TIMER_INTERVAL, that is 30000 in the same unit.
     */
    public static final long TIMER_TIME = 1000*30;
    // for Alphanumeric Validation of Name
    private static final String NAME_PATTERN = "(.*[a-zA-Z].*)";
    // for Email Validation
    private static final String EMAIL_PATTERN = "^([\\w-\\.]+@([\\w-]+\\.)+[\\w-]{2,})?$";
    // for Password Validation
    private static final String PASSWORD_PATTERN = "((?=.*\\d)(?=.*[a-z])(?=.*[A-Z])(?=.*[\\W]).{8,80})";
    // for Web URL Validation
    private static final String WEB_URL = "^((ftp|http|https):\\/\\/)?(www.)?(?!.*(ftp|http|https|www.))[a-zA-Z0-9_-]+(\\.[a-zA-Z]+)+((\\/)[\\w#]+)*(\\/\\w+\\?[a-zA-Z0-9_]+=\\w+(&[a-zA-Z0-9_]+=\\w+)*)?$";

    /**
     * Whitespace-only strings count as blank, so "  " returns true; trim runs only after the null
     * test, so null returns true without throwing.
     */
    public static boolean isNullOrBlank(String param) {
        return param == null || param.trim().length() == 0;
    }
    public static String getDeviceId(Activity activity)
    {
        String android_id = Settings.System.getString(activity.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        return android_id;
    }
    public static boolean validateEmailAddress(String emailAddress) {
        Pattern pattern = Pattern.compile(EMAIL_PATTERN);
        Matcher matcher = pattern.matcher(emailAddress);
        return matcher.matches();
    }
    /**
     * True only for 8 to 80 characters that contain at least one digit, one lowercase letter, one
     * uppercase letter and one non-word character; "Passw0rd!" passes, while "Password1" fails for
     * lack of a symbol.
     */
    public static boolean validatePaasword(String password) {
        Pattern pattern = Pattern.compile(PASSWORD_PATTERN);
        Matcher matcher = pattern.matcher(password);
        return matcher.matches();
    }
    /**
     * Needs at least one ASCII letter anywhere, so "123a" passes and "1234" fails. Any line break
     * makes the match fail, because . does not match it by default.
     */
    public static boolean validateName(String username) {
        Pattern pattern = Pattern.compile(NAME_PATTERN);
        Matcher matcher = pattern.matcher(username);
        return matcher.matches();
    }
    public static boolean isWebURLValidate(String url) {

        Pattern pattern = Pattern.compile(WEB_URL);

        Matcher matcher = pattern.matcher(url);
        return matcher.matches();

    }
    // Returns three flags: letter case mix, digit, special character
    public static String validatePasswordStrength(String password)
    {
        Pattern pattern;
        Pattern patternNumber;
        Pattern patternCharacter ;
        Pattern patternSpecialChar ;

        pattern = Pattern.compile("(.*[a-z].*)");
        patternNumber = Pattern.compile("(.*\\d.*)");
        patternCharacter = Pattern.compile("(.*[A-Z].*)");


        patternSpecialChar = Pattern.compile("(.*[\\W].*)");
        // Each flag is "1" or "0", in this order: lowercase and uppercase letters both present, a
        // digit present, a non-word character present. "abcD1" gives "110", and "abc!" gives "001"
        // because the first flag needs both cases.
        String caseFlag= pattern.matcher(password).matches() && patternCharacter.matcher(password).matches()  ?"1":"0";
        String caseAndDigitFlags=  patternNumber.matcher(password).matches()  ?caseFlag+"1": caseFlag+"0";
        String strengthFlags=
                patternSpecialChar.matcher(password).matches() ?caseAndDigitFlags+"1": caseAndDigitFlags+"0";

        return strengthFlags;
    }
    /**
     * Lowercases the whole string, then title-cases the first character at the start and after
     * each delimiter, copying delimiters unchanged. A null array means any whitespace delimits, so
     * "hELLO wORLD" gives "Hello World"; with {'-'}, "jean-paul smith" gives "Jean-Paul smith".
     * Null or empty input is returned as is, and so is any input when the array is empty but not
     * null, without lowercasing.
     */
    public static String capFirstCharOfWord(String str, char[] delimiters){
        String result;
        // -1 marks a null array so that it is not caught by the empty-array early return below.
        int delimLen = delimiters == null ? -1: delimiters.length;
        if(str==null || str.length()==0 || delimLen == 0)
            return str;
        str = str.toLowerCase();
        result = "";
        int strLen = str.length();
        int i = 0;
        // Starts true so the first non-delimiter character is capitalised; consecutive delimiters
        // keep it true.
        boolean whiteSpace = true;
        StringBuffer buffer = new StringBuffer(strLen);
        while(i<strLen){
            char currentChar = str.charAt(i);
            boolean test = isDelimiter(currentChar, delimiters);
            if(test){
                buffer.append(currentChar);
                whiteSpace = true;
            }else if(whiteSpace){
                buffer.append(Character.toTitleCase(currentChar));
                whiteSpace = false;
            }else{
                buffer.append(currentChar);
            }
            i++;
        }
        result = buffer.toString();
        return result;
    }
    /**
     * With a null array this falls back to Character.isWhitespace; otherwise it tests exact char
     * equality against each delimiter.
     */
    private static boolean isDelimiter(char ch, char[] delimiters){
        boolean result = false;
        if(delimiters == null){
            result = Character.isWhitespace(ch);
        }else{
            for(char delimiter: delimiters){
                if(ch == delimiter){
                    result = true;
                    break;
                }
            }
        }
        return result;
    }
    /**
     * Returns true only when the mobile or wifi network is connected or connecting, and that state
     * is read only if at least one of the two reports itself available. A null context, a missing
     * connectivity service or both networks unavailable all give false.
     */
    public static boolean isNetworkAvailable(final Context context) {
        if (context != null) {
            final ConnectivityManager connMgr1 = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connMgr1 != null) {
                final NetworkInfo mobileNetworkInfo = connMgr1
                        .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                final NetworkInfo wifiNetworkInfo = connMgr1
                        .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                boolean activeMobileNetwork = false;
                if (mobileNetworkInfo != null) {
                    activeMobileNetwork = mobileNetworkInfo.isAvailable();
                }
                boolean mobileConnected = false;
                boolean activeWifiNetwork = false;
                // Only check connection state when wifi or mobile is available
                if ((wifiNetworkInfo != null && wifiNetworkInfo.isAvailable()) || activeMobileNetwork) {
                    mobileConnected = mobileNetworkInfo != null ? mobileNetworkInfo
                            .isConnectedOrConnecting() : false;
                    activeWifiNetwork = wifiNetworkInfo != null ? wifiNetworkInfo
                            .isConnectedOrConnecting() : false;
                }
                if (mobileConnected || activeWifiNetwork)
                    return true;
            }
        }
        return false;
    }

    /**
     * Levels 1 to 5 map to verbose, debug, info, warn and error under TAG, and any other number,
     * such as 0 or 9, logs at debug. Nothing is logged when DEBUG is false.
     */
    public static void printDebugLog(int logLevel, String message) {
        if (DEBUG) {
            switch (logLevel) {
                case 1:
                    Log.v(TAG, message);
                    break;
                case 2:
                    Log.d(TAG, message);
                    break;
                case 3:
                    Log.i(TAG, message);
                    break;
                case 4:
                    Log.w(TAG, message);
                    break;
                case 5:
                    Log.e(TAG, message);
                    break;
                default:
                    Log.d(TAG, message);
                    break;
            }
        }
    }
    /**
     * Shows a modal alert with an icon, the message and an Ok button. status "Positive" picks the
     * success icon and any other value the error icon; a null status throws inside the try, so the
     * exception is printed and no dialog appears. On Ok the dialog closes, and flagLogOut takes
     * precedence over isApptlyScreen: the first logs out and opens the login screen, the second
     * reopens the dashboard, and with both false nothing more happens.
     */
    public static void getAlert(final String strMessage, final Activity mContext, final Boolean flagLogOut, final Boolean isApptlyScreen, final String status) {
        try {
            ImageView iconView = new ImageView(mContext);
            if(status.equals("Positive")) {
                iconView.setImageResource(R.mipmap.success);
            }
            else {
                iconView.setImageResource(R.mipmap.error);
            }
            IosDialog.Builder builder = new IosDialog.Builder(mContext)
                    .setView(iconView)
                    .setMessage(strMessage)
                    .setMessageColor(mContext.getResources().getColor(R.color.BrandBlack))
                    .setMessageSize(18)
                    .setPositiveButtonColor(mContext.getResources().getColor(R.color.colorPrimary))
                    .setPositiveButtonSize(18)
                    .setPositiveButton("Ok", new IosDialog.OnClickListener() {
                        @Override
                        public void onClick(IosDialog dialog, View which) {

                            dialog.dismiss();
                            if (flagLogOut) {
                                // The base URL is read before logout because logout clears every
                                // preference; saving it back keeps the server address for the next
                                // login.
                                String baseUrl = BlueCardPosPrefManager.getInstance(mContext).getStringPref(BlueCardPosPrefManager.KEY_BASE_URL);
                                BlueCardPosPrefManager.getInstance(mContext).logout();
                                BlueCardPosPrefManager.getInstance(mContext).saveStringPref(BlueCardPosPrefManager.KEY_BASE_URL, baseUrl);
                                Intent intent = new Intent(mContext,LoginActivity.class);
                                // NEW_TASK together with CLEAR_TASK starts login in a fresh task
                                // and drops the existing back stack, so Back cannot return to
                                // screens of the ended session.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                mContext.startActivity(intent);
                            }  else if (isApptlyScreen) {
                                Intent dashboardIntent = new Intent(mContext,
                                        DashboardActivity.class);
                                dashboardIntent
                                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                                | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                                mContext.startActivity(dashboardIntent);
                            }
                        }
                    });

            IosDialog iosDialog = builder.build();
            iosDialog.show();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Same dialog as getAlert but with no icon and no dashboard branch: Ok only dismisses, or,
     * when flagLogOut is true, also logs out while keeping the base URL and restarts at the login
     * screen.
     */
    public static void getAppliedAlert(final String strMessage, final Activity mContext, final Boolean flagLogOut) {
        try {

            IosDialog.Builder builder = new IosDialog.Builder(mContext)
                    .setMessage(strMessage)
                    .setMessageColor(mContext.getResources().getColor(R.color.BrandBlack))
                    .setMessageSize(18)
                    .setPositiveButtonColor(mContext.getResources().getColor(R.color.colorPrimary))
                    .setPositiveButtonSize(18)
                    .setPositiveButton("Ok", new IosDialog.OnClickListener() {
                        @Override
                        public void onClick(IosDialog dialog, View which) {

                            dialog.dismiss();
                            if (flagLogOut) {
                                String baseUrl = BlueCardPosPrefManager.getInstance(mContext).getStringPref(BlueCardPosPrefManager.KEY_BASE_URL);
                                BlueCardPosPrefManager.getInstance(mContext).logout();
                                BlueCardPosPrefManager.getInstance(mContext).saveStringPref(BlueCardPosPrefManager.KEY_BASE_URL, baseUrl);
                                Intent intent = new Intent(mContext,LoginActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                mContext.startActivity(intent);
                            }
                        }
                    });

            IosDialog iosDialog = builder.build();
            iosDialog.show();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Opens a WhatsApp chat prefilled with message when the package is installed and the cleaned
     * number is not empty; when the app is missing it opens the store listing and shows a toast
     * instead.
     */
    public static void sendTextMsgOnWhatsApp(Context context, String phoneNumber, String message) {
        //Removing + and space from Country Code
        if (phoneNumber != null) {
            phoneNumber = phoneNumber.replace("+", "").replace(" ", "");
        }
        if (appInstalledOrNot(context, "com.whatsapp")) {

           // When the cleaned number is null or empty nothing happens at all: no intent and no
           // toast.
           if (phoneNumber != null && phoneNumber.length() > 0) {
                Intent sendIntent = new Intent(
                        Intent.ACTION_MAIN);
                sendIntent.setComponent(new ComponentName("com.whatsapp",
                        "com.whatsapp.Conversation"));
                sendIntent.putExtra("jid",
                        PhoneNumberUtils.stripSeparators(phoneNumber)
                                + "@s.whatsapp.net");
                sendIntent.putExtra(Intent.EXTRA_TEXT, message);
                context.startActivity(sendIntent);
            }

        }
        else{
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.whatsapp"));
            context.startActivity(i);
            Toast.makeText(context, "Whatsapp not installed in your device", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Looks the number up through the contacts phone-lookup filter and returns a contact _ID as a
     * string, or null for a null or empty number, a null cursor or no match. When several contacts
     * match, the loop keeps overwriting, so the last row's ID is returned.
     */
    public static String contactIdByPhoneNumber(Context context, String phoneNumber) {
        String contactId = null;

        if (phoneNumber != null && phoneNumber.length() > 0) {
            Cursor cursor = context.getContentResolver().query(
                    Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                            Uri.encode(phoneNumber)),
                    new String[]{ContactsContract.Contacts._ID},
                    null,
                    null,
                    null
            );

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    contactId = cursor.getString(
                            cursor.getColumnIndexOrThrow(ContactsContract.Contacts._ID)
                    );
                }
                cursor.close();
            }
        }

        return contactId;
    }

    /**
     * Returns the _ID of the first raw contact that belongs to contactId and has the com.whatsapp
     * account type, or null when there is none; a non-null result means such a raw contact exists.
     */
    public static String hasWhatsApp(Context context, String contactId) {

        final String[] projection = {ContactsContract.RawContacts._ID};
        // Bound to the ? placeholders in order: the contact ID first, the account type second.
        final String[] selectionArgs = {contactId, "com.whatsapp"};
        final String selection = ContactsContract.RawContacts.CONTACT_ID + " = ? AND "
                + ContactsContract.RawContacts.ACCOUNT_TYPE + " = ?";

        Cursor cursor = context.getContentResolver()
                .query(
                        ContactsContract.RawContacts.CONTENT_URI,
                        projection,
                         selection,
                        selectionArgs,
                        null);

        String hasWhatsApp = null;

        if (cursor != null) {
            if (cursor.moveToNext()) {
                hasWhatsApp = cursor.getString(0);
            }
            cursor.close();
        }
        return hasWhatsApp;
    }
    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, and that
     * exception is caught and turned into false.
     */
    public static boolean appInstalledOrNot(Context context, String uri) {
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(uri, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return false;
    }
}
