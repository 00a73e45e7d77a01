/*
 * Manages one mediated full-screen video ad with the states not, loading, success and showing.
 * setActivity must be called first, because loading, showing and toasts all use the stored
 * activity. requestShow loads once the SDK config is ready, and a loaded video plays either at
 * once or later through tryShow. The listener is attached just before each show. When the video
 * closes or errors, its stats are reported together with a game-state event, and the next video is
 * preloaded without showing.
 */
package com.seldevex.ads;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMSettingConfigCallback;
import com.bytedance.msdk.api.v2.ad.fullvideo.GMFullVideoAd;
import com.bytedance.msdk.api.v2.ad.fullvideo.GMFullVideoAdListener;
import com.bytedance.msdk.api.v2.ad.fullvideo.GMFullVideoAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdSlotFullVideo;
import com.bytedance.msdk.api.v2.slot.paltform.GMAdSlotBaiduOption;
import com.bytedance.msdk.api.v2.slot.paltform.GMAdSlotGDTOption;
import com.seldevex.skjlb.MainActivity;
import com.seldevex.skjlb.analytics.EventCenter;
import com.seldevex.skjlb.config.AdConfig;
import com.seldevex.skjlb.config.AdLoadState;
import com.seldevex.skjlb.util.DeviceUtils;
import com.seldevex.skjlb.util.ThreadManager;

import java.util.HashMap;
import java.util.Map;

public class FullVideoAdManager {
    private static FullVideoAdManager instance = null;
    private Activity activity;
    public GMFullVideoAd fullVideoAd;
    private int adState = 0;
    private int isClick = 0;
    private int firmId = 0;
    private String ecpm = "0";
    /**
     * Value from the last tryShow call. With 1, a failed try shows the still-loading toast and no
     * closing-delay toast appears on show. The value is also sent in the report.
     */
    private int cqgFlag = 0;

    private boolean showWhenLoaded = false;

    public AdLoadState state = AdLoadState.not;
    private boolean enabled = true;

    private FullVideoAdManager() {
        // 私有化构造函数，防止外部实例化
    }

    public static FullVideoAdManager getInstance() {
        if (instance == null) {
            instance = new FullVideoAdManager();
        }
        return instance;
    }

    private void reset() {
        state = AdLoadState.not;
        adState = 0;
        isClick = 0;
        firmId = 0;
        ecpm = "0";
        showWhenLoaded = false;
    }

    public void setActivity(Activity a){
        activity = a;
    }

    /**
     * Accepted only from state not. show decides whether the video plays as soon as it loads.
     */
    public void requestShow(boolean show) {
        if(state!=AdLoadState.not)return;
        showWhenLoaded = show;
        state = AdLoadState.loading;
        load();
    }

    /**
     * cqgFlag is stored before the state checks, so even a rejected call replaces it. From success
     * the video plays and true is returned. From not, a silent preload starts and false is
     * returned, with a toast that the ad is still loading when cqgFlag is 1.
     */
    public boolean tryShow(int cqgFlag) {
        this.cqgFlag = cqgFlag;
        if (state == AdLoadState.showing) return false;
        if (state == AdLoadState.loading) return false;
        if (state == AdLoadState.success) {
            state = AdLoadState.showing;
            fullVideoAd.setFullVideoAdListener(fullVideoListener);
            fullVideoAd.showFullAd(activity);
            // SplashActivity clears this same static flag when it shows its ad.
            MainActivity.canShowSplash = false;
            return true;
        }
        state = AdLoadState.not;
        requestShow(false);
        if (cqgFlag == 1)
            DeviceUtils.showToast(activity, "广告正在加载中,请稍后再试");
        return false;
    }

    private GMSettingConfigCallback configCallback = new GMSettingConfigCallback() {
        @Override
        public void configLoad() {
            loadAd(AdConfig.fullVideoAdUnitId, 1);
        }
    };

