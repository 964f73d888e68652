/*
 * IntentService that sends the notification key stored in AppConfig back to the backend with the
 * package name. At or below API level M an AsyncTask posts notif_key as a form body with Apache
 * HttpClient; above M the Retrofit setFcmFeedback call sends it as a query parameter. The reply is
 * ignored, and neither path sends the app id.
 */
package com.sollania.vpnsun.services;

import android.app.IntentService;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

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

public class FcmFeedBack extends IntentService {

    public FcmFeedBack() {
        super("FcmFeedBack");
    }

    @Override
    public void onHandleIntent(Intent intent) {
        // The lock covers only starting the request, not its completion.
        synchronized (this) {
            // Above M, each run builds a new Retrofit client through ApiProvider before queuing
            // the call.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M)
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Posted to the main looper so the AsyncTask is executed from the main
                        // thread.
                        new FcmFeedBackTask().execute();
                    }
                });
            else
                ApiProvider.initInterface(getApplicationContext()).setFcmFeedback(getPackageName(), AppConfig.getNotificationKey(getApplicationContext())).enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                    }
                });
        }
    }

    public class FcmFeedBackTask extends AsyncTask<Void, Void, String> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public String doInBackground(Void... params) {
            HttpClient httpClient;
            HttpPost httpPost;
            List<NameValuePair> nameValuePairs;
            UrlEncodedFormEntity urlEncodedFormEntity;
            HttpResponse httpResponse;
            try {
                httpClient = new DefaultHttpClient();
                // The URL is looked up in UrlHelper under the fcmFeedBack key.
                httpPost = new HttpPost(UrlHelper.getUrl(getApplicationContext(), "fcmFeedBack"));
                httpPost.addHeader("package", getPackageName());

                nameValuePairs = new ArrayList<NameValuePair>(1);
                // The key is read from AppConfig with the application context when the task runs.
                nameValuePairs.add(new BasicNameValuePair("notif_key", AppConfig.getNotificationKey(getApplicationContext())));

                urlEncodedFormEntity = new UrlEncodedFormEntity(nameValuePairs);
                httpPost.setEntity(urlEncodedFormEntity);

                httpResponse = httpClient.execute(httpPost);
                // Reads out and discards the reply; failures, including a missing entity, fall
                // into the empty catch.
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
