/*
 * Keeps a persisted count of app opens through SPUtil under "sp_open_counts", which the ad helpers
 * compare with FLOOR_LTD before loading ads.
 */
package com.telsaria.babylearningpy.ad.util;

import android.content.Context;

import com.telsaria.babylearningpy.utils.LogUtils;
import com.telsaria.babylearningpy.utils.SPUtil;

public class OpenUtil {
    /**
     * Ads load only once the count is at least 3.
     */
    public static final int FLOOR_LTD = 3;

    public static void addOpenCounts(Context ctx) {
        // Read, increment, write: the first call reads the default 0 and stores 1.
        int openCounts = (Integer) SPUtil.get(ctx, "sp_open_counts", 0);
        openCounts++;
        SPUtil.put(ctx, "sp_open_counts", openCounts);
        LogUtils.w("当前是第" + getOpenCounts(ctx)+ "次正常使用APP（同意隐私政策后）");
    }

    public static int getOpenCounts(Context ctx) {
        return (Integer) SPUtil.get(ctx, "sp_open_counts", 0);
    }
}
