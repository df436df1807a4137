/*
 * Stand-in of the Huawei HMS Ads SDK, for running the agent here: no network; an ad id that is
 * not blank fills, a blank one fails with error code 1. Loads answer later, on the main looper.
 */
package com.huawei.hms.ads.nativead;

import com.huawei.hms.ads.AdListener;

/** A native ad whose texts are made from its ad id. */
public class NativeAd {
    private final String adId;
    private final AdListener listener;
    private final MediaContent mediaContent = new MediaContent();
    private boolean destroyed;

    NativeAd(String adId, AdListener listener) {
        this.adId = adId;
        this.listener = listener;
    }

    public String getTitle() {
        return "Ad " + adId;
    }

    public MediaContent getMediaContent() {
        return mediaContent;
    }

    public String getAdSource() {
        return "Source " + adId;
    }

    /**
     * A fixed text in this stub, while the HMS SDK returns the ad's own call-to-action text.
     */
    public String getCallToAction() {
        return "Open";
    }

    /** Releases the ad: its views report no more clicks. */
    public void destroy() {
        destroyed = true;
    }

    void click() {
        if (!destroyed) {
            listener.onAdClicked();
        }
    }

    public interface NativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
