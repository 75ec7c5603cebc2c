/*
 * Lets a user reset a password by phone: one button requests an SMS verification code for the
 * entered mobile number, and another submits the number, the new password and the code. Each
 * request goes through a model object built by ModelFactory. Its listener only posts a message
 * code to the handler, so every toast and widget change happens in handleMessage. A successful
 * code request disables the send button and starts a 15-second CountTime that relabels the button
 * each second and makes it clickable again at the end. A successful change closes the screen.
 */
package com.norvazo.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.norvazo.R;
import com.norvazo.controller.AsyncRequestRunner;
import com.norvazo.model.net.ChangePassword;
import com.norvazo.model.net.GetVerifyCode;
import com.norvazo.model.util.ModelFactory;
import com.norvazo.util.DialogUtil;
import com.norvazo.widget.MyEditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 密码找回Activity
 * 
 */
public class GetBackPassword extends Activity implements View.OnClickListener {

	private TextView tv_Title;// 页面标题
	private ImageButton btn_Back;// 返回按钮
	private MyEditText mdt_Mobile;// 手机号
	private MyEditText mdt_Password;// 新密码
	private MyEditText mdt_Code;// 验证码获得
	private Button btn_SendCode;// 发送验证码按钮
	private Button btn_Commit;// 提交按钮

	/**
	 * Created anew on each successful code request; it drives the send button's label and
	 * clickability.
	 */
	private CountTime countTime;// 重新发送验证码倒计时器对象

	private int second = 0;// 等待时间读秒定义
	/**
	 * Replaced on every send or commit click before the input is checked, so it is only shown when
	 * validation passes; handleMessage dismisses whichever dialog was created last.
	 */
	ProgressDialog process;// 等待网络请求对话框对象

	ChangePassword changePassModel;// 修改密码网络请求对象
	GetVerifyCode codeModel;// 获得验证码网络请求对象


	/**
	 * Message codes posted by the request listeners and dispatched in handleMessage; they must
	 * stay distinct.
	 */
	private final int Code_Sucess = 1;// 验证码获取成功
	private final int Code_Fail = 2;// 验证码获取失败
	private final int Change_Sucess = 3;// 密码修改成功
	private final int Change_Fail = 4;// 密码修改失败

