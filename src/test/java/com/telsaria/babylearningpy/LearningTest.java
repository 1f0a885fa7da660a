/*
 * Robolectric test of LearningActivity's pinyin cards. These use a strip of 63 thumbnails, a
 * ViewPager of pages and three named players: mp1 and mp2 play a card's sounds in a chain, and mp
 * plays the sounds for areas tapped on the picture. Host.strict makes those players throw on calls
 * made in a wrong state, and Host.idleFor advances the clock by one clip's length so the chained
 * sound starts. The test ends by checking that pause stops playback and destroy releases every
 * player.
 */
package com.telsaria.babylearningpy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.telsaria.babylearningpy.activity.LearningActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;


/** The pinyin cards. */
@RunWith(RobolectricTestRunner.class)
public class LearningTest {

    /**
     * Sends only an ACTION_DOWN at fractions of the view's size. For example, (0.25, 0.45) on a
     * 400×800 view lands at (100, 360), so the page must act on the down event alone.
     */
    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN,
                x * view.getWidth(), y * view.getHeight(), 0));
    }

    @Test
    public void theCardsPlayTheirSoundsAndShowTheirPictures() throws Exception {
        Host.simulate();
        ActivityController<LearningActivity> controller = Robolectric.buildActivity(LearningActivity.class).setup();
        LearningActivity learning = controller.get();
        Host.strict(learning, "mp", "mp1", "mp2");
        LinearLayout strip = learning.findViewById(R.id.hsv_content);
        // All 63 thumbnails must already have drawables right after setup.
        assertEquals(63, strip.getChildCount());
        for (int i = 0; i < 63; i++) {
            assertNotNull(((ImageView) strip.getChildAt(i)).getDrawable());
        }

        // Clicking the thumbnail at index 4 moves the pager to item 4 and starts that card's first
        // sound on mp1.
        strip.getChildAt(4).performClick();
        ViewPager pager = learning.findViewById(R.id.contentpager);
        assertEquals(4, pager.getCurrentItem());
        Host.assertPlays(learning, "mp1", "audios/page5_1cn.ogg");
        // After one clip's length mp1 has completed, and mp2 plays the card's second sound.
        Host.idleFor(Host.PLAY_MS);
        Host.assertPlays(learning, "mp2", "audios/page5_2cn.ogg");

        Host.idleFor(1000);
        ImageView page = null;
        // The pager keeps several pages as children, so the page for position 4 is found by the
        // tag stored under R.id.position1.
        for (int i = 0; i < pager.getChildCount(); i++) {
            ImageView icon = pager.getChildAt(i).findViewById(R.id.icon);
            if (Integer.valueOf(4).equals(icon.getTag(R.id.position1))) {
                page = icon;
            }
        }
        // Glide's view-target tag holds the request, whose model field is the asset URL being
        // loaded.
        Object request = page.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
        assertEquals("file:///android_asset/images/a5.jpg", ReflectionHelpers.getField(request, "model"));
        // The image is decoded off the main thread, so this waits up to about 5 s (100 × 50 ms),
        // idling the main looper each time to deliver the result.
        for (int i = 0; i < 100 && page.getDrawable() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(page.getDrawable());

        // Taps on the left and right at mid-height, then near the bottom, each play a different
        // sound on mp.
        tap(page, 0.25f, 0.45f);
        Host.assertPlays(learning, "mp", "audios/page5_3cn.ogg");
        tap(page, 0.75f, 0.45f);
        Host.assertPlays(learning, "mp", "audios/page5_4cn.ogg");
        tap(page, 0.5f, 0.9f);
        Host.assertPlays(learning, "mp", "audios/page5_5cn.ogg");
        // A tap near the top stops mp and replays the card's first sound on mp1.
        tap(page, 0.5f, 0.1f);
        assertFalse(((MediaPlayer) ReflectionHelpers.getField(learning, "mp")).isPlaying());
        Host.assertPlays(learning, "mp1", "audios/page5_1cn.ogg");

        // Pausing must stop mp1, and after destroy every player is in the END state that release()
        // leaves it in.
        controller.pause();
        assertFalse(((MediaPlayer) ReflectionHelpers.getField(learning, "mp1")).isPlaying());
        controller.stop().destroy();
        for (String player : new String[]{"mp", "mp1", "mp2"}) {
            assertEquals(ShadowMediaPlayer.State.END, shadowOf((MediaPlayer) ReflectionHelpers.getField(learning, player)).getState());
        }
    }
}
