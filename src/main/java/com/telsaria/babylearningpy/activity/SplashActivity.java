/*
 * Runs the launch screen: it asks once for privacy consent, then either shows a splash ad or waits
 * on a timer before opening MainActivity. onCreate calls checkIfSigned, which either opens the
 * privacy dialog or goes straight to init; accepting the dialog also leads to init. init picks
 * between the ad path (loadAndShowSplashAd, with listeners built by initListeners) and a plain 3
 * second delay, depending on how many times the app has been opened. Every exit path ends in
 * finish(). MainActivity is started only when isAwaken is false. The privacy flag and the last
 * seen version code are kept in shared preferences between runs.
 */
package com.telsaria.babylearningpy.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.badoo.mobile.util.WeakHandler;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationSplashRequestInfo;
import com.telsaria.babylearningpy.MyApplication;
import com.telsaria.babylearningpy.R;
import com.telsaria.babylearningpy.ad.util.OpenUtil;
import com.telsaria.babylearningpy.ad.util.UIUtils;
import com.telsaria.babylearningpy.ui.PrivacyDialog;
import com.telsaria.babylearningpy.utils.AppUtil;
import com.telsaria.babylearningpy.utils.LogUtils;
import com.telsaria.babylearningpy.utils.SPUtil;
import com.umeng.commonsdk.UMConfigure;

public class SplashActivity extends Activity {
    private ViewGroup mSplashContainer;
    //是否已签署隐私政策
    private boolean isCheckPrivacy = false;
    /**
     * Runs the delayed runnables posted by init; it is created in onCreate before checkIfSigned
     * can reach init.
     */
    private WeakHandler handler;
    //记录当前版本信息
    private long curVersionCode;
    //记录原版本信息
    private long spVersionCode;
    /**
     * Read from the "isAwaken" intent extra. When it is true, both the timer path and
     * goToMainActivity skip starting MainActivity and only finish this activity.
     */
    private boolean isAwaken = false; // 标记app是否通过点击通知, 而被唤醒