	/**
	 * Created on the activity's thread, so handleMessage runs there whatever thread the request
	 * listeners are called on; each message first dismisses the progress dialog.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			process.dismiss();
			switch (msg.what) {
			case Code_Sucess:
				btn_SendCode.setClickable(false);
				// 验证码发送成功，开启计时器
				countTime = new CountTime(15000, 1000);
				// With 15000 ms and 1000 ms steps, the button counts down about fifteen seconds
				// before onFinish makes it clickable again.
				countTime.start();
				DialogUtil.Toast("请在收到验证码后，修改密码");
				break;
			case Code_Fail:
				// The failure text is read from the code model, so it is the reason that model
				// recorded for the failed request.
				DialogUtil.Toast(codeModel.getReason());
				break;
			case Change_Sucess:
				DialogUtil.Toast("修改密码成功，请登录");
				finish();
				break;
			case Change_Fail:
				DialogUtil.Toast("密码修改失败");
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_getbackpassword);

		// Both models come from ModelFactory and are cast to their concrete types; the cast throws
		// ClassCastException if the factory returns another type for these keys.
		changePassModel = (ChangePassword) ModelFactory
				.build(ModelFactory.ChANGEPASS);// 发送修改密码数据包
		codeModel = (GetVerifyCode) ModelFactory
				.build(ModelFactory.CODE);// 获取验证码数据包
		
		initWidget();
	}

	/**
	 * 初始化控件
	 */
	private void initWidget() {
		tv_Title = (TextView) findViewById(R.id.common_title);
		tv_Title.setText("密码找回");

		btn_Back = (ImageButton) findViewById(R.id.common_back);
		btn_Back.setOnClickListener(this);

		mdt_Mobile = (MyEditText) findViewById(R.id.getbackpassword_mobile);
		mdt_Password = (MyEditText) findViewById(R.id.getbackpassword_password);
		mdt_Code = (MyEditText) findViewById(R.id.getbackpassword_code);

		btn_SendCode = (Button) findViewById(R.id.getbackpassword_sendCode);
		btn_SendCode.setOnClickListener(this);

		btn_Commit = (Button) findViewById(R.id.getbackpassword_commit);
		btn_Commit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_back:
			finish();
			break;
		case R.id.getbackpassword_sendCode:// 获取验证码

			process = DialogUtil.ProgressDialog(GetBackPassword.this,
					"正在短信发送验证码，请稍候", false);

			// An empty string fails the first test before the pattern is tried; 13812345678 passes
			// and 12345 fails, and a failure only shows a toast without sending anything.
			if (!mdt_Mobile.getContent().equals("")
					&& isMobileNO(mdt_Mobile.getContent())) {
				process.show();
				codeModel.requestCode(mdt_Mobile.getContent(),
						new AsyncRequestRunner.RequestListener() {

							@Override
							public void onSuccess(String response) {
								handler.sendEmptyMessage(Code_Sucess);
							}

							@Override
							public void onError(Exception exception) {
								handler.sendEmptyMessage(Code_Fail);
							}
						});
			} else {
				DialogUtil.Toast("请填写正确的手机号");
			}
			break;
		case R.id.getbackpassword_commit:// 修改密码
			process = DialogUtil.ProgressDialog(GetBackPassword.this,
					"修改密码中，请稍候", false);

			// All four checks must pass; the code and the new password are only checked for being
			// non-empty here.
			if (!mdt_Mobile.getContent().equals("")
					&& isMobileNO(mdt_Mobile.getContent())
					&& !mdt_Code.getContent().equals("")
					&& !mdt_Password.getContent().equals("")) {
				process.show();
				changePassModel.requestChangePass(mdt_Mobile.getContent(),
						mdt_Password.getContent(), mdt_Code.getContent(),
						new AsyncRequestRunner.RequestListener() {

							@Override
							public void onSuccess(String response) {
								handler.sendEmptyMessage(Change_Sucess);
							}

							@Override
							public void onError(Exception exception) {
								handler.sendEmptyMessage(Change_Fail);
							}
						});
			} else {
				DialogUtil.Toast("请填写正确的手机号、新密码和验证码");
			}
			break;
		}
	}

	/**
	 * 验证手机号
	 * 
	 * @param mobiles
	 *            手机号
	 * @return 是否是手机号
	 */
	private boolean isMobileNO(String mobiles) {
		// Accepts exactly 11 digits: 13, 14, 15 or 18, then any 8 more digits, so 13812345678
		// matches and 17012345678 does not; the pattern is compiled again on every call.
		Pattern p = Pattern
				.compile("^((13[0-9])|(14[0-9])|(15[0-9])|(18[0-9]))\\d{8}$");
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}

	/**
	 * 倒计时计时器类
	 */
	private class CountTime extends CountDownTimer {

		public CountTime(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			btn_SendCode.setText(formatSeconds(millisUntilFinished));
		}

		/**
		 * 格式化读秒
		 * 
		 * @param millisUntilFinished
		 *            剩余毫秒数
		 * @return 按钮显示的文字
		 */
		private String formatSeconds(long millisUntilFinished) {
			// Integer division drops the fraction: 9400 ms gives 9 and the label 再次发送[ 09 ], while
			// 12000 ms gives 再次发送[ 12 ].
			int second = (int) (millisUntilFinished / 1000L);
			if (second < 10) {
				return "再次发送[ 0" + second + " ]";
			} else {
				return "再次发送[ " + String.valueOf(second) + " ]";
			}
		}

		@Override
		public void onFinish() {
			// 倒计时结束
			btn_SendCode.setClickable(true);
			// Restores the label and clickability the button had before the countdown started.
			btn_SendCode.setText("发送验证码");
		}

	}

}
