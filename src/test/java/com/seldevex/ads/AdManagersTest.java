/*
 * Runs the app under Robolectric from a fresh MainActivity in each test and checks each ad
 * manager's views, state, toasts and reported events. Before each test, reflection nulls every
 * manager's static instance, so getInstance builds managers bound to the new activity, and
 * canShowSplash goes back to true. SDK loads and callbacks are posted to the main looper, so a
 * test advances it with idle before reading results. Reports are read back by parsing the lines
 * EventCenter logs. One test blanks the ad unit ids; savedIds holds their old values and the
 * after-hook writes them back.
 */
package com.seldevex.ads;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatDelegate;

import com.seldevex.skjlb.MainActivity;
import com.seldevex.skjlb.R;
import com.seldevex.skjlb.config.AdConfig;
import com.seldevex.skjlb.config.AdLoadState;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

/**
 * Each test starts the app as Android does, from MainActivity, with the stand-in SDK of stubs/.
 * What the app reports is read from the lines EventCenter logs.
 */
@RunWith(RobolectricTestRunner.class)
public class AdManagersTest {
    /**
     * Each AdConfig field a test overwrites, with its value from before; restoreIds puts them
     * back, and a test may call it itself to reload within the same test.
     */
    private final Map<Field, Object> savedIds = new HashMap<>();
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private ViewGroup bannerContainer;
    private ViewGroup nativeContainer;

    @Before
    public void startApp() throws Exception {
        // Without nulling these singletons, a manager from an earlier test would keep that test's
        // activity, containers and state.
        for (Class<?> manager : new Class<?>[] {BannerAdManager.class, NativeAdManager.class,
                InterstitialAdManager.class, FullVideoAdManager.class, RewardVideoAdManager.class,
                SplashAdManager.class}) {
            Field instance = manager.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        MainActivity.canShowSplash = true;
        // setup runs create, start and resume; onCreate starts the SDK and the managers and asks
        // for the cold-start splash.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        ViewGroup content = main.findViewById(android.R.id.content);
        // The banner and native containers are taken by position, as children 0 and 1 of the
        // content view.
        bannerContainer = (ViewGroup) content.getChildAt(0);
        nativeContainer = (ViewGroup) content.getChildAt(1);
        // Runs tasks already queued, among them the config load that GMMediationAdSdk.initialize
        // posts.
        idle(0);
    }

    @After
    public void restoreIds() throws Exception {
        for (Map.Entry<Field, Object> id : savedIds.entrySet()) {
            id.getKey().set(null, id.getValue());
        }
    }

    /**
     * Advances the main looper's clock by ms and runs the tasks due by then; with 0 only tasks
     * already due run, so delayed ones stay queued.
     */
    private static void idle(long ms) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The data of the last event of that name, or null. */
    private static JSONObject event(String name) throws Exception {
        // A logged line is the name, one space, then JSON: for "NATIVE_AD_SPLASH {...}" the name
        // is 16 characters, so parsing starts at index 17. Matching the name plus its space keeps
        // a name from matching a longer one that begins with it, and a later match overwrites an
        // earlier one.
        JSONObject data = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("EventCenter")) {
            if (item.msg.startsWith(name + " ")) {
                data = new JSONObject(item.msg.substring(name.length() + 1));
            }
        }
        return data;
    }

    private static View button(View ad) {
        // StubAd.placeholder adds the 广告 text first and the button second, so child 1 is the
        // button; only ads given a button word have one.
        return ((ViewGroup) ad).getChildAt(1);
    }

