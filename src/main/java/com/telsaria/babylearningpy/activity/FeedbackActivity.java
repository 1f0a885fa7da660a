/*
 * Shows a feedback web page in a full-screen window, passing the app's package name and a device
 * id in the query. The WebView is made in code on the application context and added to the
 * container, so onDestroy can detach and destroy it. The back key walks the page history before it
 * closes the screen.
 */
package com.telsaria.babylearningpy.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.telsaria.babylearningpy.R;
import com.telsaria.babylearningpy.utils.DeviceUtils;

public class FeedbackActivity extends Activity {

    private FrameLayout web_view_container;
    private WebView web_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        /*将布局设置为100%全屏*/
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        initView();
    }

    private void initView() {
        web_view_container=findViewById(R.id.web_view_container);

        web_view = new WebView(getApplicationContext());
        web_view.getSettings().setJavaScriptEnabled(true);
        web_view.getSettings().setDomStorageEnabled(true);

        //WebView配置
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        web_view.setLayoutParams(layoutParams);
        web_view.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link is loaded inside this same WebView, and returning true tells it the
                // URL was handled here.
                super.shouldOverrideUrlLoading(view, url);
                view.loadUrl(url);
                return true;
            }
        });
        web_view_container.addView(web_view);

        // The id from DeviceUtils is sent as the userid parameter.
        String uniqId = DeviceUtils.getUniqueId(getApplicationContext());

        web_view.loadUrl("https://www.feedback-site.example/feedback/feedback?namespace=" + getPackageName() + "&channel=vivo&userid=" + uniqId);

        ImageView iv_back=findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // onBackPressed closes the screen directly, without the page-history step that the
                // back key takes in onKeyDown.
                onBackPressed();
            }
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For example, after following two links, two back presses return to the first page and a
        // third one finishes the activity.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            if (web_view.canGoBack()) {
                web_view.goBack();
            } else {
                finish();
            }
            return true;//return true则强制不执行系统back事件，默认为false会执行系统back
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //移除WEBVIEW防止长进程造成的内存泄漏
        web_view_container.removeAllViews();
        web_view.destroy();
    }
}
