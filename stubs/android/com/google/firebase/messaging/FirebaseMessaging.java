/*
 * Stand-in for Google's push service (Firebase Cloud Messaging): hands out this install's push
 * token, made once per process.
 */
package com.google.firebase.messaging;

import java.util.UUID;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();
    private final String token = UUID.randomUUID().toString();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    /**
     * Returns the token at once; Firebase returns a Task.
     */
    public String getToken() {
        return token;
    }
}
