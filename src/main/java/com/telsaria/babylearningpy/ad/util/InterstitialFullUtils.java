/*
 * Loads a portrait full-screen video ad and shows it as soon as it loads. Loading is gated on the
 * same open-count floor as the banner, plus a network check. loadInterstitialFullAd builds the
 * slot, rebuilds both listeners and starts the SDK load. onFullScreenVideoAdLoad stores the ad in
 * mTTFullScreenVideoAd and calls showInterstitialFullAd, which attaches the interaction listener
 * and shows the ad over mActivity. clearInterstitialFullAd destroys the ad through its mediation
 * manager when the owner is done with it.
 */
package com.telsaria.babylearningpy.ad.util;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.telsaria.babylearningpy.R;
import com.telsaria.babylearningpy.utils.CommonUtil;
import com.telsaria.babylearningpy.utils.LogUtils;

public class InterstitialFullUtils {
    /**
     * Filled from string resources in the constructor before any load can use it.
     */
    private String mAdUnitId = "";

    private Activity mActivity;
    private TTFullScreenVideoAd mTTFullScreenVideoAd;
    private TTAdNative.FullScreenVideoAdListener mFullScreenVideoListener;
    private TTFullScreenVideoAd.FullScreenVideoAdInteractionListener mFullScreenVideoAdInteractionListener;

    public InterstitialFullUtils(Activity activity) {
        mActivity = activity;
        mAdUnitId = mActivity.getString(R.string.gm_iad_ad_unit);
    }

    public void loadInterstitialFullAd() {
        // Both conditions must hold: on a third counted open with no network nothing is loaded,
        // and neither failed check logs anything.
        if (OpenUtil.getOpenCounts(mActivity.getApplicationContext()) >= OpenUtil.FLOOR_LTD
                && CommonUtil.isNetworkAvailable(mActivity)) {
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(mAdUnitId)
                    .setOrientation(1)//必填参数，期望视频的播放方向：1 为竖屏
                    .build();
            TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(mActivity);
            // Runs before loading so mFullScreenVideoListener is non-null when it is passed in the
            // next call.
            initListeners();
            adNative.loadFullScreenVideoAd(adSlot, mFullScreenVideoListener);
        }
    }

    private void showInterstitialFullAd() {
        // Only the load callback calls this, and it sets the field first, so this branch covers a
        // null ad handed to that callback.
        if (mTTFullScreenVideoAd == null) {
            LogUtils.d("请先加载广告或等待广告加载完毕后再调用show方法");
            return;
        }
        // The listener is set before showing so the first events of this showing reach it.
        mTTFullScreenVideoAd.setFullScreenVideoAdInteractionListener(mFullScreenVideoAdInteractionListener);
        mTTFullScreenVideoAd.showFullScreenVideoAd(mActivity);
    }

    private void initListeners() {
        mFullScreenVideoListener = new TTAdNative.FullScreenVideoAdListener() {

            @Override
            public void onError(int code, String message) {
                LogUtils.d("InterstitialFull onError code = " + code + " msg = " + message);
            }

            //广告加载完毕，立即展示
            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                LogUtils.d("InterstitialFull onFullScreenVideoLoaded");
                mTTFullScreenVideoAd = ad;
                showInterstitialFullAd();
            }


            @Override
            public void onFullScreenVideoCached() {
                LogUtils.d("InterstitialFull onFullScreenVideoCached");
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
                LogUtils.d("InterstitialFull onFullScreenVideoCached");
                // Only stores the cached ad; showing has already been started from the load
                // callback.
                mTTFullScreenVideoAd = ad;
            }
        };

        mFullScreenVideoAdInteractionListener = new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override
            public void onAdShow() {
                LogUtils.d("InterstitialFull onAdShow");
            }

            @Override
            public void onAdVideoBarClick() {
                LogUtils.d("InterstitialFull onAdVideoBarClick");
            }

            @Override
            public void onAdClose() {
                LogUtils.d("InterstitialFull onAdClose");
            }

            @Override
            public void onVideoComplete() {
                LogUtils.d("InterstitialFull onVideoComplete");
            }

            @Override
            public void onSkippedVideo() {
                LogUtils.d("InterstitialFull onSkippedVideo");
            }
        };
    }

    public void clearInterstitialFullAd() {
        // The mediation manager is checked too because destroy goes through it; nothing happens if
        // no ad has loaded.
        if (mTTFullScreenVideoAd != null && mTTFullScreenVideoAd.getMediationManager() != null) {
            mTTFullScreenVideoAd.getMediationManager().destroy();
        }
    }
}
