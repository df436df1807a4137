/*
 * The contract AgentBridge drives for each ad network: cache and show calls per ad type, cache
 * checks it uses to skip loads, and two flags it reads and sets.
 */
package com.obnorex.merge.agent;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obnorex.merge.InterstitialCallback;
import com.obnorex.merge.MessageCallback;
import com.obnorex.merge.RewardVideoCallback;

import org.json.JSONObject;

/**
 * What every ad agent does. Each JSONObject is the agent's settings, or those of one ad type.
 */
public interface CacheAdUtil {
    void init(JSONObject settings);

    void showSplash(JSONObject adInfo);

    void cacheInterstitialAd(JSONObject adInfo);

    boolean hasInterstitialCache();

    void showInterstitial(String positionName, InterstitialCallback callback);

    double getInterstitialEcpm();

    void cacheBanner(JSONObject adInfo);

    /**
     * Both agents load their banner when it is shown, so there is always one to show.
     */
    default boolean hasBannerCache() {
        return true;
    }

    /**
     * AgentBridge passes a copy of the Banner settings with positionName added, the container, and
     * the frame it keeps for that container.
     */
    void showBanner(JSONObject adInfo, ViewGroup rootContainer, FrameLayout fl);

    void destroyBanner();

    void cacheRewardVideo(JSONObject adInfo);

    boolean hasRewardVideoCache();

    void showRewardVideo(String positionName, RewardVideoCallback callback);

    double getRewardVideoEcpm();

    void showFullVideoAd(String positionName, MessageCallback callback);

    void cacheMessageAd(JSONObject adInfo);

    boolean hasMessageCache();

    void showMessageAd(JSONObject adInfo, FrameLayout fl, MessageCallback callback);

    void destroyMessageAd();

    void showAd();

    /**
     * AgentBridge.cacheAd(name, type) gives up on a retry while this is true; resetTryCache clears
     * it.
     */
    boolean getTryCache();

    void setTryCache(boolean tryCache);

    /**
     * While true, showBanner passes this agent over for the next.
     */
    boolean getTryShow();

    void setTryShow(boolean tryShow);
}
