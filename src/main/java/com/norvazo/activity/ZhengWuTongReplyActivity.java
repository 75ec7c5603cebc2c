/*
 * Lets the user type a reply to one appeal, whose text arrives in the "content" extra, and submits
 * it together with the "assid" and "flow_id" extras. The request callbacks post 1 or 0 to handler.
 * On success, handler raises the static isReply flag and closes the screen, which tells the list
 * screen to reload in its onResume.
 */
package com.norvazo.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.norvazo.R;
import com.norvazo.controller.AsyncRequestRunner;
import com.norvazo.model.net.ReplyAppeal;
import com.norvazo.model.util.ModelFactory;
import com.norvazo.util.DialogUtil;

public class ZhengWuTongReplyActivity extends Activity implements View.OnClickListener{
	//返回
	private ImageButton btn_Back;
	//标题
	private TextView tv_Title;
	//进度对话框
	private ProgressDialog progress;
	//诉求内容
	private TextView tv_Context;
	//回复内容输入框
	private EditText et_Content;
	//回复按钮
	private Button btn_Sure;
	//取消回复
	private Button btn_Cancel;
	//回复接口
	private ReplyAppeal appeal=(ReplyAppeal) ModelFactory.build(ModelFactory.ReplyAppeal);
	//标识是否回复了，用于回复后刷新数据
	public static boolean isReply=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_reply);
		// The flag is cleared on every open, so only a reply submitted from this instance can
		// trigger the reload.
		isReply=false;
		initWidget();
	}
	//初始化组件
	private void initWidget() {
		tv_Title =(TextView) findViewById(R.id.common_title);
		tv_Title.setText("回复");
		btn_Back =(ImageButton) findViewById(R.id.common_back);
		btn_Back.setOnClickListener(this);
		progress=DialogUtil.ProgressDialog(this, "请稍后", false);
		tv_Context=(TextView) findViewById(R.id.reply_appealContent);
		tv_Context.setText("诉求内容：\n"+getIntent().getStringExtra("content"));
		et_Content=(EditText) findViewById(R.id.reply_content);
		btn_Sure=(Button) findViewById(R.id.reply_sure);
		btn_Sure.setOnClickListener(this);
		btn_Cancel=(Button) findViewById(R.id.reply_cancel);
		btn_Cancel.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_back:
			finish();
			break;
		case R.id.reply_sure://确定回复
			// The input is trimmed first, so whitespace-only text counts as empty and nothing is
			// sent.
			if(et_Content.getText().toString().trim().equals("")) {
				DialogUtil.Toast("输入内容不能为空");
			}else {
				progress.show();
				// The same trimmed text is sent, and the fourth argument is passed as an empty
				// string.
				appeal.requestReplyAppeal(getIntent().getStringExtra("assid"),getIntent().getStringExtra("flow_id"), et_Content.getText().toString().trim(), "", new AsyncRequestRunner.RequestListener() {
					
					@Override
					public void onSuccess(String content) {
						handler.sendEmptyMessage(1);
					}
					
					@Override
					public void onError(Exception e) {
						handler.sendEmptyMessage(0);
					}
				});
			}
			break;
		case R.id.reply_cancel:
			finish();
			break;
		default:
			break;
		}
	}
	private Handler handler=new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The dialog is dismissed for both outcomes. On error the screen stays open with the
			// typed text intact, so the user can submit again.
			progress.dismiss();
			switch (msg.what) {
			case 0:
				DialogUtil.Toast("请检查您的网络");
				break;
			case 1:
				// The flag is set before finish, so it is already true when the previous screen
				// resumes.
				isReply=true;
				DialogUtil.Toast("提交成功");
				finish();
				break;
			default:
				break;
			}
		};
	};
	
}
