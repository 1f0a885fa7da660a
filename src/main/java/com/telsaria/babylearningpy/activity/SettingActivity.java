/*
 * Settings screen that shows the build's version name and routes taps. Back closes it, the
 * agreement and privacy rows open PrivacyTvActivity with a page name, and the feedback and
 * more-products rows start their own activities. Every listed view shares this activity as its
 * click listener, so onClick tells them apart by view id.
 */
package com.telsaria.babylearningpy.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.telsaria.babylearningpy.BuildConfig;
import com.telsaria.babylearningpy.R;

/**
 * 设置: version, the user agreement, the privacy policy, feedback and more apps.
 */
public class SettingActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        ((TextView) findViewById(R.id.tv_version_name)).setText(getString(R.string.version, BuildConfig.VERSION_NAME));
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.item_setting_contract).setOnClickListener(this);
        findViewById(R.id.item_setting_privacy).setOnClickListener(this);
        findViewById(R.id.item_setting_feedback).setOnClickListener(this);
        findViewById(R.id.more_products_prompt).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A view id that matches none of the branches below falls through and does nothing.
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.item_setting_contract) {
            openPolicy("contract_detail");
        } else if (id == R.id.item_setting_privacy) {
            openPolicy("privacy_detail");
        } else if (id == R.id.item_setting_feedback) {
            startActivity(new Intent(this, FeedbackActivity.class));
        } else if (id == R.id.more_products_prompt) {
            startActivity(new Intent(this, MoreProdActivity.class));
        }
    }

    // Same page as the splash links: PrivacyTvActivity renders assets/<webName>.html.
    private void openPolicy(String webName) {
        // The page name travels under the "webName" key, the same key LaunchTest reads back from
        // the started intent.
        Intent intent = new Intent(this, PrivacyTvActivity.class);
        intent.putExtra("webName", webName);
        startActivity(intent);
    }
}