    /** The ad in the dialog that is up, after a click on it. */
    private static View clickDialogAd() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The placeholder is the only child of the dialog's content frame; clicking it runs the
        // ad's click callback, so the report counts a click.
        View ad = ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        ad.performClick();
        return ad;
    }

    private SplashActivity startSplash() {
        // getNextStartedActivity also removes the intent it returns, so a later call sees only
        // launches made after this one.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
    }

    private void skip(SplashActivity splash) {
        ViewGroup container = splash.findViewById(R.id.ad_container);
        // The button must finish the splash at once; idle(0) then runs what was queued meanwhile.
        button(container.getChildAt(0)).performClick();
        assertTrue(splash.isFinishing());
        idle(0);
    }

    private void returnToMain() {
        // Leaving and returning to MainActivity this way calls onRestart, where the
        // splash-on-return choice is made.
        controller.pause().stop().restart().start().resume();
    }

    @Test
    public void coldStartShowsAndReportsSplash() throws Exception {
        // Both containers start hidden, before any banner or native ad is asked for.
        assertEquals(View.GONE, bannerContainer.getVisibility());
        assertEquals(View.GONE, nativeContainer.getVisibility());
        SplashActivity splash = startSplash();
        ViewGroup container = splash.findViewById(R.id.ad_container);
        assertEquals(1, container.getChildCount());
        // The flag is already false while the splash is up, so a return to the game just after it
        // launches no second splash.
        assertFalse(MainActivity.canShowSplash);

        // 5000 ms lets the splash end without a skip; a cold start reports adState 1 with toLogin
        // false.
        idle(5000);
        assertTrue(splash.isFinishing());
        JSONObject report = event("NATIVE_AD_SPLASH");
        assertEquals(1, report.getInt("adState"));
        assertFalse(report.getBoolean("toLogin"));
        assertEquals(AdLoadState.success, SplashAdManager.getInstance().state);
    }

    @Test
    public void splashOnDemandAndOnReturn() throws Exception {
        // After the cold-start splash is skipped, tryShowSplash(true) must launch another splash,
        // whose report has toLogin true.
        skip(startSplash());
        assertTrue(SplashAdManager.getInstance().tryShowSplash(true));
        skip(startSplash());
        assertTrue(event("NATIVE_AD_SPLASH").getBoolean("toLogin"));
        // No splash on this return, since the flag was cleared by the last splash; onRestart sets
        // it true again.
        returnToMain();
        assertNull(shadowOf(main).getNextStartedActivity());

        FullVideoAdManager fullVideo = FullVideoAdManager.getInstance();
        // The first tryShow only starts a load; after idle the second one shows the video, and
        // dismissing the dialog closes it.
        fullVideo.tryShow(0);
        idle(0);
        assertTrue(fullVideo.tryShow(0));
        ShadowDialog.getLatestDialog().dismiss();
        idle(1000);
        // The video cleared the flag, so this return launches nothing, while the one after it
        // launches a splash again.
        returnToMain();
        assertNull(shadowOf(main).getNextStartedActivity());
        returnToMain();
        startSplash();
    }

    @Test
    public void bannerShowsAtBottomAndReportsClickAndClose() throws Exception {
        BannerAdManager banner = BannerAdManager.getInstance();
        // With true the banner shows as soon as it loads, at the bottom centre.
        banner.requestAd(true);
        idle(0);
        assertEquals(View.VISIBLE, bannerContainer.getVisibility());
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
                ((FrameLayout.LayoutParams) bannerContainer.getLayoutParams()).gravity);
        View ad = bannerContainer.getChildAt(0);
        ad.performClick();
        // Clicking the ad, then its close button, hides the container; the report after 1000 ms
        // has adState 1 and isClick 1.
        button(ad).performClick();
        assertEquals(View.GONE, bannerContainer.getVisibility());

        idle(1000);
        JSONObject report = event("NATIVE_AD_BANNER");
        assertEquals(1, report.getInt("adState"));
        assertEquals(1, report.getInt("isClick"));
        // The banner preloaded after the close is still ready once the report is sent.
        assertTrue(banner.tryShow());
    }

    @Test
    public void nativeFeedShowsLiftedAndReportsDislikeClose() throws Exception {
        NativeAdManager feed = NativeAdManager.getInstance();
        // With false the ad only loads; the container stays hidden until tryShow.
        feed.requestAd(false);
        idle(0);
        assertEquals(View.GONE, nativeContainer.getVisibility());
        // tryShow(100, 0) lifts the container by 100 px, so its y reads -100 while its gravity
        // keeps it at the bottom centre.
        assertTrue(feed.tryShow(100, 0));
        assertEquals(View.VISIBLE, nativeContainer.getVisibility());
        assertEquals(-100f, nativeContainer.getY(), 0f);
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
                ((FrameLayout.LayoutParams) nativeContainer.getLayoutParams()).gravity);
        // The close button hides the container; after 1000 ms the report has adState 1, and
        // another tryShow succeeds.
        button(nativeContainer.getChildAt(0)).performClick();
        assertEquals(View.GONE, nativeContainer.getVisibility());

        idle(1000);
        assertEquals(1, event("NATIVE_AD_NATIVE").getInt("adState"));
        assertTrue(feed.tryShow(0, 1));
    }

    @Test
    @Config(qualifiers = "w800dp-h400dp")
    public void nativeFeedHeightAboveFortyPercentIsCut() {
        NativeAdManager feed = NativeAdManager.getInstance();
        feed.requestAd(false);
        idle(0);
        // On an 800x400 px screen the 2:1 creative is 400 px high, above 40%: cut to 30%.
        assertTrue(feed.tryShow(0, 0));
        // 30% of the 400 px screen height is 120, the height stored in adHeight.
        assertEquals(120, feed.adHeight);

        feed.closeAd();
        idle(1000);
        // After a close and 1000 ms, a WRAP_CONTENT height set from outside must come through the
        // next show unchanged.
        feed.adHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        assertTrue(feed.tryShow(0, 0));
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, feed.adHeight);
    }

    @Test
    public void interstitialShowsAndReportsClose() throws Exception {
        InterstitialAdManager interstitial = InterstitialAdManager.getInstance();
        interstitial.requestAd(false);
        idle(0);
        assertTrue(interstitial.tryShow());
        // After the click, the dialog's 关闭 button dismisses it, which runs the close callback that
        // reports and reloads.
        button(clickDialogAd()).performClick();

        idle(1000);
        JSONObject report = event("NATIVE_AD_INTERSTITIAL");
        assertEquals(1, report.getInt("adState"));
        assertEquals(1, report.getInt("isClick"));
        assertTrue(interstitial.tryShow());
    }

    @Test
    public void fullVideoShowsWithToastsAndReportsClose() throws Exception {
        FullVideoAdManager fullVideo = FullVideoAdManager.getInstance();
        // Before the first load answers, tryShow fails and toasts that the ad is still loading.
        assertFalse(fullVideo.tryShow(1));
        assertEquals("广告正在加载中,请稍后再试", ShadowToast.getTextOfLatestToast());
        idle(0);
        assertTrue(fullVideo.tryShow(0));
        assertEquals("广告3秒后可关闭", ShadowToast.getTextOfLatestToast());
        // SYNC_GAME_STATE_OUT, with empty data, is sent by the time the video shows; its IN pair
        // is absent until the close.
        assertEquals(0, event("SYNC_GAME_STATE_OUT").length());
        assertNull(event("SYNC_GAME_STATE_IN"));
        button(clickDialogAd()).performClick();

        idle(1000);
        assertEquals(0, event("SYNC_GAME_STATE_IN").length());
        JSONObject report = event("NATIVE_AD_FINTERSTITIAL");
        // Alongside cqgFiad 0, the close report holds adState 1 and isClick 1; the manager is then
        // ready to show again.
        assertEquals(0, report.getInt("cqgFiad"));
        assertEquals(1, report.getInt("adState"));
        assertEquals(1, report.getInt("isClick"));
        assertTrue(fullVideo.tryShow(1));
    }

    @Test
    public void rewardVideoShowsOnRequestAndReportsReward() throws Exception {
        // Night mode is turned on first so the test can check it is off once the video shows.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        RewardVideoAdManager reward = RewardVideoAdManager.getInstance();
        reward.showReward(true);
        // A second call while the video loads changes nothing but the scene.
        assertFalse(reward.tryShowReward(77, 0));
        assertNull(ShadowToast.getTextOfLatestToast());

        idle(0);
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
        assertEquals("视频播完即可立即到账，还有额外奖励可领取！", ShadowToast.getTextOfLatestToast());
        assertEquals(0, event("SYNC_GAME_STATE_OUT").length());
        button(clickDialogAd()).performClick();

        idle(0);
        JSONObject report = event("NATIVE_AD_REWARD");
        assertEquals(1, report.getInt("adState"));
        assertEquals(1, report.getInt("isClick"));
        assertEquals(77, report.getInt("scene"));
        // The reported userId must be a 14-character string, and after the close the manager is
        // back at success.
        assertEquals(14, report.getString("userId").length());
        assertEquals(AdLoadState.success, reward.state);
    }

    @Test
    public void videosShownOnLoadStayShowingThroughTheCachedCallback() {
        // GMFullVideoAd calls onFullVideoAdLoad, then onFullVideoCached, back to back; a video
        // asked to show on load must still be showing after the second callback.
        FullVideoAdManager fullVideo = FullVideoAdManager.getInstance();
        RewardVideoAdManager reward = RewardVideoAdManager.getInstance();
        fullVideo.requestShow(true);
        reward.showReward(true);
        idle(0);
        assertEquals(AdLoadState.showing, fullVideo.state);
        assertEquals(AdLoadState.showing, reward.state);
    }

    @Test
    public void failedShowsCloseTheSplashAndResetState() {
        // A splash recreated by a configuration change can't show its ad a second time.
        startSplash().recreate();
        // The recreated splash's show fails; that failure must finish the splash while the
        // manager's state stays success.
        idle(0);
        assertTrue(SplashAdManager.getInstance().splashActivity.isFinishing());
        assertEquals(AdLoadState.success, SplashAdManager.getInstance().state);

        InterstitialAdManager interstitial = InterstitialAdManager.getInstance();
        FullVideoAdManager fullVideo = FullVideoAdManager.getInstance();
        RewardVideoAdManager reward = RewardVideoAdManager.getInstance();
        interstitial.requestAd(false);
        fullVideo.requestShow(false);
        reward.showReward(false);
        idle(0);
        // Ads shown on a finishing activity fail to show.
        main.finish();
        // StubAd.showDialog fails on a finishing host, and each of the three managers must fall
        // back to not.
        interstitial.tryShow();
        fullVideo.tryShow(0);
        reward.tryShowReward(1, 0);
        for (AdLoadState state : new AdLoadState[] {interstitial.state, fullVideo.state, reward.state}) {
            assertEquals(AdLoadState.not, state);
        }
    }

    @Test
    public void failedLoadsResetStateAndTheNextCallLoadsAgain() throws Exception {
        // Every AdConfig field ending in AdUnitId is saved and blanked; StubAd.load answers an
        // empty id with error 40001.
        for (Field id : AdConfig.class.getFields()) {
            if (id.getName().endsWith("AdUnitId")) {
                savedIds.put(id, id.get(null));
                id.set(null, "");
            }
        }
        BannerAdManager banner = BannerAdManager.getInstance();
        NativeAdManager feed = NativeAdManager.getInstance();
        InterstitialAdManager interstitial = InterstitialAdManager.getInstance();
        FullVideoAdManager fullVideo = FullVideoAdManager.getInstance();
        RewardVideoAdManager reward = RewardVideoAdManager.getInstance();
        // With nothing loaded, these tryShow calls return false.
        assertFalse(banner.tryShow());
        assertFalse(feed.tryShow(0, 0));
        assertFalse(interstitial.tryShow());
        fullVideo.requestShow(true);
        idle(0);
        // The full video's failure toast carries the code 40001 after its text; the reward's toast
        // ends in a space instead.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("广告拉取失败，请稍候重新尝试40001"));
        reward.showReward(true);
        idle(0);
        assertEquals("广告拉取失败，请稍候重新尝试 ", ShadowToast.getTextOfLatestToast());
        for (AdLoadState state : new AdLoadState[] {banner.state, feed.state, interstitial.state,
                fullVideo.state, reward.state}) {
            assertEquals(AdLoadState.not, state);
        }

        // With the ids back, each first call still fails but starts a load, so after idle every
        // second call shows an ad.
        restoreIds();
        assertFalse(banner.tryShow());
        assertFalse(feed.tryShow(0, 0));
        assertFalse(interstitial.tryShow());
        assertFalse(fullVideo.tryShow(0));
        assertFalse(reward.tryShowReward(1, 0));
        idle(0);
        // The banner container stays hidden through a load that wasn't asked to show.
        assertEquals(View.GONE, bannerContainer.getVisibility());
        assertTrue(banner.tryShow());
        assertTrue(feed.tryShow(0, 0));
        assertTrue(interstitial.tryShow());
        assertTrue(fullVideo.tryShow(0));
        assertTrue(reward.tryShowReward(1, 0));
    }
}
