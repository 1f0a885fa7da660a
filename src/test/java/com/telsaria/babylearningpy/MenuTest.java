/*
 * Robolectric tests that build the menu, settings, feedback and more-apps screens, tap their views
 * and check what follows: which activity each tap starts, and what sound, animation, toast or
 * dialog appears. They also check what the feedback WebView loads and what it does on back. Before
 * each test, setUp calls Host.simulate and keeps the Application, which two tests use for its
 * content resolver and its shadow. Started intents are read from the activity shadow's queue one
 * tap at a time, so each check must directly follow the tap it belongs to.
 */
package com.telsaria.babylearningpy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.telsaria.babylearningpy.activity.AlphabetActivity;
import com.telsaria.babylearningpy.activity.FeedbackActivity;
import com.telsaria.babylearningpy.activity.LearningActivity;
import com.telsaria.babylearningpy.activity.MainActivity;
import com.telsaria.babylearningpy.activity.MoreProdActivity;
import com.telsaria.babylearningpy.activity.PrivacyTvActivity;
import com.telsaria.babylearningpy.activity.SettingActivity;
import com.telsaria.babylearningpy.activity.SongActivity;
import com.telsaria.babylearningpy.activity.TestActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;


/** Main menu, settings, feedback and more apps. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    private Application app;

    @Before
    public void setUp() {
        Host.simulate();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Pops the next intent the activity started and returns its target class name. Robolectric
     * gives null when nothing is queued, so a tap that starts nothing fails here with a
     * NullPointerException rather than with an assertion.
     */
    private static String started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void theMenuButtonsOpenTheirScreensWithTheClickSound() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The two arrays run in parallel: the tap on buttons[i] must start screens[i], so a new
        // menu button needs its screen at the same index.
        int[] buttons = {R.id.iv_imagebutton1a, R.id.iv_imagebutton2a, R.id.iv_imagebutton3a, R.id.iv_imagebutton4a};
        Class<?>[] screens = {LearningActivity.class, TestActivity.class, SongActivity.class, AlphabetActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), started(main));
            // The click player is read from the activity's mp field after each tap; every button
            // is expected to leave it loaded from R.raw.box_click and playing.
            MediaPlayer click = ReflectionHelpers.getField(main, "mp");
            assertEquals(R.raw.box_click, shadowOf(click).getSourceResId());
            assertTrue(click.isPlaying());
        }
        for (int board : new int[]{R.id.img_zmb, R.id.iv_py_board}) {
            MediaPlayer before = ReflectionHelpers.getField(main, "mp");
            main.findViewById(board).performClick();
            // Compared by reference: each board tap is expected to put a different MediaPlayer
            // into mp rather than replay the old one, and to start an animation on the tapped
            // view.
            assertTrue(ReflectionHelpers.<MediaPlayer>getField(main, "mp") != before);
            assertNotNull(main.findViewById(board).getAnimation());
        }
        assertNotNull(main.findViewById(R.id.iv_flower2).getAnimation());
        assertNotNull(main.findViewById(R.id.iv_balloon1).getAnimation());
        // The PopupMenu only supplies an empty Menu; the activity is expected to fill it and to
        // report the settings item as handled.
        Menu menu = new PopupMenu(main, main.findViewById(R.id.iv_setting)).getMenu();
        assertTrue(main.onCreateOptionsMenu(menu));
        assertTrue(main.onOptionsItemSelected(menu.findItem(R.id.action_settings)));
    }

    @Test
    public void theFirstBackPressOnlyShowsTheToast() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A single back press is expected to show the exit prompt toast and nothing more; the
        // activity must not be finishing afterwards.
        main.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
    }

    @Test
    public void settingsShowTheVersionAndOpenEachPage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.iv_setting).performClick();
        assertEquals(SettingActivity.class.getName(), started(main));

        // Robolectric does not launch the started intent, so the settings screen is built
        // separately to test it.
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Tied to the version name, so changing the app's version breaks this check.
        assertTrue(((TextView) setting.findViewById(R.id.tv_version_name)).getText().toString().contains("3.7.2"));
        setting.findViewById(R.id.item_setting_contract).performClick();
        // Contract and privacy both open PrivacyTvActivity; only the webName extra tells the two
        // pages apart.
        Intent page = shadowOf(setting).getNextStartedActivity();
        assertEquals(PrivacyTvActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("contract_detail", page.getStringExtra("webName"));
        setting.findViewById(R.id.item_setting_privacy).performClick();
        assertEquals("privacy_detail", shadowOf(setting).getNextStartedActivity().getStringExtra("webName"));
        setting.findViewById(R.id.item_setting_feedback).performClick();
        assertEquals(FeedbackActivity.class.getName(), started(setting));
        setting.findViewById(R.id.more_products_prompt).performClick();
        assertEquals(MoreProdActivity.class.getName(), started(setting));
        setting.findViewById(R.id.iv_back).performClick();
        assertTrue(setting.isFinishing());
    }

    @Test
    public void feedbackLoadsTheFormAndBackWalksItsHistory() {
        // The id must be written before the activity is built, because it is expected at the end
        // of the loaded URL as the userid parameter.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // The WebView is expected as the container's first child, so it is looked up there rather
        // than by id.
        WebView web = (WebView) ((ViewGroup) feedback.findViewById(R.id.web_view_container)).getChildAt(0);
        // Expected query: namespace is the app's package, channel a fixed value, and userid the
        // ANDROID_ID written above.
        assertEquals("https://www.feedback-site.example/feedback/feedback?namespace=com.telsaria.babylearningpy"
                + "&channel=vivo&userid=a1b2c3d4", shadowOf(web).getLastLoadedUrl());

        // Two history entries let the page go back once: after one goBack a single entry remains,
        // so the second back has nowhere to go.
        shadowOf(web).pushEntryToHistory("https://www.feedback-site.example/feedback/feedback");
        shadowOf(web).pushEntryToHistory("https://www.feedback-site.example/feedback/sent");
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // While history allows it, back is consumed by the WebView and counted once by its shadow,
        // and the activity stays open.
        assertTrue(feedback.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(feedback.isFinishing());
        // With no history left, the same key finishes the activity.
        feedback.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void moreAppsOpenTheStoreOrSayThereIsNone() {
        MoreProdActivity more = Robolectric.buildActivity(MoreProdActivity.class).setup().get();
        GridView grid = more.findViewById(R.id.gridview);
        // The grid is expected to list seven apps, at positions 0 to 6.
        assertEquals(7, grid.getAdapter().getCount());
        // Position 1 is expected to be this app itself: the title takes its name, and a market
        // details intent for its package is started.
        grid.performItemClick(null, 1, 1);
        assertEquals("幼儿学拼音", more.getTitle().toString());
        Intent store = shadowOf(more).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.telsaria.babylearningpy", store.getDataString());

        // From here on, Robolectric's startActivity throws ActivityNotFoundException for intents
        // that nothing resolves. The tap on position 6 is therefore expected to fail to start its
        // intent and to show the hint dialog instead.
        shadowOf(app).checkActivities(true);
        grid.performItemClick(null, 6, 6);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("提示", shadowOf(dialog).getTitle().toString());
        // The dialog is expected to close by itself within 2000 ms.
        Host.idleFor(2000);
        assertFalse(dialog.isShowing());
    }
}
