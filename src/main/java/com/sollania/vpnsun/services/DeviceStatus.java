/*
 * IntentService that reports whether AppConfig's status flag is on, as 1 or 0, together with the
 * app id and ANDROID_ID. At or below API level M the report goes through an AsyncTask posting a
 * form with Apache HttpClient; above M it goes through the Retrofit setDeviceStatus call with
 * query parameters. Replies are ignored, and exceptions on either path are caught and dropped.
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

public class DeviceStatus extends IntentService {

    public DeviceStatus() {
        super("DeviceStatus");
    }

    @Override
    public void onHandleIntent(Intent intent) {
        synchronized (this) {
            // The try covers reading the ID and status and starting the request, so a failure
            // there skips the report with no sign.
            try {
                String android_id = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                        Settings.Secure.ANDROID_ID);
                // Example: isStatusOn true sends status 1, false sends 0.
                String status = AppConfig.isStatusOn(getApplicationContext()) ? "1" : "0";
                // On the AsyncTask path the task reads the ID and status again when it runs.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M)
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            new DeviceStatusTask().execute();
                        }
                    });
                else
                    ApiProvider.initInterface(getApplicationContext()).setDeviceStatus(getPackageName(), AppConfig.getAppId(), android_id, status).enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                        }

                    });
            } catch (Exception e) {
            }
        }
    }

    public class DeviceStatusTask extends AsyncTask<Void, Void, String> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public String doInBackground(Void... params) {
            String android_id = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            // The status is read when the task runs on its background thread, not when the intent
            // arrived.
            String status = AppConfig.isStatusOn(getApplicationContext()) ? "1" : "0";
            HttpClient httpClient;
            HttpPost httpPost;
            List<NameValuePair> nameValuePairs;
            UrlEncodedFormEntity urlEncodedFormEntity;
            HttpResponse httpResponse;
            try {
                httpClient = new DefaultHttpClient();
                httpPost = new HttpPost(UrlHelper.getUrl(getApplicationContext(), "deviceStatus"));
                httpPost.addHeader("package", getPackageName());

                // Initial capacity two; the list grows to the three pairs added below.
                nameValuePairs = new ArrayList<NameValuePair>(2);

                nameValuePairs.add(new BasicNameValuePair("app_id", AppConfig.getAppId()));
                nameValuePairs.add(new BasicNameValuePair("device_id", android_id));
                nameValuePairs.add(new BasicNameValuePair("status", status));

                urlEncodedFormEntity = new UrlEncodedFormEntity(nameValuePairs);
                httpPost.setEntity(urlEncodedFormEntity);

                httpResponse = httpClient.execute(httpPost);
                // Drains and discards the reply; errors fall into the empty catch, so nothing
                // reports a failure.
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
