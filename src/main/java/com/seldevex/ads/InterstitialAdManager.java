/*
 * Manages one mediated interstitial ad through the states not, loading, success and showing.
 * setActivity must be called before requestAd or tryShow, because loading and showing use the
 * stored activity. requestAd loads the ad once the SDK config is ready. The load callback marks
 * the ad ready or shows it at once, and tryShow shows a ready ad or starts a silent preload.
 * Closing the ad reports its stats after 500 ms and preloads the next one.
 */
package com.seldevex.ads;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMSettingConfigCallback;
import com.bytedance.msdk.api.v2.ad.interstitial.GMInterstitialAd;
import com.bytedance.msdk.api.v2.ad.interstitial.GMInterstitialAdListener;
import com.bytedance.msdk.api.v2.ad.interstitial.GMInterstitialAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitial;
import com.bytedance.msdk.api.v2.slot.paltform.GMAdSlotBaiduOption;
import com.bytedance.msdk.api.v2.slot.paltform.GMAdSlotGDTOption;
import com.seldevex.skjlb.analytics.EventCenter;
import com.seldevex.skjlb.config.AdConfig;
import com.seldevex.skjlb.config.AdLoadState;
import com.seldevex.skjlb.util.ThreadManager;

import java.util.HashMap;
import java.util.Map;

public class InterstitialAdManager {
    private static InterstitialAdManager instance = null;
    private Activity activity;
    private GMInterstitialAd interstitialAd;
    private int adState = 0;
    private int isClick = 0;
    private int firmId = 0;
    /**
     * adState, isClick, firmId and ecpm hold the shown ad's stats until reportAdState copies them
     * into the report and resets them.
     */
    private String ecpm = "0";

    private boolean showWhenLoaded = false;

    public AdLoadState state = AdLoadState.not;

    private InterstitialAdManager() {
    }

    public static InterstitialAdManager getInstance() {
        if (instance == null) {
            instance = new InterstitialAdManager();
        }
        return instance;
    }

    private void reset() {
        state = AdLoadState.not;
        showWhenLoaded = false;
        adState = 0;
        isClick = 0;
        firmId = 0;
        ecpm = "0";
    }

    public void setActivity(Activity a) {
        activity = a;
    }

    /**
     * Accepted only from state not, so an ad that is loading, ready or on screen is never
     * replaced.
     */
    public void requestAd(boolean showWhenLoaded) {
        if(state != AdLoadState.not)return;
        this.showWhenLoaded = showWhenLoaded;
        state=AdLoadState.loading;
        loadWhenConfigReady();
    }


    /**
     * Returns true only when a loaded ad is shown now. From not, it starts a preload that does not
     * show by itself and returns false, so the caller must try again later.
     */
    public boolean tryShow() {
        if (state == AdLoadState.showing) return false;
        if (state == AdLoadState.loading) return false;
        if (state == AdLoadState.success) {
            state = AdLoadState.showing;
            // The listener is attached just before each show, both here and in the load callback.
            interstitialAd.setAdInterstitialListener(interstitialListener);
            interstitialAd.showAd(activity);
            return true;
        }
        state = AdLoadState.not;
        requestAd(false);
        return false;
    }

    /**
     * Without loaded SDK config, the load waits for configCallback, which calls loadAd when the
     * config arrives.
     */
    private void loadWhenConfigReady() {
        if (GMMediationAdSdk.configLoadSuccess()) {
            loadAd();
        } else {
            GMMediationAdSdk.registerConfigCallback(configCallback);
        }
    }

    private void loadAd() {
        // The previous ad is destroyed first, so only one ad object is held.
        if (interstitialAd != null) interstitialAd.destroy();
        interstitialAd = new GMInterstitialAd(activity, AdConfig.interstitialAdUnitId);
        GMAdSlotGDTOption gdtOption = AdSlotOptions.getGdtOption();
        GMAdSlotBaiduOption baiduOption = AdSlotOptions.getBaiduOption();
        GMAdSlotInterstitial adSlotInterstitial = new GMAdSlotInterstitial.Builder()
                .setGMAdSlotGDTOption(gdtOption)
                .setGMAdSlotBaiduOption(baiduOption)
                .setImageAdSize(600, 600)
                .build();
        interstitialAd.loadAd(adSlotInterstitial, new GMInterstitialAdLoadCallback() {
            @Override
            public void onInterstitialLoad() {
                state = AdLoadState.success;
                if (showWhenLoaded) {
                    state = AdLoadState.showing;
                    interstitialAd.setAdInterstitialListener(interstitialListener);
                    interstitialAd.showAd(activity);
                }
            }

            @Override
            public void onInterstitialLoadFail(AdError adError) {
                // Returning to not lets the next requestAd or tryShow retry the load.
                state = AdLoadState.not;
            }
        });
    }

    private GMSettingConfigCallback configCallback = new GMSettingConfigCallback() {
        @Override
        public void configLoad() {
            loadAd();
        }
    };

    GMInterstitialAdListener interstitialListener = new GMInterstitialAdListener() {
        @Override
        public void onInterstitialShowFail(@NonNull AdError adError) {
            // A failed show resets state to not without a report or a preload, so the next tryShow
            // starts the load.
            reset();
        }

        @Override
        public void onInterstitialAdClick() {
            isClick = 1;
        }

        @Override
        public void onInterstitialShow() {
            adState = 1;
            // The price and network id are read from the ad at display time for the report.
            ecpm = interstitialAd.getPreEcpm();
            firmId = interstitialAd.getAdNetworkPlatformId();
        }

        @Override
        public void onInterstitialClosed() {
            // reportAdState already resets state to not. The explicit assignment keeps requestAd's
            // guard open, so the next ad loads without showing.
            reportAdState();
            state = AdLoadState.not;
            requestAd(false);
        }

        @Override
        public void onAdOpened() {
        }

        @Override
        public void onAdLeftApplication() {
        }
    };

    private void reportAdState() {
        Map<String, Object> data = new HashMap<>();
        data.put("adState", adState);
        data.put("isClick", isClick);
        data.put("firmId", firmId);
        data.put("ecpm", ecpm);
        data.put("adName", "InterstitialAd");
        // This ad's values are reset now, before the preload starts, and the report built from them
        // is sent 500 ms later.
        reset();
        ThreadManager.getInstance().executeDelayed(() -> {
            sendInterstitialEvent(data);
        }, 500);
    }

    private void sendInterstitialEvent(Map<String, Object> data) {
        EventCenter.getInstance().sendEvent("NATIVE_AD_INTERSTITIAL", data);
    }
}
