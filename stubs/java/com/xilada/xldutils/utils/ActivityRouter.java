// Stand-in for the maker's library (xldutils), written from the app's calls alone.
package com.xilada.xldutils.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Starts a screen: with(context), then the target and the extras in any order, then start or
 * startForResult (which needs an Activity). Each step has the other names the app calls it by:
 * to/go, putExtra/put/putInt, start/launch, startForResult/launchForResult.
 */
public class ActivityRouter {

    private Context context;
    private Intent intent = new Intent();

    protected ActivityRouter(Context context) {
        this.context = context;
    }

    public static ActivityRouter with(Context context) {
        return new ActivityRouter(context);
    }

    public ActivityRouter to(Class<?> target) {
        intent.setClass(context, target);
        return this;
    }

    public ActivityRouter go(Class<?> target) {
        return to(target);
    }

    public ActivityRouter putExtra(String key, String value) {
        intent.putExtra(key, value);
        return this;
    }

    public ActivityRouter putExtra(String key, int value) {
        intent.putExtra(key, value);
        return this;
    }

    public ActivityRouter putExtra(String key, Serializable value) {
        intent.putExtra(key, value);
        return this;
    }

    public ActivityRouter putExtra(String key, Parcelable value) {
        intent.putExtra(key, value);
        return this;
    }

    public ActivityRouter put(String key, String value) {
        return putExtra(key, value);
    }

    public ActivityRouter put(String key, int value) {
        return putExtra(key, value);
    }

    public ActivityRouter put(String key, Serializable value) {
        return putExtra(key, value);
    }

    public ActivityRouter put(String key, Parcelable value) {
        return putExtra(key, value);
    }

    public ActivityRouter putInt(String key, int value) {
        return putExtra(key, value);
    }

    public void start() {
        context.startActivity(intent);
    }

    public void startForResult(int requestCode) {
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    public void launch() {
        start();
    }

    public void launchForResult(int requestCode) {
        startForResult(requestCode);
    }
}
