/*
 * Callbacks for one interstitial show, the show event carrying the eCPM.
 */
package com.obnorex.merge;

/**
 * Handed in by the game to hear about one interstitial show.
 */
public interface InterstitialCallback {
    void onAdShow(double ecpm);

    void onAdClicked();

    void onAdClosed();

    void onFail(String msg);
}
