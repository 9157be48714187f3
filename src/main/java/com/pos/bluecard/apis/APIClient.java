/*
 * Builds a fresh Retrofit instance on every call, reading the base URL once at build time but the
 * auth token on each request. Connect, read and write share the same timeout in milliseconds.
 */
package com.pos.bluecard.apis;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.pos.bluecard.common.AppUtils;
import com.pos.bluecard.common.BlueCardPosPrefManager;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit client for APIInterface: the server saved under "base_url" (else
 * APIInterface.BASE_URL), the saved "auth_token" on every request, and callbacks on the main thread.
 */
public class APIClient {

    public static Retrofit getClient(Context context) {
        final BlueCardPosPrefManager prefManager = BlueCardPosPrefManager.getInstance(context);
        String baseUrl = prefManager.getStringPref(BlueCardPosPrefManager.KEY_BASE_URL);
        if (AppUtils.isNullOrBlank(baseUrl)) {
            baseUrl = APIInterface.BASE_URL;
        }
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(AppUtils.WEB_SERVICE_TIMEOUT, TimeUnit.MILLISECONDS)
                .readTimeout(AppUtils.WEB_SERVICE_TIMEOUT, TimeUnit.MILLISECONDS)
                .writeTimeout(AppUtils.WEB_SERVICE_TIMEOUT, TimeUnit.MILLISECONDS)
                .addInterceptor(chain -> {
                    // Read inside the interceptor, so a token saved after this client was built is
                    // still sent on the next request.
                    String token = prefManager.getStringPref(BlueCardPosPrefManager.KEY_AUTH_TOKEN);
                    Request.Builder request = chain.request().newBuilder();
                    // When no token is stored (null), the request goes out with no Authorization
                    // header; otherwise header() sets Bearer plus the token, replacing any earlier
                    // value of that header.
                    if (token != null) {
                        request.header("Authorization", "Bearer " + token);
                    }
                    return chain.proceed(request.build());
                })
                .build();
        Handler mainHandler = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .callbackExecutor(mainHandler::post)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
