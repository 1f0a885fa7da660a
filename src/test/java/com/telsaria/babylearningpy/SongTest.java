/*
 * Tests the songs screen and the alphabet song screen by tapping their views and checking the
 * players they hold, read by reflection. On the songs screen the player sits in the mediaPlayer
 * field of the object held in mp. On the alphabet screen it is the activity's own mp field, which
 * is expected to stay the same object through pause, resume and destroy. Both tests expect pausing
 * to stop playback.
 */
package com.telsaria.babylearningpy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.widget.ImageView;

import com.telsaria.babylearningpy.activity.AlphabetActivity;
import com.telsaria.babylearningpy.activity.SongActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;


/** The songs and the alphabet song. */
@RunWith(RobolectricTestRunner.class)
public class SongTest {

    @Before
    public void setUp() {
        Host.simulate();
    }

    /**
     * Read again at every check, so the test holds whether or not a new player is made for each
     * song.
     */
    private static MediaPlayer songPlayer(SongActivity songs) {
        return ReflectionHelpers.getField(ReflectionHelpers.getField(songs, "mp"), "mediaPlayer");
    }

    @Test
    public void theSongButtonsShowAndPlayTheirSong() throws Exception {
        ActivityController<SongActivity> controller = Robolectric.buildActivity(SongActivity.class).setup();
        SongActivity songs = controller.get();
        // Before any song is picked, the speaker is expected to play song1.
        songs.findViewById(R.id.iv_song_speaker).performClick();
        Host.assertPlays(songs, songPlayer(songs), "audios/song1.ogg");

        songs.findViewById(R.id.iv_song2b).performClick();
        ImageView picture = songs.findViewById(R.id.iv_songPic);
        assertNotNull(picture.getDrawable());
        // The picture's tag names the chosen song, here 2b, matching the file song2b.
        assertEquals("2b", picture.getTag());
        Host.assertPlays(songs, songPlayer(songs), "audios/song2b.ogg");
        songs.findViewById(R.id.iv_song4).performClick();
        Host.assertPlays(songs, songPlayer(songs), "audios/song4.ogg");
        // After idling for Host.PLAY_MS, song4 is expected to have ended, and the speaker then
        // replays the last picked song rather than song1.
        Host.idleFor(Host.PLAY_MS);
        assertFalse(songPlayer(songs).isPlaying());
        songs.findViewById(R.id.iv_song_speaker).performClick();
        Host.assertPlays(songs, songPlayer(songs), "audios/song4.ogg");

        controller.pause();
        assertFalse(songPlayer(songs).isPlaying());
    }

    @Test
    public void theAlphabetSongPlaysAndTheBallReplaysIt() {
        ActivityController<AlphabetActivity> controller = Robolectric.buildActivity(AlphabetActivity.class).setup();
        AlphabetActivity alphabet = controller.get();
        // Read once and reused, so every check below assumes the screen keeps this one player.
        MediaPlayer mp = ReflectionHelpers.getField(alphabet, "mp");
        assertEquals(R.raw.alphabet, shadowOf(mp).getSourceResId());
        assertTrue(mp.isPlaying());

        // After 200 ms of play, a ball tap while the song runs must not restart it: the position
        // stays at 200 or more.
        Host.idleFor(200);
        alphabet.findViewById(R.id.mballview).performClick();
        assertTrue(mp.getCurrentPosition() >= 200);
        // Once the song has ended, the same tap starts it again.
        Host.idleFor(Host.PLAY_MS);
        assertFalse(mp.isPlaying());
        alphabet.findViewById(R.id.mballview).performClick();
        assertTrue(mp.isPlaying());

        controller.pause();
        assertFalse(mp.isPlaying());
        // Back on the screen, the ball plays the song again; leaving it releases the player.
        Host.strict(alphabet, "mp");
        controller.resume();
        alphabet.findViewById(R.id.mballview).performClick();
        assertTrue(mp.isPlaying());
        controller.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(mp).getState());
    }
}
