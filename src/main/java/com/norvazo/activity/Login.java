/*
 * Collects account and password and sends them through the shared Login model from ModelFactory.
 * The request callbacks only post Login_Sucess or Login_Fail to handler. The handler dismisses the
 * progress dialog and either saves the user fields the model holds into preferences and closes, or
 * toasts the model's reason. The auto-login toggle lives only in a field and is saved only
 * together with a successful login. The remaining buttons open registration, open password
 * recovery, or close the screen.
 */
package com.norvazo.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.norvazo.R;
import com.norvazo.controller.AsyncRequestRunner;
import com.norvazo.model.util.ModelFactory;
import com.norvazo.util.DialogUtil;
import com.norvazo.util.PreferencesUtil;

/**
 * 登录界面：登录成功后保存登录信息（MainActivity 与 model.net.Login 读取），并关闭
 */
public class Login extends Activity implements View.OnClickListener {
	private EditText et_Account; // 账号输入框
	private EditText et_Password; // 密码输入框
	private ImageView iv_IsAuto; // 自动登录
	// 是否自动登录
	private boolean isAutoLogin = false;
	ProgressDialog progress;
	com.norvazo.model.net.Login loginModel;

	/**
	 * Message codes posted from the request callbacks and matched in handler.
	 */
	private final int Login_Sucess = 1;
	private final int Login_Fail = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_login);
		loginModel = (com.norvazo.model.net.Login) ModelFactory.build(ModelFactory.LOGIN);
		initWidget();
	}

	// 初始化控件
	private void initWidget() {
		et_Account = (EditText) findViewById(R.id.login_account);
		et_Password = (EditText) findViewById(R.id.login_password);
		iv_IsAuto = (ImageView) findViewById(R.id.login_isAuto);
		iv_IsAuto.setOnClickListener(this);
		findViewById(R.id.login).setOnClickListener(this);
		findViewById(R.id.login_register).setOnClickListener(this);
		findViewById(R.id.login_forgetPassword).setOnClickListener(this);
		findViewById(R.id.login_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 登录
		case R.id.login:
			String account = et_Account.getText().toString();
			String password = et_Password.getText().toString();
			// Only exactly empty input is rejected; text made of spaces passes because nothing is
			// trimmed.
			if (account.equals("") || password.equals("")) {
				DialogUtil.Toast("请输入账号和密码");
				break;
			}
			// A new dialog is made for each attempt and the field points at the latest one, which
			// handler dismisses.
			progress = DialogUtil.ProgressDialog(this, "正在登录，请稍候", false);
			progress.show();
			// Both callbacks only post a code, so every change to the screen and to preferences
			// happens in handler.
			loginModel.requestLogin(account, password,
					new AsyncRequestRunner.RequestListener() {

						@Override
						public void onSuccess(String response) {
							handler.sendEmptyMessage(Login_Sucess);
						}

						@Override
						public void onError(Exception e) {
							handler.sendEmptyMessage(Login_Fail);
						}
					});
			break;
		// 自动登录
		case R.id.login_isAuto:
			isAutoLogin = !isAutoLogin;
			// The drawable mirrors the new state, so the image always matches isAutoLogin.
			iv_IsAuto.setBackgroundResource(isAutoLogin ? R.drawable.login_auto
					: R.drawable.login_noauto);
			break;
		// 注册
		case R.id.login_register:
			startActivity(new Intent(this, Register.class));
			break;
		// 找回密码
		case R.id.login_forgetPassword:
			startActivity(new Intent(this, GetBackPassword.class));
			break;
		// 取消
		case R.id.login_cancel:
			finish();
			break;
		}
	}

	// 处理消息信息
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Not null here, because a message is only posted after the dialog was created and
			// shown for the request.
			progress.dismiss();
			switch (msg.what) {
			case Login_Sucess:
				// These keys are what other screens read back to know who is logged in.
				PreferencesUtil.saveBooleanData("isLogin", true);
				PreferencesUtil.saveBooleanData("isAutoLogin", isAutoLogin);
				// The values come from loginModel, which holds them after the successful request.
				PreferencesUtil.saveStringData("UID", loginModel.getUID());
				PreferencesUtil.saveStringData("Nick_name", loginModel.getNick_name());
				PreferencesUtil.saveStringData("AUTHORITY", loginModel.getAUTHORITY());
				PreferencesUtil.saveStringData("LEVEL", loginModel.getLEVEL());
				PreferencesUtil.saveStringData("NAME", loginModel.getNAME());
				PreferencesUtil.saveStringData("PHONE", loginModel.getPHONE());
				finish();
				break;
			case Login_Fail:
				// On failure nothing is saved and the screen stays open for another try.
				DialogUtil.Toast(loginModel.getReason());
				break;
			}
		}
	};
}
