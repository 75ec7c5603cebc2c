/*
 * Drives the sign-in, registration and password-recovery screens through their views against the
 * stub server, checking the stored session, the toasts and which screen opens next. The helpers
 * build on each other: login() reaches Login from a fresh MainActivity, and register() goes
 * through Register with the code the stub server recorded for that phone. signInOn() only types
 * and clicks, leaving callers to wait for the server's answer. Tests share state through
 * PreferencesUtil, the latest toast and the stub server's accounts, so new registrations use
 * random phone numbers to avoid clashing with existing ones.
 */
package com.norvazo.activity;

import static com.norvazo.activity.MainActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;

import com.norvazo.AppTest;
import com.norvazo.R;
import com.norvazo.util.PreferencesUtil;
import com.norvazo.widget.MyEditText;

import java.util.Random;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Sign in, register and get back a password (jobs 4-6), and the checks of those screens. */
public class LoginTest extends AppTest {

	/**
	 * MyEditText wraps its input, so the text goes into the inner field returned by getEt_Content;
	 * any other view must itself be an EditText.
	 */
	static void type(Activity a, int id, String value) {
		View field = a.findViewById(id);
		(field instanceof MyEditText ? ((MyEditText) field).getEt_Content() : (EditText) field).setText(value);
	}

	/**
	 * Only the latest toast is compared, so a matching toast that a newer one has already replaced
	 * is missed.
	 */
	static void toast(String what) throws Exception {
		waitUntil("toast " + what, () -> what.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** A phone number no account has yet. */
	static String newPhone() {
		// Gives 139 followed by eight digits from 10000000 to 99999999, an 11-digit number such as
		// 13910000005 when nextInt returns 5. That no account has it yet rests on chance.
		return "139" + (10000000 + new Random().nextInt(90000000));
	}

	/** The Login screen, from the set overlay of a new MainActivity. */
	static Login login() throws Exception {
		// While signed out, the set overlay's login row opens Login; while signed in, the same row
		// signs out instead, which the tests below rely on.
		MainActivity main = startMain().get();
		main.findViewById(R.id.main_set).performClick();
		main.findViewById(R.id.main_login).performClick();
		return next(main, Login.class).get();
	}

	/** Registers the phone through Login's Register screen, with the code the server sent. */
	static void register(Login login, String phone, String password) throws Exception {
		login.findViewById(R.id.login_register).performClick();
		final Register register = next(login, Register.class).get();
		type(register, R.id.register_phone, phone);
		// The code has to be requested first, and waiting for the toast means the server has
		// answered before its code is read below.
		register.findViewById(R.id.getbackpassword_sendCode).performClick();
		toast("请在收到验证码后,继续完成注册");
		type(register, R.id.register_nickname, "u" + phone);
		type(register, R.id.register_password, password);
		type(register, R.id.register_name, "张三");
		type(register, R.id.getbackpassword_code, StubServer.lastSmsCode(phone));
		// Register closes itself on success, and the success toast is read only after that.
		register.findViewById(R.id.register_success).performClick();
		waitUntil("registered", register::isFinishing);
		assertEquals("注册成功，请登录", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Returns at once without waiting for the server; callers wait on isFinishing or on a toast.
	 */
	static void signInOn(Login login, String account, String password) {
		type(login, R.id.login_account, account);
		type(login, R.id.login_password, password);
		login.findViewById(R.id.login).performClick();
	}

	@Test
	public void signInKeepsTheSessionForAutoLoginOnly() throws Exception {
		Login login = login();
		// Ticks the auto-login box; only with it does the session carry over to the next launch.
		login.findViewById(R.id.login_isAuto).performClick();
		signInOn(login, "xiaoming", "123456");
		waitUntil("signed in", login::isFinishing);
		// The default is false, so a missing key fails the check. The values below are the stub
		// server's account for xiaoming.
		assertTrue(PreferencesUtil.getBooleanData("isLogin", false));
		assertEquals("1", PreferencesUtil.getStringData("UID", ""));
		assertEquals("0", PreferencesUtil.getStringData("AUTHORITY", ""));
		assertEquals("王小明", PreferencesUtil.getStringData("NAME", ""));
		assertEquals("13800000001", PreferencesUtil.getStringData("PHONE", ""));
		MainActivity relaunched = startMain().get();
		assertEquals("xiaoming", text(relaunched, R.id.set_nikeName));
		assertEquals("退出登录", text(relaunched, R.id.main_login));
		// without auto-login the next launch starts signed out
		relaunched.findViewById(R.id.main_set).performClick();
		relaunched.findViewById(R.id.main_login).performClick();
		login = login();
		signInOn(login, "xiaoming", "123456");
		waitUntil("signed in", login::isFinishing);
		// The default is true, so the check proves the flag was written as false and not merely
		// left unset.
		assertFalse(PreferencesUtil.getBooleanData("isAutoLogin", true));
		assertEquals("　登录　", text(startMain().get(), R.id.main_login));
	}

	@Test
	public void loginRefusesEmptyFieldsShowsTheServersReasonAndLinksOn() throws Exception {
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		type(login, R.id.login_account, "xiaoming");
		login.findViewById(R.id.login).performClick();
		// Checked at once: the missing password is refused locally with no server round trip,
		// unlike the wrong password below, whose reason comes from the server.
		assertEquals("请输入账号和密码", ShadowToast.getTextOfLatestToast());
		signInOn(login, "xiaoming", "654321");
		toast("密码错误");
		assertFalse(login.isFinishing());
		assertFalse(PreferencesUtil.getBooleanData("isLogin", false));
		login.findViewById(R.id.login_forgetPassword).performClick();
		next(login, GetBackPassword.class);
		login.findViewById(R.id.login_cancel).performClick();
		assertTrue(login.isFinishing());
	}

	@Test
	public void registerThenSignInWithTheNewAccount() throws Exception {
		Login login = login();
		String phone = newPhone();
		register(login, phone, "pw1234");
		signInOn(login, phone, "pw1234");
		waitUntil("signed in", login::isFinishing);
		// Sign-in stores the nickname given at registration, u followed by the phone.
		assertEquals("u" + phone, PreferencesUtil.getStringData("Nick_name", ""));
	}

	@Test
	public void registerChecksPhoneFormAndAgreementAndTellsARefusal() throws Exception {
		Register register = Robolectric.buildActivity(Register.class).setup().get();
		// Eleven digits but starting with 12, so the phone is refused before any code is sent.
		type(register, R.id.register_phone, "12345678901");
		register.findViewById(R.id.getbackpassword_sendCode).performClick();
		assertEquals("请先填写手机号", ShadowToast.getTextOfLatestToast());
		// 13800000001 already belongs to xiaoming in the stub server, so the final attempt is
		// expected to be refused even with the agreement accepted.
		type(register, R.id.register_phone, "13800000001");
		type(register, R.id.register_nickname, "someone");
		type(register, R.id.register_password, "pw1234");
		type(register, R.id.getbackpassword_code, "000000");
		register.findViewById(R.id.reg_getagreement).performClick();
		assertEquals(View.VISIBLE, register.findViewById(R.id.reg_agreement).getVisibility());
		assertEquals(register.getString(R.string.agreement_url),
				shadowOf((WebView) register.findViewById(R.id.reg_agreementshtml)).getLastLoadedUrl());
		register.findViewById(R.id.reg_disagree).performClick();
		assertFalse(((CheckBox) register.findViewById(R.id.check_agree)).isChecked());
		// All fields are filled, so this toast comes from the agreement box that disagree left
		// unticked.
		register.findViewById(R.id.register_success).performClick();
		assertEquals("请填写注册信息", ShadowToast.getTextOfLatestToast());
		register.findViewById(R.id.reg_getagreement).performClick();
		register.findViewById(R.id.reg_agree).performClick();
		assertEquals(View.GONE, register.findViewById(R.id.reg_agreement).getVisibility());
		register.findViewById(R.id.register_success).performClick();
		toast("注册失败");
		assertFalse(register.isFinishing());
	}

	@Test
	public void getBackAPasswordWithTheSmsCode() throws Exception {
		Login login = login();
		String phone = newPhone();
		register(login, phone, "old123");
		login.findViewById(R.id.login_forgetPassword).performClick();
		final GetBackPassword getBack = next(login, GetBackPassword.class).get();
		assertEquals("密码找回", text(getBack, R.id.common_title));
		type(getBack, R.id.getbackpassword_mobile, phone);
		getBack.findViewById(R.id.getbackpassword_sendCode).performClick();
		toast("请在收到验证码后，修改密码");
		type(getBack, R.id.getbackpassword_password, "new123");
		// Appending 0 makes a code that cannot match the one sent, so the first change must fail.
		type(getBack, R.id.getbackpassword_code, StubServer.lastSmsCode(phone) + "0");
		getBack.findViewById(R.id.getbackpassword_commit).performClick();
		toast("密码修改失败");
		type(getBack, R.id.getbackpassword_code, StubServer.lastSmsCode(phone));
		getBack.findViewById(R.id.getbackpassword_commit).performClick();
		waitUntil("password changed", getBack::isFinishing);
		assertEquals("修改密码成功，请登录", ShadowToast.getTextOfLatestToast());
		// The original Login is still open, so the new password is tried there.
		signInOn(login, phone, "new123");
		waitUntil("signed in", login::isFinishing);
	}

	@Test
	public void getBackPasswordChecksPhoneCodeAndPassword() throws Exception {
		GetBackPassword getBack = Robolectric.buildActivity(GetBackPassword.class).setup().get();
		// Ten digits, one short of a phone number, gives the phone toast. The second message comes
		// when the phone is right but the code is missing and the password is a single character.
		type(getBack, R.id.getbackpassword_mobile, "1380000000");
		getBack.findViewById(R.id.getbackpassword_sendCode).performClick();
		assertEquals("请填写正确的手机号", ShadowToast.getTextOfLatestToast());
		type(getBack, R.id.getbackpassword_mobile, "13800000001");
		type(getBack, R.id.getbackpassword_password, "x");
		getBack.findViewById(R.id.getbackpassword_commit).performClick();
		assertEquals("请填写正确的手机号、新密码和验证码", ShadowToast.getTextOfLatestToast());
	}
}
