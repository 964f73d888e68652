/*
 * Retrofit service declarations for the app's backend, resolved against the base URL set in
 * ApiProvider.initInterface. Most endpoints send the package name in a package header and the app
 * id as a query parameter, and the POST calls put every value in the query string rather than in a
 * body. The Call methods return the raw ResponseBody, while getSettings and getServer return
 * Observables that Gson decodes into AppModel and ServerModel.
 */
package com.sollania.vpnsun.retrofit;

import androidx.annotation.Keep;

import com.sollania.vpnsun.models.app.AppModel;
import com.sollania.vpnsun.models.server.ServerModel;

import okhttp3.ResponseBody;

import rx.Observable;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

@Keep
public interface ApiInterface {

    /**
     * Every value goes into the URL query; the services here pass the installer as fixed text and
     * the FCM token from AppConfig.
     */
    @POST("device/check")
    Call<ResponseBody> checkDeviceState(@Header("package") String appId, @Query("device_brand") String brand, @Query("device_model") String model, @Query("device_id") String deviceId, @Query("device_os") String deviceOS, @Query("location") String location, @Query("installer") String installer, @Query("app_id") String app_id, @Query("fcm_token") String fcm_token);

    @POST("device/set_status")
    Call<ResponseBody> setDeviceStatus(@Header("package") String appId, @Query("app_id") String app_id, @Query("device_id") String deviceId, @Query("status") String status);

    /**
     * Uses the Observable return type instead of Call, so it relies on the call adapter registered in
     * ApiProvider.
     */
    @GET("app/settings")
    Observable<AppModel> getSettings(@Header("package") String appId, @Query("app_id") String app_id);

    @GET("server/config")
    Observable<ServerModel> getServer(@Header("package") String appId, @Query("app_id") String app_id);

    @POST("server/use")
    Call<ResponseBody> setServerUsing(@Header("package") String appId, @Query("app_id") String app_id, @Query("host") String host);

    @POST("admob/visit")
    Call<ResponseBody> setAdmobVisit(@Header("package") String appId, @Query("app_id") String app_id);

    @POST("admob/click")
    Call<ResponseBody> setAdmobClick(@Header("package") String appId, @Query("app_id") String app_id);

    /**
     * This endpoint alone sends no package header.
     */
    @POST("contact/new")
    Call<ResponseBody> sendContact(@Query("email") String email, @Query("subject") String subject, @Query("message") String message);

    @POST("device/feedback")
    Call<ResponseBody> setFcmFeedback(@Header("package") String appId, @Query("notif_key") String notif_key);

    @GET
    Call<ResponseBody> checkGooglePlay(@Url String url);
}
