/*
 * Plays the asset paths of a list in order on one MediaPlayer that is created lazily and then
 * reused. autoPlay starts at index 0, and each clip's completion listener calls play with the next
 * index until the index passes the list's end. stopMediaPlayer only halts a clip that is playing.
 * releaseMediaPlayer frees the player and clears the field, so the next play builds a new one.
 */
package com.telsaria.babylearningpy;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.util.Log;

import java.util.ArrayList;

/**
 * Plays a list of asset files one after another on one MediaPlayer.
 */
public class MyMediaPlayer {

    private MediaPlayer mediaPlayer;

    public void autoPlay(Context context, ArrayList<String> mediaPlayList) {
        play(context, mediaPlayList, 0);
    }

    private void play(final Context context, final ArrayList<String> mediaPlayList, final int index) {
        // This ends the chain. An empty list plays nothing, and for a list of 3 the listener of
        // the clip at index 2 calls with index 3 and returns here.
        if (index >= mediaPlayList.size()) {
            return;
        }
        try {
            AssetFileDescriptor fileDescriptor = context.getAssets().openFd(mediaPlayList.get(index));
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
            }
            // reset() puts a reused player back in the idle state, where setDataSource is allowed.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(),
                    fileDescriptor.getLength());
            fileDescriptor.close();
            mediaPlayer.prepare();
            // 当前一段播放完后接着播放下一段
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    play(context, mediaPlayList, index + 1);
                }
            });
            mediaPlayer.start();
        } catch (Exception e) {
            // A failure on a clip is only logged. That clip is not started, so no completion fires
            // from it and the chain goes no further.
            Log.w("========播放音频时发生异常", String.valueOf(e.getMessage()));
        }
    }

    public void stopMediaPlayer() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
    }

    public void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