    /**
     * Chooses between the ad path and the timer path by comparing the stored open count with
     * OpenUtil.FLOOR_LTD. In this class the count is raised only when the privacy dialog is
     * accepted.
     */
    private void init() {
        if (OpenUtil.getOpenCounts(this) >= OpenUtil.FLOOR_LTD) {  //3次之后才开启热启动广告
            // An awakened launch requests the ad at once, while a normal launch first lets the
            // splash layout show for 1000 ms.
            if (isAwaken) {  // 若用户点击通知而进入, 就去掉引导页动画可以立刻进入
                loadAndShowSplashAd();
            } else {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadAndShowSplashAd();
                    }
                }, 1000);
            }

        } else {
            // Below the threshold no ad is requested. After 3000 ms MainActivity is opened, unless
            // the launch was awakened, and the splash always closes.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isAwaken)
                        startActivity(new Intent(SplashActivity.this, MainActivity.class));
                    finish();
                }
            }, 3000);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        LogUtils.w("activity oncreate完毕 ");
        mSplashContainer = findViewById(R.id.splash_container);

        // The handler must exist before checkIfSigned runs, because init posts to it.
        handler = new WeakHandler();
        // Defaults to false when the launching intent does not carry the extra.
        isAwaken = getIntent().getBooleanExtra("isAwaken", false);

        checkIfSigned();
    }

    /**
     * Check whether the user has accepted the privacy policy.
     * 1. if not, show the privacy dialog.
     * 2. otherwise create the shortcut when the version code changed, then start init().
     */
    private void checkIfSigned() {
        curVersionCode = AppUtil.getAppVersionCode(this);
        // On first run nothing is stored, so 0 is read. This key is written by the privacy dialog
        // buttons in this class and after a shortcut is created.
        spVersionCode = (long) SPUtil.get(this, "sp_version_code", 0L);
        // Defaults to false, so a first run always shows the dialog.
        isCheckPrivacy = (boolean) SPUtil.get(this, "sp_privacy", false);

        if (!isCheckPrivacy) {
            showPrivacy();
        } else {
            // Both dialog buttons store the current version code. So after a fresh consent the
            // codes already match and no shortcut is made; one is created only on a later run
            // after the version code changes, for example stored 5 against current 6.
            if (spVersionCode != curVersionCode) {  //版本变化时创建桌面快捷方式
                createShortCut();
                SPUtil.put(this, "sp_version_code", curVersionCode);
            }
            init();
        }
    }

    /**
     * Show the privacy in the simple dialog.
     * 1. Build the spannable string and set two clickable for different substring in the text.
     * 2. two buttons are set on clicked, and save the privacy condition into shared preference.
     */
    private void showPrivacy() {
        // The dialog is shown before its text and width are set; the views are looked up on the
        // dialog, not on this activity.
        final PrivacyDialog dialog = new PrivacyDialog(this);
        final TextView privacyTv = dialog.findViewById(R.id.tv_privacy_tips);
        TextView exit = dialog.findViewById(R.id.btn_exit);
        TextView enter = dialog.findViewById(R.id.btn_enter);

        dialog.show();

        String text = getResources().getString(R.string.privacy_tips);
        String key1 = getResources().getString(R.string.privacy_tips_key1);
        String key2 = getResources().getString(R.string.privacy_tips_key2);
        // Both keys must occur in the text. indexOf returns -1 for a missing key, and setSpan then
        // fails with a negative start.
        int firstPosition = text.indexOf(key1);
        int secondPosition = text.indexOf(key2);
        SpannableString spannableString = new SpannableString(text);


        // Each key range gets two spans: a colour span here and a ClickableSpan below. Both cover
        // the same start and end offsets.
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorBlue)), firstPosition, firstPosition + key1.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorBlue)), secondPosition, secondPosition + key2.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        // The first key opens PrivacyTvActivity with webName "contract_detail"; the second key
        // uses "privacy_detail".
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("webName", "contract_detail");
                intent.setClass(SplashActivity.this, PrivacyTvActivity.class);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Clears the underline that ClickableSpan draws by default, so only the blue
                // colour marks the link.
                ds.setUnderlineText(false);
            }
        }, firstPosition, firstPosition + key1.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("webName", "privacy_detail");
                intent.setClass(SplashActivity.this, PrivacyTvActivity.class);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, secondPosition, secondPosition + key2.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        privacyTv.setHighlightColor(Color.TRANSPARENT); //设置点击后的颜色为透明，否则会一直出现高亮
        // Without LinkMovementMethod, taps on the ClickableSpans would not reach their onClick.
        privacyTv.setMovementMethod(LinkMovementMethod.getInstance());
        privacyTv.setText(spannableString);

        //设置 dialog 的 width。
        Display display = this.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // Sets the dialog width to 85% of the display width, truncated to an int; for example 1080
        // px gives 918 px.
        lp.width = (int) (display.getWidth() * 0.85);
        dialog.getWindow().setAttributes(lp);

        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Declining still stores the current version code and a false privacy flag, so the
                // next launch shows the dialog again.
                SPUtil.put(SplashActivity.this, "sp_version_code", curVersionCode);
                SPUtil.put(SplashActivity.this, "sp_privacy", false);
                finish();
                // Ends the whole process after finishing this activity, so nothing else runs after
                // a refusal.
                System.exit(0);
            }
        });
        enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                SPUtil.put(SplashActivity.this, "sp_version_code", curVersionCode);
                SPUtil.put(SplashActivity.this, "sp_privacy", true);

                //友盟推送的初始化
                UMConfigure.init(MyApplication.getAppContext(), getString(R.string.umeng_appkey), "vivo", UMConfigure.DEVICE_TYPE_PHONE, null);
                // 将打开计数加1
                OpenUtil.addOpenCounts(MyApplication.getAppContext());

                init();
            }
        });
    }

    /**
     * 加载闪屏广告, 或开屏广告
     */
    private void loadAndShowSplashAd() {
        // Secondary request for the mediation layer, built from the bottom code unit and app id
        // resources and an empty last argument.
        MediationSplashRequestInfo secondaryRequestInfo = new MediationSplashRequestInfo(
                "pangle", getString(R.string.gm_kp_bottom_code_unit), getString(R.string.gm_app_id), "") {
        };

        // Asks for a creative sized to the full screen in pixels for the main ad unit.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(getString(R.string.gm_kp_ad_unit))
                .setImageAcceptedSize(UIUtils.getScreenWidthInPx(this), UIUtils.getScreenHeightInPx(this))
                .setMediationAdSlot(
                        new MediationAdSlot.Builder()
                                .setMediationSplashRequestInfo(secondaryRequestInfo)
                                .build())
                .build();
        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(this);
        // Must run before loadSplashAd, because it assigns mCSJSplashAdListener, which is passed
        // on the next line.
        initListeners();
        // The third argument, 3500, is the load timeout in milliseconds. A timeout is reported
        // through onSplashLoadFail.
        adNative.loadSplashAd(adSlot, mCSJSplashAdListener, 3500);
    }


    /**
     * Load and render callbacks; assigned by initListeners and passed to loadSplashAd.
     */
    private TTAdNative.CSJSplashAdListener mCSJSplashAdListener;
    /**
     * Show, click and close callbacks; attached to the ad once it has rendered.
     */
    private CSJSplashAd.SplashAdListener mCSJSplashInteractionListener;
    /**
     * Set only after a successful render and used by onDestroy to destroy the mediation resources.
     */
    private CSJSplashAd mCsjSplashAd;

    private void initListeners() {
        mCSJSplashAdListener = new TTAdNative.CSJSplashAdListener() {
            // Left empty because the ad view is shown only once rendering succeeds.
            @Override
            public void onSplashLoadSuccess(CSJSplashAd ad) {
            }

            @Override
            public void onSplashLoadFail(CSJAdError error) {
                LogUtils.d("splash load fail, errCode: " + error.getCode() + ", errMsg: " + error.getMsg());
                // A load failure falls through to the same exit as a skipped ad.
                goToMainActivity();
            }

            @Override
            public void onSplashRenderSuccess(CSJSplashAd ad) {
                LogUtils.d("splash render success");
                // Keeps the ad so that onDestroy can release it.
                mCsjSplashAd = ad;
                ad.setSplashAdListener(mCSJSplashInteractionListener);
                View view = ad.getSplashView();
                // A view can have only one parent, so it is detached before being added to the
                // splash container.
                UIUtils.removeFromParent(view);
                mSplashContainer.removeAllViews();
                mSplashContainer.addView(view);
            }

            @Override
            public void onSplashRenderFail(CSJSplashAd ad, CSJAdError error) {
                LogUtils.d("splash render fail, errCode: " + error.getCode() + ", errMsg: " + error.getMsg());
                goToMainActivity();
            }
        };

        //Register splash ad event listener
        mCSJSplashInteractionListener = new CSJSplashAd.SplashAdListener() {
            @Override
            public void onSplashAdShow(CSJSplashAd ad) {
                LogUtils.d("splash show");
            }

            @Override
            public void onSplashAdClick(CSJSplashAd ad) {
                LogUtils.d("splash click");
            }

            @Override
            public void onSplashAdClose(CSJSplashAd ad, int closeType) {
                // Close types 1 and 2 open MainActivity through goToMainActivity. Type 3 only
                // logs. Any other value also just reaches finish().
                if (closeType == 1) {
                    LogUtils.d("开屏广告点击跳过");
                    goToMainActivity();
                } else if (closeType == 2) {
                    LogUtils.d("开屏广告点击倒计时结束");
                    goToMainActivity();
                } else if (closeType == 3) {
                    LogUtils.d("点击跳转");
                    //要不要去MainActivity都行
                }
                // Called for every close type. After goToMainActivity it runs a second time, on an
                // activity that is already finishing.
                finish();
            }
        };
    }

    @Override
    protected void onDestroy() {
        LogUtils.w("onDestroy=================================");
        super.onDestroy();
        //Destroy ad
        if (this.mCsjSplashAd != null && this.mCsjSplashAd.getMediationManager() != null) {
            this.mCsjSplashAd.getMediationManager().destroy();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 拦截返回键和HOME键
        if ((keyCode == KeyEvent.KEYCODE_BACK) || (keyCode == KeyEvent.KEYCODE_HOME)) {
            // Returning true consumes the key, so back cannot leave the splash while an ad or
            // timer is pending.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 创建桌面快捷图标
     */
    private void createShortCut() {
        // Asks the launcher through a broadcast to add a home-screen icon whose tap reopens
        // SplashActivity.
        Intent shortcutIntent = new Intent(
                "com.android.launcher.action.INSTALL_SHORTCUT");
        shortcutIntent.putExtra("duplicate", false); // 不允许重复创建
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.app_name)); // 快捷方式的标题
        Parcelable icon = Intent.ShortcutIconResource.fromContext(this,
                R.drawable.ic_launcher); // 快捷方式的图标
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);

        // The shortcut's target intent points to this splash screen, so launches from it go
        // through consent and the ad logic again.
        shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT,
                new Intent(getApplicationContext(), SplashActivity.class));

        sendBroadcast(shortcutIntent);
    }

    /**
     * 前往主界面
     */
    private void goToMainActivity() {
        LogUtils.w("goToMainActivity=============");
        // Removes any ad view before leaving; MainActivity is started only for a normal,
        // non-awakened launch.
        mSplashContainer.removeAllViews();
        if (!isAwaken)
            startActivity(new Intent(SplashActivity.this, MainActivity.class));
        finish();
    }

}
