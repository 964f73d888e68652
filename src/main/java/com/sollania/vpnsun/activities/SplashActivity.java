/*
 * Launch screen that waits one second, fetches the app settings, then routes on them. proceed runs
 * the settings request for this package and app id; retryLoad restarts it from the retry button.
 * openNextScreen compares the server's version with the installed one to choose the forced update
 * screen or the main screen with its optional prompts.
 */
package com.sollania.vpnsun.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import com.sollania.vpnsun.R;
import com.sollania.vpnsun.dialogs.ForeUpdate;
import com.sollania.vpnsun.dialogs.NormalUpdate;
import com.sollania.vpnsun.dialogs.PrivateBrowser;
import com.sollania.vpnsun.models.app.AppInfo;
import com.sollania.vpnsun.retrofit.ApiProvider;

import app.activity.listeners.SplashClickListener;
import app.activity.listeners.SplashRunnable;
import app.activity.listeners.SplashSubscriber;
import app.shared.base.settings.util.AppConfig;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Launcher: loads the app settings from the backend, then opens the main screen or an update
 * screen.
 */
public class SplashActivity extends Activity {

    public ProgressBar progressBar;
    public Button retryButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        progressBar = findViewById(R.id.progressBar);
        retryButton = findViewById(R.id.retryButton);
        retryButton.setOnClickListener(new SplashClickListener(this));

        // A Handler built without a looper uses the current thread's, which in onCreate is the
        // main thread, so the runnable runs there after 1000 ms.
        new Handler().postDelayed(new SplashRunnable(this), 1000);
    }

    public static void proceed(SplashActivity activity) {
        // The request runs on the IO scheduler and its result is delivered on the main thread, so
        // the subscriber can touch views.
        ApiProvider.initInterface(activity.getApplicationContext())
                .getSettings(activity.getPackageName(), AppConfig.getAppId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SplashSubscriber(activity));
    }

    public static void retryLoad(SplashActivity activity) {
        // The spinner replaces the retry button before the new request, so only one of them shows
        // while it runs.
        activity.retryButton.setVisibility(View.GONE);
        activity.progressBar.setVisibility(View.VISIBLE);
        proceed(activity);
    }

    /**
     * A newer version than this app's opens ForeUpdate when it is not active, else NormalUpdate
     * over the main screen. The private browser prompt opens over the main screen until it is
     * turned off.
     */
    public static void openNextScreen(final SplashActivity activity) {
        final AppInfo info = AppConfig.adConfig;
        int versionCode = 0;
        try {
            // If the package lookup fails the code stays 0, so any positive server version counts
            // as newer; with server version 12 and installed 11, newer is true.
            versionCode = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        boolean newer = info.getVersion() > versionCode;

        if (newer && info.getIsActive() == 0) {
            // The store button shows only when the store URL answers.
            ApiProvider.initInterface(activity.getApplicationContext()).checkGooglePlay(info.getUrl()).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    openForeUpdate(activity, info, response.isSuccessful());
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    openForeUpdate(activity, info, false);
                }
            });
            // The return keeps the main screen and the prompts from opening on the forced path;
            // the splash closes later, in openForeUpdate.
            return;
        }

        // Started in this order, so the update prompt and then the private browser prompt stack
        // above the main screen.
        activity.startActivity(new Intent(activity, MasterActivity.class));
        if (newer)
            activity.startActivity(new Intent(activity, NormalUpdate.class));
        // With nothing stored the value defaults to "1", so the prompt shows on first launch.
        String isShowDialog = activity.getSharedPreferences("appPrefsOpenVPN", Context.MODE_PRIVATE).getString("isShowDialog", "1");
        if (!isShowDialog.equals("0"))
            activity.startActivity(new Intent(activity, PrivateBrowser.class));
        // Finishing removes the splash from the back stack, so back from the main screen does not
        // return here.
        activity.finish();
    }

    public static void openForeUpdate(final SplashActivity activity, final AppInfo info, final boolean showGooglePlay) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The static flag is set before the update screen starts and records whether the
                // store URL answered.
                AppConfig.showGooglePlay = showGooglePlay;
                Intent intent = new Intent(activity, ForeUpdate.class);
                intent.putExtra("changelog", info.getChangelog());
                intent.putExtra("url", info.getUrl());
                activity.startActivity(intent);
                activity.finish();
            }
        });
    }
}
