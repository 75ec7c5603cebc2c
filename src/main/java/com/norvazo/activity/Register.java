/*
 * Runs the registration form: it collects nickname, password, phone, real name, email, SMS code
 * and sex, and shows a service agreement overlay in a WebView. Sending a code needs a phone number
 * that passes isMobileNO. Registering also needs non-empty nickname, password and code, plus the
 * agreement checkbox ticked. Both requests report back by posting a message code to the handler,
 * which dismisses the progress dialog and shows a toast. A successful registration closes the
 * screen.
 */
package com.norvazo.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvazo.R;
import com.norvazo.controller.AsyncRequestRunner;
import com.norvazo.model.net.GetVerifyCode;
import com.norvazo.model.util.ModelFactory;
import com.norvazo.util.DialogUtil;
import com.norvazo.widget.MyEditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 注册界面
 *
 */
public class Register extends Activity implements View.OnClickListener {
	private TextView btn_agree; // 同意服务协议
	private TextView btn_disagree; // 拒绝服务协议
	private TextView btn_agreement; // 服务协议
	// 同意服务协议与是否点选按钮
	private boolean isAgree = true;
	private TextView tv_Title;
	private ImageButton btn_Back; // 返回按钮
	private WebView web;
	private RelativeLayout lay_agreements;
	/**
	 * The only agreement state that commit reads; the agree and disagree buttons set it, and so
	 * can a direct tap.
	 */
	private CheckBox checkBox;
	private MyEditText et_Nickname; // 昵称输入框
	private MyEditText et_Password; // 密码输入框
	private MyEditText et_Phone; // 手机输入框
	private MyEditText et_RealName; // 真实姓名输入框
	private MyEditText et_Email; // 邮箱输入框
	private MyEditText et_Code; // 验证码输入框
	private LinearLayout ll_ChioceMan; // 选择男
	private LinearLayout ll_ChioceWoman; // 选择女
	private Button btn_Commit; // 注册
	private Button btn_code; // 手机发送验证码

	private ImageView iv_Man, iv_Woman;

	// 是否选择男,默认为男
	private boolean isChioceMan = true;
	ProgressDialog progress;
	com.norvazo.model.net.Register registerModel;
	GetVerifyCode codeModel;

