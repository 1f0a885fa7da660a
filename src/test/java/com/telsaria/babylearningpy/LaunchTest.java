/*
 * Robolectric tests of the launch path through SplashActivity. They cover the first-start privacy
 * dialog and its links to the agreement and the policy, and storing consent before moving to
 * MainActivity after 3 seconds. They also cover the shortcut sent for a new version and the
 * wake-up splash after more than 3 minutes in the background. Each test seeds sp_privacy and
 * sp_version_code before building the splash to choose the path, and Host.idleFor moves the main
 * looper's clock through each delay.
 */
package com.telsaria.babylearningpy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.telsaria.babylearningpy.activity.MainActivity;
import com.telsaria.babylearningpy.activity.PrivacyTvActivity;
import com.telsaria.babylearningpy.activity.SplashActivity;
import com.telsaria.babylearningpy.ad.util.OpenUtil;
import com.telsaria.babylearningpy.utils.SPUtil;
import com.umeng.commonsdk.UMConfigure;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;


/** Launch, consent, policy pages, analytics and the app's background state. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    /**
     * Robolectric's application, whose preferences, broadcasts and started activities the tests
     * read.
     */
    private Application app;

    @Before
    public void setUp() {
        Host.simulate();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Takes the dialog shown last and checks that it is open and that its tips view holds the
     * privacy_tips string. It returns that view so a test can reach its spans.
     */
    private TextView privacyTips(SplashActivity splash) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView tips = dialog.findViewById(R.id.tv_privacy_tips);
        assertEquals(splash.getString(R.string.privacy_tips), tips.getText().toString());
        return tips;
    }

    @Test
    public void firstLaunchShowsThePrivacyDialog() {
        privacyTips(Robolectric.buildActivity(SplashActivity.class).setup().get());
        // Before consent, analytics only gets a pre-init call with the application.
        assertSame(app, UMConfigure.preInitContext);
    }

    @Test
    public void theKeysOpenTheAgreementAndThePolicy() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TextView tips = privacyTips(splash);
        Spanned text = (Spanned) tips.getText();
        // Each row holds the key phrase in the tips, the page name expected in the webName extra,
        // and a title the rendered page must contain.
        String[][] keys = {{splash.getString(R.string.privacy_tips_key1), "contract_detail", "用户协议"},
                {splash.getString(R.string.privacy_tips_key2), "privacy_detail", "隐私政策"}};
        for (String[] key : keys) {
            int start = text.toString().indexOf(key[0]);
            // Exactly one ClickableSpan must cover the key phrase, and clicking it starts the
            // policy page for that row.
            ClickableSpan[] spans = text.getSpans(start, start + key[0].length(), ClickableSpan.class);
            assertEquals(1, spans.length);
            spans[0].onClick(tips);

            Intent intent = shadowOf(splash).getNextStartedActivity();
            assertEquals(PrivacyTvActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(key[1], intent.getStringExtra("webName"));
            PrivacyTvActivity page = Robolectric.buildActivity(PrivacyTvActivity.class, intent).setup().get();
            assertTrue(((TextView) page.findViewById(R.id.tv_privacy_html)).getText().toString().contains(key[2]));
        }
    }

    @Test
    public void aPolicyPageWithoutANameStaysEmpty() {
        // With no webName extra the page renders no text, and its back button still closes it.
        PrivacyTvActivity page = Robolectric.buildActivity(PrivacyTvActivity.class).setup().get();
        assertEquals("", ((TextView) page.findViewById(R.id.tv_privacy_html)).getText().toString());
        page.findViewById(R.id.iv_back).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void enterStoresConsentAndOpensTheMenuAfter3Seconds() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Analytics is not fully initialised before consent.
        assertNotSame(app, UMConfigure.initContext);

        // Tapping enter closes the dialog, stores consent and version code 30, counts the first
        // open and initialises analytics.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_enter).performClick();

        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(true, SPUtil.get(app, "sp_privacy", false));
        assertEquals(30L, SPUtil.get(app, "sp_version_code", 0L));
        assertEquals(1, OpenUtil.getOpenCounts(app));
        assertSame(app, UMConfigure.initContext);
        // The menu opens at exactly 3000 ms: nothing has started at 2999, and MainActivity starts
        // one millisecond later.
        Host.idleFor(2999);
        assertNull(shadowOf(splash).getNextStartedActivity());
        Host.idleFor(1);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void aNewVersionWithConsentSendsTheShortcut() {
        SPUtil.put(app, "sp_privacy", true);
        // Consent exists but the stored version 29 differs from 30, so no dialog shows and the
        // install-shortcut broadcast is sent.
        SPUtil.put(app, "sp_version_code", 29L);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        assertNull(ShadowDialog.getLatestDialog());
        Intent shortcut = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", shortcut.getAction());
        assertEquals(app.getString(R.string.app_name), shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        // The back key is swallowed while the splash waits.
        assertTrue(splash.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null));
        Host.idleFor(3000);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    // Instrumented, the app's System.currentTimeMillis follows the host's clock.
    @Test
    @Config(instrumentedPackages = "com.telsaria.babylearningpy")
    public void theAppIsAwakenOnlyAfterMoreThan3MinutesAway() {
        // A policy page without extras serves as the screen that goes to the background and comes
        // back.
        ActivityController<PrivacyTvActivity> page = Robolectric.buildActivity(PrivacyTvActivity.class).setup();

        // The UI-hidden trim is sent before the screen stops, as when the app leaves the
        // foreground.
        app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        page.pause().stop();
        // Exactly 3 minutes away does not wake the app, so isAwaken stays false and no splash
        // starts.
        Host.idleFor(3 * 60 * 1000);
        page.restart().start().resume();
        assertFalse(MyApplication.isAwaken());
        assertNull(shadowOf(app).getNextStartedActivity());

        app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        page.pause().stop();
        // One millisecond past 3 minutes wakes it, and the splash starts with the isAwaken extra
        // set to true.
        Host.idleFor(3 * 60 * 1000 + 1);
        page.restart().start().resume();
        assertTrue(MyApplication.isAwaken());
        Intent splash = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        assertTrue(splash.getBooleanExtra("isAwaken", false));

        // A woken splash only closes: no new main menu.
        SPUtil.put(app, "sp_privacy", true);
        // With consent stored, the woken splash finishes after the 3 s wait without opening
        // another MainActivity.
        SplashActivity awoken = Robolectric.buildActivity(SplashActivity.class, splash).setup().get();
        Host.idleFor(3000);
        assertTrue(awoken.isFinishing());
        assertNull(shadowOf(awoken).getNextStartedActivity());
    }
}
