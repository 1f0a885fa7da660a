/*
 * Runs a picture quiz over 63 cards numbered 0 to 62. For the current card it shows four distinct
 * image options, one of them the right answer, and plays a prompt clip followed by the card's own
 * audio. A tap on an option compares that option's tag with curCardNo, updates the right and wrong
 * counters, plays a feedback sound and opens a result popup. The popup and navigation buttons call
 * clickChoice, which moves curCardNo and rebuilds the options, showing the counters as digit
 * images. Three MediaPlayers, the asset manager and a shared file descriptor are reused across all
 * these calls, and the four bitmaps are recycled before each rebuild and on destroy.
 */
package com.telsaria.babylearningpy.activity;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.telsaria.babylearningpy.R;
import com.telsaria.babylearningpy.ad.util.BannerUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

public class TestActivity extends BaseActivity implements View.OnClickListener{
    private PopupWindow popupWindow;
    private PopupWindow mask_layer;
    /**
     * mp1 plays the shared prompt clip, mp2 the card's own audio after the prompt ends, and mp the
     * right or wrong feedback.
     */
    private MediaPlayer mp1 = new MediaPlayer();
    private MediaPlayer mp2 = new MediaPlayer();
    private MediaPlayer mp = new MediaPlayer();
    private AssetManager assetManager = null;
    private AssetFileDescriptor fileDescriptor = null;
    /**
     * Index of the card being asked; stays in 0..62 because clickChoice wraps at both ends.
     */
    private int curCardNo = 0;
    private int rightCounts = 0; // 正确的选项数
    private int wrongCounts = 0; // 错误选项的个数
    private BannerUtils bannerUtils;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test);
        initCurGridItems(curCardNo);
        askItemAudioPlay(curCardNo);

        FrameLayout frm = findViewById(R.id.bannerLayout);
        bannerUtils = new BannerUtils(this, frm);
        bannerUtils.loadBannerAd();
    }

    /**
     * Hold the four decoded option images so they can be recycled before the next set is decoded.
     */
    Bitmap bmp1 = null;
    Bitmap bmp2 = null;
    Bitmap bmp3 = null;
    Bitmap bmp4 = null;

    /**
     * 根据条目序号, 生成随机的四个选项.
     */
    public void initCurGridItems(int curCardNo) {
        // 释放bitmap的资源
        if (bmp1 != null && !bmp1.isRecycled()) {
            // Each bitmap is recycled and nulled before new images are decoded, so only one set of
            // four stays allocated.
            bmp1.recycle();
            bmp1 = null;
        }
        if (bmp2 != null && !bmp2.isRecycled()) {
            bmp2.recycle();
            bmp2 = null;
        }
        if (bmp3 != null && !bmp3.isRecycled()) {
            bmp3.recycle();
            bmp3 = null;
        }
        if (bmp4 != null && !bmp4.isRecycled()) {
            bmp4.recycle();
            bmp4 = null;
        }
        System.gc();

        // Redraws the counters from their current values; counts changed by the last answer appear
        // when the next card is built.
        displayTestResults();

        Set<Integer> set = new HashSet<Integer>();
        // The right answer is added first, and the set refills with random indices 0..62 until it
        // holds four distinct values. With 63 possible values the loop always ends.
        set.add(curCardNo);
        while (set.size() < 4) {
            Random random = new Random();
            set.add(random.nextInt(63));
        }
        List<Integer> list = new ArrayList<Integer>();
        list.addAll(set);
        // Shuffling moves the right answer to a random slot among the four views.
        Collections.shuffle(list);
        ImageView img1 = findViewById(R.id.select_answer1);
        ImageView img2 = findViewById(R.id.select_answer2);
        ImageView img3 = findViewById(R.id.select_answer3);
        ImageView img4 = findViewById(R.id.select_answer4);
        // Each view's tag is its card index, which onClick passes to showPopupWindow for
        // comparison with curCardNo.
        img1.setTag(list.get(0));
        img2.setTag(list.get(1));
        img3.setTag(list.get(2));
        img4.setTag(list.get(3));
        img1.setOnClickListener(this);
        img2.setOnClickListener(this);
        img3.setOnClickListener(this);
        img4.setOnClickListener(this);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888, halving the memory each
        // image needs.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inPurgeable = true;
        options.inInputShareable = true;
        try {
            // Asset names are one-based: index 0 loads images/b1.jpg and index 62 loads
            // images/b63.jpg. An IOException stops the remaining views from getting new images.
            img1.setImageBitmap(bmp1 = BitmapFactory.decodeStream(getApplicationContext().getAssets().open("images/b" + (list.get(0) + 1) + ".jpg"), null, options));
            img2.setImageBitmap(bmp2 = BitmapFactory.decodeStream(getApplicationContext().getAssets().open("images/b" + (list.get(1) + 1) + ".jpg"), null, options));
            img3.setImageBitmap(bmp3 = BitmapFactory.decodeStream(getApplicationContext().getAssets().open("images/b" + (list.get(2) + 1) + ".jpg"), null, options));
            img4.setImageBitmap(bmp4 = BitmapFactory.decodeStream(getApplicationContext().getAssets().open("images/b" + (list.get(3) + 1) + ".jpg"), null, options));
        } catch (IOException e1) {
            e1.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        Animation rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.img_rotate);
        // The rotation is not kept after it ends, so the image returns to its normal pose.
        rotateAnimation.setFillAfter(false);
        v.startAnimation(rotateAnimation);
        int picNo = (Integer) v.getTag();
        // Any prompt or feedback still playing is stopped before the new feedback sound starts.
        stopAudios();
        showPopupWindow(picNo);
    }

    /**
     * 显示成绩统计
     */
    public void displayTestResults() {
        // 0-9的图片
        int[] numbers_resources = new int[]{R.drawable.img_0, R.drawable.img_1, R.drawable.img_2, R.drawable.img_3,
                R.drawable.img_4, R.drawable.img_5, R.drawable.img_6, R.drawable.img_7, R.drawable.img_8, R.drawable.img_9,};
        // 正确以及错误的选项控件id
        int[] rights = new int[]{R.id.right_num1, R.id.right_num2, R.id.right_num3, R.id.right_num4};
        // Digit views are filled from index 3 downward: character i of the count goes to slot 3 -
        // i. A count of 12 puts 1 in slot 3 and 2 in slot 2.
        int[] wrongs = new int[]{R.id.wrong_num1, R.id.wrong_num2, R.id.wrong_num3, R.id.wrong_num4};

        String rightCount = rightCounts + "";
        int i = 0;
        for (i = 0; i < rightCount.length(); i++) {
            // Each decimal character becomes 0..9 and picks the matching digit drawable.
            int num = Integer.parseInt(rightCount.charAt(i) + "");
            ((ImageView) findViewById(rights[3 - i])).setImageResource(numbers_resources[num]);
        }

        String wrongCount = wrongCounts + "";
        for (i = 0; i < wrongCount.length(); i++) {
            int num = Integer.parseInt(wrongCount.charAt(i) + "");
            ((ImageView) findViewById(wrongs[3 - i])).setImageResource(numbers_resources[num]);
        }
    }


    /**
     * 测验时播放提问的语音.
     */
    public void askItemAudioPlay(final int page_num) {
        // The card's clip is one-based as well: page_num 0 gives audios/page1_1cn.ogg.
        final String item_audio = "audios/page" + (page_num + 1) + "_1cn.ogg";
        try {
            assetManager = getAssets();
            fileDescriptor = assetManager.openFd("common/askani3.mp3");
            // reset returns the player to its idle state, which setDataSource needs when the
            // player is reused.
            mp1.reset();
            mp1.setDataSource(fileDescriptor.getFileDescriptor(),
                    fileDescriptor.getStartOffset(), fileDescriptor.getLength());
            // The descriptor is closed as soon as the player has been given it, and the shared
            // field is then reused for the next clip.
            fileDescriptor.close();
            mp1.prepare();
            mp1.start();

            // The card's own audio is chained to the end of the prompt, so the two clips never
            // play at the same time.
            mp1.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    try {
                        fileDescriptor = assetManager.openFd(item_audio);
                        mp2.reset();
                        mp2.setDataSource(fileDescriptor.getFileDescriptor()
                                , fileDescriptor.getStartOffset()
                                , fileDescriptor.getLength());
                        fileDescriptor.close();
                        mp2.prepare();
                        mp2.start();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        } catch (Exception ex) {
            Log.w("========播放音频时发生异常", ex.getMessage());
        }

    }

    public void showPopupWindow(int position) {
        LayoutInflater mLayoutInflater = getLayoutInflater();
        View view = mLayoutInflater.inflate(R.layout.result_dialog, null);
        // The popup fills the screen and is focusable, so it takes input until it is dismissed.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT, true);

        boolean isRight = true;
        ImageView img = view.findViewById(R.id.dialog_title);
        // A correct pick keeps the layout's default title image and only a wrong pick replaces it.
        if (position == curCardNo) {
            rightCounts = rightCounts + 1;
        } else {
            img.setImageResource(R.drawable.result_wrong);
            wrongCounts = wrongCounts + 1;
            isRight = false;
        }

        try {
            assetManager = getAssets();
            // The feedback sound follows the same reset, set-source, close, prepare, start order
            // used for the prompt clips.
            fileDescriptor = assetManager.openFd(isRight ? "common/yes.mp3" : "common/wrong.mp3");

            mp.reset();
            mp.setDataSource(fileDescriptor.getFileDescriptor(),
                    fileDescriptor.getStartOffset(), fileDescriptor.getLength());
            fileDescriptor.close();
            mp.prepare();
            mp.start();
        } catch (IOException e) {
            e.printStackTrace();
        }

        popupWindow.setAnimationStyle(R.style.mystyle);
        popupWindow.showAtLocation((View) findViewById(R.id.layout_main), Gravity.CENTER, 0, 0);
        ColorDrawable cd = new ColorDrawable(getResources().getColor(R.color.popupwin_mask));
        // The mask background is set after the popup is shown, and update() applies it to the
        // visible window.
        popupWindow.setBackgroundDrawable(cd);
        popupWindow.update();
    }

    private void stopAudios() {
        // Only a playing player is stopped; stop throws on one that was never prepared.
        if (mp != null && mp.isPlaying()) {
            mp.stop();
        }
        if (mp1 != null && mp1.isPlaying()) {
            mp1.stop();
        }
        if (mp2 != null && mp2.isPlaying()) {
            mp2.stop();
        }
    }

    public void clickChoice(View v) {
        int id = v.getId();
        // Both prev buttons step back one card, wrapping 0 to 62. Only test_prev, which belongs to
        // the popup, also dismisses the popup.
        if (id == R.id.test_prev
                // 先跳转到前一张图片.
                || id == R.id.img_prev) {
                if (curCardNo != 0) {
                    curCardNo = curCardNo - 1;
                } else {
                    curCardNo = 62;
                }

                if (v.getId() == R.id.test_prev) {
                    popupWindow.setAnimationStyle(R.style.mystyle);
                    popupWindow.dismiss();
                }
        } else if (id == R.id.refresh) {
                // 刷新, 什么都不做.
        } else if (id == R.id.test_replay) {
                popupWindow.setAnimationStyle(R.style.mystyle);
                popupWindow.dismiss();
        } else if (id == R.id.test_next
                || id == R.id.img_next) {
                // 跳转到下一张图片.
                if (curCardNo != 62) {
                    curCardNo = curCardNo + 1;
                } else {
                    curCardNo = 0;
                }

                if (v.getId() == R.id.test_next) {
                    popupWindow.setAnimationStyle(R.style.mystyle);
                    popupWindow.dismiss();
                }
        }
        // Every button, including replay and refresh, ends here: the options are rebuilt and the
        // prompt is played for the current card.
        initCurGridItems(curCardNo);
        askItemAudioPlay(curCardNo);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // The result popup is closed and all audio stops whenever the activity leaves the
        // foreground.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }

        stopAudios();
    }

    @Override
    protected void onDestroy() {   //每次退出时把mediaplayer都释放一次。
        // 释放bitmap的资源
        if (bmp1 != null && !bmp1.isRecycled()) {
            bmp1.recycle();
            bmp1 = null;
        }
        if (bmp2 != null && !bmp2.isRecycled()) {
            bmp2.recycle();
            bmp2 = null;
        }
        if (bmp3 != null && !bmp3.isRecycled()) {
            bmp3.recycle();
            bmp3 = null;
        }
        if (bmp4 != null && !bmp4.isRecycled()) {
            bmp4.recycle();
            bmp4 = null;
        }

        // Each player is stopped if playing, reset and released here and cannot be used afterwards.
        releasePlayer(mp);
        releasePlayer(mp1);
        releasePlayer(mp2);

        if (bannerUtils != null)
            bannerUtils.clearBannerAd();

        super.onDestroy();
        System.gc();
    }

    /**
     * Stopping first ensures a playing player is halted before reset and release.
     */
    private void releasePlayer(MediaPlayer mp) {
        if (mp != null) {
            if (mp.isPlaying()) {
                mp.stop();
            }
            mp.reset();
            mp.release();
        }
    }

    @Override
    public void permissionGranted() {

    }


}
