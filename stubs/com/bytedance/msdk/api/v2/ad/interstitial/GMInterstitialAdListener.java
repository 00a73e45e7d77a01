// Stand-in for the mediation ad SDK (no registry here serves it): what happens to a shown interstitial.
package com.bytedance.msdk.api.v2.ad.interstitial;

import com.bytedance.msdk.api.AdError;

public interface GMInterstitialAdListener {
    void onInterstitialShowFail(AdError adError);

    void onInterstitialAdClick();

    void onInterstitialShow();

    void onInterstitialClosed();

    void onAdOpened();

    void onAdLeftApplication();
}
