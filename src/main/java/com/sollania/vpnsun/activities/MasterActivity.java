/*
 * Runs the main VPN screen. fetchServerAndConnect asks the API for a server config, connectVpn
 * gets VPN consent and starts the tunnel, and the OpenVPN status callbacks in updateState move the
 * screen between its connecting, connected and disconnected views. If the server gives no reply, a
 * one-second countdown retries the fetch after about eight seconds. refreshState, resetConnection
 * and showNoInternet return the shared flags (connected, fetchingServer, statsStarted,
 * statusPolling, adPending) and the timers to a disconnected state. The service binding and the
 * status listener are attached in onResume and dropped in onPause, so status updates reach the
 * screen only between those two calls.
 */
package com.sollania.vpnsun.activities;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.media.MediaPlayer;
import android.net.Uri;
import android.net.VpnService;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.util.Helpers;

import com.batch.android.Batch;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.messaging.FirebaseMessaging;
import com.mxn.soul.flowingdrawer_core.FlowingDrawer;
import com.sollania.vpnsun.R;
import com.sollania.vpnsun.dialogs.RateUs;
import com.sollania.vpnsun.models.server.ServerModel;
import com.sollania.vpnsun.retrofit.ApiProvider;
import com.sollania.vpnsun.services.AdMobClick;
import com.sollania.vpnsun.services.AdMobVisit;
import com.sollania.vpnsun.services.DeviceRegister;
import com.sollania.vpnsun.services.DeviceStatus;

import app.activity.listeners.ShareAppListener;
import app.activity.listeners.ConnectionTimerTask;
import app.activity.listeners.DrawerListener;
import app.activity.listeners.DrawerToggleListener;
import app.activity.listeners.OpenContactListener;
import app.activity.listeners.OpenPrivacyListener;
import app.activity.listeners.OpenProxyListener;
import app.activity.listeners.RateAppListener;
import app.activity.listeners.VpnConnectListener;
import app.activity.listeners.VpnStopListener;
import app.activity.listeners.VpnToggleListener;

import app.shared.base.settings.util.AppConfig;
import app.activity.utils.stats.StatsListener;
import app.activity.utils.stats.TrafficStats;

import de.blinkt.openvpn.core.ConnectionStatus;
import de.blinkt.openvpn.core.OpenVPNService;

import de.blinkt.openvpn.core.IOpenVPNServiceInternal;
import de.blinkt.openvpn.core.ProfileManager;
import de.blinkt.openvpn.core.VpnStatus;

import pl.droidsonroids.gif.GifImageView;

import retrofit2.adapter.rxjava.HttpException;

/**
 * Main screen of the VPN app. It drives the connect button, a retry countdown, the elapsed-time
 * and traffic display, the drawer menu and the ads from the connection states it receives through
 * updateState(state, message, ...). Most fields are public so the listener classes and the static
 * helpers can read and change them directly.
 */
public class MasterActivity extends Activity implements VpnStatus.StateListener {

    /**
     * Player for the connect sound. updateState replaces it on each new connection and releases
     * the old one first, and onDestroy releases the last one.
     */
    public MediaPlayer mediaPlayer;
    /**
     * OpenVPN config text to start. onActivityResult starts the tunnel from this field after the
     * consent dialog, so every caller of connectVpn sets it first. Until a config is loaded it
     * holds the word Disconnected.
     */
    public String vpnConfig = "Disconnected";

    /**
     * Set true by the first LEVEL_CONNECTED event and cleared on every disconnect path.
     * updateState uses it so the connected set-up runs once per connection.
     */
    public boolean connected = false;
    /**
     * True while an interstitial has been requested and not yet shown. onAdLoaded shows an ad only
     * while this is set, and refreshState checks it before requesting a second ad.
     */
    public boolean adPending = false;
    /**
     * Lets refreshState request an ad while a server fetch is running. It is cleared when that ad
     * is shown, or by resetConnection.
     */
    public boolean adPendingConnect = false;

    /**
     * Set while a new server is being fetched or the last config is being reconnected. While it is
     * set, refreshState shows the connecting view instead of the disconnected one.
     */
    public boolean fetchingServer = false;
    public boolean errorShown = false;
    /**
     * When this is set and no fetch is running, refreshState only shows Refreshing... and leaves
     * the other views as they are. fetchServerAndConnect clears it.
     */
    public boolean refreshing = false;
    /**
     * Set by the first connected event in the activity's life, so the rate dialog opens at most
     * once. onResume also needs it before it restarts status polling.
     */
    public boolean rateShown = false;
    public boolean wasPaused = false;

