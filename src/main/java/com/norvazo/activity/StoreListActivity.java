/*
 * Shows the stores of one category: the category label arrives as the "type" intent extra, is
 * turned into a short code, and that code is sent in a store-detail request while a progress
 * dialog is up. The adapter is built over the list from getStoreDetailList before the request
 * starts. On success the handler only calls notifyDataSetChanged, so new rows appear only if that
 * same list object receives the data. The request callbacks only post message 0 or 1, and all view
 * work happens in handleMessage.
 */
package com.norvazo.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvazo.R;
import com.norvazo.controller.AsyncRequestRunner;
import com.norvazo.loadutils.LazyAdapter;
import com.norvazo.model.net.QueryStoresDetail;
import com.norvazo.model.util.ModelFactory;
import com.norvazo.util.DialogUtil;

public class StoreListActivity extends Activity{
	RelativeLayout top;
	ListView deucation_list;
	LazyAdapter adapter;
	ProgressDialog progress;
	QueryStoresDetail queryStoresDetail;
	ImageButton back;
	TextView title;
	String type="";
	/**
	 * Keeps its initial value when the label matches none of the branches below, and that value is
	 * then what the request sends.
	 */
	String id="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.foodactivity);
		Intent intent = getIntent();
		type = intent.getStringExtra("type");
		// map the category name shown to the user to its request code
		if(type.equals("快餐")){
			id="kc";
		}else if(type.equals("休闲餐饮")){
			id="ls";
		}else if(type.equals("中餐")){
			id="zc";
		}else if(type.equals("自助餐")){
			id="zzc";
		}else if(type.equals("西餐")){
			id="xc";
		}else if(type.equals("百货商店")){
			id="bhsd";
		}else if(type.equals("宠物")){
			id="cw";
		}else if(type.equals("电影")){
			id="dy";
		}else if(type.equals("婚庆喜宴")){
			id="hqxy";
		}else if(type.equals("酒店旅馆")){
			id="jdlg";
		}else if(type.equals("KTV")){
			id="ktv";
		}else if(type.equals("美甲")){
			id="mj";
		}else if(type.equals("美容美发")){
			id="mrmf";
		}else if(type.equals("汽车养护")){
			id="qcyh";
		}else if(type.equals("写真婚纱")){
			id="xzhs";
		}else if(type.equals("眼镜")){
			id="yj";
		}else if(type.equals("娱乐健身")){
			id="yljs";
		}else if(type.equals("综合广场")){
			id="zhgc";
		}else if(type.equals("搬家公司")){
			id="bjgs";
		}else if(type.equals("房产中介")){
			id="fczj";
		}else if(type.equals("家电维修")){
			id="jdwx";
		}else if(type.equals("开锁换锁")){
			id="kshs";
		}else if(type.equals("清洁保洁")){
			id="qjbj";
		}else if(type.equals("水电维修")){
			id="sdwx";
		}else if(type.equals("酒吧")){
			id="jb";
		}else if(type.equals("足浴")){
			id="zy";
		}
		top = (RelativeLayout) findViewById(R.id.common_top);
		top.setVisibility(View.VISIBLE);
		progress=DialogUtil.ProgressDialog(this, "正在获取中", false);
		queryStoresDetail = (QueryStoresDetail) ModelFactory.build(ModelFactory.QueryStoresDetail);
		
		back=(ImageButton) findViewById(R.id.common_back);
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
finish();			}
		});
		title=(TextView) findViewById(R.id.common_title);
		title.setText(type);
		deucation_list=(ListView) findViewById(R.id.deucation_list);
		adapter=new LazyAdapter(this,queryStoresDetail.getStoreDetailList() );
		deucation_list.setAdapter(adapter);
		progress.show();
		// The first two arguments are always passed empty, so the mapped code is the only part of
		// this request that varies between categories.
		queryStoresDetail.requestStoreDetail("", "", id, new AsyncRequestRunner.RequestListener() {
			
			@Override
			public void onSuccess(String response) {
				handler.sendEmptyMessage(0);
			}
			@Override
			public void onError(Exception e) {
				handler.sendEmptyMessage(1);
			}
		});
		
	}

	// A request still loading when the screen goes (as on rotation) must not leave its dialog's
	// window behind; the later dismiss in the handler then does nothing.
	@Override
	protected void onDestroy() {
		progress.dismiss();
		super.onDestroy();
	}
	
	/**
	 * Created with the activity on the main thread, so it runs there and can touch views and the
	 * dialog even if the callbacks come from elsewhere.
	 */
	Handler handler= new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Dismissed before the switch so the dialog closes on either outcome.
			progress.dismiss();
			switch (msg.what) {
			case 0:
				adapter.notifyDataSetChanged();
				break;
			// On failure the list is left as it was and only the toast is shown; the missing break
			// just falls into the empty default.
			case 1:
				DialogUtil.Toast("没获取到数据");
			default:
				break;
			}
		};
	};
}
