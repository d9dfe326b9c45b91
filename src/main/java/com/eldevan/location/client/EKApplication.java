/*
 * Application class that starts Branch at process start, publishes itself through the static
 * instance field and holds process-wide static values, including an advertising ID filled in by a
 * background thread.
 */
package com.eldevan.location.client;

import android.app.Application;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import io.branch.referral.Branch;

public class EKApplication extends Application {

    /**
     * Set in onCreate; AppFlashActivity reaches fetchAdvertisingId through it.
     */
    public static EKApplication instance;

    public static boolean initialized;
    public static String channel;//后台返回的标识
    public static String circleId;

    // Advertising
    public static String advertisingId = "null";

    @Override
    public void onCreate() {
        super.onCreate();
        Branch.enableDebugMode();
        Branch.getAutoInstance(this);

        instance = this;
    }

    public String getAdvertisingId() {
        return advertisingId;
    }

    /**
     * 获取广告ID
     */
    public void fetchAdvertisingId(String caller) {
        // getAdvertisingIdInfo blocks and must not run on the main thread, hence the new thread;
        // on any failure the previous value, initially the text "null", is kept.
        new Thread(new Runnable() {
            public void run() {
                try {

                    AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(getApplicationContext());
                    advertisingId = adInfo.getId();
                    System.out.println(caller + "=======" + advertisingId);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
