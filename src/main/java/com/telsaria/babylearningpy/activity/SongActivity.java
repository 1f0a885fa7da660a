/*
 * Song screen: tapping a song thumbnail shows its lyric picture and plays its audio asset, and the
 * speaker replays the song last selected. The image view's tag holds the selected song key, set to
 * 1 at creation, so clickSpeaker can map it back to the same audio path that clickSongCategory
 * used. Both handlers call stopMediaPlayer on the shared MyMediaPlayer before passing it a
 * one-path list through autoPlay. stopMediaPlayer also runs on pause, and on destroy the player,
 * bitmap and image view are released.
 */
package com.telsaria.babylearningpy.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.telsaria.babylearningpy.MyMediaPlayer;
import com.telsaria.babylearningpy.R;

import java.io.InputStream;
import java.util.ArrayList;

public class SongActivity extends Activity {
	
	private MyMediaPlayer mp = new MyMediaPlayer();
	
	/**
	 * Bitmap currently shown in iv_songPic, replaced on each song selection and recycled in
	 * onDestroy.
	 */
	Bitmap bmp = null;
	
	private ImageView iv_songPic = null;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.songs);
		
		iv_songPic = findViewById(R.id.iv_songPic);
		iv_songPic.setTag("1");
	}
	
	private Bitmap readBitMap(Context context, int resId) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// RGB_565 uses 2 bytes per pixel instead of 4, so a 1000 by 800 image takes about 1.6 MB
		// rather than 3.2 MB; transparency is dropped.
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		InputStream is = context.getResources().openRawResource(resId);

		return BitmapFactory.decodeStream(is, null, opt);
	}
	
	public void clickSongCategory(View view){
		
		scaleAnimation(view);
		
		int viewId = view.getId();
		
		mp.stopMediaPlayer();
		
		ArrayList<String> mediaPlayList = new ArrayList<String>();
		
		// Adding a song needs a branch here and a matching tag case in clickSpeaker; an unmatched
		// id leaves tag and image unchanged and passes an empty list.
		if (viewId == R.id.iv_song1) {
			iv_songPic.setTag("1");
			bmp = readBitMap(this, R.drawable.song1_content);
			iv_songPic.setImageBitmap(bmp);
			mediaPlayList.add("audios/song1.ogg");
		} else if (viewId == R.id.iv_song2a) {
			iv_songPic.setTag("2a");
			bmp = readBitMap(this, R.drawable.song2a_content);
			iv_songPic.setImageBitmap(bmp);
			mediaPlayList.add("audios/song2a.ogg");
		} else if (viewId == R.id.iv_song2b) {
			iv_songPic.setTag("2b");
			bmp = readBitMap(this, R.drawable.song2b_content);
			iv_songPic.setImageBitmap(bmp);
			mediaPlayList.add("audios/song2b.ogg");
		}
		else if (viewId == R.id.iv_song2c) {
			iv_songPic.setTag("2c");
			bmp = readBitMap(this, R.drawable.song2c_content);
			iv_songPic.setImageBitmap(bmp);
			mediaPlayList.add("audios/song2c.ogg");
		}
		else if (viewId == R.id.iv_song2d) {
			iv_songPic.setTag("2d");
			bmp = readBitMap(this, R.drawable.song2d_content);
			iv_songPic.setImageBitmap(bmp);
			mediaPlayList.add("audios/song2d.ogg");
		}
		else if (viewId == R.id.iv_song2e) {
			iv_songPic.setTag("2e");
			bmp = readBitMap(this, R.drawable.song2e_content);
			iv_songPic.setImageBitmap(bmp);
			mediaPlayList.add("audios/song2e.ogg");
		}
		else if (viewId == R.id.iv_song3) {
			iv_songPic.setTag("3");
			bmp = readBitMap(this, R.drawable.song3_content);
			iv_songPic.setImageBitmap(bmp);
			mediaPlayList.add("audios/song3.ogg");
		}
		else if (viewId == R.id.iv_song4) {
			iv_songPic.setTag("4");
			bmp = readBitMap(this, R.drawable.song4_content);
			iv_songPic.setImageBitmap(bmp);
			mediaPlayList.add("audios/song4.ogg");
		}
		
		mp.autoPlay(this, mediaPlayList);
	}
	
	public void clickSpeaker(View view){
		mp.stopMediaPlayer();
		scaleAnimation(view);
		
		String selectedSong = String.valueOf(iv_songPic.getTag());
		
		String songPath = "";
		
		ArrayList<String> mediaPlayList = new ArrayList<String>();

		// Tag keys must match those set in clickSongCategory; an unknown tag leaves songPath
		// empty, and that empty path is still added to the list.
		if(selectedSong.equals("1")){
			songPath = "audios/song1.ogg";
		}else if(selectedSong.equals("2a")){
			songPath = "audios/song2a.ogg";
		}else if(selectedSong.equals("2b")){
			songPath = "audios/song2b.ogg";
		}else if(selectedSong.equals("2c")){
			songPath = "audios/song2c.ogg";
		}else if(selectedSong.equals("2d")){
			songPath = "audios/song2d.ogg";
		}else if(selectedSong.equals("2e")){
			songPath = "audios/song2e.ogg";
		}else if(selectedSong.equals("3")){
			songPath = "audios/song3.ogg";
		}else if(selectedSong.equals("4")){
			songPath = "audios/song4.ogg";
		}
		mediaPlayList.add(songPath);
		
		mp.autoPlay(this,mediaPlayList);
	}

    public void scaleAnimation(View view){
        Animation scaleAnimation = AnimationUtils.loadAnimation(this, R.anim.scale);
        scaleAnimation.setFillAfter(false);
        view.startAnimation(scaleAnimation);
    }
    
    @Override
    protected void onPause() {
    	super.onPause();
    	// Runs each time the screen leaves the foreground, not only when it is destroyed.
    	mp.stopMediaPlayer();
    }

    @Override
	protected void onDestroy() {
    	// The player is released before the view cleanup. The bitmap is recycled only if it is
    	// still live, then the drawable's callback, image and background are cleared so the view
    	// holds no reference to it.
    	mp.releaseMediaPlayer();

		//Activity执行回收
		if (bmp != null && !bmp.isRecycled()) {
			bmp.recycle();
			bmp = null;
		}
		Drawable d = iv_songPic.getDrawable();
		if (d != null)
			d.setCallback(null);

		iv_songPic.setImageDrawable(null);
		iv_songPic.setBackground(null);
		// Requests garbage collection after the references are dropped; super.onDestroy runs last.
		System.gc();
		
		super.onDestroy();
	}
}
