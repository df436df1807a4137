/*
 * Builds one agent per known settings key and routes SDK calls to it by name. init fills three
 * static maps and must run first, since the other methods look agents up by name and call them.
 * The per-agent tryCache flag allows one retry of a failed load, and tryShow marks agents that
 * have already tried the current banner.
 */
package com.obnorex.merge.agent;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obnorex.merge.agent.huawei.CacheHuaweiFullTransUtil;
import com.obnorex.merge.agent.huawei.CacheHuaweiUtil;
import com.obnorex.merge.util.LogInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps the agents named in the settings, in their order, and joins them: caching, one retry
 * after a failed load, and the banner handed on from agent to agent.
 */
public class AgentBridge {
    private static final String[] CACHED_TYPES = {"Interstitial", "RVideo", "Msg"};
    /**
     * Linked, so agents are walked in the order settings.keys() gave them, which decides which
     * agent tries a banner first.
     */
    private static final Map<String, CacheAdUtil> agents = new LinkedHashMap<>();
    private static final Map<String, JSONObject> agentSettings = new HashMap<>();
    /**
     * Keyed by container, so every agent showing a banner there draws into one shared frame.
     */
    private static final Map<ViewGroup, FrameLayout> bannerLayouts = new HashMap<>();

    public static void init(JSONObject settings) {
        agents.clear();
        agentSettings.clear();
        bannerLayouts.clear();
        for (Iterator<String> names = settings.keys(); names.hasNext(); ) {
            String name = names.next();
            CacheAdUtil agent;
            // Only these two keys build agents; any other key is logged and skipped.
            if ("huawei".equals(name)) {
                agent = new CacheHuaweiUtil();
            } else if ("huaweiFullTrans".equals(name)) {
                agent = new CacheHuaweiFullTransUtil();
            } else {
                LogInfo.error("unknown agent:" + name);
                continue;
            }
            agents.put(name, agent);
            // Each kept value must be a JSON object: optJSONObject gives null otherwise, and
            // cacheAd and showBanner call methods on the stored entry.
            agentSettings.put(name, settings.optJSONObject(name));
            agent.init(agentSettings.get(name));
        }
    }

    public static CacheAdUtil getAgent(String agentName) {
        return agents.get(agentName);
    }

    /**
     * Caches every interstitial, rewarded video and message ad that an agent's settings hold and
     * that it has no cache of.
     */
    public static void cacheAd() {
        for (String name : agents.keySet()) {
            for (String adType : CACHED_TYPES) {
                // Example: Interstitial and RVideo under huawei plus Msg under huaweiFullTrans
                // start three loads, and a type already cached starts none.
                if (agentSettings.get(name).has(adType) && !hasCache(agents.get(name), adType)) {
                    cache(name, adType);
                }
            }
        }
    }

    /**
     * Called after a failed load: loads that ad type once more, unless the agent has tried already.
     */
    public static void cacheAd(String agentName, String adType) {
        CacheAdUtil agent = agents.get(agentName);
        // The flag is per agent, not per type: after one retry of any type, every type of that
        // agent stops retrying until resetTryCache.
        if (agent.getTryCache()) {
            LogInfo.error(agentName + " " + adType + " failed again, no more retries");
            return;
        }
        // Set before loading, so a failure of this retry that calls back here stops at the check
        // above.
        agent.setTryCache(true);
        LogInfo.info("retry " + agentName + " " + adType);
        cache(agentName, adType);
    }

    public static void resetTryCache(String agentName, String adType) {
        // adType is not used; the flag covers all of this agent's types.
        agents.get(agentName).setTryCache(false);
    }

    public static void resetTryShow(String agentName, String adType) {
        agents.get(agentName).setTryShow(false);
    }

    private static boolean hasCache(CacheAdUtil agent, String adType) {
        switch (adType) {
            case "Interstitial":
                return agent.hasInterstitialCache();
            case "RVideo":
                return agent.hasRewardVideoCache();
            default:
                // Any type other than Interstitial and RVideo is treated as Msg, here and in
                // cache.
                return agent.hasMessageCache();
        }
    }

    private static void cache(String agentName, String adType) {
        CacheAdUtil agent = agents.get(agentName);
        // Null when the agent's settings lack this type; only cacheAd() checks for the entry
        // first.
        JSONObject adInfo = agentSettings.get(agentName).optJSONObject(adType);
        switch (adType) {
            case "Interstitial":
                agent.cacheInterstitialAd(adInfo);
                break;
            case "RVideo":
                agent.cacheRewardVideo(adInfo);
                break;
            default:
                agent.cacheMessageAd(adInfo);
        }
    }

    /**
     * Shows a banner in the container with the first agent that has a Banner entry and has not
     * tried yet. An agent whose load fails calls this again, so the next one tries.
     */
    public static void showBanner(String positionName, ViewGroup container) {
        for (String name : agents.keySet()) {
            CacheAdUtil agent = agents.get(name);
            JSONObject adInfo = agentSettings.get(name).optJSONObject("Banner");
            // Agents without a Banner entry are skipped unmarked.
            if (adInfo == null || agent.getTryShow()) {
                continue;
            }
            // Marked before showing, so a failed load that calls back here moves on to the next
            // agent; after a success the flag stays set until resetTryShow or the reset below.
            agent.setTryShow(true);
            FrameLayout fl = bannerLayouts.get(container);
            if (fl == null) {
                fl = new FrameLayout(container.getContext());
                container.addView(fl);
                bannerLayouts.put(container, fl);
            }
            try {
                // A copy gets positionName, so the stored Banner settings are never changed.
                agent.showBanner(new JSONObject(adInfo.toString()).put("positionName", positionName), container, fl);
            } catch (JSONException e) {
                LogInfo.error("banner settings of " + name + ": " + e);
            }
            return;
        }
        // Reached when every agent with a Banner entry has tried: all flags are cleared so the
        // next call starts again from the first agent.
        for (CacheAdUtil agent : agents.values()) {
            agent.setTryShow(false);
        }
        LogInfo.error("no banner could be shown at " + positionName);
    }

    /**
     * Removes the banner of every agent and stops its reloads.
     */
    public static void hideBanner() {
        for (CacheAdUtil agent : agents.values()) {
            agent.destroyBanner();
        }
        // Frames are emptied but stay in their containers and in the map, so a later showBanner
        // reuses them.
        for (FrameLayout fl : bannerLayouts.values()) {
            fl.removeAllViews();
        }
    }

    public static void adClose(String adType) {
        LogInfo.info("ad closed: " + adType);
    }
}
