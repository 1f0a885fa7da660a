/*
 * Full-screen page that renders a bundled HTML asset as styled text with tappable links. The asset
 * is chosen by the webName intent extra plus an .html suffix, and the back image closes the page.
 */
package com.telsaria.babylearningpy.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telsaria.babylearningpy.R;
import com.telsaria.babylearningpy.utils.LogUtils;

import net.nightwhistler.htmlspanner.HtmlSpanner;

public class PrivacyTvActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_privacy_tv);

		// Forces the window to fill the screen in both directions.
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		
		LogUtils.w("aaaaaaaaaaaa");
		
		TextView webTv = findViewById(R.id.tv_privacy_html);
		
		Intent intent = getIntent();
		String fileName = intent.getStringExtra("webName");
		
		try {
			HtmlSpanner htmlSpanner = new HtmlSpanner();  
			
			// If the extra is missing the name becomes null.html; any failure opening or parsing
			// the asset is caught and printed, leaving the text view as the layout set it.
			webTv.setText(htmlSpanner.fromHtml(getAssets().open(fileName+".html")));  
			// LinkMovementMethod makes link spans in the rendered text respond to taps.
			webTv.setMovementMethod(LinkMovementMethod.getInstance());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		ImageView ivBack = findViewById(R.id.iv_back);
		ivBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PrivacyTvActivity.this.finish();
			}
		});
	}
}
