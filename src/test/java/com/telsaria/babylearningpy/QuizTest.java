/*
 * Drives the picture quiz screen through one long test covering right and wrong answers, the
 * popup's next, previous and replay buttons, the arrow buttons, refresh, and leaving the screen.
 * The screen's state is read and set by reflection on its fields: curCardNo, rightCounts,
 * popupWindow and the players mp, mp1 and mp2. assertDealt checks each new deal and hands back a
 * wrong slot, which the following step taps. Each step depends on the card reached by the step
 * before it, so reordering steps changes the expected card numbers.
 */
package com.telsaria.babylearningpy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.telsaria.babylearningpy.activity.TestActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashSet;
import java.util.Set;

/** The picture quiz. */
@RunWith(RobolectricTestRunner.class)
public class QuizTest {
    /**
     * The four answer slots; assertDealt expects them to hold four different cards.
     */
    private static final int[] ANSWERS = {R.id.select_answer1, R.id.select_answer2, R.id.select_answer3, R.id.select_answer4};
    private TestActivity quiz;

    /**
     * Compares ConstantState because getDrawable gives separate Drawable objects for the same
     * resource, while those objects share one ConstantState.
     */
    private static void assertShows(ImageView view, int drawable) {
        assertEquals(view.getContext().getDrawable(drawable).getConstantState(), view.getDrawable().getConstantState());
    }

    /** Asserts card is asked, among four distinct pictures, and returns the view of a wrong one. */
    private View assertDealt(int card) throws Exception {
        assertEquals(card, (int) ReflectionHelpers.getField(quiz, "curCardNo"));
        Set<Object> cards = new HashSet<>();
        View wrong = null;
        for (int id : ANSWERS) {
            ImageView answer = quiz.findViewById(id);
            cards.add(answer.getTag());
            assertTrue(answer.getDrawable() != null);
            // Tags are compared with the boxed int, so a tag matches only if it is an Integer card
            // number. wrong ends up as the last non-matching slot in ANSWERS order.
            if (!answer.getTag().equals(card)) {
                wrong = answer;
            }
        }
        // Four distinct tags with the asked card among them means three distinct wrong pictures.
        assertEquals(4, cards.size());
        assertTrue(cards.contains(card));
        // Every deal is expected to start the question prompt on mp1.
        Host.assertPlays(quiz, "mp1", "common/askani3.mp3");
        return wrong;
    }

    private View rightAnswer(int card) {
        for (int id : ANSWERS) {
            if (quiz.findViewById(id).getTag().equals(card)) {
                return quiz.findViewById(id);
            }
        }
        throw new AssertionError("card " + card + " is not offered");
    }

    private PopupWindow popup() {
        return ReflectionHelpers.getField(quiz, "popupWindow");
    }

    /**
     * Every popup button is expected to close the popup as well as perform its action.
     */
    private void clickInPopup(int id) {
        PopupWindow popup = popup();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(id).performClick();
        assertFalse(popup.isShowing());
    }

    @Test
    public void theQuizAsksCountsAndMovesThroughTheCards() throws Exception {
        Host.simulate();
        quiz = Robolectric.buildActivity(TestActivity.class).setup().get();
        Host.strict(quiz, "mp", "mp1", "mp2");
        View wrong = assertDealt(0);
        // After idling for Host.PLAY_MS, mp2 is expected to play card 0's own audio.
        Host.idleFor(Host.PLAY_MS);
        Host.assertPlays(quiz, "mp2", "audios/page1_1cn.ogg");

        rightAnswer(0).performClick();
        assertShows(popup().getContentView().findViewById(R.id.dialog_title), R.drawable.result_right);
        Host.assertPlays(quiz, "mp", "common/yes.mp3");
        // Next after a right answer moves from card 0 to card 1; the score views then show one
        // right and zero wrong.
        clickInPopup(R.id.test_next);
        wrong = assertDealt(1);
        assertShows(quiz.findViewById(R.id.right_num4), R.drawable.img_1);
        assertShows(quiz.findViewById(R.id.wrong_num4), R.drawable.img_0);

        wrong.performClick();
        assertShows(popup().getContentView().findViewById(R.id.dialog_title), R.drawable.result_wrong);
        Host.assertPlays(quiz, "mp", "common/wrong.mp3");
        // Previous after a wrong answer goes back from card 1 to card 0, and the wrong count shows
        // 1.
        clickInPopup(R.id.test_prev);
        wrong = assertDealt(0);
        assertShows(quiz.findViewById(R.id.wrong_num4), R.drawable.img_1);

        wrong.performClick();
        // Previous from card 0 wraps round to card 62, the last card, and next from 62 wraps back
        // to 0.
        clickInPopup(R.id.test_prev);
        assertDealt(62);
        quiz.findViewById(R.id.img_next).performClick();
        wrong = assertDealt(0);
        quiz.findViewById(R.id.img_prev).performClick();
        wrong = assertDealt(62);
        quiz.findViewById(R.id.img_next).performClick();
        wrong = assertDealt(0);
        wrong.performClick();
        // Replay keeps card 0 and deals it again.
        clickInPopup(R.id.test_replay);
        assertDealt(0);

        // The count is set directly. With 12 right, right_num4 is expected to show 1 and
        // right_num3 to show 2, while the three wrong taps made above show as 3 in wrong_num4.
        // Refresh deals card 0 again without resetting either count.
        ReflectionHelpers.setField(quiz, "rightCounts", 12);
        quiz.findViewById(R.id.refresh).performClick();
        assertDealt(0);
        assertShows(quiz.findViewById(R.id.right_num4), R.drawable.img_1);
        assertShows(quiz.findViewById(R.id.right_num3), R.drawable.img_2);
        assertShows(quiz.findViewById(R.id.wrong_num4), R.drawable.img_3);

        // Left without a tap, a quiz releases its players, also those that never played.
        ActivityController<TestActivity> left = Robolectric.buildActivity(TestActivity.class).setup();
        // Only mp's state is checked, after the full pause, stop and destroy path.
        Host.strict(left.get(), "mp", "mp1", "mp2");
        MediaPlayer mp = ReflectionHelpers.getField(left.get(), "mp");
        left.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(mp).getState());
    }
}
