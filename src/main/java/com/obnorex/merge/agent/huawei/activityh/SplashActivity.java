/*
 * Runs one Huawei splash ad and reports it to AdOperateManager by sid. The request is counted once
 * the load has started, the fill when it loads, and each show and click with the position name.
 * The activity finishes itself when the ad fails to load or is dismissed.
 */
package com.obnorex.merge.agent.huawei.activityh;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.splash.SplashAdDisplayListener;
import com.huawei.hms.ads.splash.SplashView;
import com.obnorex.merge.manager.AdOperateManager;
import com.obnorex.merge.util.LogInfo;

/**
 * Shows the Huawei splash ad whose code id, position name and sid come in the intent, and
 * finishes when the ad is dismissed or fails to load.
 */
public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra gives null, which goes to load and into the counted keys, e.g. "request
        // null".
        String adId = getIntent().getStringExtra("pos_id");
        final String positionName = getIntent().getStringExtra("positionName");
        final String adSid = getIntent().getStringExtra("adSid");

        SplashView splashView = new SplashView(this);
        setContentView(splashView);
        splashView.setAdDisplayListener(new SplashAdDisplayListener() {
            @Override
            public void onAdShowed() {
                AdOperateManager.getInstance().countShow(positionName, adSid);
            }

            @Override
            public void onAdClick() {
                AdOperateManager.getInstance().countClick(positionName, adSid);
            }
        });
        // Portrait is requested whatever the device's orientation.
        splashView.load(adId, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, new AdParam.Builder().build(),
                new SplashView.SplashAdLoadListener() {
                    @Override
                    public void onAdLoaded() {
                        AdOperateManager.getInstance().countFill(adSid);
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        LogInfo.error("huawei splash errorCode:" + errorCode);
                        // Finishes at once, so a failed splash returns to the activity beneath.
                        finish();
                    }

                    @Override
                    public void onAdDismissed() {
                        finish();
                    }
                });
        // Counted after the load is started, so a load that answers later logs its fill after this
        // request.
        AdOperateManager.getInstance().countRequest(adSid);
    }
}
