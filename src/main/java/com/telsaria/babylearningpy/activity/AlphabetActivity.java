/*
 * Shows the alphabet screen: a banner ad in its layout, and an alphabet clip that starts as soon
 * as the screen is created and replays when the ball view is tapped. The clip rewinds on pause,
 * and the player is released together with the banner on destroy.
 */
package com.telsaria.babylearningpy.activity;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.telsaria.babylearningpy.R;
import com.telsaria.babylearningpy.ad.util.BannerUtils;
import com.telsaria.babylearningpy.ui.BallView;

public class AlphabetActivity extends BaseActivity {

	private MediaPlayer mp;
	private BannerUtils bannerUtils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alphabet);

		FrameLayout bannerLayout = findViewById(R.id.bannerLayout);
		bannerUtils = new BannerUtils(this, bannerLayout);
		bannerUtils.loadBannerAd();

		BallView mBall = findViewById(R.id.mballview);
		// create returns a prepared player, so start can run at once; after a finished or rewound
		// clip, start plays it again from the beginning.
		mp = MediaPlayer.create(this, R.raw.alphabet);
		mp.start();

		mBall.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (mp != null && !mp.isPlaying()) {
					mp.start();
				}
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mp != null) {
			// Paused at the start, not stopped, so the ball can play it again on return.
			mp.pause();
			mp.seekTo(0);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mp != null) {
			mp.release();
		}
		mp = null;

		if (bannerUtils != null) {
			bannerUtils.clearBannerAd();
		}
	}

	@Override
	public void permissionGranted() {

	}

}
