// Stand-in for the mediation ad SDK (no registry here serves it): a banner. Its view is a placeholder
// that counts as shown once attached to a window.
package com.bytedance.msdk.api.v2.ad.banner;

import android.app.Activity;
import android.view.View;

import com.bytedance.msdk.api.v2.ad.StubAd;
import com.bytedance.msdk.api.v2.slot.GMAdSlotBanner;

public class GMBannerAd extends StubAd {
    private GMBannerAdListener listener;
    private View bannerView;

    public GMBannerAd(Activity activity, String adUnitId) {
        super(activity, adUnitId);
    }

    public void setAdBannerListener(GMBannerAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(GMAdSlotBanner slot, GMBannerAdLoadCallback callback) {
        load(() -> {
            bannerView = placeholder(0xFF1565C0, () -> listener.onAdClicked(),
                    slot.allowShowCloseBtn ? "关闭" : null, () -> listener.onAdClosed());
            showWhenAttached(bannerView, () -> listener.onAdShow());
            callback.onAdLoaded();
        }, callback::onAdFailedToLoad);
    }

    public View getBannerView() {
        return bannerView;
    }
}
