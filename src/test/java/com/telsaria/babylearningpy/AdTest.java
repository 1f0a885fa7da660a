/*
 * Robolectric tests of how ads and permission prompts depend on the stored open count
 * "sp_open_counts". Banners and the splash ad appear with a count of 3 but not with none stored,
 * and the full-screen ad appears on the fifth resume. setUp applies Host's simulated media and
 * paused frames before each test, so Host.idleFor drives every delayed step on the main looper's
 * clock. The permission test takes a BaseActivity subclass through a grant, a denial, the settings
 * dialog and the return from settings.
 */
package com.telsaria.babylearningpy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.telsaria.babylearningpy.activity.AlphabetActivity;
import com.telsaria.babylearningpy.activity.BaseActivity;
import com.telsaria.babylearningpy.activity.LearningActivity;
import com.telsaria.babylearningpy.activity.MainActivity;
import com.telsaria.babylearningpy.activity.MoreProdActivity;
import com.telsaria.babylearningpy.activity.SplashActivity;
import com.telsaria.babylearningpy.activity.TestActivity;
import com.telsaria.babylearningpy.utils.LogUtils;
import com.telsaria.babylearningpy.utils.SPUtil;
import com.umeng.commonsdk.UMConfigure;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;


import pub.devrel.easypermissions.AppSettingsDialogHolderActivity;

/** Ads and permission requests. */
@RunWith(RobolectricTestRunner.class)
public class AdTest {
    /**
     * Held as MyApplication so a test can call its onCreate again.
     */
    private MyApplication app;

    /** A screen that offers the permission requests, as the app's screens may. */
    public static class PermissionScreen extends BaseActivity {
        int granted;

        @Override
        public void permissionGranted() {
            // Starts at 0 in each new screen, so each grant callback shows as an increase of one.
            granted++;
        }
    }

    @Before
    public void setUp() {
        // Runs before any activity is built, so clips last Host.PLAY_MS and frames only advance
        // with the clock.
        Host.simulate();
        app = (MyApplication) RuntimeEnvironment.getApplication();
    }

    /**
     * An ad counts as shown when its container is visible and the first child is a TextView with
     * the expected ad label.
     */
    private static void assertShowsTheAd(ViewGroup container) {
        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals("广告", ((TextView) container.getChildAt(0)).getText().toString());
    }

    @Test
    public void bannersShowOnlyFrom3Opens() {
        // With no open count stored, the banner container stays empty and gone.
        ViewGroup banner = Robolectric.buildActivity(LearningActivity.class).setup().get().findViewById(R.id.bannerLayout);
        // Idling 100 ms lets any posted ad load run before the check.
        Host.idleFor(100);
        assertEquals(0, banner.getChildCount());
        assertEquals(View.GONE, banner.getVisibility());

        // From a count of 3, each of the three learning screens fills and shows its banner.
        SPUtil.put(app, "sp_open_counts", 3);
        for (Class<? extends Activity> screen : new Class[]{LearningActivity.class, TestActivity.class, AlphabetActivity.class}) {
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            Host.idleFor(100);
            assertShowsTheAd(activity.findViewById(R.id.bannerLayout));
        }
    }

    @Test
    public void everyFifthResumeShowsTheFullScreenAd() {
        SPUtil.put(app, "sp_open_counts", 3);
        ActivityController<MoreProdActivity> more = Robolectric.buildActivity(MoreProdActivity.class).setup();
        // setup already resumed once, so this loop makes resumes 2 to 4, and none of them may log
        // a full-screen ad event.
        for (int resume = 2; resume <= 4; resume++) {
            more.pause().resume();
        }
        Host.idleFor(100);
        assertTrue(ShadowLog.getLogsForTag(LogUtils.TAG).stream().noneMatch(l -> l.msg.contains("InterstitialFull")));
        // The fifth resume shows the full-screen ad, and the log shows it both shown and closed.
        more.pause().resume();
        Host.idleFor(100);
        assertTrue(ShadowLog.getLogsForTag(LogUtils.TAG).stream().anyMatch(l -> l.msg.equals("InterstitialFull onAdShow")));
        assertTrue(ShadowLog.getLogsForTag(LogUtils.TAG).stream().anyMatch(l -> l.msg.equals("InterstitialFull onAdClose")));
    }

    @Test
    public void from3OpensTheSplashAdShowsThenTheMenu() {
        // Consent plus version code 30, the value LaunchTest finds stored after consent, lets the
        // splash skip the dialog and the shortcut step.
        SPUtil.put(app, "sp_privacy", true);
        SPUtil.put(app, "sp_version_code", 30L);
        SPUtil.put(app, "sp_open_counts", 3);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Host.idleFor(1000);
        assertShowsTheAd(splash.findViewById(R.id.splash_container));
        // While the ad shows, the splash does not move on.
        assertNull(shadowOf(splash).getNextStartedActivity());

        // Only when the ad's countdown has run out does the splash open MainActivity and finish.
        Host.idleFor(CSJSplashAd.COUNTDOWN_MS);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void theAppStartInitialisesTheAdSdkFrom3Opens() {
        SPUtil.put(app, "sp_privacy", true);
        SPUtil.put(app, "sp_open_counts", 1);
        // Starting from a stored count of 1, the first start initialises analytics but leaves the
        // ad SDK without an app id.
        app.onCreate();
        assertSame(app, UMConfigure.initContext);
        assertNull(TTAdSdk.getAppId());
        // Only the second start hands the SDK the gm_app_id string.
        app.onCreate();
        assertEquals(app.getString(R.string.gm_app_id), TTAdSdk.getAppId());
    }

    @Test
    public void permissionsAreAskedGrantedAndSentToTheSettings() {
        String[] group0 = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION};
        PermissionScreen screen = Robolectric.buildActivity(PermissionScreen.class).setup().get();
        // In a fresh Robolectric app neither permission of group 0 is granted yet.
        assertFalse(screen.checkPermission(0));

        // reqPermissions is called by reflection and must ask for group 0 with request code 101.
        ReflectionHelpers.callInstanceMethod(screen, "reqPermissions");
        assertEquals(101, shadowOf(screen).getLastRequestedPermission().requestCode);
        assertArrayEquals(group0, shadowOf(screen).getLastRequestedPermission().requestedPermissions);
        int granted = PackageManager.PERMISSION_GRANTED;
        // With both granted, permissionGranted runs once.
        screen.onRequestPermissionsResult(101, group0, new int[]{granted, granted});
        assertEquals(1, screen.granted);

        int denied = PackageManager.PERMISSION_DENIED;
        // With both denied, EasyPermissions' settings holder activity is started for a result.
        screen.onRequestPermissionsResult(101, group0, new int[]{denied, denied});
        ShadowActivity.IntentForResult settings = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(AppSettingsDialogHolderActivity.class.getName(), settings.intent.getComponent().getClassName());
        // Building the holder from that same intent shows the settings dialog, whose message must
        // contain the expected permission wording.
        Robolectric.buildActivity(AppSettingsDialogHolderActivity.class, settings.intent).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString().contains("手机识别码"));

        // Both are granted through the application's shadow before the return from settings is
        // simulated.
        shadowOf(app).grantPermissions(group0);
        assertTrue(screen.checkPermission(0));
        // Back from the app's settings screen, the group is checked again.
        ReflectionHelpers.callInstanceMethod(screen, "onActivityResult",
                ClassParameter.from(int.class, settings.requestCode),
                ClassParameter.from(int.class, Activity.RESULT_OK), ClassParameter.from(Intent.class, null));
        // The settings result finds the group granted and calls permissionGranted a second time.
        assertEquals(2, screen.granted);
    }
}
