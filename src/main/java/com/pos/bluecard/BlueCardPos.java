/*
 * Holds the helpers that every screen shares, and at start calls
 * BlueCardPosPrefManager.getInstance with the application as context. The helpers are one static
 * progress dialog that each show replaces, saving the push token to preferences, and writing a
 * smaller JPEG copy of a photo next to it. It also reformats or labels dates with English-locale
 * patterns and prints byte counts in binary units. The only shared state is the static dialog
 * field, which showProgressDialog sets and dismissProgressDialog clears.
 */
package com.pos.bluecard;

import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.firebase.messaging.FirebaseMessaging;
import com.pos.bluecard.common.BlueCardPosPrefManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * The application, with the helpers every screen shares: one progress dialog, the push token, image
 * shrinking before upload, and date and size formatting.
 */
public class BlueCardPos extends Application {
    /**
     * reduceFileSize doubles the sample size until the longer side divided by it fits this limit.
     * For a 4000 x 3000 photo: 4000/1 and 4000/2 are over 1280, 4000/4 = 1000 is not, so the image
     * is decoded at about 1000 x 750.
     */
    private static final int MAX_IMAGE_SIDE = 1280;
    /**
     * Static, so a screen can close a dialog that another call opened; each show replaces it and
     * each dismiss clears it.
     */
    private static ProgressDialog progressDialog;

    @Override
    public void onCreate() {
        super.onCreate();
        BlueCardPosPrefManager.getInstance(this);
    }

    public static void showProgressDialog(Context context, String message) {
        // The earlier dialog is closed first, because once the field is overwritten nothing could
        // dismiss it any more.
        dismissProgressDialog();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(message);
        // Back and outside taps can't close it, so only dismissProgressDialog does.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public static void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Cleared even when the dialog was not showing, so a second dismiss does nothing.
        progressDialog = null;
    }

    public static void getFirebaseToken(Context context) {
        String token = FirebaseMessaging.getInstance().getToken();
        // A null token leaves the stored one as it was.
        if (token != null) {
            BlueCardPosPrefManager.getInstance(context).saveStringPref(BlueCardPosPrefManager.KEY_PUSH_TOKEN, token);
        }
    }

    /**
     * A JPEG copy of the image, at most MAX_IMAGE_SIDE pixels on its longer side; the file itself
     * when it can't be decoded or written, and null for null.
     */
    public static File reduceFileSize(File file) {
        if (file == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This pass reads only the size into outWidth and outHeight, not the pixels. For a file
        // that can't be decoded they stay negative, the loop below keeps a sample size of 1, and
        // the real decode then returns null.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        int sampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_IMAGE_SIDE) {
            sampleSize *= 2;
        }
        // New options are needed so that inJustDecodeBounds is false again and the second decode
        // returns pixels.
        options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
        if (bitmap == null) {
            return file;
        }
        // The copy goes in the same folder as "reduced_" plus the original name (photo.png becomes
        // reduced_photo.png even though its content is now JPEG at quality 75), and an earlier
        // copy of that name is overwritten.
        File reduced = new File(file.getParentFile(), "reduced_" + file.getName());
        try (FileOutputStream out = new FileOutputStream(reduced)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 75, out);
            return reduced;
        } catch (IOException e) {
            e.printStackTrace();
            // On a write failure the caller still gets a file to upload, the unchanged original.
            return file;
        }
    }

    public static String parseDate(String date, SimpleDateFormat inputFormat, SimpleDateFormat outputFormat) {
        try {
            return outputFormat.format(inputFormat.parse(date));
        } catch (ParseException e) {
            // Text that doesn't fit inputFormat is returned unchanged rather than failing.
            return date;
        }
    }

    public static String convertDate(String date, String inputPattern, String outputPattern) {
        // Locale.ENGLISH makes month and day names parse and print in English whatever the device
        // language.
        return parseDate(date, new SimpleDateFormat(inputPattern, Locale.ENGLISH),
                new SimpleDateFormat(outputPattern, Locale.ENGLISH));
    }

    public static String getCurrentDate(String pattern) {
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(new Date());
    }

    /**
     * The section label of a day: "Today", "Yesterday", or the date as given.
     */
    public static String compareDate(String currentDate, String date, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ENGLISH);
        try {
            Calendar day = Calendar.getInstance();
            // Both dates are parsed and printed with the same pattern, so they are compared only
            // at that pattern's precision (with a day pattern, any two times on one day match).
            day.setTime(format.parse(currentDate));
            if (format.format(day.getTime()).equals(format.format(format.parse(date)))) {
                return "Today";
            }
            // Calendar.add carries across month and year ends, so the first day of a year is
            // compared with the last day of the year before.
            day.add(Calendar.DAY_OF_YEAR, -1);
            if (format.format(day.getTime()).equals(format.format(format.parse(date)))) {
                return "Yesterday";
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Reached when neither day matches, and also when either string fails to parse.
        return date;
    }

    public static String convertByteToReadableFormat(double bytes) {
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        int unit = 0;
        // Divides by 1024 until the value is below 1024 or the unit is TB. For 1536 that gives
        // 1.50 KB; for 5000000 it gives 4882.8 and then 4.77, printed as 4.77 MB. Values beyond TB
        // stay in TB, so 2048 TB prints as 2048.00 TB.
        while (bytes >= 1024 && unit < units.length - 1) {
            bytes /= 1024;
            unit++;
        }
        return String.format(Locale.ENGLISH, "%.2f %s", bytes, units[unit]);
    }
}
