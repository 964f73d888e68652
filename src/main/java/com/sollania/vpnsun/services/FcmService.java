package com.sollania.vpnsun.services;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.sollania.vpnsun.dialogs.AdMobDialog;

import app.service.listeners.FcmServiceRunnable;

/**
 * Receives the app's pushes: keeps the push's notif_key for FcmFeedBack, reports it, and opens the
 * ad dialog.
 */
public class FcmService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        String notifKey = remoteMessage.getData().get("notif_key");
        if (notifKey != null) {
            // Stored where AppConfig.getNotificationKey reads it, before the report starts.
            getSharedPreferences("mrDeveloperOpenVPN", Context.MODE_PRIVATE).edit().putString("notif_key", notifKey).commit();
            startService(new Intent(getApplicationContext(), FcmFeedBack.class));
        }
        new FcmServiceTask(this).run();
    }

    /**
     * Opens the ad dialog; a service has no task of its own, so the dialog gets a new one.
     */
    public static void triggerAdLoad(FcmService service) {
        Intent intent = new Intent(service.getApplicationContext(), AdMobDialog.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        service.startActivity(intent);
    }

    /**
     * Pushes arrive off the main thread, so the ad is opened from the main looper.
     */
    public static class FcmServiceTask implements Runnable {

        public final FcmService service;

        public FcmServiceTask(FcmService service) {
            this.service = service;
        }

        @Override
        public void run() {
            new Handler(Looper.getMainLooper()).post(new FcmServiceRunnable(this));
        }
    }
}
