// Stand-in for the ad SDK: see TTAdSdk. The placeholder splash shows, and after a short countdown
// closes itself with close type 2.
package com.bytedance.sdk.openadsdk;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.bytedance.sdk.openadsdk.mediation.MediationManager;

public class CSJSplashAd {
    public static final long COUNTDOWN_MS = 3000;

    private final View view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private SplashAdListener listener;

    CSJSplashAd(View view) {
        this.view = view;
    }

    /**
     * Reports the show at load time, before the app has attached the view, unlike the SDK, which
     * reports it when the splash actually appears.
     */
    void startCountdown() {
        if (listener != null) {
            listener.onSplashAdShow(this);
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onSplashAdClose(CSJSplashAd.this, 2);
                }
            }
        }, COUNTDOWN_MS);
    }

    public void setSplashAdListener(SplashAdListener listener) {
        this.listener = listener;
    }

    public View getSplashView() {
        return view;
    }

    public MediationManager getMediationManager() {
        return new MediationManager(handler);
    }

    public interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);

        void onSplashAdClick(CSJSplashAd ad);

        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }
}
