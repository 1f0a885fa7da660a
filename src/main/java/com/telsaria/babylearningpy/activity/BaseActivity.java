/*
 * Gives subclass activities a shared permission flow built on EasyPermissions, plus an
 * interstitial ad on every fifth resume. A caller sets the permission group through
 * checkPermission, then reqPermissions asks for it. Grants reach permissionGranted either from the
 * EasyPermissions callbacks or, after the settings screen, from onActivityResult. permsIndex is
 * the shared state that ties each of these steps to the same row of the parallel arrays.
 */
package com.telsaria.babylearningpy.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.telsaria.babylearningpy.R;
import com.telsaria.babylearningpy.ad.util.InterstitialFullUtils;
import com.telsaria.babylearningpy.utils.LogUtils;

import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

// 基类
// 权限申请
// 广告：插屏间隔展示

public abstract class BaseActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks {

    // 各组需申请的权限
    private static final String[][] perms2d = (new String[][]{
            {
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
            },
            {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION}
    });


    /**
     * requestCodes, prompts and both denied-prompt arrays are parallel to perms2d and are all read
     * at the same permsIndex, so a new group needs an entry in each of them.
     */
    private static final int[] requestCodes = {101, 102};

    private static final String[] prompts = {
            "为了向您提供安全优质的服务，需要您授予设备信息权限",
            "请您授予录制音频权限"
    };

    private static final String[] deniedPromptTitles = {
            "请授予必要权限", "请授予必要权限"
    };

    private static final String[] deniedPromptRationales = {
            "需要以下权限：\n" +
                    "1.手机识别码 用于数据统计\n\n" +
                    "点击“设置”将为您转到应用权限设置处",
            "需要以下权限：\n" +
                    "1.存储读写权限 用于存放数据文件；\n" +
                    "2.录制音频权限 用于录制您的语音\n\n" +
                    "点击“设置”将为您转到应用权限设置处。"
    };

    private int permsIndex = 0;

    private InterstitialFullUtils interstitialFullUtils;
    private int resumeCounts = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    /*
    检查权限
     */
    public boolean checkPermission(int type) {
        // Records type as the current group, so later callbacks use its codes and texts; type must
        // be 0 or 1, or the array read throws.
        this.permsIndex = type;
        return EasyPermissions.hasPermissions(this, perms2d[type]);
    }

    /*
     申请相应权限
     */
    protected void reqPermissions() {
        if (checkPermission(permsIndex) && permsIndex >= perms2d.length) {
            permissionGranted();
        } else {
            // Shows the group's rationale first when the system asks for one; the user's answer
            // comes back through onRequestPermissionsResult.
            EasyPermissions.requestPermissions(
                    new PermissionRequest.Builder(this, requestCodes[permsIndex], perms2d[permsIndex])
                            .setRationale(prompts[permsIndex])
                            .setPositiveButtonText(R.string.ok)
                            .setNegativeButtonText(R.string.cancel)
                            .setTheme(R.style.CustomAlertDialog)
                            .build());
        }
    }

    /**
     * Called once the current group is granted; each subclass decides what to run at that point.
     */
    public abstract void permissionGranted();

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // EasyPermissions handles the request result.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions,
                grantResults, this);
    }

    /**
     * EasyPermissions calls this with the granted subset, so on a partial grant it can run
     * alongside onPermissionsDenied.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        LogUtils.w("用户授权成功" + requestCode);
        permissionGranted();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

        // The settings dialog carries the same request code, so the result of returning from the
        // settings screen reaches onActivityResult.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            //有权限被禁止/永久禁止的情况
            LogUtils.e("some perms denied:" + perms.toString());
            //弹框提示用户到应用设置页面修改权限

            new AppSettingsDialog.Builder(this)
                    .setTitle(deniedPromptTitles[permsIndex])
                    .setPositiveButton(getString(R.string.setting))
                    .setNegativeButton(getString(R.string.cancel))
                    .setRationale(deniedPromptRationales[permsIndex])
                    .setRequestCode(requestCode)
                    .setThemeResId(R.style.CustomAlertDialog)
                    .build()
                    .show();
        } else {
            LogUtils.w("你拒绝了权限申请" + requestCode);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The settings screen gives no grant result, so the current group is checked again here.
        if (requestCode == requestCodes[permsIndex]) {
            if (EasyPermissions.hasPermissions(this, perms2d[permsIndex])) {
                permissionGranted();
            } else {
                LogUtils.w(requestCode + "");
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Counts this instance's resumes from zero: an interstitial is created and loaded on the
        // 5th, 10th, 15th resume and so on, with the count reset each time.
        resumeCounts++;
        // 间隔5次展示
        if (resumeCounts == 5) {
            interstitialFullUtils = new InterstitialFullUtils(this);
            interstitialFullUtils.loadInterstitialFullAd();
            resumeCounts = 0;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Set only once a fifth resume has happened.
        if (null != interstitialFullUtils) {
            interstitialFullUtils.clearInterstitialFullAd();
        }
    }
}
