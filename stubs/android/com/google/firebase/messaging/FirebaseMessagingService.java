/*
 * Stand-in for Google's push service (Firebase Cloud Messaging), which can't be had here: a plain
 * Service whose onMessageReceived a run or test calls with a RemoteMessage it builds.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