    /**
     * Binder proxy to the OpenVPN service. It is set in onServiceConnected and is null before
     * binding or after the service drops, which is why resetConnection checks it before stopping
     * the tunnel.
     */
    public IOpenVPNServiceInternal vpnService;

    public InterstitialAd interstitialAd;
    public TrafficStats statsMonitor;
    public FlowingDrawer drawerLayout;

    public SharedPreferences prefs;

    /**
     * The ConnectionTimerTask posted to timerHandler while statusPolling is true. resetTimer
     * removes it.
     */
    public Runnable statusTask;
    /**
     * Retry countdown runnable. A new one replaces it each time a no-server-reply state arrives,
     * and it is removed on connect, reset and destroy.
     */
    public Runnable countdownTask;
    /**
     * onActivityResult removes this from mainHandler when VPN consent is refused.
     */
    public Runnable vpnPrepareTask;
    public Animation rotateAnimation;

    /**
     * Each Handler is built with the activity, so its posts run on the main thread. Because they
     * are separate, the status poll, the countdown and the prepare task can each be cancelled
     * without touching the others.
     */
    public Handler mainHandler = new Handler();
    public Handler timerHandler = new Handler();
    public Handler countdownHandler = new Handler();

    /**
     * Guards against scheduling a second status task. It is true while a ConnectionTimerTask is
     * scheduled, and resetTimer clears it.
     */
    public boolean statusPolling = false;
    /**
     * Makes the traffic monitor start once per connection. refreshState, showNoInternet and
     * resetConnection clear it.
     */
    public boolean statsStarted = false;

    /**
     * Milliseconds left in the retry countdown. Each tick subtracts 1000, and the fetch is retried
     * when the value equals 1000. Starting from 9000 that takes eight ticks: 8000, 7000 and so on
     * down to 1000, about eight seconds in all. The equality test only holds while the value stays
     * a multiple of 1000 above 1000.
     */
    public int countdownMillis = 9000;
    public boolean notConnectedFlag;
    /**
     * When true, a ding plays on each new connection.
     */
    public boolean soundEnabled = true;
    public String statusText;

    public TextView connectText;
    public ImageView menuImage;
    public TextView refreshText;
    public TextView statusLabel;
    public TextView uploadRateText;
    public TextView downloadRateText;
    public LinearLayout telegramLayout;
    public GifImageView centerGif;
    public RelativeLayout connectVpnLayout;
    public RelativeLayout refreshLayout;
    public RelativeLayout connectStatusLayout;
    public RelativeLayout statusLayout;
    public RelativeLayout adsLayout;
    public RelativeLayout speedLayout;
    public TextView timeText;
    public ImageView disconnectImage, finishImage, refreshImage;

