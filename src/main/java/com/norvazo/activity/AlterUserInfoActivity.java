/*
 * Edits the logged-in user's nickname, email and address. The submit button shows a progress
 * dialog and sends the logged-in UID and the three field contents through the ChangeUserInfo
 * model. The request listener posts 0 or 1 to the handler, which dismisses the dialog and shows a
 * toast, closing the screen only on success.
 */
package com.norvazo.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.norvazo.R;
import com.norvazo.controller.AsyncRequestRunner.RequestListener;
import com.norvazo.model.net.ChangeUserInfo;
import com.norvazo.model.net.Login;
import com.norvazo.model.util.ModelFactory;
import com.norvazo.util.DialogUtil;
import com.norvazo.widget.MyEditText;

public class AlterUserInfoActivity extends Activity {

	ImageButton back;
	TextView title;
	
	MyEditText register_nickname;
	MyEditText register_email;
	MyEditText getbackpassword_address_text;
	
	ChangeUserInfo model;
	
	Button register_success;
	ProgressDialog progress;
	
	/**
	 * Runs on the main thread; code 0 is success and 1 is failure, and the progress dialog is
	 * dismissed in both cases.
	 */
	Handler handler =  new Handler()
	{
		public void handleMessage(Message msg){
			super.handleMessage(msg);
			progress.dismiss();
			switch (msg.what) {
			case 0:
				DialogUtil.Toast("修改成功");
				finish();
				break;
			case 1:
				DialogUtil.Toast("修改失败");
				break;
			default:
				break;
			}
		}
	}; 
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.changeuserinfo);
		progress=DialogUtil.ProgressDialog(this, "正在加载中", false);
		
		back=(ImageButton) findViewById(R.id.common_back);
		title=(TextView) findViewById(R.id.common_title);
		title.setText("修改个人信息");
		back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AlterUserInfoActivity.this.finish();
			}
		});
		
		register_nickname= (MyEditText) findViewById(R.id.register_nickname);
		register_email= (MyEditText) findViewById(R.id.register_email);
		getbackpassword_address_text= (MyEditText) findViewById(R.id.getbackpassword_address_text);
		
		model=(ChangeUserInfo) ModelFactory.build(ModelFactory.ChangeUserInfo);
		
		register_success = (Button) findViewById(R.id.register_success);
		register_success.setOnClickListener(new OnClickListener() {

			// Fields are sent as entered with no local checks; the UID comes from the shared Login
			// model.
			public void onClick(View v) {

				progress.show();
				Login login = (Login) ModelFactory.build(ModelFactory.LOGIN);
				model.requestChangeInfo(login.getUID(),register_nickname.getContent(), register_email.getContent(), getbackpassword_address_text.getContent(),
						new RequestListener() {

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
		});

	}
}
