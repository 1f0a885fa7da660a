/*
 * Holds one static flag that lives only as long as the process.
 */
package com.telsaria.babylearningpy.utils;

public class SharedPrefers {
    // 是否已引导用户去应用商店评论
    public static boolean isCommentTriggered = false;
}
