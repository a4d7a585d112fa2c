/*
 * Drives login, registration and password reset through the app's screens, starting from
 * MainActivity's self-info tab and calling WebServiceStandIn. The helpers chain the navigation:
 * openMe clicks the tab, openLogin taps the not-logged-in area, and login types both fields and
 * then taps the button. Each click settles the background work. Results are read from
 * MainActivity's static user fields, the userInfo preferences, toasts and the next started
 * activity.
 */
package net.landaro.weplat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import net.landaro.weplat.activity.LoginActivity;
import net.landaro.weplat.activity.NewRegisterActivity;
import net.landaro.weplat.activity.ResetPwdPhoneActivity;
import net.landaro.weplat.activity.SettingActivity;
import net.landaro.weplat.activity.VersionActivity;
import net.landaro.weplat.me.Me;
import standin.WebServiceStandIn;

public class AccountTest extends AppTest {
	private Me openMe() {
		MainActivity main = start();
		click(main, R.id.mainTabs_radio_selfInfo);
		return next(main, Me.class);
	}

	private LoginActivity openLogin() {
		Me me = openMe();
		click(me, R.id.not_login_click_to_login_ll);
		return next(me, LoginActivity.class);
	}

	private void login(LoginActivity login, String account, String password) {
		type(login, R.id.login_et_account, account);
		type(login, R.id.login_et_pwd, password);
		click(login, R.id.login_btn_login);
	}

	@Test
	public void loginSetsAndSavesTheUser() {
		LoginActivity login = openLogin();
		login(login, "13800000001", "123456");
		// A phone-number login sets userLinjieId to the account's id 100001, and the same id is
		// saved in userInfo.
		assertEquals("100001", MainActivity.userLinjieId);
		assertEquals("老王", MainActivity.userLinjieName);
		assertEquals("100001", login.getSharedPreferences("userInfo", Context.MODE_PRIVATE).getString("userId", null));
		// A successful login closes the login screen.
		assertTrue(login.isFinishing());
	}

	@Test
	public void loginRefusesAWrongPasswordAndEmptyFields() {
		LoginActivity login = openLogin();
		// Each refusal is checked through the latest toast, and none of the three attempts sets a
		// user.
		login(login, "100001", "");
		assertEquals("请输入密码", toast());
		login(login, "", "123456");
		assertEquals("请输入邻街号或手机号", toast());
		login(login, "100001", "wrong1");
		assertEquals("账号或密码错误", toast());
		assertNull(MainActivity.userLinjieId);
	}

	@Test
	public void registerThenLoginWithTheNewNumber() throws Exception {
		LoginActivity login = openLogin();
		click(login, R.id.login_register_tv);
		NewRegisterActivity register = next(login, NewRegisterActivity.class);
		type(register, R.id.registerphone_et_phone_number, "13900000021");
		// Requesting a code starts a countdown that is shown on the same button.
		click(register, R.id.get_verification_code);
		assertTrue(((Button) register.findViewById(R.id.get_verification_code)).getText().toString().endsWith("秒后重新发送"));
		// The code is read back from WebServiceStandIn for that number.
		type(register, R.id.verification_code_et, WebServiceStandIn.sentCode("13900000021"));
		type(register, R.id.reg_setpwd_et_inputpwd, "abcdef");
		type(register, R.id.reg_setpwd_et_reinputpwd, "abcdef");
		// Tapping the agreement opens a dialog; its positive button is pressed and the result
		// settled before finishing.
		click(register, R.id.agreement_text);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
		click(register, R.id.reg_btn_finsh);
		// Finishing registration opens the login screen with the new account number already filled
		// in, and the login that follows uses that number.
		LoginActivity again = next(register, LoginActivity.class);
		String number = ((EditText) again.findViewById(R.id.login_et_account)).getText().toString();
		login(again, number, "abcdef");
		assertEquals(number, MainActivity.userLinjieId);
	}

