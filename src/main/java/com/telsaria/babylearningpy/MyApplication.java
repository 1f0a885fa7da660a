/*
 * Sets up analytics and ads when the process starts and tracks whether the app has moved between
 * foreground and background. onCreate always pre-initializes the analytics SDK, but only once the
 * "sp_privacy" preference is true does it fully initialize it, increment an open counter and, past
 * a threshold, start the ad manager. The lifecycle callbacks and onTrimMemory share the static
 * state, the two timestamps and two instance flags. onActivityStopped or onTrimMemory record a
 * move to the background, and the next onActivityResumed records the return, where isAwaken
 * decides whether to relaunch SplashActivity.
 */
package com.telsaria.babylearningpy;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.multidex.MultiDex;

import com.telsaria.babylearningpy.activity.SplashActivity;
import com.telsaria.babylearningpy.ad.config.TTAdManagerHolder;
import com.telsaria.babylearningpy.ad.util.OpenUtil;
import com.telsaria.babylearningpy.utils.LogUtils;
import com.telsaria.babylearningpy.utils.SPUtil;
import com.umeng.commonsdk.UMConfigure;

import java.util.List;

public class MyApplication extends Application {

    public static final int STATE_NORMAL = 0;  //未置于前后台
    public static final int STATE_BACK_TO_FRONT = 1; //回到前台
    public static final int STATE_FRONT_TO_BACK = 2; //回到后台


    /**
     * Assigned in onCreate, so getAppContext returns null if called before that.
     */
    private static Context mContext;

    public static Context getAppContext() {
        return mContext;
    }

    /**
     * Holds one of the three STATE_ constants and is read by isAwaken.
     */
    private static int sAppState = STATE_NORMAL;         //App在前台还是后台

    private static long frontToBackTime;        //退到后台的时刻
    private static long backToFrontTime;        //回到前台的时刻

    /**
     * background is set by onTrimMemory and flag by onActivityStopped; either one makes the next
     * resume count as a return to the foreground, and that resume clears both.
     */
    private boolean background;
    private boolean flag;



    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;

        UMConfigure.preInit(this, getString(R.string.umeng_appkey), BuildConfig.UMENG_APP_CHANNEL);
        // The value is cast to Boolean with false as the default, so until "sp_privacy" holds true
        // only preInit runs.
        if ((Boolean) SPUtil.get(this, "sp_privacy", false)) {
            UMConfigure.init(this, getString(R.string.umeng_appkey), BuildConfig.UMENG_APP_CHANNEL, UMConfigure.DEVICE_TYPE_PHONE, null);
            OpenUtil.addOpenCounts(this);
            // The count is read after addOpenCounts, so the current launch already counts toward
            // FLOOR_LTD.
            int openCounts = OpenUtil.getOpenCounts(this);
            if (openCounts >= OpenUtil.FLOOR_LTD) {
                TTAdManagerHolder.init(this);
            }
            LogUtils.w( "GMAdManagerHolder.init================");
        }

        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {

            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                if (background || flag) {
                    background = false;
                    flag = false;
                    sAppState = STATE_BACK_TO_FRONT;
                    backToFrontTime = System.currentTimeMillis();
                    LogUtils.e(activity.getLocalClassName() + " onResume: STATE_BACK_TO_FRONT");

                    // With frontToBackTime 0 and backToFrontTime 200000, the gap exceeds 180000 ms
                    // and the splash opens. NEW_TASK is needed because the start comes from the
                    // application context, not an activity.
                    if (isAwaken()) {
                        Intent intent = new Intent(MyApplication.this, SplashActivity.class);
                        intent.putExtra("isAwaken", true);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                    return;
                }
                // A resume with neither flag set, such as moving between the app's own activities,
                // resets the state.
                sAppState = STATE_NORMAL;
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {

            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
                // Stopping counts as going to the background only when this package no longer owns
                // the top task.
                boolean curAppTop = isCurAppTop(activity);
                if (!curAppTop) {
                    sAppState = STATE_FRONT_TO_BACK;
                    frontToBackTime = System.currentTimeMillis();
                    flag = true;
                    LogUtils.e(activity.getLocalClassName() + " onStop: STATE_FRONT_TO_BACK");
                } else {
                    sAppState = STATE_NORMAL;
                }
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {

            }
        });
    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install has to run here, before onCreate needs classes from secondary dex
        // files.
        MultiDex.install(this);
    }


    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // 判断是否在后台
        if (level == TRIM_MEMORY_UI_HIDDEN || level == TRIM_MEMORY_BACKGROUND) background = true;
        else if (level == TRIM_MEMORY_COMPLETE) background = !isCurAppTop(this);

        // Both branches set sAppState, so any other trim level resets it to STATE_NORMAL.
        if (background) {
            frontToBackTime = System.currentTimeMillis();
            sAppState = STATE_FRONT_TO_BACK;
            LogUtils.e("onTrimMemory: TRIM_MEMORY_UI_HIDDEN || TRIM_MEMORY_BACKGROUND");
        } else sAppState = STATE_NORMAL;
    }

    public static boolean isAwaken() {
        // 1000 * 60 * 3 is 180000 ms. A return counts as an awakening only if it came strictly
        // more than three minutes after leaving.
        return sAppState == STATE_BACK_TO_FRONT && backToFrontTime - frontToBackTime > 1000 * 60 * 3;
    }

    /**
     * 判断当前App是否在前台
     */
    public static boolean isCurAppTop(Context context) {
        // A null context is treated as not in the foreground.
        if (context == null) return false;
        String packageName = context.getPackageName();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskInfos = activityManager.getRunningTasks(1);
        if (taskInfos != null && taskInfos.size() > 0) {
            ActivityManager.RunningTaskInfo runningTaskInfo = taskInfos.get(0);
            ComponentName componentName1 = runningTaskInfo.topActivity;
            String pg1 = componentName1.getPackageName();
            ComponentName componentName2 = runningTaskInfo.baseActivity;
            String pg2 = componentName2.getPackageName();
            boolean isTop = pg1.equals(packageName);
            boolean isBase = pg2.equals(packageName);
            // Both the top and the base activity of the first task must belong to this package. An
            // empty list or any other package gives false.
            if (isTop && isBase) return true;
        }
        return false;
    }

}
