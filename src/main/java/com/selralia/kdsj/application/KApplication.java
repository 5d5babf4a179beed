/*
 * Application subclass that keeps its application context in a static field on start and
 * initializes the Utils helper and Fresco. It also holds public static fields for the service
 * phone, latitude, longitude and address that other code may read or write.
 */
package com.selralia.kdsj.application;

import android.app.Application;
import android.content.Context;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.xilada.xldutils.utils.Utils;

public class KApplication extends Application {

    public static String servicePhone;  //客服电话
    public static double latitude;      //纬度
    public static double longitude;     //经度
    public static String address;

    /**
     * Set in onCreate, so getContext returns null before the Application has been created.
     */
    private static Context context;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        Utils.init(this);
        // Fresco has to be initialized before any SimpleDraweeView is inflated, which is why it
        // runs here ahead of every screen.
        Fresco.initialize(this);
    }
}
