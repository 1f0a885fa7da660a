/*
 * Runs a 63-page picture book: a ViewPager of large asset images sits above a strip of thumbnails,
 * and each page has its own spoken clips from assets. Tapping a thumbnail moves the pager.
 * Selecting a page stops all audio and plays that page's two intro clips in a chain, while
 * touching the large image plays the clip for the touched region. The adapter reuses a pool of
 * five inflated page views, and position N-1 maps to assets aN, bN and pageN.
 */
package com.telsaria.babylearningpy.activity;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.telsaria.babylearningpy.R;
import com.telsaria.babylearningpy.ad.util.BannerUtils;
import com.telsaria.babylearningpy.utils.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class LearningActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnTouchListener, View.OnClickListener {

	private ViewPager viewPager;
	private LinearLayout vp_container;

	private LayoutInflater inflater;

	/**
	 * mp1 and mp2 play a page's two chained intro clips and mp plays a single clip from a tap.
	 * stopAudios stops whichever of the three is playing.
	 */
	private MediaPlayer mp1 = new MediaPlayer();
	private MediaPlayer mp2 = new MediaPlayer();
	private MediaPlayer mp = new MediaPlayer();
	private AssetManager assetManager = null;
	private AssetFileDescriptor fileDescriptor = null;
	Bitmap bmp1 = null;
	Bitmap bmp2 = null;

	private BannerUtils bannerUtils;

	

	/**
	 * Drives the pager count, the thumbnail loop and, plus one, the asset numbers 1 to 63.
	 */
	private static final int mDataSize = 63;// 数据总个数

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contentpage);

		FrameLayout bannerLayout = findViewById(R.id.bannerLayout);
		bannerUtils = new BannerUtils(this, bannerLayout);
		bannerUtils.loadBannerAd();

		inflater = getLayoutInflater();

		vp_container = findViewById(R.id.vp_container);
		viewPager = findViewById(R.id.contentpager);
		viewPager.setPageMargin(0);
		// Touches on the surrounding container are handed to the pager, so swipes there also turn
		// pages.
		vp_container.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				return viewPager.dispatchTouchEvent(event);
			}
		});

		viewPager.setAdapter(new MyAdapter(this));
		viewPager.setOnPageChangeListener(this);

		LinearLayout mparentLayout = findViewById(R.id.hsv_content);

		for (int i = 0; i < mDataSize; i++) {
			View view = inflater.inflate(R.layout.small_item, null);
			view.setPadding(5, 5, 5, 5);

			ImageView imageView = view.findViewById(R.id.iv_small_item);
			imageView.setTag(i);
			imageView.setOnClickListener(this);

			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inDither = false;
			options.inPurgeable = true;
			options.inTempStorage = new byte[12 * 1024];
			AssetManager am = getApplicationContext().getAssets();
			try {
				// A missing or unreadable image is logged and leaves that thumbnail empty; the
				// strip still gets the view.
				InputStream in = am.open("images/b" + (i + 1) + ".jpg");
				bmp1 = BitmapFactory.decodeStream(in, null, options);
				in.close();
				imageView.setImageBitmap(bmp1);
			} catch (IOException e) {
				e.printStackTrace();
			}

			mparentLayout.addView(view);
		}

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (null != viewPager) {
			viewPager.invalidate();
		}
	}

	private void stopAudios() {
		// Only a playing player is stopped; stop throws on one that was never prepared.
		if (null != mp && mp.isPlaying()) {
			mp.stop();
		}

		if (null != mp1 && mp1.isPlaying()) {
			mp1.stop();
		}

		if (null != mp2 && mp2.isPlaying()) {
			mp2.stop();
		}
	}

	@Override
	public void onPageSelected(int position) {
		stopAudios();
		clickItemBasic(position);
	}

	/**
	 * Position 4, for example, plays audios/page5_1cn.ogg and then page5_2cn.ogg. Any failure
	 * before the first clip starts, such as a missing asset, is logged and nothing plays.
	 */
	public void clickItemBasic(int position) {
		String file1;
		String file2;
		int p = position + 1;// 在audios文件夹下从page1-page63
		file1 = "audios/page" + p + "_1cn.ogg";
		file2 = "audios/page" + p + "_2cn.ogg";

		try {
			assetManager = getAssets();
			fileDescriptor = assetManager.openFd(file1);
			mp1.reset();
			mp1.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(),
					fileDescriptor.getLength());
			// The descriptor can be closed as soon as setDataSource returns, because the player
			// does not depend on it after that call.
			fileDescriptor.close();
			mp1.prepare();
			mp1.start();

			// 第一段播放完后接着播放第二段
			mp1.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

				@Override
				public void onCompletion(MediaPlayer mp) {
					try {
						fileDescriptor = assetManager.openFd(file2);

						mp2.reset();
						mp2.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(),
								fileDescriptor.getLength());
						fileDescriptor.close();
						mp2.prepare();
						mp2.start();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		} catch (Exception e) {
			Log.w("========播放音频时发生异常" ,e.getMessage());
		}
	}

	/**
	 * Flags 3, 4 and 5 pick clips _3cn, _4cn and _5cn of page position+1, and flag 12 replays the
	 * intro through clickItemBasic; position 0 with flag 4 plays audios/page1_4cn.ogg. Any other
	 * flag sets an empty path.
	 */
	public void clickItemExam(int position, int flag) {
		String file;
		String file1;
		String file2;
		String file3;

		int p = position + 1;// 在audios文件夹下从page1-page63

		file1 = "audios/page" + p + "_3cn.ogg";
		file2 = "audios/page" + p + "_4cn.ogg";
		file3 = "audios/page" + p + "_5cn.ogg";

		switch (flag) {
		case 3:
			file = file1;
			break;
		case 4:
			file = file2;
			break;
		case 5:
			file = file3;
			break;
		case 12:
			clickItemBasic(position);
			return;
		default:
			file = "";
			break;
		}

		try {
			assetManager = getAssets();
			
			fileDescriptor = assetManager.openFd(file);
			mp.reset();
			mp.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(),
					fileDescriptor.getLength());
			fileDescriptor.close();
			mp.prepare();
			mp.start();
		} catch (Exception e) {
			Log.w("========播放音频时发生异常" ,e.getMessage());
		}
	}

	/**
	 * Zero-pads to two digits: 0 gives /img01.png, and 9 gives /img10.png.
	 */
	public String getFile(int p) {
		String file;
		p = p + 1;

		if (p < 10) {
			file = "/img0" + p + ".png";
		} else {
			file = "/img" + p + ".png";
		}
		return file;
	}

	/**
	 * Pages have no fixed view: instantiateItem takes a pooled view and points it at the page's
	 * image, and destroyItem clears and detaches it so it can be taken again.
	 */
	class MyAdapter extends PagerAdapter {
		private Context ctx;
		private List<View> views;

		public MyAdapter(Context context) {
			ctx = context;
			views = new ArrayList<View>();
			for (int i = 0; i < 5; i++) {
				// Inflated against the pager for its layout params but not attached, so each view
				// starts without a parent.
				views.add(inflater.inflate(R.layout.item, viewPager, false));
			}
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			if (object instanceof View) {
				View view = (View) object;
				ImageView imageView = view.findViewById(R.id.icon);
				imageView.setImageDrawable(null);
				imageView.setImageBitmap(null);
				container.removeView(view);
			}
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {

			View v = getView();
			ImageView imageView = v.findViewById(R.id.icon);

			v.setVisibility(View.VISIBLE);
			int p = position + 1; // 在images文件夹下从a1-a63
			LogUtils.w("a" + p + ".jpg");
			LogUtils.w(v.getVisibility() + "===");

			Glide.with(LearningActivity.this)
					.load("file:///android_asset/images/a" + p + ".jpg")
					.into(imageView);

			imageView.setTag(R.id.position1, position);
			imageView.setOnTouchListener(LearningActivity.this);
			// When all five are attached, getView hands back the last one still in its container,
			// so it is detached before being added here.
			if (v.getParent() != null) {
				((ViewGroup) (v.getParent())).removeView(v);
			}
			container.addView(v);
			return v;
		}

		// 取一个未被使用的复用视图，全部在用时返回最后一个
		private View getView() {
			View view = null;
			for (int i = 0; i < views.size(); i++) {
				view = views.get(i);
				if (view.getParent() == null) {
					break;
				}
			}
			return view;
		}

		@Override
		public int getCount() {
			return mDataSize;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself, so identity is the match.
			return view == object;
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		int width = v.getWidth();
		int height = v.getHeight();
		float rate1 = 0.3994140625f;
		float rate2 = 0.4990234375f;
		
		// The position set in instantiateItem is read back through its string form.
		int position =Integer.parseInt(v.getTag(R.id.position1)+"");

		stopAudios();
		
		
			// Every touch event stops audio, but only ACTION_DOWN starts a clip. For a view 1000
			// px tall, y below 399.4 replays the intro, y from 399.4 up to about 499 plays clip 3
			// on the left half or clip 4 on the right, and anything lower plays clip 5.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				
				if (event.getY() < height * rate1) {
					clickItemExam(position, 12);
				} else if (event.getY() >= height * rate1 && event.getY() < height * rate2) {

					if (event.getX() < width * 0.5) {
						clickItemExam(position, 3);
					} else {
						clickItemExam(position, 4);
					}
				} else {
					clickItemExam(position, 5);
				}
			}
		// Returns what the activity's own onTouchEvent gives, not whether a clip was chosen.
		return super.onTouchEvent(event);
	}

	@Override
	public void onClick(View v) {
		int position=Integer.parseInt(v.getTag()+"");

		// Moving to another page triggers onPageSelected, which plays that page's intro.
		viewPager.setCurrentItem(position);
	
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Leaving the screen stops whichever clip is playing; the players stay allocated until
		// onDestroy.
		stopAudios();
	}

	@Override
	protected void onResume() {
		super.onResume();
	
	}

	@Override
	protected void onDestroy() {
		if (null != bmp1 && !bmp1.isRecycled()) {
			bmp1.recycle();
			bmp1 = null;
		}
		if (null != bmp2 && !bmp2.isRecycled()) {
			bmp2.recycle();
			bmp2 = null;
		}
		System.gc();
		
		if (bannerUtils != null) {
			bannerUtils.clearBannerAd();
		}
		mp.release();
		mp1.release();
		mp2.release();
		super.onDestroy();

	}

	@Override
	public void permissionGranted() {

	}
}
