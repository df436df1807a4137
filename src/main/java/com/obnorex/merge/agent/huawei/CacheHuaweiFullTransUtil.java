/*
 * Loads Huawei HMS native ads and shows them in two slots: a banner that reloads itself and a
 * message ad that is preloaded and then shown once. For the banner, showBanner stores the ids and
 * containers and installs a main-looper Handler whose messages call updateBanner. Each banner that
 * loads is placed in the express container and schedules the next reload 30 seconds later, so the
 * loop runs until destroyBanner or the close button removes the pending message. For the message
 * ad, cacheMessageAd must finish loading before showMessageAd can display anything, and each show
 * uses up the cached ad. Load failures are passed back to AgentBridge, and requests, fills, shows
 * and clicks are counted through AdOperateManager.
 */
package com.obnorex.merge.agent.huawei;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.VideoConfiguration;
import com.huawei.hms.ads.nativead.NativeAd;
import com.huawei.hms.ads.nativead.NativeAdConfiguration;
import com.huawei.hms.ads.nativead.NativeAdLoader;
import com.huawei.hms.ads.nativead.NativeView;
import com.minigame.lib_huawei.R;
import com.obnorex.merge.InterstitialCallback;
import com.obnorex.merge.MessageCallback;
import com.obnorex.merge.RewardVideoCallback;
import com.obnorex.merge.SdkManager;
import com.obnorex.merge.agent.AgentBridge;
import com.obnorex.merge.agent.CacheAdUtil;
import com.obnorex.merge.agent.huawei.activityh.NativeInterstitialActivity;
import com.obnorex.merge.manager.AdOperateManager;
import com.obnorex.merge.util.LogInfo;
import com.obnorex.merge.util.SdkInfo;

import org.json.JSONObject;

/**
 * Only the banner and message slots do any work here; the splash, interstitial, reward video and
 * full video entry points are empty or return fixed values.
 */
public class CacheHuaweiFullTransUtil implements CacheAdUtil {
    String mBannerAdSid;
    String mBannerCodeId;
    String mMessageAdCodeId;
    String mBannerPositionName;
    String mMessagePositionName; //消息广告位置标识
    String mMessageAdSid;
    /**
     * Holds the preloaded message ad. It is set by a successful cacheMessageAd and cleared by
     * showMessageAd, and hasMessageCache reports whether it is set.
     */
    NativeAd mMessageNativeAd;
    /**
     * The banner ad currently on screen, kept so it can be destroyed when the next loaded banner
     * replaces it.
     */
    NativeAd mBannerNativeAd;
    FrameLayout mMessageContainer;
    FrameLayout mExpressContainer; //用来放banner
    /**
     * Used only when a banner load fails, to hand the position back to AgentBridge.showBanner.
     */
    ViewGroup mAdContainer;
    /**
     * Set in showMessageAd but read by the click listener that cacheMessageAd registered, so a
     * click reports to the callback of the most recent show.
     */
    MessageCallback messageCallback;

    /**
     * This field and mTryShow are only stored and returned through the getters and setters below;
     * nothing else in this class reads them.
     */
    private boolean mTryCache; // 预加载广告错误，是否再次尝试加载
    private boolean mTryShow;

    /**
     * Read from the show options with optInt, so it is 0 when the key is absent.
     */
    int topOrBottom;

    @Override
    public void init(JSONObject adInfo) {


    }

    @Override
    public void showSplash(JSONObject adInfo) {

    }

    /**
     * Null until showBanner runs. A pending message with what = 1 stands for a scheduled banner
     * reload.
     */
    Handler bannerHandler;
    @Override
    public void destroyBanner() {
        // addBannerAdView schedules a reload only while this handler is non-null, so a banner that
        // finishes loading after this call is still displayed but schedules no further reload.
        if (bannerHandler != null) {
            bannerHandler.removeMessages(1);
        }
        bannerHandler = null;
    }

    @Override
    public void cacheBanner(JSONObject adInfo) {

    }

