/*
 * IntentService that reports an ad visit to the backend with the package name and app id, ignoring
 * the reply. At or below API level M it posts to the main thread to start an AsyncTask that sends
 * a form POST with Apache HttpClient; above M it queues the Retrofit setAdmobVisit call.
 * onHandleIntent returns as soon as the request is started on either path.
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

public class AdMobVisit extends IntentService {

    public AdMobVisit() {
        super("AdMobVisit");
    }

    @Override
    public void onHandleIntent(Intent intent) {
        // Locks this service instance only while the request is started; the network call runs
        // outside it.
        synchronized (this) {
            // At or below M the Apache path is used; above M, Retrofit, with ApiProvider building
            // a new client each time.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M)
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // The Runnable runs on the main looper, so the AsyncTask is executed from
                        // the main thread.
                        new AdMobVisitTask().execute();
                    }
                });
            else
                ApiProvider.initInterface(getApplicationContext()).setAdmobVisit(getPackageName(), AppConfig.getAppId()).enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                    }
                });
        }
    }

    public class AdMobVisitTask extends AsyncTask<Void, Void, String> {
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
                // The URL is looked up in UrlHelper under the admobVisit key, and app_id is sent
                // as a form field here rather than a query parameter.
                httpPost = new HttpPost(UrlHelper.getUrl(getApplicationContext(), "admobVisit"));
                httpPost.addHeader("package", getPackageName());

                nameValuePairs = new ArrayList<NameValuePair>(1);
                nameValuePairs.add(new BasicNameValuePair("app_id", AppConfig.getAppId()));

                urlEncodedFormEntity = new UrlEncodedFormEntity(nameValuePairs);
                httpPost.setEntity(urlEncodedFormEntity);

                httpResponse = httpClient.execute(httpPost);
                // Reads out and discards the response; errors, including a null entity, are caught
                // and dropped below.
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
