/*
 * Stand-in of the Huawei HMS Ads SDK, for running the agent here: no network; an ad id that is
 * not blank fills, a blank one fails with error code 1. Loads answer later, on the main looper.
 */
package com.huawei.hms.ads.reward;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.huawei.hms.ads.AdParam;

/**
 * Shows the video as a dialog: a tap on it leaves the app, dismissing it completes the video,
 * rewards it and closes it.
 */
public class RewardAd {
    private final String adId;
    private RewardAdListener rewardAdListener;
    private boolean loaded;

    public RewardAd(Context context, String adId) {
        this.adId = adId;
    }

    public void loadAd(AdParam adParam, RewardAdLoadListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = adId != null && !adId.trim().isEmpty();
            if (loaded) {
                listener.onRewardedLoaded();
            } else {
                listener.onRewardAdFailedToLoad(1);
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setRewardAdListener(RewardAdListener listener) {
        this.rewardAdListener = listener;
    }

    public void show(Activity activity, RewardAdStatusListener listener) {
        loaded = false;
        TextView video = new TextView(activity);
        video.setText("Rewarded video " + adId);
        video.setOnClickListener(v -> rewardAdListener.onRewardAdLeftApp());
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(video);
        dialog.setOnShowListener(d -> listener.onRewardAdOpened());
        // Any dismissal rewards here, even an early one, while the HMS SDK grants the reward only
        // once its reward condition is met.
        dialog.setOnDismissListener(d -> {
            rewardAdListener.onRewardAdCompleted();
            listener.onRewarded(new Reward());
            listener.onRewardAdClosed();
        });
        dialog.show();
    }
}
