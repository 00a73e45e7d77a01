// Stand-in for the mediation ad SDK (no registry here serves it): a splash, shown in the given container with a
// skip button; unskipped, it ends by itself after a few seconds.
package com.bytedance.msdk.api.v2.ad.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.bytedance.msdk.adapter.pangle.PangleNetworkRequestInfo;
import com.bytedance.msdk.api.v2.ad.StubAd;
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash;

public class GMSplashAd extends StubAd {
    public static final long DURATION_MS = 3000;

    private GMSplashAdListener listener;
    private final Runnable dismiss = () -> listener.onAdDismiss();

    public GMSplashAd(Activity activity, String adUnitId) {
        super(activity, adUnitId);
    }

    public void setAdSplashListener(GMSplashAdListener listener) {
        this.listener = listener;
    }

    /**
     * The slot's timeout is ignored and onAdLoadTimeout never fires here, unlike the SDK on a
     * timed-out load.
     */
    public void loadAd(GMAdSlotSplash slot, PangleNetworkRequestInfo requestInfo, GMSplashAdLoadCallback callback) {
        load(callback::onSplashAdLoadSuccess, callback::onSplashAdLoadFail);
    }

    public void showAd(ViewGroup container) {
        if (!firstShow()) {
            listener.onAdShowFail(showError());
            return;
        }
        container.addView(placeholder(0xFF00695C, () -> listener.onAdClicked(), "跳过", () -> {
            MAIN.removeCallbacks(dismiss);
            listener.onAdSkip();
        }));
        listener.onAdShow();
        MAIN.postDelayed(dismiss, DURATION_MS);
    }

    @Override
    public void destroy() {
        super.destroy();
        MAIN.removeCallbacks(dismiss);
    }
}
