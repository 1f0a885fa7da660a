package com.telsaria.babylearningpy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import dalvik.system.CloseGuard;

import org.junit.Assert;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.time.Duration;

/**
 * The host's part under Robolectric, which decodes no audio: every clip plays for PLAY_MS, and an
 * asset handed over as a file descriptor is known by its offset in the resource apk. Frames come
 * only as the clock moves on, so endless animations don't keep the main looper busy forever. As on
 * a device without StrictMode, unclosed file descriptors are not reported.
 */
public final class Host {
    public static final int PLAY_MS = 500;

    public static void simulate() {
        ShadowChoreographer.setPaused(true);
        CloseGuard.setEnabled(false);
        DataSource.setFileDescriptorTransform((fd, offset) -> "offset " + offset);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(PLAY_MS, 0));
    }

    /** Makes the named players of a screen throw when called in a wrong state, as a device's do. */
    public static void strict(Object screen, String... players) {
        for (String player : players) {
            MediaPlayer mp = ReflectionHelpers.getField(screen, player);
            shadowOf(mp).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
        }
    }

    /** Lets ms pass on the main looper's clock, running what falls due. */
    public static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The data source that a player gets for the asset at path. */
    public static DataSource asset(Context context, String path) throws IOException {
        return DataSource.toDataSource("offset " + context.getAssets().openFd(path).getStartOffset());
    }

    /** Asserts that the screen's player of that name plays the asset at path. */
    public static void assertPlays(Activity screen, String player, String path) throws IOException {
        assertPlays(screen, (MediaPlayer) ReflectionHelpers.getField(screen, player), path);
    }

    /** Asserts that the player plays the asset at path. */
    public static void assertPlays(Context context, MediaPlayer mp, String path) throws IOException {
        Assert.assertEquals(asset(context, path), shadowOf(mp).getDataSource());
        Assert.assertTrue(mp.isPlaying());
    }

    /** The screen's visible text, then that of the dialog on top, if one shows. */
    public static String visibleText(Activity activity) {
        StringBuilder text = new StringBuilder();
        collect(activity.getWindow().getDecorView(), text);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            text.append("[dialog]");
            collect(dialog.getWindow().getDecorView(), text);
        }
        return text.toString();
    }

    private static void collect(View view, StringBuilder text) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(' ').append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