	/**
	 * Message codes posted by the request listeners and switched on in the handler; they only need
	 * to be distinct.
	 */
	private final int Code_Sucess = 1;
	private final int Code_Fail = 2;
	private final int Register_Sucess = 3;
	private final int Register_Fail = 4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_register);
		registerModel = (com.norvazo.model.net.Register) ModelFactory
				.build(ModelFactory.REGISTER);
		codeModel = (GetVerifyCode) ModelFactory.build(ModelFactory.CODE);
		initWidget();
	}

	// 初始化控件
	private void initWidget() {
		tv_Title = (TextView) findViewById(R.id.common_title);
		tv_Title.setText("注 册");
		btn_Back = (ImageButton) findViewById(R.id.common_back);
		btn_Back.setOnClickListener(this);
		et_Nickname = (MyEditText) findViewById(R.id.register_nickname);
		et_Nickname.getEt_Content().setHint("(必填)");
		et_Password = (MyEditText) findViewById(R.id.register_password);
		et_Password.getEt_Content().setHint("(必填)");
		et_Password.getEt_Content().setTransformationMethod(
				PasswordTransformationMethod.getInstance());
		et_Phone = (MyEditText) findViewById(R.id.register_phone);
		et_Phone.getEt_Content().setHint("(必填)");
		et_RealName = (MyEditText) findViewById(R.id.register_name);
		et_RealName.getEt_Content().setHint("(必填)");
		et_Email = (MyEditText) findViewById(R.id.register_email);
		et_Code = (MyEditText) findViewById(R.id.getbackpassword_code);
		et_Code.getEt_Content().setHint("(必填)");
		ll_ChioceMan = (LinearLayout) findViewById(R.id.register_chioceMan);
		ll_ChioceMan.setOnClickListener(this);
		ll_ChioceWoman = (LinearLayout) findViewById(R.id.register_chioceWoman);
		ll_ChioceWoman.setOnClickListener(this);
		iv_Man = (ImageView) findViewById(R.id.register_manIcon);
		iv_Woman = (ImageView) findViewById(R.id.register_womanIcon);
		btn_Commit = (Button) findViewById(R.id.register_success);
		btn_Commit.setOnClickListener(this);
		btn_code = (Button) findViewById(R.id.getbackpassword_sendCode);
		btn_code.setOnClickListener(this);
		btn_agreement = (TextView) findViewById(R.id.reg_getagreement);
		btn_agreement.setOnClickListener(this);
		btn_agree = (TextView) findViewById(R.id.reg_agree);
		btn_agree.setOnClickListener(this);
		btn_disagree = (TextView) findViewById(R.id.reg_disagree);
		btn_disagree.setOnClickListener(this);
		web = (WebView) findViewById(R.id.reg_agreementshtml);
		// Loaded once during setup, so the page is already fetched when the overlay is made
		// visible.
		web.loadUrl(getString(R.string.agreement_url));
		lay_agreements = (RelativeLayout) findViewById(R.id.reg_agreement);
		// onClick has no case for this overlay's id, so taps on the overlay itself do nothing.
		lay_agreements.setOnClickListener(this);
		checkBox = (CheckBox) findViewById(R.id.check_agree);
	}

	// 控件触发
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 注册点击事件
		case R.id.register_success:
			// Email and real name are not checked here and may be empty. For example, nickname
			// "abc", password "x", phone "13812345678" and code "1234" with the box ticked will
			// submit; the same with the box unticked only shows the toast.
			if (!(et_Nickname.getContent().equals(""))
					&& !(et_Password.getContent().equals(""))
					&& !(et_Phone.getContent().equals(""))
					&& !(et_Code.getContent().equals(""))
					&& isMobileNO(et_Phone.getContent()) && checkBox.isChecked()) {
				// The progress field is replaced on each request, and the handler dismisses
				// whichever dialog it holds when any result arrives.
				progress = DialogUtil.ProgressDialog(this, "正在注册，请稍候",
						false);
				progress.show();
				String sex;
				// isChioceMan starts true, so "male" is sent unless the woman option was tapped.
				if (isChioceMan) {
					sex = "male";
				} else {
					sex = "female";
				}
				registerModel.requestRegister(et_Nickname.getContent(),
						et_Email.getContent(), et_RealName.getContent(),
						et_Password.getContent(), " birth", sex,
						et_Code.getContent(), et_Phone.getContent(),
						new AsyncRequestRunner.RequestListener() {

							@Override
							public void onSuccess(String response) {
								handler.sendEmptyMessage(Register_Sucess);
							}

							@Override
							public void onError(Exception e) {
								handler.sendEmptyMessage(Register_Fail);
							}
						});
			} else {
				DialogUtil.Toast("请填写注册信息");
			}
			break;

		// 返回
		case R.id.common_back:
			finish();
			break;
		// 获取验证码
		case R.id.getbackpassword_sendCode:
			// The empty check adds nothing beyond isMobileNO, since an empty string also fails
			// that pattern.
			if (!(et_Phone.getContent().equals(""))
					&& isMobileNO(et_Phone.getContent())) {
				progress = DialogUtil.ProgressDialog(this, "正在发送验证码", false);
				progress.show();
				codeModel.requestCode(et_Phone.getContent(),
						new AsyncRequestRunner.RequestListener() {

							@Override
							public void onSuccess(String response) {
								handler.sendEmptyMessage(Code_Sucess);
							}

							@Override
							public void onError(Exception e) {
								handler.sendEmptyMessage(Code_Fail);
							}
						});
			} else {
				DialogUtil.Toast("请先填写手机号");
			}
			break;
		// 选择男
		case R.id.register_chioceMan:
			// Acts only when the choice changes: it swaps the two icons' backgrounds and flips the
			// flag, and repeated taps on the current choice do nothing.
			if (isChioceMan == false) {
				iv_Man.setBackgroundResource(R.drawable.login_auto);
				iv_Woman.setBackgroundResource(R.drawable.login_noauto);
				isChioceMan = true;
			}
			break;
		// 选择女
		case R.id.register_chioceWoman:
			if (isChioceMan) {
				iv_Man.setBackgroundResource(R.drawable.login_noauto);
				iv_Woman.setBackgroundResource(R.drawable.login_auto);
				isChioceMan = false;
			}
			break;
		// 查看用户协议
		case R.id.reg_getagreement:

			lay_agreements.setVisibility(View.VISIBLE);
			break;
		case R.id.reg_disagree:
			// Unticking the checkbox here blocks commit until the user agrees again or ticks the
			// box.
			isAgree = false;
			checkBox.setChecked(false);
			lay_agreements.setVisibility(View.GONE);
			break;
		case R.id.reg_agree:
			isAgree = true;
			checkBox.setChecked(true);
			lay_agreements.setVisibility(View.GONE);
			break;
		}
	}

	// 处理消息信息
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Runs for every message code, for the code request as well as registration, before
			// the toast is chosen.
			progress.dismiss();
			switch (msg.what) {
			case Code_Sucess:
				DialogUtil.Toast("请在收到验证码后,继续完成注册");
				break;
			case Code_Fail:
				DialogUtil.Toast("获取验证码失败");
				break;
			case Register_Sucess:
				DialogUtil.Toast("注册成功，请登录");
				finish();
				break;
			case Register_Fail:
				// Registration failure shows the reason held by the register model, while code
				// failure uses fixed text.
				DialogUtil.Toast(registerModel.getReason());
				break;

			}
		}
	};

	// 验证真实姓名
	private boolean isCustomerNameExistMistake() {
		// Returns true only when the trimmed name fits neither pattern. "John Smith" matches the
		// English pattern and gives false, "John3" fails both and gives true, and "" matches the
		// first pattern (because of *) and gives false.
		String patenName = "^[一-龥]*$"; // 汉字
		String patenEngName = "^([a-zA-Z]+\\s?)+$"; // 英文字母
		return !et_RealName.getContent().trim().matches(patenName)
				&& !et_RealName.getContent().trim().matches(patenEngName);
	}

	/**
	 * 判断是否为手机号
	 **/
	private boolean isMobileNO(String mobiles) {
		// Accepts exactly 11 digits starting 13, 14, 15 or 18. "13812345678" passes; "17012345678"
		// fails because 17 is not listed, and a 10-digit number fails the \d{8} length.
		Pattern p = Pattern
				.compile("^((13[0-9])|(14[0-9])|(15[0-9])|(18[0-9]))\\d{8}$");
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}

	// 验证电子邮箱
	private boolean checkEmail(String email) {
		boolean flag = false;
		try {
			String check = "^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
			Pattern regex = Pattern.compile(check);
			Matcher matcher = regex.matcher(email);
			flag = matcher.matches();
		} catch (Exception e) {
			flag = false;
		}
		return flag;
	}

}
