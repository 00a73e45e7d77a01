/*
 * Full-screen activity that displays the splash ad already held by SplashAdManager. In onCreate it
 * registers itself with that manager, sizes the ad container for the current orientation and shows
 * the ad in it. dismiss empties the container and finishes the activity, and onStop marks the
 * splash as shown.
 */
package com.seldevex.ads;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.applog.p.a;
import com.seldevex.skjlb.MainActivity;
import com.seldevex.skjlb.R;

public class SplashActivity extends Activity {

    private FrameLayout adContainer;



    /**
     * The container is emptied before finishing, so the ad view is detached from this activity.
     */
    public void dismiss() {
        adContainer.removeAllViews();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad_open);
        adContainer = findViewById(R.id.ad_container);
        SplashAdManager.getInstance().splashActivity = this;
        ViewGroup.LayoutParams containerParams = adContainer.getLayoutParams();
        int orientation = getResources().getConfiguration().orientation;
        // Locks the screen to the sensor variant of the current orientation. Landscape uses 90% of
        // the width and the full height; portrait, and any other value, use the full width and 85%
        // of the height. For example, a 1080×2400 px portrait screen gives a 1080×2040 container.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            containerParams.width = (int)(getResources().getDisplayMetrics().widthPixels*0.9d);
            containerParams.height = getResources().getDisplayMetrics().heightPixels;
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            containerParams.width = getResources().getDisplayMetrics().widthPixels;
            containerParams.height = (int)(getResources().getDisplayMetrics().heightPixels*0.85d);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            containerParams.width = getResources().getDisplayMetrics().widthPixels;
            containerParams.height = (int)(getResources().getDisplayMetrics().heightPixels*0.85d);
        }
        MainActivity.canShowSplash = false;
        // splashAd must already have been loaded by SplashAdManager before this activity starts.
        SplashAdManager.getInstance().splashAd.showAd(adContainer);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Set on stop, so leaving the activity counts as shown even when dismiss was never called.
        SplashAdManager.getInstance().hasShown = true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        a.b(e);

        return super.dispatchTouchEvent(e);
    }
}
