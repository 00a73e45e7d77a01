// Stand-in for the mediation ad SDK (no registry here serves it): a reward video, shown in a dialog that plays
// to its end and grants the reward when closed.
package com.bytedance.msdk.api.v2.ad.reward;

import android.app.Activity;

import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.ad.StubAd;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;

public class GMRewardAd extends StubAd {
    private GMRewardedAdListener listener;

    public GMRewardAd(Activity activity, String adUnitId) {
        super(activity, adUnitId);
    }

    public void loadAd(GMAdSlotRewardVideo slot, GMRewardedAdLoadCallback callback) {
        load(() -> {
            callback.onRewardVideoAdLoad();
            callback.onRewardVideoCached();
        }, callback::onRewardVideoLoadFail);
    }

    public void setRewardAdListener(GMRewardedAdListener listener) {
        this.listener = listener;
    }

    /**
     * Every close here grants the reward, unlike the SDK, which verifies it first.
     */
    public void showRewardAd(Activity activity) {
        showDialog(activity, 0xFFC62828, () -> listener.onRewardClick(),
                () -> listener.onRewardedAdShow(), () -> {
                    listener.onVideoComplete();
                    listener.onRewardVerify(new RewardItem());
                    listener.onRewardedAdClosed();
                }, error -> listener.onRewardedAdShowFail(error));
    }
}
