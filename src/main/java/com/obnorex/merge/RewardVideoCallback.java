/*
 * Callbacks for one rewarded video show, from the show with its eCPM through reward and close, or
 * errors with a code.
 */
package com.obnorex.merge;

/**
 * Handed in by the game to hear about one rewarded video show.
 */
public interface RewardVideoCallback {
    void onAdShow(double ecpm);

    void onAdClick();

    void onVideoComplete();

    void onReward(String positionName, String rewardName, int rewardAmount);

    void onAdClose();

    void onVideoError(int code, String msg);

    void onFail(int code, String msg);
}
