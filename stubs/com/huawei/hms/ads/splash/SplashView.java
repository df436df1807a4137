/*
 * Stand-in of the Huawei HMS Ads SDK, for running the agent here: no network; an ad id that is
 * not blank fills, a blank one fails with error code 1. Loads answer later, on the main looper.
 */
package com.huawei.hms.ads.splash;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.huawei.hms.ads.AdParam;

/**
 * Shows a splash ad as soon as it fills, as a line of text; a tap on it is a click. It is
 * dismissed by itself after three seconds.
 */
public class SplashView extends TextView {
    private SplashAdDisplayListener displayListener = new SplashAdDisplayListener();

    public SplashView(Context context) {
        super(context);
    }

    public void setAdDisplayListener(SplashAdDisplayListener listener) {
        displayListener = listener;
    }

    /**
     * The orientation is ignored here; the HMS SDK uses it to request a portrait or landscape ad.
     */
    public void load(String adId, int orientation, AdParam adParam, SplashAdLoadListener listener) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> {
            if (adId == null || adId.trim().isEmpty()) {
                listener.onAdFailedToLoad(1);
                return;
            }
            listener.onAdLoaded();
            setText("Splash ad " + adId);
            setOnClickListener(v -> displayListener.onAdClick());
            displayListener.onAdShowed();
            handler.postDelayed(listener::onAdDismissed, 3000);
        });
    }

    public abstract static class SplashAdLoadListener {
        public void onAdLoaded() {
        }

        public void onAdFailedToLoad(int errorCode) {
        }

        public void onAdDismissed() {
        }
    }
}
