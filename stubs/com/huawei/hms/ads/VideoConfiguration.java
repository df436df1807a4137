/*
 * Stand-in of the Huawei HMS Ads SDK, for running the agent here: no network; an ad id that is
 * not blank fills, a blank one fails with error code 1. Loads answer later, on the main looper.
 */
package com.huawei.hms.ads;

/** The stand-in plays no video, so this holds nothing. */
public class VideoConfiguration {
    public static class Builder {
        /**
         * The flag is ignored here; in HMS it sets a muted start.
         */
        public Builder setStartMuted(boolean startMuted) {
            return this;
        }

        public VideoConfiguration build() {
            return new VideoConfiguration();
        }
    }
}
