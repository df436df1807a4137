/*
 * A runnable tour of every ad type in one simulated game, asserting nothing: ShadowLog.stream
 * sends the SDK's log to stdout next to the lines the Game proxies print. It starts the SDK, then
 * shows an interstitial, a rewarded video, a banner, a message ad and a splash in turn. It idles
 * the main looper after each step so that posted loads and callbacks finish before the next.
 */
package com.obnorex.merge.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.minigame.lib_huawei.R;
import com.obnorex.merge.InterstitialCallback;
import com.obnorex.merge.MessageCallback;
import com.obnorex.merge.RewardVideoCallback;
import com.obnorex.merge.SdkManager;
import com.obnorex.merge.agent.AgentBridge;
import com.obnorex.merge.agent.CacheAdUtil;
import com.obnorex.merge.agent.huawei.CacheHuaweiUtil;
import com.obnorex.merge.agent.huawei.activityh.SplashActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * A game that starts the SDK and uses each of its ads once, printing the callbacks it gets and
 * the SDK's own log. Run it with: mvn -B -q test -Dtest=ExampleGame
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {

    @Test
    public void play() throws Exception {
        // Set before init so the start-up requests and fills are printed too.
        ShadowLog.stream = System.out;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout screen = new LinearLayout(activity);
        screen.setOrientation(LinearLayout.VERTICAL);
        FrameLayout bannerArea = new FrameLayout(activity);
        FrameLayout messageArea = new FrameLayout(activity);
        screen.addView(bannerArea);
        // Separate areas keep the banner and the message ad in different containers.
        screen.addView(messageArea);
        activity.setContentView(screen);
        Game game = new Game();
        JSONObject settings = Game.settings();

        System.out.println("== start");
        SdkManager.init(activity, settings);
        // Idled so the caches are filled before the first show.
        ShadowLooper.idleMainLooper();
        CacheAdUtil huawei = AgentBridge.getAgent("huawei");
        CacheAdUtil fullTrans = AgentBridge.getAgent("huaweiFullTrans");

        System.out.println("== interstitial, tapped and closed");
        huawei.showInterstitial("level_end", game.callback(InterstitialCallback.class));
        ShadowLooper.idleMainLooper();
        Dialog interstitial = ShadowDialog.getLatestDialog();
        ((ViewGroup) interstitial.findViewById(android.R.id.content)).getChildAt(0).performClick();
        interstitial.dismiss();
        ShadowLooper.idleMainLooper();

        System.out.println("== rewarded video, watched and closed");
        huawei.showRewardVideo("extra_life", game.callback(RewardVideoCallback.class));
        ShadowLooper.idleMainLooper();
        // Dismissed without a tap, so no click is reported for the video.
        ShadowDialog.getLatestDialog().dismiss();
        ShadowLooper.idleMainLooper();

        System.out.println("== banner, then its close button");
        AgentBridge.showBanner("home", bannerArea);
        ShadowLooper.idleMainLooper();
        // Searched from the area, as the close button sits inside the frame AgentBridge adds.
        bannerArea.findViewById(R.id.close_btn).performClick();
        // Prints how many views that frame still holds after the close.
        System.out.println("banner views left: " + ((ViewGroup) bannerArea.getChildAt(0)).getChildCount());

        System.out.println("== message ad, tapped");
        fullTrans.showMessageAd(new JSONObject().put("positionName", "pause"), messageArea,
                game.callback(MessageCallback.class));
        // The call-to-action tap reports through the message callback; idling lets any posted load
        // run.
        messageArea.findViewById(R.id.ad_call_to_action).performClick();
        ShadowLooper.idleMainLooper();

        System.out.println("== splash");
        huawei.showSplash(settings.getJSONObject("huawei").getJSONObject("Splash"));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Built by hand from the started intent, as Robolectric does not launch started
        // activities.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, intent).setup();
        ShadowLooper.idleMainLooper();
        ((ViewGroup) splash.get().findViewById(android.R.id.content)).getChildAt(0).performClick();
        // Five seconds of looper time for the splash to be dismissed and finish.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        System.out.println("splash finished: " + splash.get().isFinishing());
        // At Robolectric's default mdpi density of 1 this prints 440.
        System.out.println("440 px is " + CacheHuaweiUtil.px2dip(activity, 440) + " dp here");
    }
}
