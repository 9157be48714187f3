/*
 * Receives Firebase Cloud Messaging pushes and turns them into in-app broadcasts and system
 * notifications. A notification payload's body is re-sent as a local broadcast with action
 * PUSH_NOTIFICATION, so only receivers registered through LocalBroadcastManager in this process
 * see it. A data payload is parsed into JSON, and its nested "data" object supplies the "message"
 * text. That text goes to NotificationUtils with an Intent that opens DashboardActivity. One
 * message can carry both kinds of payload, and then both paths run in turn.
 */
package com.pos.bluecard.NotificationService;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.pos.bluecard.activity.DashboardActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "Notification";
    public static final String PUSH_NOTIFICATION = "pushNotification";
    /**
     * Replaced with a new instance for every notification shown, so state kept inside it, such as
     * its badge count, does not carry over from one message to the next.
     */
    private NotificationUtils notificationUtils;
    String title;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.e(TAG, "From: " + remoteMessage.getFrom());
        if (remoteMessage == null)
            return;

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null && remoteMessage.getNotification().getBody() != null) {
            Log.e(TAG, "Notification Body: " + remoteMessage.getNotification().getBody());
            handleNotification(remoteMessage.getNotification().getBody());
        }
        // Check if message contains a data payload.
        if (remoteMessage.getData() != null) {
            Log.e(TAG, "Data Payload: " + remoteMessage.getData().toString());
            try {
                // Any failure while building the JSON is caught and only logged, so a malformed
                // data payload does not stop the service.
                JSONObject json = new JSONObject(remoteMessage.getData().toString());
                handleDataMessage(json);
            } catch (Exception e) {
                Log.e(TAG, "DataPayload Exception: " + e.getMessage());
            }
        }
    }

    private void handleNotification(String message) {
        // broadcast the push message
        Intent pushNotification = new Intent(PUSH_NOTIFICATION);
        // Receivers read the pushed text from the "message" extra.
        pushNotification.putExtra("message", message);
        LocalBroadcastManager.getInstance(this).sendBroadcast(pushNotification);
    }

    private void handleDataMessage(JSONObject json) {
        Log.e(TAG, "handleMessage : " + json.toString());
        try {
            // Expects an object under "data" holding a string "message"; if either is missing,
            // getJSONObject or getString throws JSONException, which is logged below and no
            // notification is posted.
            JSONObject data = json.getJSONObject("data");

            String title = data.getString("message");
            Log.e(TAG, "message: " + title);
            String message = null;
            Log.e(TAG, "imageUrl: " + message);
            String timestamp = null;
            Log.e(TAG, "timestamp: " + timestamp);

            // Tapping the notification opens DashboardActivity with the message text in its
            // "message" extra.
            Intent resultIntent = new Intent(getApplicationContext(), DashboardActivity.class);
            resultIntent.putExtra("message", title);
            if (TextUtils.isEmpty(message)) {
                showNotificationMessage(getApplicationContext(), title, message, resultIntent, null);
            } else {
                showNotificationMessageWithBigImage(getApplicationContext(), title, message, resultIntent, null);
            }
        } catch (JSONException e) {
            Log.e(TAG, "Handle Json Exception: " + e.getMessage());
        } catch (Exception e) {
            Log.e(TAG, "Handle Exception: " + e.getMessage());
        }
    }

    private void showNotificationMessage(Context context, String title, String message, Intent intent, String imageUrl) {
        notificationUtils = new NotificationUtils(context);
        // NEW_TASK is needed because the activity is started from a service context rather than
        // from an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        notificationUtils.showNotificationMessage(title, message, intent, imageUrl);
    }

    private void showNotificationMessageWithBigImage(Context context, String title, String message, Intent intent, String imageUrl) {
        notificationUtils = new NotificationUtils(context);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        notificationUtils.showNotificationMessage(title, message, intent, imageUrl);
    }

}
