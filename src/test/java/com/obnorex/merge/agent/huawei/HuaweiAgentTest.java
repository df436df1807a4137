/*
 * Robolectric tests that drive the Huawei agents through the SDK's own calls. Each test gets a
 * fresh activity, container and parse of settings.json, may edit the settings, then calls start().
 * start() runs SdkManager.init and idles the main looper so the HMS stubs' posted loads report
 * back. Results are read two ways: the calls the Game proxy recorded, and SDK log lines under
 * LogInfo.TAG counted by prefix with logged().
 */
package com.obnorex.merge.agent.huawei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.huawei.hms.ads.banner.BannerView;
import com.minigame.lib_huawei.R;
import com.obnorex.merge.InterstitialCallback;
import com.obnorex.merge.MessageCallback;
import com.obnorex.merge.RewardVideoCallback;
import com.obnorex.merge.SdkManager;
import com.obnorex.merge.agent.AgentBridge;
import com.obnorex.merge.agent.CacheAdUtil;
import com.obnorex.merge.agent.huawei.activityh.NativeInterstitialActivity;
import com.obnorex.merge.agent.huawei.activityh.SplashActivity;
import com.obnorex.merge.example.Game;
import com.obnorex.merge.util.LogInfo;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Each use of the agent, run as a game runs it: SdkManager.init with the game's settings, then
 * the game's calls, with taps and dismissals on what the HMS stand-in shows.
 */
@RunWith(RobolectricTestRunner.class)
public class HuaweiAgentTest {
    private final Game game = new Game();
    private Activity activity;
    private FrameLayout container;
    private JSONObject settings;

    @Before
    public void setUp() throws Exception {
        // Static in the agent, so it would outlive the game of the test before.
        CacheHuaweiUtil.interstitialAd = null;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
        // Parsed afresh each test, so one test's edits to the settings never reach another.
        settings = Game.settings();
    }

    private void start() {
        SdkManager.init(activity, settings);
        // Loads answer on the main looper, so no cache is filled until it is idled here.
        ShadowLooper.idleMainLooper();
    }

    private static long logged(String start) {
        // Prefixes like "request position: adSid:" match because AdOperateManager logs requests
        // and fills with an empty position.
        return ShadowLog.getLogsForTag(LogInfo.TAG).stream().filter(log -> log.msg.startsWith(start)).count();
    }

