/*
 * Keeps one mediated banner ad at the bottom of an activity and moves it through the AdLoadState
 * values not, loading, success and showing. init must run first, because it creates the hidden
 * container and stores the activity that every later step uses. requestAd loads the banner now, or
 * once the SDK config arrives. The load callback then either marks the ad ready or shows it at
 * once, and tryShow shows a ready ad or starts a silent preload. Closing the banner, or calling
 * hideBanner, reports the shown ad's stats, resets them and preloads the next banner.
 */
package com.seldevex.ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMSettingConfigCallback;
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAd;
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAdListener;
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdSlotBanner;
import com.seldevex.skjlb.analytics.EventCenter;
import com.seldevex.skjlb.config.AdConfig;
import com.seldevex.skjlb.config.AdLoadState;
import com.seldevex.skjlb.util.DeviceUtils;
import com.seldevex.skjlb.util.ThreadManager;

import java.util.HashMap;
import java.util.Map;

public class BannerAdManager {
    private static BannerAdManager instance = null;
    private Activity activity;
    private GMBannerAd bannerAd;
    private RelativeLayout bannerContainer = null;
    /**
     * Banner height in dp, used by both init and showBanner. It is read again on every show, so a
     * change applies to the next banner shown.
     */
    public static int bannerHeightDp = 85;
    /**
     * adState and isClick are 0/1 flags, and firmId and ecpm are read from the shown ad. Together
     * they form the report built by reportAdState, and reset clears them.
     */
    private int adState = 0;
    private int isClick = 0;
    private int firmId = 0;
    private String ecpm = "0";

    /**
     * Set by requestAd. When true, the load callback shows the banner as soon as it loads instead
     * of waiting for tryShow.
     */
    private boolean showWhenLoaded = false;

    public AdLoadState state = AdLoadState.not;

    private BannerAdManager() {
    }

    public static BannerAdManager getInstance() {
        if (instance == null) {
            instance = new BannerAdManager();
        }
        return instance;
    }

    /**
     * Returning state to not lets the next requestAd be accepted; the last banner's stats are
     * cleared along with it.
     */
    private void reset() {
        state = AdLoadState.not;
        showWhenLoaded = false;
        adState = 0;
        isClick = 0;
        firmId = 0;
        ecpm = "0";
    }

    /**
     * The container takes the full screen width and the dp height converted to pixels, is pinned
     * bottom-centre, and stays GONE until a banner is shown.
     */
    public void init(Activity a) {
        activity = a;
        bannerContainer = new RelativeLayout(activity);
        bannerContainer.setBackgroundColor(Color.WHITE);
        int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        int dpHeight = DeviceUtils.dpToPx(activity, bannerHeightDp);
        FrameLayout.LayoutParams bannerParams = new FrameLayout.LayoutParams(screenWidth, dpHeight);
        bannerParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        activity.addContentView(bannerContainer, bannerParams);
        bannerContainer.setVisibility(View.GONE);
    }

    /**
     * Ignored unless state is not, so a banner that is loading, ready or on screen is never
     * replaced. Repeated calls during a load keep the first showWhenLoaded value.
     */
    public void requestAd(boolean showWhenLoaded) {
        if (state != AdLoadState.not) return;
        this.showWhenLoaded = showWhenLoaded;
        state = AdLoadState.loading;
        loadWhenConfigReady();
    }

    /**
     * Returns true only when a loaded banner is shown now. From not, or from success with no ad
     * object, it starts a preload that will not show by itself and returns false, so the caller
     * must try again later.
     */
    public boolean tryShow() {
        if (state == AdLoadState.loading) return false;
        if (state == AdLoadState.showing) return false;
        if (state == AdLoadState.success && bannerAd != null) {
            state = AdLoadState.showing;
            showBanner();
            return true;
        } else {
            state = AdLoadState.not;
            requestAd(false);
            return false;
        }
    }

