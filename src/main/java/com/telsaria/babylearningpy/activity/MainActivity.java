/*
 * Home screen: on creation it starts rotation and drift animations on the flower and balloon
 * images, wires two image buttons to a tap sound plus a scale bounce, and opens the settings
 * screen from a third. The learning, test, song and alphabet handlers each play the same tap sound
 * and then start their screen. One MediaPlayer field is shared by every tap: each tap releases the
 * previous player before creating a new one, and onDestroy frees whichever is left. Back must be
 * pressed twice within two seconds to quit.
 */
package com.telsaria.babylearningpy.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.telsaria.babylearningpy.R;
import com.telsaria.babylearningpy.utils.LogUtils;
import com.telsaria.babylearningpy.utils.SPUtil;

/**
 * main: 主界面
 */
public class MainActivity extends BaseActivity {
	
	/**
	 * Time in milliseconds of the last back press that showed the exit hint; starting at 0 makes
	 * the first press always show the hint.
	 */
	private long exitTime = 0;
	private MediaPlayer mp;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
        
		// Launch counter read from shared preferences, defaulting to 0; here it is only logged
		// together with its remainder modulo 6.
		int openCounts = (int) SPUtil.get(MainActivity.this, "sp_open_counts", 0);
		LogUtils.w("openCounts===" + openCounts + "    ===" + (openCounts%6));
        
        //花朵旋转动画
        flowersRotation();  
        //气球漂移动画
        balloonTranslation();
  
        ImageView boardBtn = findViewById(R.id.img_zmb);
        ImageView lintBtn = findViewById(R.id.iv_py_board);
        
        boardBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				viewClickAction(view);
			}
		});
        
        lintBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				viewClickAction(view);
			}
		});
        
        //跳转至设置页面
        ImageView settingBtn = findViewById(R.id.iv_setting);
        settingBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
                intent.setClass(MainActivity.this, SettingActivity.class);
                startActivity(intent);
			}
		});
    }
	
    // start flowers rotation
    public void flowersRotation(){
    	Animation rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.flower_rotate);
		// One set, which shares its interpolator across its children, is started on all three
		// flowers; fill-after false returns each view to its untransformed state when the
		// animation ends.
		AnimationSet animationSet = new AnimationSet(true);
		animationSet.addAnimation(rotateAnimation);			
		animationSet.setFillAfter(false);
		
		ImageView flower2 = findViewById(R.id.iv_flower2);
		flower2.startAnimation(animationSet);
		
		ImageView flower3 = findViewById(R.id.iv_flower3);
		flower3.startAnimation(animationSet);
		
		ImageView flower4 = findViewById(R.id.iv_flower4);
		flower4.startAnimation(animationSet);
    }
    
    //back button quit app
    @Override
    public void onBackPressed() {
    	// Worked example: a press at t shows the hint and stores t; a second press at t+1500 gives
    	// 1500, not above 2000, so the app closes; at t+2500 the hint shows again and the window
    	// restarts.
    	if ((System.currentTimeMillis() - exitTime) > 2000) {
    		Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
    		exitTime = System.currentTimeMillis();
    	} else {
            // finishAffinity closes this task's activities before the process is ended.
            finishAffinity();
    		System.exit(0);
        }
    }
    
    //balloon translate
    public void balloonTranslation(){
    	Animation traslateAnimation = AnimationUtils.loadAnimation(this,
				R.anim.balloon_translate);
		AnimationSet animationSet = new AnimationSet(true);
		animationSet.addAnimation(traslateAnimation); // 添加动画
		animationSet.setFillAfter(false);
		ImageView ballon1 = findViewById(R.id.iv_balloon1);
		ballon1.startAnimation(animationSet);
    }
    

    //界面点击事件
    private void viewClickAction(View btn){
    	clickSoundEffect();
    	
    	Animation	scaleAnimation = AnimationUtils.loadAnimation(this, R.anim.scale1);
    	scaleAnimation.setFillAfter(false);
    	btn.startAnimation(scaleAnimation); 
    }
    //播放按钮点击声音
	private void clickSoundEffect(){
		// The previous player is released first, so rapid taps never hold more than one player in
		// this field.
		if(mp != null){
			mp.release();
			mp = null;
		}
    	mp = MediaPlayer.create(this, R.raw.box_click);
		mp.start();
    }
	//点击进入学习界面
    public void clickLearning(View view){
    	// Public with a single View parameter, the signature a layout onClick attribute requires;
    	// the other click methods below follow the same pattern with a different target activity.
    	clickSoundEffect();
    	
    	Intent intent = new Intent(MainActivity.this, LearningActivity.class);
    	startActivity(intent);
    }
    //点击测试
    public void clickTesting(View view){
    	clickSoundEffect();
    	
    	Intent intent = new Intent(MainActivity.this, TestActivity.class);
    	startActivity(intent);
    }
    //点击儿歌播放
    public void clickSong(View view){
    	clickSoundEffect();
    	
    	Intent intent = new Intent(MainActivity.this, SongActivity.class);
    	startActivity(intent);
    }
    
    public void clickAlphabet(View view){
    	clickSoundEffect();
    	Intent intent = new Intent(MainActivity.this, AlphabetActivity.class);
    	startActivity(intent);
    }
    
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		// The settings item is consumed without any action; other items fall through to the
		// default handling.
		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void permissionGranted() {

	}
    
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Stop, reset and release run in that order, then the reference is dropped so nothing
		// later reuses a released player.
		if(mp != null){
			mp.stop();
			mp.reset();
			mp.release();
			mp = null;
		}
	}
}
