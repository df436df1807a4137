/*
 * Tells the game that a message ad was clicked or closed.
 */
package com.obnorex.merge;

/**
 * Handed in by the game to hear about one message ad show.
 */
public interface MessageCallback {
    void onAdClicked();

    void onAdClosed();
}
