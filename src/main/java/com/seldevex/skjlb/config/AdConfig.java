package com.seldevex.skjlb.config;

/**
 * Ad settings read by the managers. The ids are placeholders to be replaced with the app's own.
 */
public class AdConfig {
    /**
     * Mutable so the tests can blank every *AdUnitId field to make loads fail, then restore them.
     */
    public static String appId = "YOUR_APP_ID";
    public static String bannerAdUnitId = "YOUR_BANNER_AD_UNIT_ID";
    public static String nativeAdUnitId = "YOUR_NATIVE_AD_UNIT_ID";
    public static String interstitialAdUnitId = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    public static String fullVideoAdUnitId = "YOUR_FULL_VIDEO_AD_UNIT_ID";
    public static String rewardAdUnitId = "YOUR_REWARD_AD_UNIT_ID";
    public static String splashAdUnitId = "YOUR_SPLASH_AD_UNIT_ID";

    // 玩家ID，由游戏设置
    public static long userId = 0;
}
