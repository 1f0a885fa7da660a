// Stand-in for the ad SDK: see TTAdSdk. Destroying an ad drops what it still has pending.
package com.bytedance.sdk.openadsdk.mediation;

import android.os.Handler;

public class MediationManager {
    private final Handler handler;

    public MediationManager(Handler handler) {
        this.handler = handler;
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
    }
}
