/*
 * Loads and plays a rewarded video through the mediation SDK, using one shared instance and the
 * same not, loading, success and showing states. setActivity must run before any load or show.
 * showReward starts a load and can show as soon as it finishes, while tryShowReward records the
 * scene and shows a loaded ad or starts a load. While the video plays, the listener records click,
 * reward, platform and eCPM. When it closes or errors, finishReward reports and clears them and
 * destroys the ad, and showReward(false) preloads the next one.
 */
package com.seldevex.ads;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMSettingConfigCallback;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdListener;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;
import com.seldevex.skjlb.MainActivity;
import com.seldevex.skjlb.config.AdConfig;
import com.seldevex.skjlb.config.AdLoadState;
import com.seldevex.skjlb.analytics.EventCenter;
import com.seldevex.skjlb.util.DeviceUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class RewardVideoAdManager {
    private static RewardVideoAdManager instance;

    private Activity activity;
    private GMRewardAd rewardAd;

    // 激励广告入口
    public int scene;
    /**
     * Stored by tryShowReward and cleared by resetState; the report sends only scene.
     */
    public int sceneExtra = 0;

    // 激励广告是否播放完成标志
    private int rewardVerified = 0;

    // 广告是否被点击
    private int clickFlag = 0;

    // 广告平台ID
    private int platformId = 0;
    private String ecpm = "0";
    /**
     * A fresh 14-character random ID for each load, sent to the ad networks in custom data and in
     * the reward report.
     */
    private String userId = "0";

    /**
     * Only onRewardVerify sets this, so finishReward reports nothing for a video that completed
     * without that callback.
     */
    private boolean verified = false;
    private boolean showAfterLoad = false;          // 加载后是否立即展示

    public AdLoadState state = AdLoadState.not;                 // 广告加载状态

    /**
     * Never reassigned in this class, so configCallback always loads orientation 1. It uses
     * AdConfig.rewardAdUnitId whatever id was passed to requestRewardAd.
     */
    private boolean portraitMode = true;                // 是否为竖屏广告

    // SDK配置加载完成回调
    private GMSettingConfigCallback configCallback = new GMSettingConfigCallback() {
        @Override
        public void configLoad() {
            if (portraitMode) {
                loadRewardAd(AdConfig.rewardAdUnitId, 1);
            } else {
                loadRewardAd(AdConfig.rewardAdUnitId, 2);
            }
        }
    };

    // 激励广告回调接口
    private GMRewardedAdListener rewardListener = new GMRewardedAdListener() {

        @Override
        public void onRewardClick() {
            clickFlag = 1;
        }

        @Override
        public void onRewardVerify(RewardItem rewardItem) {
            rewardVerified = 1;
            // Platform and eCPM are read at the moment the reward is confirmed.
            platformId = rewardAd.getAdNetworkPlatformId();
            ecpm = rewardAd.getPreEcpm();
            verified = true;
        }

        @Override
        public void onRewardedAdShow() {
            // Only scene 77 gets this toast.
            if (scene == 77) {
                DeviceUtils.showToast(activity, "视频播完即可立即到账，还有额外奖励可领取！");
            }

            // Paired with SYNC_GAME_STATE_IN in finishReward, so the two events bracket playback.
            EventCenter.getInstance().postEvent("SYNC_GAME_STATE_OUT", null);
        }

        @Override
        public void onRewardedAdClosed() {
            //视频关闭后上报结果并重新加载
            finishReward();
            // finishReward has already reset state to not; showReward(false) then preloads the
            // next video without showing it.
            state = AdLoadState.not;
            showReward(false);
        }

        @Override
        public void onVideoComplete() {
            // Completion marks the reward but leaves verified false, so on its own it does not
            // cause a report.
            rewardVerified = 1;
            platformId = rewardAd.getAdNetworkPlatformId();
            ecpm = rewardAd.getPreEcpm();
        }

        @Override
        public void onVideoError() {
            DeviceUtils.showToast(activity, "广告播放失败，请重新尝试");
            // Same close path as onRewardedAdClosed, after telling the user that playback failed.
            finishReward();
            state = AdLoadState.not;
            showReward(false);
        }

        @Override
        public void onRewardedAdShowFail(@NonNull AdError adError) {
            // Clears counters and scene and returns state to not without destroying the ad or
            // reloading. The next showReward or tryShowReward loads again.
            resetState();
        }

        @Override
        public void onSkippedVideo() {
        }
    };

    private RewardVideoAdManager() {
    }

    // 生成视频唯一ID
    private String generateRandomId() {
        Random random = new Random();
        String str = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        StringBuffer sb = new StringBuffer();
        // Picks 14 characters, each by a random index from 0 to 61 into the 62-character alphabet.
        for (int i = 0; i < 14; i++) {
            char ch = str.charAt(random.nextInt(62));
            sb.append(ch);
        }
        return sb.toString();
    }

    public static RewardVideoAdManager getInstance() {
        if (instance == null) {
            instance = new RewardVideoAdManager();
        }
        return instance;
    }

    // 广告完成后重置数据
    private void finishReward() {
        EventCenter.getInstance().postEvent("SYNC_GAME_STATE_IN", null);
        // Reports before resetState, because the reset zeroes every value the report reads.
        if (verified) {
            EventCenter.getInstance().reportRewardResult(rewardVerified, clickFlag, scene, "rewardVideoAd", platformId, ecpm, userId);
        }

        resetState();
        if (rewardAd != null) {
            // The destroyed ad stays referenced until the next load replaces it.
            rewardAd.destroy();
        }
    }

    private void requestRewardAd(String id, int oriented) {
        if (GMMediationAdSdk.configLoadSuccess()) {
            loadRewardAd(id, oriented);
        } else {
            GMMediationAdSdk.registerConfigCallback(configCallback);
        }
    }

    private void loadRewardAd(String id, int oriented) {
        rewardAd = new GMRewardAd(activity, id);

        //userId用于服务器回调时唯一标识用户
        userId = generateRandomId();

        // 各广告平台服务器回调使用的自定义数据
        Map<String, String> customData = new HashMap<>();
        // The same userId goes under each network key.
        customData.put("pangle", userId);
        customData.put("gdt", userId);
        customData.put("ks", userId);
        customData.put("sigmob", userId);

        GMAdSlotRewardVideo adSlot = new GMAdSlotRewardVideo.Builder().setMuted(false).setVolume(0.0f)
            .setRewardName("激励视频")
            .setRewardAmount(1)
            .setUseSurfaceView(true)
            .setUserID(String.valueOf(AdConfig.userId))
            .setCustomData(customData) // 服务器回调使用userId
            .setOrientation(oriented)
            .build();

        // 加载广告
        rewardAd.loadAd(adSlot, new GMRewardedAdLoadCallback() {
            @Override
            public void onRewardVideoAdLoad() {
                state = AdLoadState.success;
                // Plays at once when showReward asked for it. Night mode is forced off and the
                // listener is attached just before each show, here and in tryShowReward.
                if (showAfterLoad) {
                    state = AdLoadState.showing;
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                    rewardAd.setRewardAdListener(rewardListener);
                    rewardAd.showRewardAd(activity);
                }
            }

            @Override
            public void onRewardVideoCached() {
                // Already handled by onRewardVideoAdLoad unless still loading.
                if (state != AdLoadState.loading) return;
                state = AdLoadState.success;
                if (showAfterLoad) {
                    state = AdLoadState.showing;
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                    rewardAd.setRewardAdListener(rewardListener);
                    rewardAd.showRewardAd(activity);
                }
            }

            @Override
            public void onRewardVideoLoadFail(AdError adError) {
                // State returns to not so a later call can retry; showAfterLoad keeps its value
                // until the next showReward overwrites it.
                state = AdLoadState.not;
                DeviceUtils.showToast(activity, "广告拉取失败，请稍候重新尝试 ");
            }
        });
    }

    // 状态重置
    private void resetState() {
        // Leaves showAfterLoad, userId and rewardAd as they are.
        state = AdLoadState.not;
        scene = 0;
        sceneExtra = 0;
        rewardVerified = 0;
        clickFlag = 0;
        platformId = 0;
        ecpm = "0";
        verified = false;
    }

    // 初始化激励视频，设置游戏Activity
    public void setActivity(Activity a) {
        activity = a;
    }

    // 加载激励视频，需要展示时请求展示
    public void showReward(boolean showPending) {
        // State is set to loading here, so a second call before the load finishes is ignored.
        if (state == AdLoadState.not) {
            showAfterLoad = showPending;
            state = AdLoadState.loading;
            requestRewardAd(AdConfig.rewardAdUnitId, 1);
        }
    }

    // 展示激励视频
    public boolean tryShowReward(int scene, int sceneExtra) {
        // Scene values are stored before the state checks, so even a refused call overwrites them.
        this.scene = scene;
        this.sceneExtra = sceneExtra;

        if (state == AdLoadState.showing) {
            return false;
        }

        if (state == AdLoadState.loading) {
            return false;
        }

        if (state == AdLoadState.success) {
            state = AdLoadState.showing;
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
            rewardAd.setRewardAdListener(rewardListener);
            rewardAd.showRewardAd(activity);
            // Clears MainActivity's ready flag once the ad starts showing.
            MainActivity.rewardAdReady = false;
            return true;
        }

        // Reached in the not state: starts a load without auto-show and tells the user to retry.
        showReward(false);
        DeviceUtils.showToast(activity, "广告正在加载中，请稍候再试");
        return false;
    }
}