    /**
     * Shared by all three show paths. tryShow and both load callbacks attach it right before
     * showFullAd.
     */
    private GMFullVideoAdListener fullVideoListener = new GMFullVideoAdListener() {
        @Override
        public void onFullVideoAdShow() {
            adState = 1;
            ecpm = fullVideoAd.getPreEcpm();
            firmId = fullVideoAd.getAdNetworkPlatformId();
            // A toast that the ad can be closed after 3 seconds appears unless the caller passed
            // flag 1.
            if (cqgFlag != 1) {
                DeviceUtils.showToast(activity, "广告3秒后可关闭");
            }
            // Sent without a payload when the video appears. reportShowState sends
            // SYNC_GAME_STATE_IN after a close or a playback error, so those videos produce an OUT
            // event followed by an IN event.
            EventCenter.getInstance().sendEvent("SYNC_GAME_STATE_OUT", null);
        }

        @Override
        public void onFullVideoAdShowFail(@NonNull AdError adError) {
            // A failed show only resets. No report is sent and no preload starts, so the next
            // tryShow begins the load.
            reset();
        }

        @Override
        public void onFullVideoAdClick() {
            isClick = 1;
        }

        @Override
        public void onFullVideoAdClosed() {
            reportShowState();
            state = AdLoadState.not;
            requestShow(false);
        }

        @Override
        public void onVideoComplete() {
            // Completion also marks the video as shown for the report.
            adState = 1;
        }

        @Override
        public void onVideoError() {
            // A playback error ends the video the same way a close does: report first, then
            // preload.
            reportShowState();
            state = AdLoadState.not;
            requestShow(false);
        }

        @Override
        public void onSkippedVideo() {

        }
    };

    private void reportShowState() {
        Map<String, Object> data = new HashMap<>();
        data.put("adState", adState);
        data.put("isClick", isClick);
        data.put("firmId", firmId);
        data.put("ecpm", ecpm);
        data.put("cqgFiad", cqgFlag);
        data.put("adName", "FInterstitialAd");
        EventCenter.getInstance().sendEvent("SYNC_GAME_STATE_IN", null);
        // This video's values are reset now, before the preload starts, and the report built from
        // them is sent 500 ms later.
        reset();
        ThreadManager.getInstance().executeDelayed(() -> {
            sendFullVideoEvent(data);
        }, 500);
    }

    private void sendFullVideoEvent(Map<String, Object> data) {
        EventCenter.getInstance().sendEvent("NATIVE_AD_FINTERSTITIAL", data);
    }
    private void loadAd(String adUnitId, int orientation) {
        // The previous video object is destroyed before the new one is created, so only one is
        // held.
        if (fullVideoAd != null) fullVideoAd.destroy();
        fullVideoAd = new GMFullVideoAd(activity, adUnitId);
        GMAdSlotBaiduOption baiduOption = AdSlotOptions.getBaiduOption();
        GMAdSlotGDTOption gdtOption = AdSlotOptions.getGdtOption();
        GMAdSlotFullVideo adSlotFullVideo = new GMAdSlotFullVideo.Builder()
                .setGMAdSlotBaiduOption(baiduOption)
                .setGMAdSlotGDTOption(gdtOption)
                .setOrientation(orientation)
                .build();
        fullVideoAd.loadAd(adSlotFullVideo, new GMFullVideoAdLoadCallback() {
            @Override
            public void onFullVideoLoadFail(AdError adError) {
                // Returning to not lets a later request retry. The toast appends the error code
                // and message to the fixed text.
                state = AdLoadState.not;
                DeviceUtils.showToast(activity, "广告拉取失败，请稍候重新尝试"+adError.code+adError.message);
            }

            @Override
            public void onFullVideoAdLoad() {
                // With showWhenLoaded set, the video plays at once and state moves straight to
                // showing; otherwise it waits in success for tryShow.
                state = AdLoadState.success;
                if (showWhenLoaded) {
                    state = AdLoadState.showing;
                    fullVideoAd.setFullVideoAdListener(fullVideoListener);
                    fullVideoAd.showFullAd(activity);
                }
            }

            @Override
            public void onFullVideoCached() {
                // Already handled by onFullVideoAdLoad unless still loading.
                if (state != AdLoadState.loading) return;
                state = AdLoadState.success;
                if (showWhenLoaded) {
                    state = AdLoadState.showing;
                    fullVideoAd.setFullVideoAdListener(fullVideoListener);
                    fullVideoAd.showFullAd(activity);
                }
            }
        });
    }

    private void load() {
        // Until the SDK config has loaded, loading waits for configCallback.
        if (GMMediationAdSdk.configLoadSuccess()) {
            loadAd(AdConfig.fullVideoAdUnitId, 1);
        } else {
            GMMediationAdSdk.registerConfigCallback(configCallback);
        }
    }
}
