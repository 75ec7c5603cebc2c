/*
 * Shows the signed-in user's profile fields and their list of stores, and links to the screens for
 * editing the profile and adding a store. onCreate shows a progress dialog, binds the views and
 * starts two asynchronous requests, both keyed by the UID from the login model. Their listeners
 * only post message codes 0 to 3 to the handler, which then updates the views on the UI thread.
 * Profile rows open the edit screen through alter(). The add button and the list footer both open
 * AddStore1.
 */
package com.norvazo.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvazo.R;
import com.norvazo.adapter.PersonCenterStoresAdapter;
import com.norvazo.controller.AsyncRequestRunner;
import com.norvazo.model.net.QueryStores;
import com.norvazo.model.net.QueryUserInfo;
import com.norvazo.model.util.ModelFactory;
import com.norvazo.util.DialogUtil;

/**
 * 个人中心
 *
 */
public class PersonActivity extends Activity {

	TextView nikeName_text;//昵称
	TextView name_text;//姓名
	TextView sex_text;//性别
	TextView phone_text;//电话
	TextView email_text;
	/**
	 * Holds a label chosen in handler case 0 from the user's MODULES value, not a raw field.
	 */
	TextView person_select_type_text;
	
	Button addbtn;

	ListView person_listview;
	PersonCenterStoresAdapter adapter;

	ImageButton returnbtn;

	//各行布局
	RelativeLayout person_nicheng_rela;//昵称
	RelativeLayout person_name_rela;//姓名
	RelativeLayout person_sex_rela;//性别
	RelativeLayout person_mob_rela;//手机号
	RelativeLayout person_email_rela;//邮箱
	/**
	 * Empty-state row: shown only when the store request fails (case 3) and hidden when it
	 * succeeds (case 2), so either it or the list is visible.
	 */
	RelativeLayout person_add_lin;
	
	
	/**
	 * Kept as fields because the handler reads the parsed results from these objects after the
	 * callbacks; the listeners never pass the response string on.
	 */
	QueryUserInfo queryUserInfo;
	QueryStores queryStore;
	ProgressDialog progress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personcenter);
		// Dismissed only in cases 1, 2 and 3, so a successful profile load alone keeps it up until
		// the store result arrives.
		progress = DialogUtil.ProgressDialog(this, "获取数据中。。。", false);
		progress.show();
		
		nikeName_text = (TextView) findViewById(R.id.person_nikename);
		name_text = (TextView) findViewById(R.id.person_name);
		sex_text = (TextView) findViewById(R.id.person_sex);
		phone_text = (TextView) findViewById(R.id.person_phone);
		email_text = (TextView) findViewById(R.id.person_email);
		person_select_type_text=(TextView) findViewById(R.id.person_select_type_text);
		person_listview= (ListView) findViewById(R.id.person_listview);
		person_add_lin = (RelativeLayout) findViewById(R.id.person_add_lin);
		addbtn = (Button) findViewById(R.id.person_add_btn);
		addbtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(PersonActivity.this, AddStore1.class);
				startActivity(intent);
			}
		});

		
		returnbtn = (ImageButton) findViewById(R.id.return_btn);
		returnbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		
		View view = getLayoutInflater().inflate(R.layout.personfoot, null,false);
		// Footers must be added before the adapter is set (when the stores arrive), or older Android versions
		// reject them.
		person_listview.addFooterView(view);
		
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(PersonActivity.this, AddStore1.class);
				startActivity(intent);
			}
		});
		
		
		//获取个人信息
		queryUserInfo = (QueryUserInfo) ModelFactory.build(ModelFactory.QUERYUSERINFO);
		// Both requests run at the same time and may finish in either order; each handler case
		// touches only its own views.
		queryUserInfo.requestUserInfo(((com.norvazo.model.net.Login) ModelFactory.build(ModelFactory.LOGIN)).getUID(),
				new AsyncRequestRunner.RequestListener() {
					
					@Override
					public void onSuccess(String response) {
						handler.sendEmptyMessage(0);
					}
					
					@Override
					public void onError(Exception e) {
						handler.sendEmptyMessage(1);
					}
				});

		
		//获取店铺信息
		queryStore = (QueryStores) ModelFactory.build(ModelFactory.QueryStores);
		queryStore.requestStore(((com.norvazo.model.net.Login) ModelFactory.build(ModelFactory.LOGIN)).getUID(),
				new AsyncRequestRunner.RequestListener() {
			
			@Override
			public void onSuccess(String response) {
				handler.sendEmptyMessage(2);
			}
			
			@Override
			public void onError(Exception e) {
				handler.sendEmptyMessage(3);
			}
		});
		
		
		// Every profile row calls the same alter(), so tapping any field opens one edit screen
		// with no field preselected.
		person_nicheng_rela = (RelativeLayout) findViewById(R.id.person_nicheng_rela);
		person_nicheng_rela.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				alter();
			}
		});
		
		person_name_rela = (RelativeLayout) findViewById(R.id.person_name_rela);

		person_name_rela.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v) {
				alter();

			}
		});

		person_sex_rela = (RelativeLayout) findViewById(R.id.person_sex_rela);

		person_sex_rela.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v) {
				alter();

			}
		});
		person_mob_rela = (RelativeLayout) findViewById(R.id.person_mob_rela);

		person_mob_rela.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v) {
				alter();

			}
		});
		person_email_rela = (RelativeLayout) findViewById(R.id.person_email_rela);

		person_email_rela.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v) {
				alter();
			}
		});
	}

	/**
	 * Created during field initialisation, which runs on the main thread, so the no-argument
	 * Handler binds to the main Looper and handleMessage can touch views even when the listeners
	 * fire on other threads.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:// 获取个人信息成功
				nikeName_text.setText(queryUserInfo.getUserModel()
						.getNICKNAME());
				name_text.setText(queryUserInfo.getUserModel().getNAME());
				sex_text.setText(queryUserInfo.getUserModel().getSEX());
				phone_text.setText(queryUserInfo.getUserModel().getPHONE());
				email_text.setText(queryUserInfo.getUserModel().getEMAIL());
				// Any MODULES value other than these three leaves the label with its layout text.
				if (queryUserInfo.getUserModel().getMODULES().equals("restaurant")) {
					person_select_type_text.setText("商铺");
				}else if(queryUserInfo.getUserModel().getMODULES().equals("shopping")){
					person_select_type_text.setText("公司");
				}else if(queryUserInfo.getUserModel().getMODULES().equals("company")){
					person_select_type_text.setText("中介");
				}
				
				break;
			case 1:// 获取个人信息失败
				progress.dismiss();
				// The activity is finished before the toast, so the error reason from the model
				// appears after the screen closes.
				finish();
				DialogUtil.Toast(queryUserInfo.getReason());
				
				break;
			case 2:// 获取店铺信息成功
				progress.dismiss();
				person_listview.setVisibility(View.VISIBLE);
				// Builds a fresh adapter from the model's store list on each success; the footer
				// added in onCreate stays below the rows.
				person_listview.setAdapter(new PersonCenterStoresAdapter(PersonActivity.this, queryStore.getStoreList()));
				person_add_lin.setVisibility(View.GONE);
				break;
			case 3:// 获取店铺信息失败
				progress.dismiss();
				person_listview.setVisibility(View.GONE);
				person_add_lin.setVisibility(View.VISIBLE);
				break;
			}
		}

	};

	// 到修改页面
	private void alter() {
		// Starts the edit screen with no extras attached.
		Intent intent = new Intent(PersonActivity.this,
				AlterUserInfoActivity.class);
		startActivity(intent);
	}
}
