/*
 * Stand-in of the Huawei HMS Ads SDK, for running the agent here: no network; an ad id that is
 * not blank fills, a blank one fails with error code 1. Loads answer later, on the main looper.
 */
package com.huawei.hms.ads;

public class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailed(int errorCode) {
    }

    public void onAdClicked() {
    }

    public void onAdImpression() {
    }

    public void onAdClosed() {
    }
}
