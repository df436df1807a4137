/*
 * One process-wide counter of ad events: every public method names its event and passes through
 * the synchronized count. Its key is event and sid only, so the position appears in the log but
 * never splits a count.
 */
package com.obnorex.merge.manager;

import com.obnorex.merge.util.LogInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Counts every request, fill, show and click per ad sid, and logs each count.
 */
public class AdOperateManager {
    private static final AdOperateManager INSTANCE = new AdOperateManager();
    private final Map<String, Integer> counts = new HashMap<>();

    public static AdOperateManager getInstance() {
        return INSTANCE;
    }

    public void countRequest(String adSid) {
        count("request", "", adSid);
    }

    public void countFill(String adSid) {
        count("fill", "", adSid);
    }

    public void countShow(String positionName, String adSid) {
        count("show", positionName, adSid);
    }

    public void countClick(String positionName, String adSid) {
        count("click", positionName, adSid);
    }

    private synchronized void count(String event, String positionName, String adSid) {
        String key = event + " " + adSid;
        // merge stores 1 for a new key and adds 1 otherwise, returning the total: a second click
        // on sid-inter logs count:2.
        int count = counts.merge(key, 1, Integer::sum);
        LogInfo.info(event + " position:" + positionName + " adSid:" + adSid + " count:" + count);
    }
}