    private static void tapAndDismiss(Dialog dialog) {
        ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0).performClick();
        dialog.dismiss();
        // Idled so anything posted on close runs before the test checks.
        ShadowLooper.idleMainLooper();
    }

    private String title(ViewGroup view) {
        return ((TextView) view.findViewById(R.id.ad_title)).getText().toString();
    }

    @Test
    public void startCreatesBothAgentsAndCachesTheirAds() {
        start();
        CacheAdUtil huawei = AgentBridge.getAgent("huawei");
        // One looper pass after init is expected to leave interstitial and video cached on huawei
        // and a message ad on huaweiFullTrans.
        assertTrue(huawei instanceof CacheHuaweiUtil);
        assertTrue(huawei.hasInterstitialCache());
        assertTrue(huawei.hasRewardVideoCache());
        assertTrue(AgentBridge.getAgent("huaweiFullTrans").hasMessageCache());
    }

    @Test
    public void interstitialReportsShowClickAndCloseThenCachesAgain() {
        start();
        CacheAdUtil huawei = AgentBridge.getAgent("huawei");
        huawei.showInterstitial("level", game.callback(InterstitialCallback.class));
        ShadowLooper.idleMainLooper();
        tapAndDismiss(ShadowDialog.getLatestDialog());
        // eCPM arrives as 0.0 here, and the callback sees show, click and close in that order.
        assertEquals(List.of("onAdShow[0.0]", "onAdClicked", "onAdClosed"), game.calls);
        // One click is counted, under the position given to showInterstitial.
        assertEquals(1, logged("click position:level adSid:sid-inter"));
        // A new interstitial is expected to be cached after the close.
        assertTrue(huawei.hasInterstitialCache());
    }

    @Test
    public void rewardVideoReportsItsEventsThenCachesAgain() {
        start();
        CacheAdUtil huawei = AgentBridge.getAgent("huawei");
        // As after an interstitial's close: its new cache must leave the video's sid alone.
        huawei.cacheInterstitialAd(settings.optJSONObject("huawei").optJSONObject("Interstitial"));
        huawei.showRewardVideo("bonus", game.callback(RewardVideoCallback.class));
        ShadowLooper.idleMainLooper();
        tapAndDismiss(ShadowDialog.getLatestDialog());
        // The reward carries the show's position name, an empty reward name and amount 0.
        assertEquals(List.of("onAdShow[0.0]", "onAdClick", "onVideoComplete", "onReward[bonus, , 0]", "onAdClose"),
                game.calls);
        assertEquals(1, logged("show position:bonus adSid:sid-video"));
        assertTrue(huawei.hasRewardVideoCache());
    }

    @Test
    public void huaweiBannerIsShownCountedAndDestroyed() {
        // With no Banner under huaweiFullTrans, showBanner can only pick huawei.
        settings.optJSONObject("huaweiFullTrans").remove("Banner");
        start();
        AgentBridge.showBanner("home", container);
        ShadowLooper.idleMainLooper();
        // The container's first child is the frame AgentBridge adds; the banner goes inside it.
        FrameLayout banner = (FrameLayout) container.getChildAt(0);
        assertTrue(banner.getChildAt(0) instanceof BannerView);
        assertEquals(1, logged("request position: adSid:sid-banner"));
        assertEquals(1, logged("fill position: adSid:sid-banner"));
        AgentBridge.getAgent("huawei").destroyBanner();
        // destroyBanner is expected to empty the frame, not remove it.
        assertEquals(0, banner.getChildCount());
    }

    @Test
    public void failedNativeBannerHandsItsContainerToTheHuaweiBanner() throws Exception {
        // A blank codeId makes this agent's load fail, so the banner falls back to huawei.
        settings.getJSONObject("huaweiFullTrans").getJSONObject("Banner").put("codeId", "");
        start();
        AgentBridge.showBanner("home", container);
        ShadowLooper.idleMainLooper();
        // One child only: the fallback draws into the frame AgentBridge already added for this
        // container.
        assertEquals(1, container.getChildCount());
        assertTrue(((FrameLayout) container.getChildAt(0)).getChildAt(0) instanceof BannerView);
    }

    private SplashActivity splash() throws Exception {
        start();
        AgentBridge.getAgent("huawei").showSplash(settings.getJSONObject("huawei").getJSONObject("Splash"));
        // Robolectric does not launch started activities, so the intent showSplash started is
        // built into a SplashActivity here.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        return splash;
    }

    @Test
    public void splashIsShownCountedAndFinishesWhenDismissed() throws Exception {
        SplashActivity splash = splash();
        assertEquals(1, logged("show position:launch adSid:sid-splash"));
        assertFalse(splash.isFinishing());
        // Expects the splash to be dismissed, and so finished, within three seconds of looper
        // time.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashThatFailsToLoadFinishesAtOnce() throws Exception {
        settings.getJSONObject("huawei").getJSONObject("Splash").put("codeId", "");
        // A blank codeId fails the load, so SplashActivity finishes in its failure handler and
        // counts no show.
        assertTrue(splash().isFinishing());
        assertEquals(0, logged("show position:launch"));
    }

    @Test
    public void nativeBannerReloadsEvery30sUntilItsCloseButton() {
        start();
        AgentBridge.showBanner("home", container);
        ShadowLooper.idleMainLooper();
        FrameLayout banner = (FrameLayout) container.getChildAt(0);
        assertEquals("Ad native-banner-1", title(banner));
        View replaced = banner.findViewById(R.id.ad_call_to_action);
        // Shown again while its refresh is pending: still one refresh every 30 s.
        AgentBridge.showBanner("home", container);
        ShadowLooper.idleMainLooper();
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        // Three shows: the first, the second showBanner call, and one refresh in the 30 s.
        assertEquals(3, logged("show position:home adSid:sid-native-banner"));
        // The replaced ad is destroyed, so it counts no click.
        replaced.performClick();
        assertEquals(0, logged("click position:home"));
        banner.findViewById(R.id.close_btn).performClick();
        // The close button is expected to empty the frame.
        assertEquals(0, banner.getChildCount());
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        // Still three after 60 more seconds, since no reload follows the close.
        assertEquals(3, logged("request position: adSid:sid-native-banner"));
    }

    @Test
    public void messageAdShowsOncePerFillWhileAllowedAndClosesOnClick() throws Exception {
        start();
        CacheAdUtil fullTrans = AgentBridge.getAgent("huaweiFullTrans");
        JSONObject options = new JSONObject().put("positionName", "pause");
        MessageCallback callback = game.callback(MessageCallback.class);
        // Turned off for this one call and back on at once, since the flag is static and would
        // carry into later tests.
        NativeInterstitialActivity.controlWuChu = false;
        fullTrans.showMessageAd(options, container, callback);
        NativeInterstitialActivity.controlWuChu = true;
        // Nothing is added while the flag is off.
        assertEquals(0, container.getChildCount());

        fullTrans.showMessageAd(options, container, callback);
        assertEquals("Ad native-msg-1", title(container));
        container.findViewById(R.id.ad_call_to_action).performClick();
        // A call-to-action tap is expected to report a click and then a close, and to remove the
        // ad.
        assertEquals(List.of("onAdClicked", "onAdClosed"), game.calls);
        assertEquals(0, container.getChildCount());
        fullTrans.showMessageAd(options, container, callback);
        // The one fill is used up, so a show right after adds nothing; idling lets a new load fill
        // the cache.
        assertEquals(0, container.getChildCount());
        ShadowLooper.idleMainLooper();
        assertTrue(fullTrans.hasMessageCache());
    }

    @Test
    public void failedLoadIsRetriedOnceAndAFillAllowsTheNextRetry() throws Exception {
        JSONObject huaweiSettings = settings.getJSONObject("huawei");
        huaweiSettings.remove("RVideo");
        huaweiSettings.getJSONObject("Interstitial").put("codeId", "");
        settings.getJSONObject("huaweiFullTrans").getJSONObject("Msg").put("codeId", "");
        start();
        // Blank ids fail every load; each type is requested twice, once at start and once as
        // AgentBridge's single retry.
        assertEquals(2, logged("request position: adSid:sid-inter"));
        assertEquals(2, logged("request position: adSid:sid-msg"));

        CacheAdUtil huawei = AgentBridge.getAgent("huawei");
        // A filled load is expected to clear the agent's tryCache, which the video failures below
        // rely on.
        huawei.cacheInterstitialAd(new JSONObject().put("codeId", "inter-2").put("adSid", "sid-inter"));
        ShadowLooper.idleMainLooper();
        // Nothing is loaded, so this only holds the callback for the failures to come.
        huawei.showRewardVideo("bonus", game.callback(RewardVideoCallback.class));
        huaweiSettings.put("RVideo", new JSONObject().put("codeId", "").put("adSid", "sid-video"));
        huawei.cacheRewardVideo(huaweiSettings.getJSONObject("RVideo"));
        ShadowLooper.idleMainLooper();
        // Two requests: the first load and a retry, which the fill above made possible again.
        assertEquals(2, logged("request position: adSid:sid-video"));
        // One onFail for each failed load, each with code 1 and the agent's failure message.
        assertEquals(List.of("onFail[1, 广告加载失败]", "onFail[1, 广告加载失败]"), game.calls);
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    public void px2dipRoundsToTheNearestDp() {
        // xxhdpi has density 3: 440 / 3 = 146.67 rounds to 147, and 100 / 3 = 33.33 rounds to 33.
        assertEquals(147, CacheHuaweiUtil.px2dip(activity, 440));
        assertEquals(33, CacheHuaweiUtil.px2dip(activity, 100));
    }
}
