/*
 * Shows a grid of related apps and opens the store listing of the tapped one. onCreate pairs each
 * image resource with its caption in a map and lets SimpleAdapter bind the two keys to the item
 * layout's image and text views. The click listener maps the grid position to a market URI and
 * starts a view intent. When no installed app can handle it, a non-cancelable notice is shown and
 * closed automatically after two seconds.
 */
package com.telsaria.babylearningpy.activity;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import com.telsaria.babylearningpy.R;
import com.telsaria.babylearningpy.utils.SharedPrefers;

import java.util.ArrayList;
import java.util.HashMap;

public class MoreProdActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.moreproducts);
		
		GridView gview = findViewById(R.id.gridview);// 菜单GRIDVIEW
		// 数组:放置图片
		int[] pic = new int[] { R.drawable.more1,R.drawable.more2,R.drawable.more3,R.drawable.more4,R.drawable.more5,
				R.drawable.more6,R.drawable.more7 };
		// 数组:放置所有文字
		String[] itemscw = new String[] {"幼儿学英语", "幼儿学拼音", "疯狂猜谜语", "幼儿识动物","儿童学英语字母", "儿童认水果", "儿童教育学蔬果" };// 存文字
		ArrayList<HashMap<String, Object>> item = new ArrayList<HashMap<String, Object>>();// 菜单项:每个菜单放一个HASHMAP
		// Indexes pic by the caption index, so pic must hold at least as many entries as itemscw;
		// both hold seven, and one row is added per caption.
		for (int i = 0; i < itemscw.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("ItemImage", pic[i]);
			map.put("ItemText", itemscw[i]);
			item.add(map);
		}
		// 提供SIMPLEADAPTER适配器和数据集：数据源，即数据集，该数据集是ArrayList类型，
		// 每个HashMap<String, Object>对象构成GridView里的一项,因此说每个HashMap<String,
		// Object>就是一个菜单项.
		SimpleAdapter adapter = new SimpleAdapter(this,item, R.layout.grid_product_item, new String[] { "ItemImage", "ItemText" }, 
				new int[] { R.id.iv_gridview_item, R.id.tv_gridview_item});
		// The from-keys and to-ids arrays are paired by position: ItemImage fills iv_gridview_item
		// and ItemText fills tv_gridview_item.
		gview.setAdapter(adapter);
		gview.setOnItemClickListener(new ItemClickListener());
	}
	
	class ItemClickListener implements AdapterView.OnItemClickListener {

		public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
			// Each adapter row is the map built in onCreate; the unchecked cast works for the
			// ItemText lookup because that value is a String.
			@SuppressWarnings("unchecked")
			HashMap<String,String> map = (HashMap<String, String>) parent.getItemAtPosition(pos);
			MoreProdActivity.this.setTitle(map.get("ItemText"));
			Uri uri=null;
			// Positions 0 to 6 follow the order of the captions; any other position leaves uri
			// null and the click returns without action.
			switch (pos){
			case 0:uri = Uri.parse("market://details?id=com.telsaria.babyenglish"); break;
			case 1:uri = Uri.parse("market://details?id=com.telsaria.babylearningpy"); break;
			case 2:uri = Uri.parse("market://details?id=com.telsaria.guessriddle"); break;
			case 3:uri = Uri.parse("market://details?id=com.telsaria.babyanimal"); break;
			case 4:uri = Uri.parse("market://details?id=com.telsaria.learningalphabet"); break;
			case 5:uri = Uri.parse("market://details?id=com.telsaria.babyfruits"); break;
			case 6:uri = Uri.parse("market://details?id=com.telsaria.babyvegetables"); break;
			}
			if(uri == null) return;
            Intent intent = new Intent(Intent.ACTION_VIEW,uri);
            intent.putExtra(Intent.EXTRA_TITLE, "推荐下载");
            // NEW_TASK starts the store app in its own task rather than on top of this one.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
            	startActivity(intent);
            } catch (ActivityNotFoundException e) {
            	// Reached when no app handles the market scheme; the shared isCommentTriggered
            	// flag is cleared before the notice is shown.
            	SharedPrefers.isCommentTriggered = false;
            	
				AlertDialog alertDialog1 = new AlertDialog.Builder(MoreProdActivity.this)
			    .setTitle("提示")
			    .setMessage("您的手机还未安装任何应用商店，安装应用商店后才可以下载哦！")
			    .setIcon(android.R.drawable.ic_dialog_info)
			    .setCancelable(false)
			    .create();
				alertDialog1.setCanceledOnTouchOutside(false);
				alertDialog1.show();

				// The handler posts to this thread's looper, so the dismiss runs on the UI thread
				// 2000 ms later; until then the dialog cannot be closed by back or by outside
				// taps.
				Handler handler=new Handler(); 
				handler.postDelayed(new Runnable(){ 
				   public void run() { 
				       //execute the task 
					   alertDialog1.dismiss();
				   } 
				}, 2000); 
			}
        }
	}	
	
	@Override
	public void permissionGranted() {
		
	}
}