	@Test
	public void registerChecksPhoneCodeAndPasswords() throws Exception {
		// The register screen is built directly, not reached through MainActivity, because only
		// this screen is exercised.
		NewRegisterActivity register = Robolectric.buildActivity(NewRegisterActivity.class).setup().get();
		// Seven digits are refused before any code is sent.
		type(register, R.id.registerphone_et_phone_number, "1390000");
		click(register, R.id.get_verification_code);
		assertEquals("您输入的手机号码有误，请重新输入", toast());
		type(register, R.id.registerphone_et_phone_number, "13900000022");
		click(register, R.id.get_verification_code);
		String code = WebServiceStandIn.sentCode("13900000022");
		click(register, R.id.checkBox);
		type(register, R.id.reg_setpwd_et_inputpwd, "abcdef");
		type(register, R.id.reg_setpwd_et_reinputpwd, "abcdef");
		// Appending a digit guarantees a code that differs from the one that was sent.
		type(register, R.id.verification_code_et, code + "9");
		click(register, R.id.reg_btn_finsh);
		// the server checks the code
		assertEquals("验证码填写错误", toast());
		type(register, R.id.verification_code_et, code);
		// With the right code, a three-letter password and then a mismatched repeat are each
		// refused.
		type(register, R.id.reg_setpwd_et_inputpwd, "abc");
		click(register, R.id.reg_btn_finsh);
		assertEquals("密码不能小于6位", toast());
		type(register, R.id.reg_setpwd_et_inputpwd, "abcdef");
		type(register, R.id.reg_setpwd_et_reinputpwd, "abcdeg");
		click(register, R.id.reg_btn_finsh);
		assertEquals("两次输入的密码不一致", toast());
	}

	@Test
	public void registerSendsAnExistingPhoneToLoginAndBackAsks() {
		NewRegisterActivity register = Robolectric.buildActivity(NewRegisterActivity.class).setup().get();
		// A number that already has an account opens the login screen instead of sending a code.
		type(register, R.id.registerphone_et_phone_number, "13800000001");
		click(register, R.id.get_verification_code);
		assertEquals("手机号码已存在，请直接登录", toast());
		// next asserts that LoginActivity was started and consumes that intent.
		next(register, LoginActivity.class);
		// Back asks for confirmation in a BaseDialog, and the dialog's first button finishes the
		// screen.
		click(register, R.id.back);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof BaseDialog && dialog.isShowing());
		dialog.findViewById(R.id.dialog_generic_btn_button1).performClick();
		assertTrue(register.isFinishing());
	}

	@Test
	public void resetPasswordThenOnlyTheNewOneLogsIn() throws Exception {
		LoginActivity login = openLogin();
		click(login, R.id.forget_resetPassWord_tv);
		ResetPwdPhoneActivity reset = next(login, ResetPwdPhoneActivity.class);
		type(reset, R.id.resetpwdphone_tv_phoneNum, "13800000003");
		click(reset, R.id.resetpwdphone_btn_getValidateCode);
		// This request completes on a plain thread, so the test polls until the code exists and
		// then pauses so the reply reaches the main looper.
		waitFor(() -> WebServiceStandIn.sentCode("13800000003") != null);
		pause();
		String code = WebServiceStandIn.sentCode("13800000003");
		type(reset, R.id.resetpwdphone_et_validatecode, code + "9");
		type(reset, R.id.resetpwdphone_et_newpwd, "newpass");
		type(reset, R.id.resetpwdphone_et_renewpwd, "newpass");
		click(reset, R.id.resetpwdphone_btn_submit);
		// the server checks the code
		waitFor(() -> "验证码输入错误或已经过期,请检查或重新获取验证码".equals(toast()));
		type(reset, R.id.resetpwdphone_et_validatecode, code);
		click(reset, R.id.resetpwdphone_btn_submit);
		// The reset screen finishing marks success.
		waitFor(reset::isFinishing);
		// The first login screen is reused: the old password now fails and the new one gives id
		// 100003.
		login(login, "13800000003", "123456");
		assertEquals("账号或密码错误", toast());
		login(login, "13800000003", "newpass");
		assertEquals("100003", MainActivity.userLinjieId);
	}
}
