/*
 * Loads a splash ad through the mediation SDK with a 2000 ms timeout and displays it by starting
 * SplashActivity, with one shared instance tracking the not, loading, success and showing states.
 * setActivity must run before requestSplash or tryShowSplash. requestSplash starts a load that can
 * launch the splash screen on success, and tryShowSplash launches a loaded ad or resets and
 * reloads. Skip, dismiss and show failure close splashActivity, report the flags and load the next
 * ad. A failed or timed-out load only reports.
 */
package com.seldevex.ads;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.bytedance.msdk.adapter.pangle.PangleNetworkRequestInfo;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAd;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdListener;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash;
import com.seldevex.skjlb.config.AdConfig;
import com.seldevex.skjlb.config.AdLoadState;
import com.seldevex.skjlb.analytics.EventCenter;

import java.util.HashMap;
import java.util.Map;

public class SplashAdManager {
    private static SplashAdManager instance;
    public Activity activity;
    /**
     * Dismissed by the listener on skip, dismiss and show failure, so it must be set before those
     * callbacks arrive.
     */
    public SplashActivity splashActivity;
    public GMSplashAd splashAd;

    public boolean hasShown;

    // 广告是否展示成功标志
    private int adShowFlag = 0;

    // 广告是否被点击
    private int clickFlag = 0;

    // 广告平台ID
    private int platformId = 0;
    private String ecpm = "0";

    private boolean showAfterLoad = false;          // 加载后是否立即展示

    public AdLoadState state = AdLoadState.not;                 // 广告加载状态

    /**
     * Set only by tryShowSplash and sent in the report; an ad shown straight after loading reports
     * false, as left by the last reset.
     */
    private boolean toLogin = false;

    // 广告生命周期回调接口
    GMSplashAdListener splashListener = new GMSplashAdListener() {
        @Override
        public void onAdClicked() {
            clickFlag = 1;
        }

        @Override
        public void onAdShow() {
            adShowFlag = 1;
            // eCPM and platform come from the ad at show time; an unshown ad reports "0" and 0.
            ecpm = splashAd.getPreEcpm();
            platformId = splashAd.getAdNetworkPlatformId();
        }

        @Override
        public void onAdShowFail(@NonNull AdError adError) {
            // Closes the splash screen the same way as a dismiss.
            onAdDismiss();
        }

        @Override
        public void onAdSkip() {
            // Skip ends the ad the same way as a dismiss.
            splashActivity.dismiss();
            reportSplashResult();
            state = AdLoadState.not;
            requestSplash(false);
        }

        @Override
        public void onAdDismiss() {
            splashActivity.dismiss();
            reportSplashResult();
            // reportSplashResult has already reset state to not; requestSplash(false) preloads the
            // next ad without showing it.
            state = AdLoadState.not;
            requestSplash(false);
        }
    };

    private SplashAdManager() {
    }

    public static SplashAdManager getInstance() {
        if (instance == null) {
            instance = new SplashAdManager();
        }
        return instance;
    }

    private void loadSplash() {
        // Frees the previous ad before the field is replaced.
        if (null != splashAd){
            splashAd.destroy();
        }
        splashAd = new GMSplashAd(activity, AdConfig.splashAdUnitId);
        //设置开屏广告监听器
        splashAd.setAdSplashListener(splashListener);

        //创建开屏广告请求参数AdSlot,参数是GMAdSlotSplash.Builder
        int width = (int) (activity.getResources().getDisplayMetrics().widthPixels * 0.9d);
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        final GMAdSlotSplash adSlot = new GMAdSlotSplash.Builder()
            .setImageAdSize(width, height)
            .setTimeOut(2000)
            .build();

        // 穿山甲网络请求信息
        PangleNetworkRequestInfo pangleRequestInfo = new PangleNetworkRequestInfo(AdConfig.appId, "YOUR_PANGLE_SPLASH_CODE_ID");
        splashAd.loadAd(adSlot, pangleRequestInfo,
            new GMSplashAdLoadCallback() {
                @Override
                public void onSplashAdLoadSuccess() {
                    state = AdLoadState.success;
                    // showAfterLoad comes from requestSplash. The launch mirrors tryShowSplash but
                    // leaves toLogin unchanged.
                    if (showAfterLoad && splashAd != null) {
                        state = AdLoadState.showing;
                        Intent intent = new Intent(activity, SplashActivity.class);
                        // The extra carries the splash unit ID under the key mTTSplashAd.
                        intent.putExtra("mTTSplashAd", AdConfig.splashAdUnitId);
                        activity.startActivity(intent);
                    }
                }

                //开屏广告加载失败
                @Override
                public void onSplashAdLoadFail(AdError error) {
                    state = AdLoadState.not;
                    // The report also resets state and clears showAfterLoad. No reload starts
                    // here, so the next requestSplash or tryShowSplash loads again.
                    reportSplashResult();
                }

                //开屏广告加载超时
                @Override
                public void onAdLoadTimeout() {
                    state = AdLoadState.not;
                    reportSplashResult();
                }
            });
    }

    // 状态重置
    private void resetState() {
        // Also clears showAfterLoad and toLogin, so a pending show does not survive a report.
        state = AdLoadState.not;
        showAfterLoad = false;
        adShowFlag = 0;
        clickFlag = 0;
        platformId = 0;
        ecpm = "0";
        toLogin = false;
    }

    // 上报广告结果
    public void reportSplashResult() {
        Map map = new HashMap();
        map.put("toLogin", toLogin);
        map.put("adState", adShowFlag);
        map.put("isClick", clickFlag);
        map.put("firmId", platformId);
        map.put("ecpm", ecpm);
        map.put("adName", "SplashAd");
        // Posted at once, then every value is cleared, including state.
        EventCenter.getInstance().postEvent("NATIVE_AD_SPLASH", map);
        resetState();
    }

    // 设置游戏Activity
    public void setActivity(Activity a) {
        activity = a;
    }

    // 加载广告
    public void requestSplash(boolean showPending) {
        // Only the not state starts a load; otherwise the call and its showPending are ignored.
        if (state == AdLoadState.not) {
            showAfterLoad = showPending;
            state = AdLoadState.loading;
            loadSplash();
        }
    }

    // 展示广告
    public boolean tryShowSplash(boolean toLogin) {
        // Returns true only when SplashActivity is launched now.
        if (state == AdLoadState.showing) {
            return false;
        }

        if (state == AdLoadState.loading) {
            return false;
        }

        if (state == AdLoadState.success) {
            state = AdLoadState.showing;
            this.toLogin = toLogin;
            Intent intent = new Intent(activity, SplashActivity.class);
            intent.putExtra("mTTSplashAd", AdConfig.splashAdUnitId);
            activity.startActivity(intent);
            return true;
        }

        // 状态重置后重新加载
        resetState();
        // Reached in the not state, and loads without auto-show.
        requestSplash(false);
        return false;
    }
}
