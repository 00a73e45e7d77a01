// Stand-in for the mediation ad SDK (no registry here serves it): a full-screen video, shown in a dialog that
// plays to its end when closed.
package com.bytedance.msdk.api.v2.ad.fullvideo;

import android.app.Activity;

import com.bytedance.msdk.api.v2.ad.StubAd;
import com.bytedance.msdk.api.v2.slot.GMAdSlotFullVideo;

public class GMFullVideoAd extends StubAd {
    private GMFullVideoAdListener listener;

    public GMFullVideoAd(Activity activity, String adUnitId) {
        super(activity, adUnitId);
    }

    public void loadAd(GMAdSlotFullVideo slot, GMFullVideoAdLoadCallback callback) {
        load(() -> {
            callback.onFullVideoAdLoad();
            callback.onFullVideoCached();
        }, callback::onFullVideoLoadFail);
    }

    public void setFullVideoAdListener(GMFullVideoAdListener listener) {
        this.listener = listener;
    }

    public void showFullAd(Activity activity) {
        showDialog(activity, 0xFFBF360C, () -> listener.onFullVideoAdClick(),
                () -> listener.onFullVideoAdShow(), () -> {
                    listener.onVideoComplete();
                    listener.onFullVideoAdClosed();
                }, error -> listener.onFullVideoAdShowFail(error));
    }
}
