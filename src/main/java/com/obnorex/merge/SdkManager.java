/*
 * Starts the SDK for the game and removes banners on request, all through AgentBridge once the
 * game's activity is stored.
 */
package com.obnorex.merge;

import android.app.Activity;

import com.obnorex.merge.agent.AgentBridge;
import com.obnorex.merge.util.SdkInfo;

import org.json.JSONObject;

/**
 * The game's entry point: start the agents named in the settings and cache their ads.
 */
public class SdkManager {

    public static void init(Activity activity, JSONObject settings) {
        SdkInfo.setActivity(activity);
        AgentBridge.init(settings);
        // This comes after init, because cacheAd walks the agents that init built.
        AgentBridge.cacheAd();
    }

    /**
     * Removes the banner of every agent and stops its reloads.
     */
    public static void hideBanner() {
        AgentBridge.hideBanner();
    }
}