    /**
     * Builds the screen. It loads prefs, starts Mobile Ads and the traffic monitor, and requests
     * the Firebase token. It then finds the views and wires the click listeners, each of which
     * gets this activity and works on its public fields. The banner ad is added only when the ad
     * config flag is 1.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_master);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        prefs = getSharedPreferences("app", Context.MODE_PRIVATE);

        prefs.getBoolean("paused", false);

        MobileAds.initialize(this, AppConfig.appId);
        // The monitor counts all traffic but stays idle until updateState starts it on the first
        // connected event.
        statsMonitor = new TrafficStats(TrafficStats.StatsType.ALL);

        // The token arrives asynchronously. DeviceRegister is started only after the token is
        // stored in AppConfig.fcmToken, so a failed lookup logs a warning and registers nothing.
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(Task<InstanceIdResult> task) {
                        if (!task.isSuccessful()) {
                            Log.w(getPackageName(), "getInstanceId failed", task.getException());
                            return;
                        }
                        String token = task.getResult().getToken();
                        Log.e("fcm",token );
                        Log.i("token", AppConfig.fcmToken);

                        AppConfig.fcmToken = token;

                        Intent myService = new Intent(getApplicationContext(), DeviceRegister.class);
                        startService(myService);

                    }
                });

        FirebaseMessaging.getInstance().subscribeToTopic("vpn");

        Batch.onNewIntent(this, getIntent());

        Log.i("token", AppConfig.fcmToken);

        // The log cache is set up before onResume registers this activity as a state listener.
        VpnStatus.initLogCache(getApplicationContext().getCacheDir());

        drawerLayout = findViewById(R.id.drawerlayout);
        drawerLayout.setTouchMode(1);
        drawerLayout.setOnDrawerStateChangeListener(new DrawerListener(this));

        LinearLayout mRate = findViewById(R.id.drawer_rate);
        LinearLayout mShare = findViewById(R.id.drawer_share);
        LinearLayout mPrivacy = findViewById(R.id.drawer_privacy);
        LinearLayout mContact = findViewById(R.id.drawer_contact);

        mRate.setOnClickListener(new RateAppListener(this));
        mShare.setOnClickListener(new ShareAppListener(this));
        mContact.setOnClickListener(new OpenContactListener(this));
        mPrivacy.setOnClickListener(new OpenPrivacyListener(this));

        rotateAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate);
        connectVpnLayout = findViewById(R.id.relConnectVpn);
        refreshText = findViewById(R.id.lblRefresh);

        timeText = findViewById(R.id.lblTime);
        connectText = findViewById(R.id.txt_connect);
        statusLabel = findViewById(R.id.lblStatus);

        uploadRateText = findViewById(R.id.lblUploadRate);
        downloadRateText = findViewById(R.id.lblDownloadRate);

        disconnectImage = findViewById(R.id.imgCenterDisconnect);

        // The animated GIF is shown only in the connecting view, so it starts hidden.
        centerGif = findViewById(R.id.imgCenter);
        centerGif.setVisibility(View.GONE);

        finishImage = findViewById(R.id.imgCenterFinnish);
        refreshImage = findViewById(R.id.imgRefresh);

        telegramLayout = findViewById(R.id.relTelegram);
        statusLayout = findViewById(R.id.relStatus);

        telegramLayout.setOnClickListener(new OpenProxyListener(this));

        adsLayout = findViewById(R.id.relAds);
        adsLayout.setVisibility(View.GONE);
        speedLayout = findViewById(R.id.llSpeed);

        // Taps on the connect button go to VpnConnectListener, taps on the status area to
        // VpnToggleListener, and taps on the refresh button to VpnStopListener.
        connectVpnLayout.setOnClickListener(new VpnConnectListener(this));

        connectStatusLayout = findViewById(R.id.relConnectStatus);
        connectStatusLayout.setOnClickListener(new VpnToggleListener(this));

        refreshLayout = findViewById(R.id.relRefresh);
        refreshLayout.setOnClickListener(new VpnStopListener(this));

        menuImage = findViewById(R.id.imgMenu);
        menuImage.setOnClickListener(new DrawerToggleListener(this));

        // The banner is built and loaded only when the ad config flag is 1. Otherwise the adView
        // frame stays empty.
        if (AppConfig.adConfig.getIsAds() == 1) {
            FrameLayout frameLayout = findViewById(R.id.adView);

            AdView mBannerAd = new AdView(this);

            mBannerAd.setAdSize(AdSize.BANNER);
            mBannerAd.setAdUnitId(AppConfig.adConfig.getADMOB_Banner());
            mBannerAd.loadAd(new AdRequest.Builder().build());

            frameLayout.addView(mBannerAd);
        }
    }


    /**
     * Undoes what onResume set up. The service binding and the state listener are released, and
     * resetTimer stops polling, so no status updates or poll ticks reach the screen while it is
     * paused. The bindService in onResume and the unbindService here must stay paired.
     */
    @Override
    public void onPause() {
        super.onPause();

        //unbind vpn service
        this.unbindService(serviceConnection);

        // Gives the monitor the same empty listener that onResume sets.
        this.statsMonitor.listener = this.statsListener;

        //unregister logline
        VpnStatus.removeStateListener(this);

        //reset timer
        resetTimer();
    }


    /**
     * Re-attaches the status listener and binds to OpenVPNService with BIND_AUTO_CREATE, which
     * creates the service if it isn't running. vpnService is filled in later, when
     * serviceConnection reports the connection.
     */
    @Override
    public void onResume() {
        super.onResume();

        getSharedPreferences("mrDeveloperOpenVPN", MODE_PRIVATE);

        VpnStatus.addStateListener(this);

        //bind vpn service
        Intent intent = new Intent(this, OpenVPNService.class);
        intent.setAction("de.blinkt.openvpn.START_SERVICE");
        bindService(intent, this.serviceConnection, Context.BIND_AUTO_CREATE);

        //START monitor。
        this.statsMonitor.listener = this.statsListener;

        this.wasPaused = false;

        // onPause stopped polling. It restarts here only when the tunnel is up and the first
        // connected event has already run, which is when rateShown was set.
        if (this.rateShown && this.connected) {

            this.resetTimer();

            //开启状态查询
            this.statusPolling = true;
            this.statusTask = new ConnectionTimerTask(MasterActivity.this);
            this.timerHandler.post(this.statusTask);
        }

    }

    /**
     * Profile changes need no action on this screen.
     */
    @Override
    public void setConnectedVPN(String uuid) {

    }