    @Override
    public void showBanner(JSONObject adInfo, ViewGroup adContainer, FrameLayout expressContainer) {
        mBannerCodeId = adInfo.optString("codeId");
        mBannerPositionName = adInfo.optString("positionName");
        mBannerAdSid = adInfo.optString("adSid");
        mAdContainer = adContainer;
        mExpressContainer = expressContainer;
        // Stops the refresh of a banner shown before, so only one refresh loop runs.
        destroyBanner();
        // Uses the main looper, so reloads run on the UI thread whichever thread called
        // showBanner. handleMessage does not check msg.what, so any message posted here triggers a
        // reload.
        bannerHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                updateBanner();
            }
        };
        // The first load starts right away; later loads come only from the handler.
        loadBannerAD(mBannerCodeId);
    }
    public void updateBanner() {
        // Uses the stored code id, so a later showBanner call changes the id that the running loop
        // uses.
        loadBannerAD(mBannerCodeId);
    }

    /**
     * 加载Banner广告
     */
    private void loadBannerAD(String codeId) {
        LogInfo.info("cache full banner ad:" + codeId);
        NativeAdLoader.Builder builder = new NativeAdLoader.Builder(SdkInfo.getActivity()
                , codeId);
        builder.setNativeAdLoadedListener(new NativeAd.NativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {
                        LogInfo.error("huawei native banner onNativeAdLoaded:");
                        // The fill is counted and AgentBridge is told to reset the banner retry
                        // state for this agent only after the view has been added.
                        addBannerAdView(nativeAd);
                        AdOperateManager.getInstance().countFill(mBannerAdSid);
                        AgentBridge.resetTryShow("huaweiFullTrans", "Banner");
                    }
                })
                .setAdListener(new AdListener() {
                    @Override
                    public void onAdFailed(int errorCode) {
                        LogInfo.error("huawei native banner onAdFailed:" + errorCode);
                        // No reload is scheduled on failure, so the 30-second loop ends here and
                        // the position is passed on through AgentBridge.
                        AgentBridge.showBanner(mBannerPositionName, mAdContainer);
                    }

                    @Override
                    public void onAdClicked() {
                        AdOperateManager.getInstance().countClick(mBannerPositionName, mBannerAdSid);
                    }
                });

        // Video ads start muted, the ad-choices icon is placed at position 2, and multiple images
        // are requested; cacheMessageAd uses the same settings.
        VideoConfiguration videoConfiguration = new VideoConfiguration.Builder()
                .setStartMuted(true)
                .build();
        NativeAdConfiguration adConfiguration = new NativeAdConfiguration.Builder().setChoicesPosition(2)
                .setVideoConfiguration(videoConfiguration).setRequestMultiImages(true).build();
        NativeAdLoader nativeAdLoader = builder.setNativeAdOptions(adConfiguration).build();
        nativeAdLoader.loadAd(new AdParam.Builder().build());
        // Counted once for every attempt, including each timed reload.
        AdOperateManager.getInstance().countRequest(mBannerAdSid);
    }



    private void addBannerAdView(NativeAd nativeAd) {
        // The view is left unchanged, and no reload is scheduled because the scheduling step
        // further down is never reached.
        if (nativeAd == null) {
            LogInfo.info("addBannerAdView, nativeAd is empty");
            return;
        }

        LayoutInflater inflater = LayoutInflater.from(SdkInfo.getActivity());
        // The layout is inflated without a parent; it is attached to mExpressContainer further
        // down.
        View rootView = inflater.inflate(R.layout.native_full_trans_banner, null);

        // 普通view
        NativeView nativeView = rootView.findViewById(R.id.native_small_view);
        // 主标题
        nativeView.setTitleView(rootView.findViewById(R.id.ad_title));
        // 视频或大图
        nativeView.setMediaView(rootView.findViewById(R.id.ad_media));
        // 广告来源
        nativeView.setAdSourceView(rootView.findViewById(R.id.ad_source));
        // 可点击按钮
        nativeView.setCallToActionView(rootView.findViewById(R.id.ad_call_to_action));

        Button closeView = rootView.findViewById(R.id.close_btn);
        // Tapping close cancels the pending reload before hiding the banner. The handler itself is
        // kept, and only destroyBanner sets it to null.
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bannerHandler != null) {
                    bannerHandler.removeMessages(1);
                }
                SdkManager.hideBanner();
            }
        });

        ((TextView) nativeView.getTitleView()).setText(nativeAd.getTitle());
        nativeView.getMediaView().setMediaContent(nativeAd.getMediaContent());
        if (nativeAd.getAdSource() != null) {
            ((TextView) nativeView.getAdSourceView()).setText(nativeAd.getAdSource());
        }
        // INVISIBLE rather than GONE, so the ad source label keeps its space in the layout even
        // when the ad has no source. The same holds for the call-to-action button below.
        nativeView.getAdSourceView().setVisibility(nativeAd.getAdSource() != null ? View.VISIBLE : View.INVISIBLE);
        if (nativeAd.getCallToAction() != null) {
            ((Button) nativeView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }
        nativeView.getCallToActionView().setVisibility(nativeAd.getCallToAction() != null ? View.VISIBLE : View.INVISIBLE);
        nativeView.setNativeAd(nativeAd);

        DisplayMetrics dm = SdkInfo.getActivity().getResources().getDisplayMetrics();
        // Takes the shorter screen side, so the banner has the same width in both orientations.
        // For example, 1080×2340 in portrait gives 1080, and 2340×1080 in landscape also gives
        // 1080.
        int width =dm.widthPixels > dm.heightPixels?dm.heightPixels:dm.widthPixels;
        LogInfo.info("width:" + width);
        RelativeLayout relativeLayout = rootView.findViewById(R.id.background);
        // Sets the width directly on the existing layout params before the view is attached, so no
        // separate setLayoutParams call is needed.
        relativeLayout.getLayoutParams().width = width;

        // Destroys and replaces any previous banner ad so the container holds only one ad view.
        if (mBannerNativeAd != null) {
            mBannerNativeAd.destroy();
        }
        mBannerNativeAd = nativeAd;
        mExpressContainer.removeAllViews();
        mExpressContainer.addView(rootView);
        AdOperateManager.getInstance().countShow(mBannerPositionName, mBannerAdSid);
        if (bannerHandler != null) {
            // The next reload is timed from when this banner is shown, not from when it was
            // requested: it fires 30000 ms after this point.
            bannerHandler.sendEmptyMessageDelayed(1, 30000);
        }
    }




    @Override
    public void showInterstitial(String positionName, InterstitialCallback callback) {

    }

    @Override
    public void cacheInterstitialAd(JSONObject adInfo) {

    }

    /**
     * Always false, so callers never treat this agent as holding an interstitial; the reward video
     * check below works the same way.
     */
    @Override
    public boolean hasInterstitialCache() {
        return false;
    }

    @Override
    public double getInterstitialEcpm() {
        return 0;
    }

    @Override
    public void showRewardVideo(String positionName, RewardVideoCallback verifyCallback) {

    }

    @Override
    public void cacheRewardVideo(JSONObject adInfo) {

    }

    @Override
    public boolean hasRewardVideoCache() {
        return false;
    }

    @Override
    public double getRewardVideoEcpm() {
        return 0;
    }

    @Override
    public void showFullVideoAd(String positionName, MessageCallback callback) {

    }

    @Override
    public void cacheMessageAd(JSONObject adInfo) {
        // A new call replaces the stored ids, so later fills and clicks are counted against the
        // latest ad slot id.
        mMessageAdCodeId = adInfo.optString("codeId");
        mMessageAdSid = adInfo.optString("adSid");
        LogInfo.info("cache full message ad:" + mMessageAdCodeId);
        NativeAdLoader.Builder builder = new NativeAdLoader.Builder(SdkInfo.getActivity()
                , mMessageAdCodeId);
        builder.setNativeAdLoadedListener(new NativeAd.NativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {
                        LogInfo.info("native message onNativeAdLoaded");
                        // Replaces any earlier cached ad without calling destroy on it.
                        mMessageNativeAd = nativeAd;
                        AdOperateManager.getInstance().countFill(mMessageAdSid);
                        AgentBridge.resetTryCache("huaweiFullTrans", "Msg");
                    }
                })
                .setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        LogInfo.info("native message onAdLoaded");
                    }

                    @Override
                    public void onAdFailed(int errorCode) {
                        LogInfo.info("native message onAdFailed:" + errorCode);
                        // A failed preload is handed back to AgentBridge with this agent's name
                        // and the message slot name.
                        AgentBridge.cacheAd("huaweiFullTrans", "Msg");
                    }

                    @Override
                    public void onAdClicked() {
                        // A click ends the display. The callback hears about the click first, then
                        // the container is cleared, a new cache is requested, and finally the
                        // callback is told the ad closed.
                        if (messageCallback != null) {
                            messageCallback.onAdClicked();
                        }
                        if (mMessageContainer != null) {
                            mMessageContainer.removeAllViews();
                        }
                        AgentBridge.cacheAd();
                        if (messageCallback != null) {
                            messageCallback.onAdClosed();
                        }
                        AdOperateManager.getInstance().countClick(mMessagePositionName, mMessageAdSid);
                    }
                });

        VideoConfiguration videoConfiguration = new VideoConfiguration.Builder()
                .setStartMuted(true)
                .build();
        NativeAdConfiguration adConfiguration = new NativeAdConfiguration.Builder().setChoicesPosition(2)
                .setVideoConfiguration(videoConfiguration).setRequestMultiImages(true).build();
        NativeAdLoader nativeAdLoader = builder.setNativeAdOptions(adConfiguration).build();
        nativeAdLoader.loadAd(new AdParam.Builder().build());
        AdOperateManager.getInstance().countRequest(mMessageAdSid);
    }

    @Override
    public boolean hasMessageCache() {
        // Turns false once showMessageAd consumes the ad and stays false until the next successful
        // load.
        return mMessageNativeAd != null;
    }

    @Override
    public void destroyMessageAd() {

    }

    @Override
    public void showMessageAd(JSONObject options, FrameLayout container, MessageCallback callback) {
        // When the static flag controlWuChu is false, the method returns without calling the
        // callback or using up the cached ad.
        if (!NativeInterstitialActivity.controlWuChu) {
            return;
        }

        // With nothing cached, the method returns before storing the callback, so the previous
        // callback stays in place for click reports.
        if (mMessageNativeAd == null) {
            return;
        }

        // These fields must be set before the ad is bound, because the click listener reads them.
        messageCallback = callback;
        mMessagePositionName = options.optString("positionName");
        topOrBottom = options.optInt("topOrBottom");
        mMessageContainer = container;

        LayoutInflater inflater = LayoutInflater.from(SdkInfo.getActivity());
        View rootView = inflater.inflate(R.layout.native_full_trans, null);

        // 普通view
        NativeView nativeView = rootView.findViewById(R.id.native_small_view);
        // 主标题
        nativeView.setTitleView(rootView.findViewById(R.id.ad_title));
        // 视频或大图
        nativeView.setMediaView(rootView.findViewById(R.id.ad_media));
        // 广告来源
        nativeView.setAdSourceView(rootView.findViewById(R.id.ad_source));
        // 可点击按钮
        nativeView.setCallToActionView(rootView.findViewById(R.id.ad_call_to_action));


        ((TextView) nativeView.getTitleView()).setText(mMessageNativeAd.getTitle());
        nativeView.getMediaView().setMediaContent(mMessageNativeAd.getMediaContent());
        if (mMessageNativeAd.getAdSource() != null) {
            ((TextView) nativeView.getAdSourceView()).setText(mMessageNativeAd.getAdSource());
        }
        nativeView.getAdSourceView().setVisibility(mMessageNativeAd.getAdSource() != null ? View.VISIBLE : View.INVISIBLE);
        if (mMessageNativeAd.getCallToAction() != null) {
            ((Button) nativeView.getCallToActionView()).setText(mMessageNativeAd.getCallToAction());
        }
        nativeView.getCallToActionView().setVisibility(mMessageNativeAd.getCallToAction() != null ? View.VISIBLE : View.INVISIBLE);
        nativeView.setNativeAd(mMessageNativeAd);

        // Replaces whatever the container held, so only one message ad is shown at a time.
        mMessageContainer.removeAllViews();
        mMessageContainer.addView(rootView);
        // Each cache allows exactly one show; another cacheMessageAd is needed before the next
        // one.
        mMessageNativeAd = null; // 显示完，后续丢弃
        AdOperateManager.getInstance().countShow(mMessagePositionName, mMessageAdSid);
    }

    @Override
    public boolean hasBannerCache() {
        // Always true, because the banner is loaded on demand inside showBanner rather than cached
        // in advance.
        return true;
    }

    @Override
    public void showAd() {

    }

    @Override
    public boolean getTryCache() {
        return mTryCache;
    }

    @Override
    public void setTryCache(boolean tryCache) {
        mTryCache = tryCache;
    }

    @Override
    public boolean getTryShow() {
        return mTryShow;
    }

    @Override
    public void setTryShow(boolean tryShow) {
        mTryShow = tryShow;
    }
}
