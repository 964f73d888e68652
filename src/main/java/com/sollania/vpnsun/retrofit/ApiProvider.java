/*
 * Builds the Retrofit client behind ApiInterface from the base URL in AppConfig, choosing OkHttp
 * settings by API level, and keeps the last built Retrofit and interface in static fields. Each
 * initInterface call builds a new client and overwrites both fields.
 */
package com.sollania.vpnsun.retrofit;

import android.content.Context;
import android.os.Build;

import androidx.annotation.Keep;

import app.shared.base.settings.util.AppConfig;

import okhttp3.OkHttpClient;

import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

@Keep
public class ApiProvider {

    /**
     * Reassigned on every initInterface call and null until the first one.
     */
    public static ApiInterface apiInterface;
    public static Retrofit retrofit;

    /**
     * Client for API levels at or below LOLLIPOP (see initInterface). Sets the redirect and retry
     * flags and three two-minute timeouts on the OkHttpClient builder.
     */
    public static OkHttpClient getNewHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.followRedirects(true);
        builder.followSslRedirects(true);
        builder.retryOnConnectionFailure(true);
        builder.connectTimeout(2, TimeUnit.MINUTES);
        builder.writeTimeout(2, TimeUnit.MINUTES);
        builder.readTimeout(2, TimeUnit.MINUTES);
        return builder.build();
    }

    public static ApiInterface initInterface(Context mContext) {
        OkHttpClient httpClient;
        Retrofit.Builder builder;

        // From LOLLIPOP_MR1 upward only the read and connect timeouts are set, leaving OkHttp
        // defaults for redirects, retries and the write timeout; older levels use
        // getNewHttpClient. Both branches add the same Gson converter and the RxJava adapter that
        // the Observable methods need.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            OkHttpClient.Builder b = new OkHttpClient.Builder();
            b.readTimeout(2, TimeUnit.MINUTES);
            b.connectTimeout(2, TimeUnit.MINUTES);
            httpClient = b.build();

            builder = new Retrofit.Builder().baseUrl(AppConfig.getBaseUrl(mContext))
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create());
        } else {
            httpClient = getNewHttpClient();

            builder = new Retrofit.Builder().baseUrl(AppConfig.getBaseUrl(mContext))
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create());
        }

        // The chosen client is attached after the branch, so both choices go through one build.
        retrofit = builder.client(httpClient).build();
        apiInterface = retrofit.create(ApiInterface.class);

        return apiInterface;
    }
}
