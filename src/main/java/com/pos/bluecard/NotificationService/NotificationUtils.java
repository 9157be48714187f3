/*
 * Builds and posts system notifications for push messages. showNotificationMessage wraps the
 * target Intent in a PendingIntent. If a usable imageUrl downloads, it posts a big-picture
 * notification under NOTIFICATION_ID_BIG_IMAGE. Otherwise it posts a text notification under
 * NOTIFICATION_ID on a channel it creates on Android O and later. Both ids are fixed, so each new
 * notification of a kind replaces the last one instead of stacking. The static helpers download a
 * bitmap, cancel all of the app's notifications and parse a timestamp string.
 */
package com.pos.bluecard.NotificationService;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.util.Patterns;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.pos.bluecard.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class NotificationUtils {
    private static String TAG = NotificationUtils.class.getSimpleName();
    public static int NOTIFICATION_ID = 100;
    public static final int NOTIFICATION_ID_BIG_IMAGE = 101;
    private Context mContext;
    private String CHANNEL_ID = "101"; // The id of the channel.
    private String CHANNEL_DESCRIPTION = "BlueCardPos"; // The user-visible description of the channel.
    /**
     * Badge number for text notifications; it belongs to this instance and rises by one on each
     * showSmallNotification call made on it.
     */
    private int count = 0;

    public NotificationUtils(Context mContext) {
        this.mContext = mContext;
    }

    public void showNotificationMessage(final String title, final String message, Intent intent, String imageUrl) {
        // Check for empty push message
        if (TextUtils.isEmpty(title))
            return;

        // setFlags replaces any flags the caller set, so the caller's NEW_TASK and CLEAR_TASK do
        // not reach the PendingIntent; CLEAR_TOP with SINGLE_TOP reuses an existing copy of the
        // target activity instead of stacking a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // With request code 0 and FLAG_CANCEL_CURRENT, any earlier matching PendingIntent is
        // cancelled first, so the newest extras are the ones delivered; FLAG_IMMUTABLE is required
        // when targeting Android 12 and later.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext);

        // Points at the raw resource named notification in this package; only the big-picture path
        // applies it as the sound.
        Uri uri = Uri.parse("android.resource://" + mContext.getPackageName() + "/raw/notification");

        if (!TextUtils.isEmpty(imageUrl)) {
            // A non-empty value that is four characters or shorter, or that fails the web URL
            // pattern, falls through and nothing is posted.
            if (imageUrl != null && imageUrl.length() > 4 && Patterns.WEB_URL.matcher(imageUrl).matches()) {
                Bitmap bitmap = getBitmapFromURL(imageUrl);
                if (bitmap != null) {
                    showBigNotification(bitmap, builder, title, resultPendingIntent, uri);
                } else {
                    // When the download or decode fails, a text notification is shown instead, but
                    // only on Nougat or later.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        showSmallNotification(builder, title, resultPendingIntent, uri);
                    }
                }
            }
        } else {
            // If Android Nougat and higher than used to show notification
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                showSmallNotification(builder, title, resultPendingIntent, uri);
            }
        }
    }


    public void showSmallNotification(NotificationCompat.Builder builder, String message, PendingIntent resultPendingIntent, Uri alarmSound) {
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.bigText(message);

        // Increase notification number every time a new notification arrives
        count++;

        // Channels exist only from Android O on; creating one whose id already exists does not add
        // a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_DESCRIPTION, NotificationManager.IMPORTANCE_DEFAULT);

            // Configure the notification channel.
            channel.enableLights(true);
            channel.enableVibration(true);
            channel.setDescription("ID");
            channel.setLightColor(Color.RED);
            channel.setShowBadge(true);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            NotificationManager notificationManager = (NotificationManager) mContext.getSystemService (Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(channel);
        }
        // The title is always the app name and the passed text becomes the body; the channel id
        // set here is ignored below Android O.
        builder.setChannelId(CHANNEL_ID).setContentText(message)
                .setContentTitle(mContext.getString(R.string.app_name))
                .setContentIntent(resultPendingIntent)
                .setSmallIcon(R.mipmap.app_logo)
                .setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.app_logo))
                .setPriority(NotificationCompat.PRIORITY_HIGH).setAutoCancel(true).setBadgeIconType(NotificationCompat.BADGE_ICON_SMALL).setNumber(count).setGroupSummary(true).setWhen(0);

        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(mContext);
        // Posting under the fixed NOTIFICATION_ID replaces any text notification already shown.
        notificationManagerCompat.notify(NOTIFICATION_ID, builder.build());
    }

    private void showBigNotification(Bitmap bitmap, NotificationCompat.Builder builder, String message, PendingIntent resultPendingIntent, Uri alarmSound) {
        NotificationCompat.BigPictureStyle style = new NotificationCompat.BigPictureStyle();
        // Html.fromHtml drops markup so the summary line shows plain text, for example "<b>Hi</b>"
        // becomes "Hi".
        style.setSummaryText(Html.fromHtml(message).toString());
        style.bigPicture(bitmap);
        Notification notification;
        notification = builder
                .setSmallIcon(R.mipmap.app_logo)
                .setWhen(0)
                .setAutoCancel(true)
                .setContentIntent(resultPendingIntent)
                .setSound(alarmSound)
                .setStyle(style)
                .setSmallIcon(R.mipmap.app_logo)
                .setLargeIcon(bitmap)
                .setContentText(message)
                .setGroupSummary(true)
                .setBadgeIconType(NotificationCompat.BADGE_ICON_SMALL).setNumber(count)
                .build();

        ((NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE)).notify(NOTIFICATION_ID_BIG_IMAGE, notification);
    }


    /**
     * Downloads and decodes an image on the calling thread and blocks for the whole transfer, so
     * it must not run on the main thread, where Android throws NetworkOnMainThreadException. It
     * returns null on any IOException, including a malformed URL, and BitmapFactory also gives
     * null when the bytes are not a decodable image.
     */
    public static Bitmap getBitmapFromURL(String strURL) {
        try {
            URL url = new URL(strURL);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            Bitmap myBitmap = BitmapFactory.decodeStream(input);
            return myBitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void clearNotifications(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Removes every notification this app has posted, whatever its id.
        notificationManager.cancelAll();
    }

    /**
     * Parses a "yyyy-MM-dd HH:mm:ss" string in the device's default time zone into epoch
     * milliseconds; a string that does not parse prints the stack trace and returns 0.
     */
    public static long getTimeMilliSec(String timeStamp) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date = format.parse(timeStamp);
            return date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }
}
