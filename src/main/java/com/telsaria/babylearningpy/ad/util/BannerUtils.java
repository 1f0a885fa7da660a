/*
 * Loads a 320 by 50 express banner ad and shows it in a FrameLayout given by the caller, but only
 * once the open count from OpenUtil reaches its floor. loadBannerAd builds the request slot,
 * creates the load, interaction and dislike callbacks, and hands the slot to the ad SDK. The load
 * callback keeps the first returned ad in mBannerAd and calls showBannerAd, which attaches the
 * ad's view at the bottom centre of the container. The ad stays in mBannerAd until the owner calls
 * clearBannerAd to destroy it.
 */
package com.telsaria.babylearningpy.ad.util;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.telsaria.babylearningpy.R;
import com.telsaria.babylearningpy.utils.LogUtils;

import java.util.List;

public class BannerUtils {
    /**
     * The unit id is read from string resources in the constructor, so this empty default is only
     * held until then.
     */
    private String mAdUnitId = "";

    private FrameLayout mBannerContainer;
    private Activity mActivity;
    private TTNativeExpressAd mBannerAd;
    private TTAdNative.NativeExpressAdListener mBannerListener;
    private TTNativeExpressAd.ExpressAdInteractionListener mBannerInteractionListener;
    private TTAdDislike.DislikeInteractionCallback mDislikeCallback;

    /**
     * activity must be non-null because getString is called on it at once; if bannerContainer is
     * null, showBannerAd attaches nothing.
     */
    public BannerUtils(Activity activity, FrameLayout bannerContainer) {
        mBannerContainer = bannerContainer;
        mActivity = activity;
        mAdUnitId = mActivity.getString(R.string.gm_banner_ad_unit);
    }

    public void loadBannerAd() {
        // With FLOOR_LTD at 3, counts 0, 1 and 2 return here without a request, so the banner is
        // first requested on the third counted open.
        if (OpenUtil.getOpenCounts(mActivity.getApplicationContext()) < OpenUtil.FLOOR_LTD) {
            return;
        }
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(mAdUnitId)
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(320, 50)
                .build();
        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(mActivity);
        // Must run before the load call, because on the first load mBannerListener is still null;
        // showBannerAd later reads the interaction and dislike callbacks made here.
        initListeners();
        adNative.loadBannerExpressAd(adSlot, mBannerListener);
    }

    private void showBannerAd() {
        // Reached only from the load callback, which sets mBannerAd first.
        if (mBannerAd != null) {
            // Both callbacks are attached before the view is taken and added, so show, click and
            // dislike events for this view reach them.
            mBannerAd.setExpressInteractionListener(mBannerInteractionListener);
            mBannerAd.setDislikeCallback(mActivity, mDislikeCallback);
            View adView = mBannerAd.getExpressAdView();
            if (adView != null && mBannerContainer != null) {
                // Removes any earlier banner view so only one ad view sits in the container.
                mBannerContainer.removeAllViews();
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER_HORIZONTAL  | Gravity.BOTTOM;
                mBannerContainer.addView(adView, params);
                // Nothing in this class hides the container again; the dislike callback only
                // empties it.
                mBannerContainer.setVisibility(View.VISIBLE);
            }
        } else {
            LogUtils.d("请先加载广告或等待广告加载完毕后再展示广告");
        }
    }

    private void initListeners() {
        mBannerListener = new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                LogUtils.d("banner load fail: errCode: " + code + ", errMsg: " + message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty list only logs, and the container and any earlier banner stay as
                // they were.
                if (ads != null && ads.size() > 0) {
                    LogUtils.d("banner load success1");
                    // Only the first ad of the list is kept and shown. Any others are ignored. A
                    // banner loaded before is destroyed first.
                    clearBannerAd();
                    mBannerAd = ads.get(0);
                    LogUtils.w("");
                    showBannerAd();
                } else {
                    LogUtils.d("banner load success, but list is null");
                }
            }
        };

        mBannerInteractionListener = new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                LogUtils.d("banner clicked");
            }

            @Override
            public void onAdShow(View view, int type) {
                LogUtils.d("banner showed");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                LogUtils.d("banner renderFail, errCode" + code + ", errMsg: " + msg);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                LogUtils.d("banner render success");
            }
        };

        mDislikeCallback = new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value, boolean enforce) {
                LogUtils.d("banner closed");
                // Choosing a dislike reason removes the ad view but leaves mBannerAd set, so
                // clearBannerAd still destroys that ad.
                mBannerContainer.removeAllViews();
            }

            @Override
            public void onCancel() { }

            @Override
            public void onShow() { }
        };
    }

    /**
     * Does nothing when no ad has loaded; otherwise it destroys the held ad but keeps the
     * reference.
     */
    public void clearBannerAd() {
        if (mBannerAd != null) {
            mBannerAd.destroy();
        }
    }
}
