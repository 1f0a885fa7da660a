// Stand-in for the ad SDK: see TTAdSdk. A secondary splash request; the placeholder ignores it.
package com.bytedance.sdk.openadsdk.mediation.ad;

public abstract class MediationSplashRequestInfo {
    public MediationSplashRequestInfo(String adnName, String codeId, String appId, String appKey) {
    }
}
