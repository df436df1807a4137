/*
 * One static Activity slot: SdkManager.init sets it, getActivity gives null before that, and a
 * later init replaces it.
 */
package com.obnorex.merge.util;

import android.app.Activity;

/**
 * Holds the game's activity, which every agent shows its ads on.
 */
public class SdkInfo {
    private static Activity sActivity;

    public static Activity getActivity() {
        return sActivity;
    }

    public static void setActivity(Activity activity) {
        sActivity = activity;
    }
}
