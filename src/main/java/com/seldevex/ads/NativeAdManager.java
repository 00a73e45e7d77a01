/*
 * Shows one native express feed ad in a white RelativeLayout laid over the activity's content at
 * the bottom centre, driven by the AdLoadState field. init must run first, because it stores the
 * activity and creates the container that showAd, tryShow and closeAd use. requestAd moves state
 * from not to loading and loads through the mediation SDK once its config is ready. A successful
 * render sets success, or goes straight to showing when a show was pending. tryShow displays a
 * ready ad or starts a reload, and closeAd, also reached from the dislike dialog, hides the
 * container, reports the flags and loads the next ad.
 */
package com.seldevex.ads;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.bytedance.msdk.adapter.util.UIUtils;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.GMDislikeCallback;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMSettingConfigCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAdLoadCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeExpressAdListener;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMUnifiedNativeAd;
import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;
import com.seldevex.skjlb.config.AdConfig;
import com.seldevex.skjlb.config.AdLoadState;
import com.seldevex.skjlb.analytics.EventCenter;
import com.seldevex.skjlb.util.DeviceUtils;
import com.seldevex.skjlb.util.ThreadManager;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NativeAdManager {
    /**
     * Created on the first getInstance call; every caller shares its fields, including state and
     * the single container.
     */
    private static NativeAdManager instance;
    private static String TAG = "FeedList";

    private Activity activity;
    private GMUnifiedNativeAd unifiedAd;
    private GMNativeAd nativeAd;
    /**
     * Stays null until init, so showAd, closeAd and tryShow depend on init having run.
     */
    private RelativeLayout container = null;

    /**
     * Static, so it is shared by every caller. It is only used for the container height in init.
     */
    public static int defaultHeightDp = 200;          // 信息流默认高度，单位dp
    public int adHeightFlag = 0;
    /**
     * Height in pixels. onRenderSuccess sets it from the rendered size scaled to the screen width,
     * or to WRAP_CONTENT (-2), and tryShow may cap it.
     */
    public int adHeight = 200;                  // 广告高度

    // 广告是否展示成功标志
    private int adStateFlag = 0;

    // 广告是否被点击
    private int clickFlag = 0;

    // 广告平台ID
    private int platformId = 0;
    /**
     * Filled from getPreEcpm when the ad shows, and stays "0" if it never shows.
     */
    private String ecpm = "0";

    // 加载后是否立即展示
    private boolean loadPending = false;

    /**
     * Moves from not to loading (requestAd), then success (onRenderSuccess), then showing (tryShow
     * or a pending show); failures, close and reset return it to not.
     */
    public AdLoadState state = AdLoadState.not;                 // 广告加载状态

    // SDK配置加载完成后再加载广告
    private GMSettingConfigCallback configCallback = new GMSettingConfigCallback() {
        @Override
        public void configLoad() {
            loadAd();
        }
    };

    private NativeAdManager() {
    }

    static String getTag() {
        return TAG;
    }

    public static NativeAdManager getInstance() {
        if (instance == null) {
            instance = new NativeAdManager();
        }
        return instance;
    }

    // 上报广告结果
    private void reportState(final Map map) {
        EventCenter.getInstance().postEvent("NATIVE_AD_NATIVE", map);
    }

    /**
     * Either loads now or defers to configCallback. State is already loading in both cases, so
     * repeated requestAd calls are ignored meanwhile.
     */
    private void loadAdWhenConfigReady() {
        if (GMMediationAdSdk.configLoadSuccess()) {
            loadAd();
        } else {
            GMMediationAdSdk.registerConfigCallback(configCallback);
        }
    }

    /**
     * 加载信息流广告
     */
    private void loadAd() {
        // A new unified ad object for each load; the field keeps only the latest one.
        unifiedAd = new GMUnifiedNativeAd(activity, AdConfig.nativeAdUnitId);

        GMAdSlotNative adSlot = new GMAdSlotNative.Builder()
            //百度信息流natvie样式自定义
            .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())
            //Admob信息流参数
            .setAdmobNativeAdOptions(GMAdOptionUtil.getAdmobNativeAdOptions())
            .setAdStyleType(1) //设置广告类型
            .setImageAdSize(activity.getResources().getDisplayMetrics().widthPixels, 0)
            .setAdCount(1)
            .build();

        unifiedAd.loadAd(adSlot, new GMNativeAdLoadCallback() {
            @Override
            public void onAdLoaded(List<GMNativeAd> ads) {
                // An empty result is treated like a failure: state goes back to not, so the next
                // requestAd or tryShow loads again.
                if (ads == null || ads.isEmpty()) {
                    Log.e(TAG, "on FeedAdLoaded: ad is null!");
                    state = AdLoadState.not;
                    return;
                }

                //释放原来的广告
                if (null != nativeAd) {
                    // Destroying the old ad before replacing the reference keeps at most one
                    // loaded ad held here.
                    nativeAd.destroy();
                }

                nativeAd = ads.get(0);
                if (nativeAd.hasDislike()) {
                    // Picking a dislike reason or cancelling the dialog closes the ad; closeAd
                    // ignores the call unless state is showing.
                    nativeAd.setDislikeCallback(activity, new GMDislikeCallback() {
                        @Override
                        public void onShow() {
                        }

                        @Override
                        public void onSelected(int position, String value) {
                            closeAd();
                        }

                        @Override
                        public void onRefuse() {
                        }

                        @Override
                        public void onCancel() {
                            closeAd();
                        }
                    });
                }

                nativeAd.setNativeAdListener(new GMNativeExpressAdListener() {
                    @Override
                    public void onAdClick() {
                        clickFlag = 1;
                    }

                    @Override
                    public void onAdShow() {
                        adStateFlag = 1;
                        // eCPM and platform ID are read at show time, so an ad that never shows
                        // reports "0" and 0.
                        ecpm = nativeAd.getPreEcpm();
                        platformId = nativeAd.getAdNetworkPlatformId();
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        // Only resets state; loadPending keeps its value until the next requestAd
                        // sets it.
                        state = AdLoadState.not;
                    }

                    @Override
                    public void onRenderSuccess(float width, float height) {
                        if (width == -1.0F && height == -2.0F) {
                            //宽为-1且高为-2时高度自适应
                            adHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
                        } else {
                            int expectWidth = UIUtils.getScreenWidth(activity);
                            // Keeps the rendered aspect ratio at full screen width: a 600 x 300
                            // render on a 1080-pixel screen gives 1080 * 300 / 600 = 540. The
                            // float result is truncated to int.
                            adHeight = (int) (expectWidth * height / width);
                        }

                        state = AdLoadState.success;
                        // A pending show goes straight to showing here, skipping tryShow and its
                        // height cap.
                        if (loadPending) {
                            state = AdLoadState.showing;
                            showAd();
                        }
                    }
                });
                // Rendering is what finally sets state to success or not, through the listener
                // above.
                nativeAd.render();
            }

            @Override
            public void onAdLoadedFail(@NonNull AdError adError) {
                // No retry here; the next requestAd or tryShow starts a new load.
                state = AdLoadState.not;
            }
        });
    }

    // 展示广告
    private void showAd() {
        int expectWidth = activity.getResources().getDisplayMetrics().widthPixels;
        final View adView = nativeAd.getExpressView();
        // A view that already has a parent is left as it is, so a repeated call does not add it
        // twice.
        if (adView != null && adView.getParent() == null) {
            // The container is resized to the ad size.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(expectWidth, adHeight);
            params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
            // Replaces the default height from init with the ad's size in pixels, which may be
            // WRAP_CONTENT.
            container.setLayoutParams(params);
            container.removeAllViews();
            container.addView(adView, new FrameLayout.LayoutParams(expectWidth, adHeight));
            container.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clears the reporting flags and loadPending and returns state to not; the container, its
     * views and nativeAd are left untouched.
     */
    private void resetState() {
        state = AdLoadState.not;
        loadPending = false;
        adStateFlag = 0;
        clickFlag = 0;
        platformId = 0;
        ecpm = "0";
    }

    public void closeAd() {
        // Only a showing ad can be closed, so dislike callbacks or repeat calls at other times do
        // nothing.
        if (state != AdLoadState.showing) {
            return;
        }

        loadPending = false;

        // Views are removed before reporting. The report is sent 500 ms later, and resetState runs
        // when it is built.
        container.removeAllViews();
        container.setVisibility(View.GONE);

        // Must come before requestAd. The report calls resetState, which would otherwise set a
        // fresh loading state back to not and clear loadPending.
        reportAdResult();

        state = AdLoadState.not;
        // Preloads the next ad without showing it.
        requestAd(false);
    }

    // 初始化广告，添加信息流广告视图
    public void init(Activity a) {
        activity = a;

        container = new RelativeLayout(activity);
        container.setBackgroundColor(Color.WHITE);
        int expectWidth = activity.getResources().getDisplayMetrics().widthPixels;
        // Converts the shared defaultHeightDp to pixels for the hidden container's first size.
        int defaultHeight = DeviceUtils.dpToPx(activity, defaultHeightDp);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(expectWidth, defaultHeight);
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        // The container is laid over the existing content and stays hidden until showAd makes it
        // visible.
        activity.addContentView(container, params);
        container.setVisibility(View.GONE);
    }

    // 加载广告
    public void requestAd(boolean showPending) {
        // Only the not state starts a load; while loading, ready or showing, the call and its
        // showPending value are ignored.
        if (state == AdLoadState.not) {
            loadPending = showPending;
            state = AdLoadState.loading;
            loadAdWhenConfigReady();
        }
    }

    /**
     * Returns true only when the ad goes on screen now. False means it was already showing, still
     * loading, or a reload was started.
     */
    public boolean tryShow(final int handYDelta, int showFrom) {
        if (state == AdLoadState.showing) {
            return false;
        }

        if (state == AdLoadState.loading) {
            return false;
        }

        // Any other case, including success with no ad held, starts a fresh load without a pending
        // show.
        if (state != AdLoadState.success || nativeAd == null) {
            state = AdLoadState.not;
            requestAd(false);
            return false;
        }

        if (handYDelta > 0) {
            // Moves the container up by handYDelta pixels. Zero or negative values leave the
            // earlier offset on the view.
            container.setY(-1 * handYDelta);
        }

        // 广告高度超过屏幕高度的40%时，限制为屏幕高度的30%
        if (showFrom == 0) {
            int screenHeight = UIUtils.getScreenHeight(activity);
            // Worked case: adHeight 900 on a 2000-pixel screen gives 0.45, above 0.40, so adHeight
            // becomes 600. The ratio is rounded half-up to two places, so 808 / 2000 = 0.404
            // becomes 0.40 and is not capped. A WRAP_CONTENT height (-2) gives a negative ratio
            // and is never capped. The capped value stays until the next render.
            BigDecimal bdFeedHeight = new BigDecimal(Double.toString(adHeight));
            BigDecimal bdScreenHeight = new BigDecimal(Double.toString(screenHeight));
            double heightRatio = (bdFeedHeight.divide(bdScreenHeight, 2, BigDecimal.ROUND_HALF_UP)).doubleValue();
            if (heightRatio > 0.40) {
                adHeight = (int)(0.30*screenHeight);
            }
        }

        // 所有检查都通过才显示广告
        state = AdLoadState.showing;
        showAd();

        return true;
    }

    // 汇报广告展示结果
    public void reportAdResult() {
        final Map map = new HashMap();
        map.put("adState", adStateFlag);
        map.put("isClick", clickFlag);
        map.put("firmId", platformId);
        map.put("ecpm", ecpm);
        map.put("adName", "NativeAd");
        // This ad's values are reset now, before closeAd starts the reload, and the report built
        // from them is sent 500 ms later.
        resetState();
        // The map was built before the reset, so the delayed event still carries this ad's values.
        ThreadManager.getInstance().executeDelayed(() -> reportState(map), 500L);
    }
}
