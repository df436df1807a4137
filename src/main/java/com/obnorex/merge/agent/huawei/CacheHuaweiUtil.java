/*
 * Adapts the Huawei ads SDK to the merge layer's CacheAdUtil calls for interstitial, banner,
 * splash and reward video ads. Each load counts a request with AdOperateManager. Each successful
 * load counts a fill and calls AgentBridge.resetTryCache. Each load failure is handed back through
 * AgentBridge.cacheAd with the network and ad type. Show calls record the position name and the
 * caller's callback, then play an ad only if one is already loaded. Closing an interstitial or
 * reward ad asks AgentBridge to cache again. mPositionName and mAdSid are shared by the banner,
 * splash and reward paths, so the most recent call decides which ids later click and show counts
 * report.
 */
package com.obnorex.merge.agent.huawei;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.BannerAdSize;
import com.huawei.hms.ads.InterstitialAd;
import com.huawei.hms.ads.banner.BannerView;
import com.huawei.hms.ads.reward.Reward;
import com.huawei.hms.ads.reward.RewardAd;
import com.huawei.hms.ads.reward.RewardAdListener;
import com.huawei.hms.ads.reward.RewardAdLoadListener;
import com.huawei.hms.ads.reward.RewardAdStatusListener;
import com.obnorex.merge.InterstitialCallback;
import com.obnorex.merge.MessageCallback;
import com.obnorex.merge.RewardVideoCallback;
import com.obnorex.merge.agent.AgentBridge;
import com.obnorex.merge.agent.CacheAdUtil;
import com.obnorex.merge.agent.huawei.activityh.SplashActivity;
import com.obnorex.merge.manager.AdOperateManager;
import com.obnorex.merge.util.LogInfo;
import com.obnorex.merge.util.SdkInfo;

import org.json.JSONObject;

public class CacheHuaweiUtil implements CacheAdUtil {

    //Banner
    FrameLayout mExpressContainer;
    ViewGroup mAdContainer;
    BannerView mBannerView;
    /**
     * mPositionName is overwritten by every show path, including interstitial. A click or
     * impression on an ad still on screen is therefore counted under the latest position passed to
     * any show call.
     */
    String mPositionName,mAdSid;
    String mCodeId;

    //Reward

    RewardAd rewardAdLoader;
    RewardVideoCallback rewardCallback;


    //Interstitial
    static InterstitialAd interstitialAd;
    /**
     * These fields are static, so every instance shares one interstitial, and each
     * cacheInterstitialAd call replaces the ad and its listener.
     */
    static String mInterstitialCodeId,mInterstitialAdSid;
    /**
     * This is set only by showInterstitial and never cleared. A load failure after an earlier show
     * still reaches that earlier caller's onFail.
     */
    InterstitialCallback interstitialCallback;
    private boolean mTryCache;
    private boolean mTryShow;

    @Override
    public void init(JSONObject settings) {

    }


    /**
     * **********************插屏*********************
     */
    @Override
    public void cacheInterstitialAd(JSONObject adInfo) {
        LogInfo.info("cache interstitial ");
        // optString returns an empty string for a missing key, so a missing codeId reaches setAdId
        // as "".
        mInterstitialCodeId = adInfo.optString("codeId");
        // The interstitial keeps its own sid and leaves mAdSid to the banner, splash and reward paths.
        mInterstitialAdSid = adInfo.optString("adSid");
        // A fresh InterstitialAd is built on every cache call, so hasInterstitialCache only
        // reflects the newest load.
        interstitialAd = new InterstitialAd(SdkInfo.getActivity());
        interstitialAd.setAdId(mInterstitialCodeId);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                AdOperateManager.getInstance().countFill(mInterstitialAdSid);
                AgentBridge.resetTryCache("huawei", "Interstitial");
            }

            @Override
            public void onAdClosed() {
                // The refill request goes out before the close is reported to the bridge and the
                // caller, so a new interstitial starts loading as soon as this one is dismissed.
                AgentBridge.cacheAd();
                AgentBridge.adClose("Interstitial");
                if (null != interstitialCallback) {
                    interstitialCallback.onAdClosed();
                }
            }

            @Override
            public void onAdFailed(int errorCode) {
                LogInfo.info("interstitial errorCode:" + errorCode);
                if (null != interstitialCallback) {
                    interstitialCallback.onFail("errorCode:" + errorCode);
                }
                // The caller hears of the failure first, then the bridge is told that huawei
                // failed for this type.
                AgentBridge.cacheAd("huawei", "Interstitial");
            }

            @Override
            public void onAdClicked() {
                AdOperateManager.getInstance().countClick(mPositionName, mInterstitialAdSid);
                if (null != interstitialCallback) {
                    interstitialCallback.onAdClicked();
                }
            }

