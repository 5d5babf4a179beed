/*
 * Shows a full-screen splash that loads a server-provided image and then, after a fixed delay,
 * moves on to the main screen or the sign-in screen. onCreate binds views and checks permissions.
 * loadSplashImage requests the launch image only when that check passes, or later when a
 * permission result arrives. Whether the request succeeds or fails, it reaches navigateNext, which
 * waits three seconds, picks the next activity from the saved "userIsLogin" flag and finishes this
 * one.
 */
package com.selralia.kdsj.ui;

import android.Manifest;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.JsonObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.selralia.kdsj.R;
import com.selralia.kdsj.net.ApiClient;
import com.selralia.kdsj.net.model.ResultData;
import com.selralia.kdsj.net.subscriber.ObjectSubscriber;
import com.xilada.xldutils.activitys.BaseActivity;
import com.xilada.xldutils.utils.ActivityUtil;
import com.xilada.xldutils.utils.PermissionHelper;
import com.xilada.xldutils.utils.SharedPreferencesUtils;
import com.xilada.xldutils.utils.Utils;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LauncherActivity extends BaseActivity {
    @BindView(R.id.image)
    protected SimpleDraweeView image;

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launcher);
        // Binding must follow setContentView so that R.id.image exists when the binder looks it
        // up.
        ButterKnife.bind(this);

        //变全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE};
        String tip = "运行必须的权限";
        int requestCode = 12;
        // When checkPermissions returns false, the splash image is not requested here, and loading
        // then depends on onRequestPermissionsResult.
        if (PermissionHelper.checkPermissions(LauncherActivity.this, permissions, tip, requestCode)) {

            loadSplashImage();
        }
    }

    /**
     * Fetches the launch image on an io thread and handles the reply on the main thread, where the
     * image view can be updated.
     */
    void loadSplashImage() {
        ApiClient.getLaunchImage()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ObjectSubscriber(LauncherActivity.this) {
                    @Override
                    public void onNext(Object o) {
                        handleSplashResult((ResultData<JsonObject>) o);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);

                        // A failed request still calls navigateNext, so the splash advances after
                        // a network error too.
                        navigateNext();
                    }

                    public void handleSplashResult(ResultData<JsonObject> resultData) {
                        super.onNext(resultData);

                        // Only result code 0 sets the image; any other code goes straight to
                        // navigation, with the splash left as the layout shows it.
                        if (resultData.getResult_code() == 0) {
                            String imgUrl = resultData.getData().get("imgUrl").getAsString();
                            Utils.logText(imgUrl);
                            image.setImageURI(Uri.parse(imgUrl));
                        }

                        navigateNext();
                    }
                });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode
            , @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // This runs for any non-empty result, whatever grantResults hold. It stores false under
        // the first permission's name and then loads the splash.
        if (permissions.length > 0) {
            SharedPreferencesUtils.putBoolean(permissions[0], false);

            loadSplashImage();
        }
    }

    private void navigateNext() {
        // The timer emits once, with the value 0, three seconds after subscribing, which gives the
        // splash time to show before leaving.
        Observable.timer(3, TimeUnit.SECONDS).subscribe(new ObjectSubscriber(LauncherActivity.this) {
            @Override
            public void onNext(Object o) {
                handleTimerTick((Long) o);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            public void handleTimerTick(Long o) {
                super.onNext(o);

                if (SharedPreferencesUtils.getBoolean("userIsLogin")) {
                    ActivityUtil.create(context).to(MainActivity.class).start();
                } else {
                    ActivityUtil.create(context).to(SignInActivity.class).start();
                }

                // finish removes the splash, so pressing back on the next screen does not return
                // to it.
                finish();
            }
        });
    }
}
