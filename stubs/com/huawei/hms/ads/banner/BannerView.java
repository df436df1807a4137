/*
 * Stand-in of the Huawei HMS Ads SDK, for running the agent here: no network; an ad id that is
 * not blank fills, a blank one fails with error code 1. Loads answer later, on the main looper.
 */
package com.huawei.hms.ads.banner;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.BannerAdSize;

/** Shows the ad as a line of text; a tap on it is a click. It loads once and does not refresh. */
public class BannerView extends TextView {
    private String adId;
    private AdListener listener = new AdListener();
    private boolean destroyed;

    public BannerView(Context context) {
        super(context);
        setTextColor(Color.BLACK);
        setOnClickListener(v -> {
            if (!destroyed) {
                listener.onAdClicked();
            }
        });
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setBannerAdSize(BannerAdSize size) {
        float density = getResources().getDisplayMetrics().density;
        setLayoutParams(new ViewGroup.LayoutParams((int) (size.width * density), (int) (size.height * density)));
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdParam adParam) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed) {
                return;
            }
            if (adId == null || adId.trim().isEmpty()) {
                listener.onAdFailed(1);
                return;
            }
            setText("Banner ad " + adId);
            listener.onAdLoaded();
        });
    }

    /**
     * The seconds are ignored here and the banner never loads again, unlike the HMS SDK, where
     * this sets how often the banner refreshes its ad.
     */
    public void setBannerRefresh(long seconds) {
    }

    public void destroy() {
        destroyed = true;
    }
}
