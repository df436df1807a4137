/*
 * Stand-in of the Huawei HMS Ads SDK, for running the agent here: no network; an ad id that is
 * not blank fills, a blank one fails with error code 1. Loads answer later, on the main looper.
 */
package com.huawei.hms.ads;

public class BannerAdSize {
    public static final BannerAdSize BANNER_SIZE_320_50 = new BannerAdSize(320, 50);
    /** In dp. */
    public final int width, height;

    public BannerAdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
