// Stand-in for the mediation ad SDK (no registry here serves it): an interstitial, shown in a dialog.
package com.bytedance.msdk.api.v2.ad.interstitial;

import android.app.Activity;

import com.bytedance.msdk.api.v2.ad.StubAd;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitial;

/**
 * Loading ignores the slot, unlike the SDK, which requests with its settings; showing opens a
 * placeholder dialog.
 */
public class GMInterstitialAd extends StubAd {
    private GMInterstitialAdListener listener;

    public GMInterstitialAd(Activity activity, String adUnitId) {
        super(activity, adUnitId);
    }

    public void loadAd(GMAdSlotInterstitial slot, GMInterstitialAdLoadCallback callback) {
        load(callback::onInterstitialLoad, callback::onInterstitialLoadFail);
    }

    public void setAdInterstitialListener(GMInterstitialAdListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        showDialog(activity, 0xFF6A1B9A, () -> listener.onInterstitialAdClick(),
                () -> listener.onInterstitialShow(), () -> listener.onInterstitialClosed(),
                error -> listener.onInterstitialShowFail(error));
    }
}
