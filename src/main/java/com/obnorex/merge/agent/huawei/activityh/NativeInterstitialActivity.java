/*
 * An Activity with no code of its own, carrying a static flag that stays as last set for the whole
 * process.
 */
package com.obnorex.merge.agent.huawei.activityh;

import android.app.Activity;

/**
 * Nothing in this program starts this activity; its flag gates the message ad of
 * CacheHuaweiFullTransUtil and is on by default.
 */
public class NativeInterstitialActivity extends Activity {
    public static boolean controlWuChu = true;
}
