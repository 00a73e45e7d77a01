// Stand-in for the mediation ad SDK (no registry here serves it): the reward handed over with onRewardVerify.
package com.bytedance.msdk.api.reward;

public class RewardItem {
}