    /**
     * This listens to the actual connection status, e.g. "CONNECTING", etc.
     */
    @Override
    public void updateState(String state, String message, int localizedResId, final ConnectionStatus connectionStatus, Intent intent) {

        Log.e("level", connectionStatus.name());
        // All view and flag work is posted to the UI thread, because views may only be touched
        // there. The branches below pick the screen from connectionStatus.
        MasterActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //If we're connected
                if (connectionStatus == ConnectionStatus.LEVEL_CONNECTED) {

                    // The countdown is cancelled before the duplicate check, so even a repeated
                    // connected event stops a pending retry.
                    countdownHandler.removeCallbacks(countdownTask);

                    // A second connected event while already connected ends here. DeviceStatus,
                    // the sound, the dialog and polling therefore run once per connection.
                    if (MasterActivity.this.connected) {
                        return;
                    }

                    Intent myService = new Intent(getApplicationContext(), DeviceStatus.class);
                    startService(myService);

                    // The saved flag is true only here. Every disconnect path saves false.
                    AppConfig.saveBoolean(getApplicationContext(), true);

                    //set connected
                    MasterActivity.this.connected = true;
                    statusLabel.setText("Connected");
                    showConnected();

                    MasterActivity.this.showConnected();

                    //show up refresh button
                    refreshLayout.setVisibility(View.VISIBLE);

                    // Stats start, and their start time is recorded, only once per connection.
                    // statsStarted is cleared again by refreshState, which every disconnect path runs.
                    if (!MasterActivity.this.statsStarted) {
                        //开启流量显示
                        MasterActivity.this.statsStarted = true;
                        MasterActivity.this.statsMonitor.handler.sendEmptyMessage(1);
                        MasterActivity.this.statsMonitor.startTime = SystemClock.elapsedRealtime();
                    }

                    // Polling starts once per connection. If the long read from prefs is 0, the
                    // current wall-clock time is saved through AppConfig.saveLong; refreshState
                    // and the reset paths save 0 again.
                    if (!MasterActivity.this.statusPolling) {
                        SharedPreferences prefs = getApplicationContext().getSharedPreferences("mrDeveloperOpenVPN", Context.MODE_PRIVATE);
                        long connectTime = prefs.getLong("fcmToken", 0);
                        if (connectTime == 0) {
                            AppConfig.saveLong(getApplicationContext(), System.currentTimeMillis());
                        }

                        MasterActivity.this.statusPolling = true;
                        //开启状态查询

                        MasterActivity.this.statusTask = new ConnectionTimerTask(MasterActivity.this);
                        MasterActivity.this.timerHandler.post(MasterActivity.this.statusTask);
                    }

                    if (!MasterActivity.this.rateShown) {
                        MasterActivity.this.rateShown = true;
                        //开启rate us对话框
                        try {
                            // The rate dialog opens when the isShowRate pref in appPrefsOpenVPN is
                            // "1", and a missing value counts as "1". Any exception is swallowed,
                            // so the rest of the connected set-up still runs.
                            String isShowRate = getApplicationContext().getSharedPreferences("appPrefsOpenVPN", Context.MODE_PRIVATE).getString("isShowRate", "1");
                            if (isShowRate.equals("1")) {
                                startActivity(new Intent(MasterActivity.this, RateUs.class));
                            }
                        }catch (Exception e){}
                    }


                    if (MasterActivity.this.soundEnabled) {
                        // A new player is created on every connection and kept only in
                        // mediaPlayer; the one before it is released first.
                        if (mediaPlayer != null) mediaPlayer.release();
                        mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.dingsound);
                        Log.v("tag", "Playing sound...");
                        mediaPlayer.start();

                    }

                    // The refresh button is restyled as Change Server, and its icon is tinted with
                    // the connecting colour.
                    refreshLayout.setBackgroundResource(R.drawable.bg_refresh);
                    refreshLayout.setVisibility(View.VISIBLE);
                    refreshImage.setImageResource(R.drawable.ic_sync);
                    refreshText.setText("Change Server");
                    refreshText.setTextColor(getResources().getColor(R.color.txtconneting));
                    refreshImage.setColorFilter(androidx.core.content.ContextCompat.getColor(MasterActivity.this, R.color.txtconneting), android.graphics.PorterDuff.Mode.MULTIPLY);

                } else if (connectionStatus == ConnectionStatus.LEVEL_CONNECTING_NO_SERVER_REPLY_YET) {

                    // Each time this state arrives, the old countdown is removed and a new one is
                    // scheduled, so only one runs. countdownMillis is not reset here, so the new
                    // runnable carries on from the value the old one reached.
                    triggerShowConnecting(MasterActivity.this);

                    //start count down
                    MasterActivity.this.countdownHandler.removeCallbacks(MasterActivity.this.countdownTask);
                    MasterActivity.this.countdownTask = new Runnable() {
                        @Override
                        public void run() {
                            // Example: the first tick, one second after posting, takes 9000 to
                            // 8000. The eighth tick reaches 1000 and triggers the retry.
                            countdownMillis -= 1000;

                            // At 1000 the countdown stops, goes back to 9000 and calls
                            // fetchServerAndConnect for another server. Any other value reposts
                            // the runnable one second later.
                            if (countdownMillis == 1000) {
                                MasterActivity.this.countdownHandler.removeCallbacks(countdownTask);
                                countdownMillis = 9000;

                                fetchServerAndConnect();

                            } else {
                                countdownHandler.postDelayed(countdownTask, 1000);
                            }
                        }
                    };

                    MasterActivity.this.countdownHandler.postDelayed(MasterActivity.this.countdownTask, 1000);

                } else if (connectionStatus == ConnectionStatus.LEVEL_NOTCONNECTED) {

                    // Clears the connection flags, reports the change through DeviceStatus and
                    // runs refreshState, which picks the view from fetchingServer and refreshing.
                    statusText = "Disconnected .";
                    connected = false;
                    notConnectedFlag = false;
                    AppConfig.saveBoolean(getApplicationContext(), false);
                    Intent myService = new Intent(getApplicationContext(), DeviceStatus.class);
                    startService(myService);
                    triggerRefresh(MasterActivity.this);

                } else if (connectionStatus == connectionStatus.LEVEL_START) {
                    // Only the texts and the connecting view change here. The retry countdown
                    // starts only with the no-server-reply state.
                    statusText = "Connecting...";
                    statusLabel.setText("Connecting...");
                    MasterActivity.this.showConnecting();

                } else {

                    // Every other level is handled as a disconnect, like LEVEL_NOTCONNECTED, but
                    // without touching statusText or notConnectedFlag.
                    MasterActivity.this.connected = false;
                    AppConfig.saveBoolean(getApplicationContext(), false);
                    Intent myService = new Intent(getApplicationContext(), DeviceStatus.class);
                    startService(myService);
                    triggerRefresh(MasterActivity.this);

                }
            }
        });
    }

    /**
     * One of three views that exclude each other. Connected shows finishImage and the speed row
     * and hides the status row. showConnecting shows the GIF and showDisconnected shows the
     * disconnect image instead.
     */
    public final void showConnected() {
        statusLayout.setVisibility(View.GONE);
        connectText.setText("Connected");
        speedLayout.setVisibility(View.VISIBLE);
        connectText.setTextColor(getResources().getColor(R.color.txtconneting));
        try {
            centerGif.setVisibility(View.GONE);
            disconnectImage.setVisibility(View.GONE);
            finishImage.setVisibility(View.VISIBLE);
            connectVpnLayout.setBackgroundResource(R.drawable.btn_connected);
        } catch (Exception ignored) {
        }
    }

    /**
     * An empty StatsListener. onPause and onResume both hand it to statsMonitor.
     */
    public StatsListener statsListener = new StatsListener() {
    };

    /**
     * Loads a new interstitial on each call and replaces the previous one in interstitialAd.
     * onAdLoaded shows it only if adPending is still true, and connecting makes it clear
     * adPendingConnect as well. When the ads flag isn't 1 nothing loads, and adPending stays as
     * the caller set it.
     */
    public final void showInterstitialAd(final boolean connecting) {
        if (AppConfig.adConfig.getIsAds() == 1) {

            interstitialAd = new InterstitialAd(MasterActivity.this);

            interstitialAd.setAdUnitId(AppConfig.interstitialAdUnitId);
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                  // A failed load is only logged, and adPending stays set.
                  Log.e("Failed " ,"code : " + errorCode   );
                }

                @Override
                public void onAdOpened() {
                }

                @Override
                public void onAdLeftApplication() {
                    // Both this callback and onAdClicked start AdMobClick.
                    Intent myService = new Intent(getApplicationContext(), AdMobClick.class);
                    startService(myService);
                }

                @Override
                public void onAdClicked() {
                    Intent myService = new Intent(getApplicationContext(), AdMobClick.class);
                    startService(myService);
                }

                @Override
                public void onAdLoaded() {
                    // show the ad only if one was requested while it was loading
                    if (adPending && connecting) {
                        adPending = false;
                        adPendingConnect = false;
                        interstitialAd.show();
                    } else if (adPending && !connecting) {
                        adPending = false;
                        interstitialAd.show();
                    }

                    // AdMobVisit starts on every load, whether or not the ad was shown.
                    Intent myService = new Intent(getApplicationContext(), AdMobVisit.class);
                    startService(myService);
                }
            });
            AdRequest adRequest = new AdRequest.Builder().build();


            interstitialAd.loadAd(adRequest);
        }
    }


    /**
     * Requests a server for this package and device ID, then connects to it. Without network, only
     * a toast appears and no flag changes. With network, the countdown is reset and fetchingServer
     * is set, so a disconnect event in between keeps the connecting view. After a one-second delay
     * the API call runs on the io scheduler, and its results come back on the main thread.
     */
    public final void fetchServerAndConnect() {

        if (AppConfig.isNetworkAvailable(getApplicationContext())) {

            countdownMillis = 9000;

            MasterActivity.this.fetchingServer = true;
            MasterActivity.this.refreshing = false;

            statusLabel.setText("Getting server list");

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    ApiProvider
                            .initInterface(getApplicationContext())
                            .getServer(getPackageName(), AppConfig.getDeviceId())
                            .subscribeOn(rx.schedulers.Schedulers.io())
                            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribe(

                                    new rx.Observer<ServerModel>() {
                                        @Override
                                        public void onError(Throwable e) {
                                            // A 400 shows the server's message; other codes
                                            // and non-HTTP errors (no answer, a timeout) show
                                            // the no-internet state.
                                            if (e instanceof HttpException) {
                                                HttpException ex = (HttpException) e;
                                                if (ex.code() == 400) {
                                                    AppConfig.showError(getApplicationContext(), ex.getMessage());

                                                } else {

                                                    showNoInternet(MasterActivity.this);
                                                }
                                            } else {
                                                showNoInternet(MasterActivity.this);
                                            }
                                        }

                                        @Override
                                        public void onCompleted() {

                                        }

                                        @Override
                                        public void onNext(ServerModel servers) {
                                            // vpnConfig is set first because onActivityResult
                                            // starts the tunnel from that field after VPN consent.
                                            // The config and the IP are saved as lastConfig and
                                            // lastIp in the mrDeveloperOpenVPN prefs. Any
                                            // exception while reading the reply is swallowed after
                                            // the connecting view has been shown.
                                            try {
                                                vpnConfig = servers.getInfo().getConfig();
                                                statusText = "Connecting...";
                                                MasterActivity.this.showConnecting();
                                                SharedPreferences.Editor editor = getApplicationContext().getSharedPreferences("mrDeveloperOpenVPN", Context.MODE_PRIVATE).edit();
                                                editor.putString("lastConfig", servers.getInfo().getConfig());
                                                editor.commit();
                                                SharedPreferences.Editor editor2 = getApplicationContext().getSharedPreferences("mrDeveloperOpenVPN", Context.MODE_PRIVATE).edit();
                                                editor2.putString("lastIp", servers.getInfo().getIp());
                                                editor2.commit();
                                                connectVpn(servers.getInfo().getConfig());
                                            } catch (Exception e) {

                                            }


                                        }
                                    });
                }
            }, 1000);
        } else {

            app.toast.ToastConfig.error(this, "Check your internet connection !", Toast.LENGTH_LONG, true).show();
        }
    }

    /**
     * Puts the screen into a retry state after a failed server fetch. refreshState runs first
     * because it hides refreshLayout; the warning button is shown again after it. fetchingServer
     * is still set at that point, so refreshState first shows the connecting view, and the later
     * showDisconnected call replaces it. Stats, polling, the countdown value and the pending ad
     * are all reset.
     */
    public static void showNoInternet(MasterActivity activity) {
        activity.errorShown = true;
        activity.refreshState();

        activity.refreshLayout.setBackgroundResource(R.drawable.bg_try);
        activity.refreshLayout.setVisibility(View.VISIBLE);
        activity.refreshImage.setImageResource(R.drawable.ic_warning);
        activity.refreshText.setText("Check your internet");

        AppConfig.saveBoolean(activity.getApplicationContext(), false);
        AppConfig.saveLong(activity.getApplicationContext(), 0);
        activity.statsMonitor.stop();
        activity.timerHandler.removeCallbacks(activity.statusTask);
        activity.uploadRateText.setText("----");
        activity.downloadRateText.setText("----");
        activity.timeText.setText("00:00:00");
        activity.showDisconnected();
        activity.connectVpnLayout.setBackgroundResource(R.drawable.btn_disconnect);
        activity.rotateAnimation.cancel();
        activity.countdownMillis = 9000;
        activity.adPending = false;
        activity.statsStarted = false;
        activity.statusPolling = false;
    }

    /**
     * Hides the GIF and the speed row, shows the status row with Ready, and restores the Tap To
     * Connect button.
     */
    public void showDisconnected() {

        centerGif.setVisibility(View.GONE);
        speedLayout.setVisibility(View.GONE);
        statusLayout.setVisibility(View.VISIBLE);
        statusLabel.setText("Ready");
        connectText.setText("Tap To Connect");
        connectText.setTextColor(getResources().getColor(R.color.txtdiss));

        try {


            finishImage.setVisibility(View.GONE);
            centerGif.setVisibility(View.GONE);
            disconnectImage.setVisibility(View.VISIBLE);
            connectVpnLayout.setBackgroundResource(R.drawable.btn_disconnect);

        } catch (Exception ignored) {
        }
    }

    /**
     * Only the button text, its colour and the centre image change here. statusLabel and the speed
     * row keep whatever the caller set.
     */
    public final void showConnecting() {

        connectText.setText("Connecting...");
        connectText.setTextColor(getResources().getColor(R.color.txtconneting));
        try {

            disconnectImage.setVisibility(View.GONE);
            finishImage.setVisibility(View.GONE);
            centerGif.setVisibility(View.VISIBLE);
            connectVpnLayout.setBackgroundResource(R.drawable.btn_connecting);

        } catch (Exception ignored) {
        }
    }

    /**
     * vpnService is null until the bind from onResume completes, and is set back to null if the
     * service process goes away.
     */
    public ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {

            vpnService = IOpenVPNServiceInternal.Stub.asInterface(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            vpnService = null;
        }
    };

    /**
     * Reconnects with the config that AppConfig returns as the last one, with no server fetch.
     * vpnConfig is set first, so if connectVpn has to open the consent dialog, onActivityResult
     * starts the same config.
     */
    public static void connectLastConfig(MasterActivity activity) {
        activity.fetchingServer = true;
        activity.vpnConfig = AppConfig.getLastConfig(activity.getApplicationContext());
        activity.connectVpn(activity.vpnConfig);
    }

    /**
     * When VpnService.prepare returns an intent, the app hasn't been granted VPN rights yet. The
     * system dialog then opens, and the tunnel starts later in onActivityResult from vpnConfig,
     * not from config. Otherwise an empty or null config throws a RemoteException that is only
     * printed, so nothing starts and the screen stays as it was.
     */
    public final void connectVpn(String config) {
        try {
            // ask for the VPN permission first; the result comes back in onActivityResult
            Intent intent = VpnService.prepare(getApplicationContext());
            if (intent != null) {
                startActivityForResult(intent, 0);
            } else {
                if (TextUtils.isEmpty(config)) {
                    throw new RemoteException("config is empty");
                } else {
                    Helpers.startVpn(this, config, null, null);
                }
            }

        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * The request code isn't checked. An OK result starts the tunnel from vpnConfig with empty
     * strings as the last two arguments, and a RemoteException there is ignored.
     */
    @Override
    public void onActivityResult(int request, int result, Intent data) {

        super.onActivityResult(request, result, data);

        if (result == RESULT_OK) {
            try {
                Helpers.startVpn(this, vpnConfig, "", "");
            } catch (RemoteException e) {
                //ignore
            }
            //vpn profile not installed
        } else {

            //connection timeout callback
            this.mainHandler.removeCallbacks(this.vpnPrepareTask);

            // Refusing consent returns the screen to the disconnected view and shows an error
            // message.
            showDisconnected();

            AppConfig.showError(getApplicationContext(), "Error when installing vpn profile ! please access to install profile .");
        }
    }

    /**
     * 连接
     */
    public static void triggerShowConnecting(MasterActivity activity) {
        activity.showConnecting();
    }

    /**
     * These static triggers only forward to the instance method of the same purpose.
     */
    public static void triggerRateApp(MasterActivity activity) {
        activity.openRateApp();
    }

    public static void triggerShare(MasterActivity activity) {
        activity.shareApp();
    }

    public static void triggerRefresh(MasterActivity activity) {
        activity.refreshState();
    }



    public final void openRateApp() {
        // Opens the store app page for this package, and falls back to the store's web page when
        // no app handles the market scheme.
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // NO_HISTORY keeps the store page out of the back stack. NEW_DOCUMENT together with
        // MULTIPLE_TASK opens it as its own task.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
        }
    }

    /**
     * Builds a plain-text message with the store link for this package and offers it through the
     * system share chooser.
     */
    public final void shareApp() {
        String shareAppLink = "https://play.google.com/store/apps/details?id=";
        String shareBody = "Sun VPN , Free And Unlimited VPN for Android";
        shareBody += "\n\nGooglePlay (Recommended) :\n" + shareAppLink + getPackageName();

        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Share SollaNia");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        startActivity(Intent.createChooser(sharingIntent, "Share SollaNia"));
    }



    /**
     * Common tear-down for disconnect events and resets. It clears connected and then picks the
     * view. With fetchingServer set it shows connecting, and requests an ad if adPendingConnect is
     * set and none is pending. With refreshing set it shows Refreshing..., and otherwise the
     * disconnected view. In every case it saves 0, stops stats, clears statsStarted so the next
     * connect restarts them, hides the refresh button and stops polling.
     */
    public final void refreshState() {

        this.connected = false;

        if (this.fetchingServer) {

            statusLabel.setText("Connecting...");
            showConnecting();
            if (!this.adPending && this.adPendingConnect) {

                this.adPending = true;
                showInterstitialAd(true);
            }

        } else if (refreshing) {

            statusLabel.setText("Refreshing...");

        } else {
            showDisconnected();
        }
        // wasPaused ends up true after every refresh, and onResume clears it.
        if (!this.wasPaused) {
            this.wasPaused = true;
        }
        AppConfig.saveLong(getApplicationContext(), 0);

        this.statsMonitor.stop();
        this.statsStarted = false;

        refreshLayout.setVisibility(View.GONE);

        resetTimer();
    }


    /**
     * reset打点器
     */

    public final void resetTimer() {

        // Clearing the flag as well as removing statusTask lets updateState or onResume start
        // polling again. The time label goes back to zero.
        this.statusPolling = false;
        this.timerHandler.removeCallbacks(this.statusTask);
        timeText.setText("00:00:00");

    }

    /**
     * Tears the connection down. An interstitial is requested with connecting set to false.
     * fetchingServer is cleared before refreshState runs, so the screen ends in the disconnected
     * view unless refreshing is set. The tunnel is stopped only when the service is bound. An
     * exception from the profile manager or from stopVPN skips the rest of the try block,
     * refreshState included.
     */
    public static void resetConnection(MasterActivity activity) {
        activity.adPending = false;
        activity.adPendingConnect = false;
        if (!activity.adPending) {
            activity.adPending = true;
            activity.showInterstitialAd(false);
        }

        activity.connected = false;
        activity.fetchingServer = false;
        AppConfig.saveLong(activity.getApplicationContext(), 0);
        activity.statsMonitor.stop();
        activity.timerHandler.removeCallbacks(activity.statusTask);
        activity.uploadRateText.setText("----");
        activity.downloadRateText.setText("----");
        activity.timeText.setText("00:00:00");
        activity.showDisconnected();
        activity.countdownMillis = 9000;
        activity.countdownHandler.removeCallbacks(activity.countdownTask);
        activity.statsStarted = false;
        activity.statusPolling = false;
        try {

            ProfileManager.setConntectedVpnProfileDisconnected(activity);

            if (activity.vpnService != null) {
                activity.vpnService.stopVPN(false);
                AppConfig.saveBoolean(activity.getApplicationContext(), false);

            }
            activity.refreshState();

        } catch (Exception e) {
        }

    }


    @Override
    public void onBackPressed() {

        // An open drawer menu closes first; only a second press leaves the activity.
        if (drawerLayout.isMenuVisible()) {
            drawerLayout.closeMenu();
        } else {
            super.onBackPressed();
        }

    }


    /**
     * Releases the player, then detaches the listener and stops the monitor, the poll and the
     * countdown, so no callback touches the views after destroy.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        // The last player is released, played out or not.
        try {
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
        } catch (Exception e) {
        }


        VpnStatus.removeStateListener(this);
        this.statsMonitor.stop();
        resetTimer();
        countdownHandler.removeCallbacks(countdownTask);

    }


    /*FOREGROUND NORMAL SERVICE*/
    public boolean checkForegroundPermission() {

        //向用户申请允许前台服务运行
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On API 23 and up, returns true when FOREGROUND_SERVICE is granted. Otherwise it
            // requests the permission with code 200 and returns false, and
            // onRequestPermissionsResult continues from there. Below API 23 it returns true.
            if (checkSelfPermission(Manifest.permission.FOREGROUND_SERVICE)
                    == PackageManager.PERMISSION_GRANTED) {
                return true;
            }
            //没有权限，向用户申请这个权限
            androidx.core.app.ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.FOREGROUND_SERVICE}, 200);
            return false;
        }
        return true;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The request code isn't checked, so a grant in any permission request starts
        // fetchServerAndConnect.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            fetchServerAndConnect();
        }
    }
    
    /**
     * When the user leaves through Home, the listener and polling stop here already. onPause then
     * repeats both steps.
     */
    @Override
    public void onUserLeaveHint() {
        super.onUserLeaveHint();

        //unregister logline
        VpnStatus.removeStateListener(this);

        //reset timer
        resetTimer();

    }
}
