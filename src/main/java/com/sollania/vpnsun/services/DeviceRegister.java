/*
 * IntentService that sends device details to the backend: brand, model, ANDROID_ID, the SDK
 * string, the location from AppConfig, a fixed installer value, the app id and the FCM token held
 * in AppConfig. At or below API level M an AsyncTask posts them as a form body with Apache
 * HttpClient; above M the Retrofit checkDeviceState call sends them as query parameters. The reply
 * is discarded and errors are swallowed on both paths.
 */
package com.sollania.vpnsun.services;

import android.app.IntentService;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import support.web.UrlHelper;

import com.sollania.vpnsun.retrofit.ApiProvider;

import app.shared.base.settings.util.AppConfig;

import okhttp3.ResponseBody;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DeviceRegister extends IntentService {

    public DeviceRegister() {
        super("DeviceRegister");
    }

    @Override
    public void onHandleIntent(Intent intent) {
        // This value feeds the Retrofit path; the AsyncTask reads the ID again itself.
        String android_id = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);

        synchronized (this) {
            // Work is only started inside the lock; the request completes later on another thread.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M)
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        new DeviceRegisterTask().execute();
                    }
                });
            else
                ApiProvider.initInterface(getApplicationContext()).checkDeviceState(getPackageName(), Build.BRAND, Build.MODEL, android_id, Build.VERSION.SDK, AppConfig.getLocation(getApplicationContext()), "test1", AppConfig.getAppId(), AppConfig.fcmToken).enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                    }
                });
        }
    }

    public class DeviceRegisterTask extends AsyncTask<Void, Void, String> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public String doInBackground(Void... params) {

            // Read again because the task does not receive the value from onHandleIntent.
            String android_id = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                    Settings.Secure.ANDROID_ID);

            HttpClient httpClient;
            HttpPost httpPost;
            List<NameValuePair> nameValuePairs;
            UrlEncodedFormEntity urlEncodedFormEntity;
            HttpResponse httpResponse;
            try {
                httpClient = new DefaultHttpClient();
                httpPost = new HttpPost(UrlHelper.getUrl(getApplicationContext(), "deviceCheck"));
                httpPost.addHeader("package", getPackageName());

                // Two is only an initial capacity; the list grows to hold all eight pairs.
                nameValuePairs = new ArrayList<NameValuePair>(2);
                nameValuePairs.add(new BasicNameValuePair("device_brand", Build.BRAND));
                nameValuePairs.add(new BasicNameValuePair("device_model", Build.MODEL));
                nameValuePairs.add(new BasicNameValuePair("device_id", android_id));
                nameValuePairs.add(new BasicNameValuePair("device_os", Build.VERSION.SDK));
                nameValuePairs.add(new BasicNameValuePair("location", AppConfig.getLocation(getApplicationContext())));
                // The installer is sent as the fixed text test1 on both paths, not read from the
                // device.
                nameValuePairs.add(new BasicNameValuePair("installer", "test1"));
                nameValuePairs.add(new BasicNameValuePair("app_id", AppConfig.getAppId()));
                // fcmToken is a static field read when the task runs, so it carries whatever
                // AppConfig holds at that moment.
                nameValuePairs.add(new BasicNameValuePair("fcm_token", AppConfig.fcmToken));

                urlEncodedFormEntity = new UrlEncodedFormEntity(nameValuePairs);
                httpPost.setEntity(urlEncodedFormEntity);

                httpResponse = httpClient.execute(httpPost);
                // The response body is drained and discarded; a failed request or missing entity
                // ends in the empty catch.
                AppConfig.consumeStream(httpResponse.getEntity().getContent());
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
        }
    }
}
