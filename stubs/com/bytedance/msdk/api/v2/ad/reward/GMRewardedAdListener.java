// Stand-in for the mediation ad SDK (no registry here serves it): what happens to a shown reward video.
package com.bytedance.msdk.api.v2.ad.reward;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.reward.RewardItem;

public interface GMRewardedAdListener {
    void onRewardClick();

    void onRewardVerify(RewardItem rewardItem);

    void onRewardedAdShow();

    void onRewardedAdClosed();

    void onVideoComplete();

    void onVideoError();

    void onRewardedAdShowFail(AdError adError);

    void onSkippedVideo();
}
