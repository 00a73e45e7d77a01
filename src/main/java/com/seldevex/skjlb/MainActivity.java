package com.seldevex.skjlb;

import android.app.Activity;
import android.os.Bundle;

import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.seldevex.ads.BannerAdManager;
import com.seldevex.ads.FullVideoAdManager;
import com.seldevex.ads.InterstitialAdManager;
import com.seldevex.ads.NativeAdManager;
import com.seldevex.ads.RewardVideoAdManager;
import com.seldevex.ads.SplashAdManager;
import com.seldevex.skjlb.config.AdConfig;

/**
 * The game's screen and the launcher activity: starts the mediation SDK and the ad managers.
 */
public class MainActivity extends Activity {
    // 返回游戏时是否展示开屏广告
    public static boolean canShowSplash = true;
    public static boolean rewardAdReady = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK is started before any manager is set up or asked for an ad.
        GMMediationAdSdk.initialize(this, AdConfig.appId);
        BannerAdManager.getInstance().init(this);
        NativeAdManager.getInstance().init(this);
        InterstitialAdManager.getInstance().setActivity(this);
        FullVideoAdManager.getInstance().setActivity(this);
        RewardVideoAdManager.getInstance().setActivity(this);
        // Every manager holds this activity before the cold-start splash is requested;
        // SplashActivity is started from it.
        SplashAdManager.getInstance().setActivity(this);
        // 冷启动开屏
        SplashAdManager.getInstance().requestSplash(true);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // A full video or a splash clears the flag, so just the one return after it shows none.
        if (canShowSplash) {
            // false marks a return to the game; the tests see toLogin true only after a call with
            // true.
            SplashAdManager.getInstance().tryShowSplash(false);
        }
        canShowSplash = true;
    }
}