            @Override
            public void onAdImpression() {
                AdOperateManager.getInstance().countShow(mPositionName, mInterstitialAdSid);
                if (null != interstitialCallback) {
                    interstitialCallback.onAdShow(0);
                }
            }
        });
        AdParam adParam = new AdParam.Builder().build();
        interstitialAd.loadAd(adParam);
        // The request is counted as soon as loading starts, whatever the outcome. One cache call
        // always yields one request count, and a fill count follows only on onAdLoaded.
        AdOperateManager.getInstance().countRequest(mInterstitialAdSid);
    }

    @Override
    public void showInterstitial(String positionName, InterstitialCallback callback) {
        mPositionName = positionName;
        this.interstitialCallback = callback;
        LogInfo.info("show interstitial");
        // When nothing is loaded, the method returns without touching the callback, so the caller
        // gets neither a show nor a failure event.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show(SdkInfo.getActivity());
        }
    }

    @Override
    public boolean hasInterstitialCache() {
        return interstitialAd != null && interstitialAd.isLoaded();
    }

    @Override
    public double getInterstitialEcpm() {
        return 0;
    }


    /**
     * ***********************BANNER********************
     */

    @Override
    public void destroyBanner() {
        // Both calls are null-guarded, so this can run before any banner has been shown.
        if (null != mBannerView) mBannerView.destroy();
        if (null != mExpressContainer) mExpressContainer.removeAllViews();
    }

    @Override
    public void showBanner(JSONObject adInfo, ViewGroup rootContainer, FrameLayout fl) {
        String codeId = adInfo.optString("codeId");
        mPositionName = adInfo.optString("positionName");
        mAdSid = adInfo.optString("adSid");

        mAdContainer = rootContainer;
        mExpressContainer = fl;

        // A new BannerView is built and added on each call. Views from earlier calls stay in fl
        // unless destroyBanner emptied it first.
        mBannerView = new BannerView(SdkInfo.getActivity());
        mBannerView.setAdId(codeId);
        BannerAdSize bannerAdSize = BannerAdSize.BANNER_SIZE_320_50;
        mBannerView.setBannerAdSize(bannerAdSize);
        mBannerView.setBackgroundColor(Color.WHITE);
        mExpressContainer.addView(mBannerView);

        // The listener is attached before loadAd, so the first load result is reported.
        mBannerView.setAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
                AdOperateManager.getInstance().countClick(mPositionName, mAdSid);
            }

            @Override
            public void onAdFailed(int errorCode) {
                LogInfo.error("huawei banner error:" + errorCode);
            }

            @Override
            public void onAdLoaded() {
                AdOperateManager.getInstance().countFill(mAdSid);
            }

            @Override
            public void onAdClosed() {

            }
        });
        // 传入BannerView派发的广告请求。
        AdParam adParam = new AdParam.Builder().build();
        mBannerView.loadAd(adParam);
        // "30"代表广告轮播的时间间隔为30s。
        mBannerView.setBannerRefresh(30);
        // Only one request is counted per showBanner, although the view goes on loading new ads at
        // the refresh interval.
        AdOperateManager.getInstance().countRequest(mAdSid);
    }

    @Override
    public void cacheBanner(JSONObject adInfo) {

    }

    //dp × 像素密度(density) = 像素
    public static int px2dip(Context context, int pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    @Override
    public void showSplash(JSONObject adInfo) {
        // The splash is played by SplashActivity. The codeId is passed to it under the key
        // "pos_id", and the position name and sid go under their own keys. This call also
        // overwrites the mAdSid that banner and reward counts use.
        String adId = adInfo.optString("codeId");
        mPositionName = adInfo.optString("positionName");
        mAdSid = adInfo.optString("adSid");
        Intent intent = new Intent(SdkInfo.getActivity(), SplashActivity.class);
        intent.putExtra("pos_id",adId);
        intent.putExtra("positionName",mPositionName);
        intent.putExtra("adSid",mAdSid);
        SdkInfo.getActivity().startActivity(intent);
    }

    @Override
    public boolean getTryCache() {
        return this.mTryCache;
    }

    @Override
    public void setTryCache(boolean tryCache) {
        this.mTryCache = tryCache;
    }

    @Override
    public boolean getTryShow() {
        return this.mTryShow;
    }

    @Override
    public void setTryShow(boolean tryShow) {
        this.mTryShow = tryShow;
    }

    /**
     * FullVideo
     */

    @Override
    public void showFullVideoAd(String scenario, MessageCallback callback) {

    }

    /**
     * RewardVideo
     */

    @Override
    public boolean hasRewardVideoCache() {
        // Logs the loader and the result so cache checks can be traced. The loader is null after
        // every show until cacheRewardVideo runs again.
        LogInfo.info("rewardAdLoader:"+rewardAdLoader);
        if (rewardAdLoader != null && rewardAdLoader.isLoaded()) {
            LogInfo.info("isLoaded:true");
            return true;
        }
        LogInfo.info("isLoaded:false");
        return false;
    }

    @Override
    public double getRewardVideoEcpm() {
        return 0;
    }

    @Override
    public void cacheRewardVideo(JSONObject adInfo) {
        mCodeId = adInfo.optString("codeId");
        mAdSid = adInfo.optString("adSid");
        // A loader is built only when none exists. A second cache call before any show reuses the
        // first loader and its ad id, even though mCodeId and mAdSid take the new values.
        if (rewardAdLoader == null) {
            rewardAdLoader = new RewardAd(SdkInfo.getActivity(), mCodeId);
        }
        // 调用loadAd方法加载一个广告。
        rewardAdLoader.loadAd(new AdParam.Builder().build(), new RewardAdLoadListener() {
            @Override
            public void onRewardAdFailedToLoad(int errorCode) {
                LogInfo.error("huawei reward onRewardAdFailedToLoad errorCode is :" + errorCode);
                // The bridge is told first, then the callback from the most recent
                // showRewardVideo, if any, gets the failure.
                AgentBridge.cacheAd("huawei", "RVideo");
                if (rewardCallback != null) {
                    rewardCallback.onFail(errorCode, "广告加载失败");
                }
            }

            @Override
            public void onRewardedLoaded() {
                // 广告加载成功。
                AdOperateManager.getInstance().countFill(mAdSid);
                AgentBridge.resetTryCache("huawei", "RVideo");
            }
        });
        // Counted once per cache call as soon as loading starts, whatever the outcome.
        AdOperateManager.getInstance().countRequest(mAdSid);
    }

    @Override
    public void showRewardVideo(String positionName, RewardVideoCallback callback) {
        mPositionName = positionName;
        rewardCallback = callback;
        // Without a loaded ad, nothing is shown and the callback is never invoked.
        if (rewardAdLoader != null && rewardAdLoader.isLoaded()) {
            // This listener handles playback progress. Video completion goes to onVideoComplete,
            // and leaving the app is reported to the caller and counted as a click.
            rewardAdLoader.setRewardAdListener(new RewardAdListener() {

                @Override
                public void onRewardAdFailedToLoad(int errorCode) {

                }

                @Override
                public void onRewardAdClosed() {
                }

                @Override
                public void onRewardAdLoaded() {

                }

                @Override
                public void onRewardAdOpened() {
                }

                @Override
                public void onRewardAdStarted() {

                }

                @Override
                public void onRewardAdCompleted() {
                    if (rewardCallback != null) {
                        rewardCallback.onVideoComplete();
                    }
                }

                @Override
                public void onRewarded(Reward rewardItem) {

                }

                @Override
                public void onRewardAdLeftApp() {
                    if (rewardCallback != null) {
                        rewardCallback.onAdClick();
                    }
                    AdOperateManager.getInstance().countClick(mPositionName,mAdSid);
                }
            });
            // The status listener handles the visible lifecycle. Opening counts a show, and
            // closing requests a new cache before notifying the bridge and the caller. The reward
            // event passes the position name with "" and 0 instead of fields of the SDK's Reward.
            rewardAdLoader.show(SdkInfo.getActivity(), new RewardAdStatusListener() {
                @Override
                public void onRewardAdClosed() {
                    AgentBridge.cacheAd();
                    AgentBridge.adClose("RVideo");
                    if (rewardCallback != null) {
                        rewardCallback.onAdClose();
                    }
                    LogInfo.info("onAdClosed:");
                }

                @Override
                public void onRewardAdFailedToShow(int error) {
                    LogInfo.info("onRewardAdFailedToShow error:" + error);
                    if (rewardCallback != null) {
                        rewardCallback.onVideoError(error, "" + error);
                    }
                }

                @Override
                public void onRewardAdOpened() {
                    if (rewardCallback != null) {
                        rewardCallback.onAdShow(0);
                    }
                    AdOperateManager.getInstance().countShow(mPositionName,mAdSid);
                }

                @Override
                public void onRewarded(Reward reward) {
                    if (rewardCallback != null) {
                        rewardCallback.onReward(mPositionName, "", 0);
                    }
                }
            });
            // Clearing the loader right after show makes hasRewardVideoCache return false and
            // forces the next cache call to build a new RewardAd with the current codeId. The
            // listeners above read fields rather than the loader, so events from the ad already
            // playing still arrive.
            rewardAdLoader = null;
        }
    }


    /**
     * MessageAd
     */

    @Override
    public void cacheMessageAd(JSONObject adInfo) {

    }

    @Override
    public boolean hasMessageCache() {
        // Message ads always report no cache here.
        return false;
    }

    @Override
    public void showMessageAd(JSONObject adInfo, FrameLayout fl, MessageCallback callback) {

    }

    @Override
    public void destroyMessageAd() {

    }

    @Override
    public void showAd() {

    }

}
