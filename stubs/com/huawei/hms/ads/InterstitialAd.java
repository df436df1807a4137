/*
 * Stand-in of the Huawei HMS Ads SDK, for running the agent here: no network; an ad id that is
 * not blank fills, a blank one fails with error code 1. Loads answer later, on the main looper.
 */
package com.huawei.hms.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

/** Shows the ad as a dialog: a tap on it is a click, dismissing it closes the ad. */
public class InterstitialAd {
    private String adId;
    private AdListener listener = new AdListener();
    private boolean loaded;

    /**
     * Context is ignored here, unlike HMS.
     */
    public InterstitialAd(Context context) {
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdParam adParam) {
        // Fill here depends only on the id, decided on a later looper pass; HMS requests the ad
        // over the network.
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = adId != null && !adId.trim().isEmpty();
            if (loaded) {
                listener.onAdLoaded();
            } else {
                listener.onAdFailed(1);
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show(Activity activity) {
        loaded = false;
        TextView ad = new TextView(activity);
        ad.setText("Interstitial ad " + adId);
        ad.setOnClickListener(v -> listener.onAdClicked());
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(ad);
        dialog.setOnShowListener(d -> listener.onAdImpression());
        dialog.setOnDismissListener(d -> listener.onAdClosed());
        dialog.show();
    }
}