    /**
     * Does nothing unless a banner is showing. showWhenLoaded is cleared so the preload below
     * stays hidden; then the stats are reported and the next banner is requested.
     */
    public void hideBanner() {
        if (state != AdLoadState.showing) return;
        showWhenLoaded = false;
        bannerContainer.removeAllViews();
        bannerContainer.setVisibility(View.GONE);

        reportAdState();
        state = AdLoadState.not;
        requestAd(false);
    }

    /**
     * If the SDK config is not ready yet, loading is deferred to configCallback, which calls
     * loadBanner when the config arrives.
     */
    private void loadWhenConfigReady() {
        if (GMMediationAdSdk.configLoadSuccess()) {
            loadBanner();
        } else {
            GMMediationAdSdk.registerConfigCallback(configCallback);
        }
    }

    private void loadBanner() {
        // Only one banner object is held: the previous one is destroyed before the new one
        // replaces it.
        if (bannerAd != null) bannerAd.destroy();
        bannerAd = new GMBannerAd(activity, AdConfig.bannerAdUnitId);
        bannerAd.setAdBannerListener(bannerListener);
        GMAdSlotBanner adSlotBanner = new GMAdSlotBanner.Builder()
                .setBannerSize(6)
                .setImageAdSize(320, 150)
                .setRefreshTime(30)
                .setAllowShowCloseBtn(false)
                .setAllowShowCloseBtn(true)
                .build();
        bannerAd.loadAd(adSlotBanner, new GMBannerAdLoadCallback() {
            @Override
            public void onAdLoaded() {
                state = AdLoadState.success;
                if (showWhenLoaded && bannerAd != null) {
                    state = AdLoadState.showing;
                    showBanner();
                }
            }

            @Override
            public void onAdFailedToLoad(AdError adError) {
                // On failure the container is emptied and hidden, and state returns to not so the
                // next requestAd or tryShow can retry.
                bannerContainer.removeAllViews();
                bannerContainer.setVisibility(View.GONE);
                state = AdLoadState.not;
            }
        });
    }

    private void showBanner() {
        int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        int dpHeight = DeviceUtils.dpToPx(activity, bannerHeightDp);
        View bannerView = bannerAd.getBannerView();
        if (bannerView != null) {
            // An Android view can have only one parent, so a banner that is already attached is
            // left alone, and repeated show calls never add it twice.
            if (bannerView.getParent() == null) {
                FrameLayout.LayoutParams bannerParams = new FrameLayout.LayoutParams(screenWidth, dpHeight);
                bannerParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                bannerContainer.setLayoutParams(bannerParams);
                bannerContainer.removeAllViews();
                bannerContainer.addView(bannerView, new FrameLayout.LayoutParams(screenWidth, dpHeight));
                bannerContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    private GMSettingConfigCallback configCallback = new GMSettingConfigCallback() {
        @Override
        public void configLoad() {
            loadBanner();
        }
    };

    GMBannerAdListener bannerListener = new GMBannerAdListener() {
        @Override
        public void onAdOpened() {

        }

        @Override
        public void onAdLeftApplication() {

        }

        @Override
        public void onAdClosed() {
            hideBanner();
        }

        @Override
        public void onAdClicked() {
            // Marks the click for the report sent when the banner is hidden.
            isClick = 1;
        }

        @Override
        public void onAdShow() {
            // The price and network id come from the banner at display time, so the report
            // describes the ad that actually showed.
            adState = 1;
            ecpm = bannerAd.getPreEcpm();
            firmId = bannerAd.getAdNetworkPlatformId();
        }

        @Override
        public void onAdShowFail(@NonNull AdError adError) {

        }
    };

    public void reportAdState() {
        Map<String, Object> data = new HashMap<>();
        data.put("adState", adState);
        data.put("isClick", isClick);
        data.put("firmId", firmId);
        data.put("ecpm", ecpm);
        data.put("adName", "BannerAd");
        // This banner's values are reset now, before hideBanner starts the next load, and the
        // report built from them is sent 500 ms later.
        reset();
        ThreadManager.getInstance().executeDelayed(() -> {
            sendBannerEvent(data);
        }, 500);
    }

    private void sendBannerEvent(Map<String, Object> data) {
        EventCenter.getInstance().sendEvent("NATIVE_AD_BANNER", data);
    }
}
