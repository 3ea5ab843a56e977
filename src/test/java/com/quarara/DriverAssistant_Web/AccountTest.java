/*
 * Drives the app's account screens under Robolectric the way a user would. Each test starts from
 * the home screen and reaches the login, register, forgotten-password or change-password screen
 * through the personal centre, following each intent the app fires. It types into fields, taps
 * buttons, and polls the main looper until a message box, a toast or home's car list shows the
 * outcome. Checks the app makes on the spot are read at once; answers from the backend are waited
 * for. The SMS code needed to register is read from the console output captured while the get-code
 * button is tapped.
 */
package com.quarara.DriverAssistant_Web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;

import com.quarara.DriverAssistant_Web.activity.ChangePasswordActivity;
import com.quarara.DriverAssistant_Web.activity.ConfigActivity;
import com.quarara.DriverAssistant_Web.activity.ForgetPasswordActivity;
import com.quarara.DriverAssistant_Web.activity.HomeActivity;
import com.quarara.DriverAssistant_Web.activity.LoginActivity;
import com.quarara.DriverAssistant_Web.activity.RegisterActivity;
import com.quarara.DriverAssistant_Web.activity.base.BaseActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** Login, register, forgotten and changed password, log out. */
public class AccountTest extends AppHost {

	/**
	 * These statics live on the activity classes and outlive a test in the same JVM, so they are
	 * reset before each test; otherwise a login left over from an earlier test would start home as
	 * a user.
	 */
	@Before
	public void visitor() {
		BaseActivity.isVistor = true;
		BaseActivity.isLogined = null;
		// Clearing HomeActivity.now_zhuce_phone and ConfigActivity.thiz keeps values set by an
		// earlier test's registration or personal centre from carrying over.
		HomeActivity.now_zhuce_phone = null;
		ConfigActivity.thiz = null;
	}

	/** The login screen from the personal centre; a blank password gets blankNotice; then home lists the cars. */
	@Test
	public void login() throws Exception {
		final HomeActivity home = home();
		final LoginActivity login = openLogin(home);
		type(login, R.id.name, "13800000001");
		// Only the name is filled in, so the tap is refused before any request is sent; the
		// message box exists right after the click, which is why it is not waited for.
		click(login, R.id.login);
		assertEquals(app().getString(R.string.blankNotice), dialogMessage());
		type(login, R.id.pw, "123456");
		click(login, R.id.login);
		// The list is read from home, not from the login screen: closing the login screen returns
		// to this same home instance, which reloads its list for the user.
		final ListView list = (ListView) home.findViewById(R.id.lv_car_list);
		// Both conditions are needed, because the login screen can finish before home has loaded
		// the user's two cars; 10000 ms bounds waitFor's idle-and-poll loop.
		assertTrue(waitFor(() -> login.isFinishing() && list.getAdapter().getCount() == 2, 10000));
		assertFalse(BaseActivity.isVisitor());
		assertTrue(home.isLogined());
		assertEquals("13800000001", home.getUserPhone());
		assertEquals(View.VISIBLE, home.findViewById(R.id.layout_car_list_bound).getVisibility());
	}

	/** A wrong password: the backend's message, the password cleared, still a visitor on the login screen. */
	@Test
	public void wrongPassword() throws Exception {
		LoginActivity login = openLogin(home());
		type(login, R.id.name, "13800000002");
		type(login, R.id.pw, "000000");
		click(login, R.id.login);
		// A wrong password can only be judged by the backend, so its message arrives later and is
		// polled for.
		assertTrue(waitFor(() -> "密码错误".equals(dialogMessage()), 5000));
		assertEquals("", text(login, R.id.pw));
		assertFalse(login.isFinishing());
		assertTrue(BaseActivity.isVisitor());
		assertFalse(login.isLogined());
	}

	/** Name and phone are checked on leaving them, the code comes by SMS (the button counts down), register logs in. */
	@Test
	public void register() throws Exception {
		HomeActivity home = home();
		final RegisterActivity reg = openRegister(home);
		// The name check runs when the field loses focus, so focus goes into the name field and
		// then moves on to the phone field; focus() idles the looper so that the listener's work
		// runs.
		focus(reg, R.id.etName);
		type(reg, R.id.etName, "sunqi");
		focus(reg, R.id.etPhone);
		assertTrue(waitFor(() -> reg.findViewById(R.id.text_nameok).getVisibility() == View.VISIBLE, 5000));
		type(reg, R.id.etPhone, "13912340006");
		focus(reg, R.id.etVerifyCode);
		assertTrue(waitFor(() -> reg.findViewById(R.id.text_phoneok).getVisibility() == View.VISIBLE, 5000));
		// code() taps get-code, which also shows the toast checked next and starts the countdown
		// on the button.
		type(reg, R.id.etVerifyCode, code(reg, "13912340006"));
		assertEquals("验证码短信已发送，请留意接收，如未收到请60秒后再次点击获取", toast());
		// The button's text becomes the seconds left. AppHost's @After interrupts the AsyncTask
		// threads so this countdown does not run on into the next test.
		assertTrue(waitFor(() -> "60".equals(text(reg, R.id.btnGetVerifyCode)), 3000));
		type(reg, R.id.tbYHMM, "pass06");
		type(reg, R.id.etPwConfirm, "pass06");
		click(reg, R.id.btnSignin);
		assertTrue(waitFor(() -> reg.isFinishing() && "13912340006".equals(home.getUserPhone()), 10000));
		assertFalse(BaseActivity.isVisitor());
		assertEquals("pass06", home.getPassword());
		click(home, R.id.btn_personalCenter);
		assertEquals("13912340006", text(follow(ConfigActivity.class), R.id.config_tv_head_phone));
	}

	/** Register's checks: phone length, a confirmation unlike the password, a code asked for another phone, a wrong code, a name starting with a digit,
	 * a taken name or phone (dialog, then the field cleared). */
	@Test
	public void registerMistakes() throws Exception {
		final RegisterActivity reg = openRegister(home());
		// Seven digits are too few, so get-code refuses without asking the backend.
		type(reg, R.id.etPhone, "1391234");
		click(reg, R.id.btnGetVerifyCode);
		assertEquals("手机号未输入或长度不正确", dialogMessage());
		type(reg, R.id.tbYHMM, "pass07");
		// With the phone still seven digits, sign-in is refused on the phone's length even though
		// a password is now filled in.
		click(reg, R.id.btnSignin);
		assertEquals("手机号长度不正确", dialogMessage());
		type(reg, R.id.etPhone, "13912340007");
		// The real code for this phone is kept so that a wrong one can be derived from it below.
		String code = code(reg, "13912340007");
		type(reg, R.id.etVerifyCode, code);
		type(reg, R.id.etPwConfirm, "pass07x");
		click(reg, R.id.btnSignin);
		assertEquals("密码验证失败，请重新输入", dialogMessage());
		type(reg, R.id.etPwConfirm, "pass07");
		// The phone now differs from the one the code was requested for, and sign-in catches this
		// before sending anything.
		type(reg, R.id.etPhone, "13912340008");
		click(reg, R.id.btnSignin);
		assertEquals("获取验证码手机与注册手机号不一致！", dialogMessage());
		type(reg, R.id.etPhone, "13912340007");
		// Adding one modulo 10000 and padding to four digits always gives a code other than the
		// real one; for example 0427 becomes 0428, and 9999 wraps to 0000.
		type(reg, R.id.etVerifyCode, String.format("%04d", (Integer.parseInt(code) + 1) % 10000));
		click(reg, R.id.btnSignin);
		assertTrue(waitFor(() -> "验证码错误".equals(dialogMessage()), 5000));
		assertFalse(reg.isFinishing());
		// A name starting with a digit is rejected as soon as it is typed, with no change of
		// focus: the field is emptied and the message box is shown at once.
		type(reg, R.id.etName, "9abc");
		assertEquals("", text(reg, R.id.etName));
		assertEquals("用户名不能是数字开头!", dialogMessage());
		// Moving the focus from name to phone sends the name check, and moving it on to the code
		// field sends the phone check; both the name and the phone are already registered.
		focus(reg, R.id.etName);
		type(reg, R.id.etName, "zhangsan");
		type(reg, R.id.etPhone, "13800000001");
		focus(reg, R.id.etPhone);
		assertTaken(reg, "该用户名已被注册", R.id.etName, R.id.text_nameok);
		focus(reg, R.id.etVerifyCode);
		assertTaken(reg, "该手机号已被注册", R.id.etPhone, R.id.text_phoneok);
	}

	/** The forgotten-password screen from the login screen: a short phone is refused, then forget answers. */
	@Test
	public void forgetPassword() throws Exception {
		HomeActivity home = home();
		// Registering leaves home logged in, so the test logs out first; only then does the
		// personal centre show the login button.
		newUser(home, "user09", "13912340009", "pass09");
		click(home, R.id.btn_personalCenter);
		ConfigActivity centre = follow(ConfigActivity.class);
		click(centre, R.id.config_button_logout);
		click(centre, R.id.config_btn_login);
		click(follow(LoginActivity.class), R.id.forgetPassword);
		final ForgetPasswordActivity forget = follow(ForgetPasswordActivity.class);
		// Ten digits are refused without contacting the backend.
		type(forget, R.id.phone, "1391234009");
		click(forget, R.id.findPw);
		assertEquals("手机号长度不正确", dialogMessage());
		type(forget, R.id.phone, "13912340009");
		click(forget, R.id.findPw);
		assertTrue(waitFor(() -> "新密码已通过短信发送到您的手机，请查收".equals(dialogMessage()), 5000));
		// The screen finishes only when this success box is closed; forgetUnknownPhone shows that
		// closing the error box leaves it open.
		close();
		assertTrue(forget.isFinishing());
	}

	/** Old, new and confirm: a confirm unlike the new one is refused; then editpassword, message, screen closes. */
	@Test
	public void changePassword() throws Exception {
		HomeActivity home = home();
		newUser(home, "user10", "13912340010", "old010");
		final ChangePasswordActivity change = openChange(home);
		type(change, R.id.oldPw, "old010");
		// The confirmation differs from the new password, so the change is refused before any
		// request is sent.
		newPassword(change, "new010", "new011");
		assertEquals("新密码验证失败，请重新输入", dialogMessage());
		newPassword(change, "new010", "new010");
		assertTrue(waitFor(() -> "密码修改成功".equals(dialogMessage()), 5000));
		// The screen's stored password follows the successful change.
		assertEquals("new010", change.getPassword());
		close();
		assertTrue(change.isFinishing());
		// the backend took it: the next change needs the new one
		ChangePasswordActivity again = openChange(home);
		// The old password is no longer accepted by the backend, so the request fails and the
		// stored password stays new010.
		type(again, R.id.oldPw, "old010");
		newPassword(again, "new012", "new012");
		assertTrue(waitFor(() -> "原密码错误".equals(dialogMessage()), 5000));
		assertEquals("new010", again.getPassword());
		assertFalse(again.isFinishing());
	}

	/** forget for a phone no one registered: the backend's message, the screen stays. */
	@Test
	public void forgetUnknownPhone() throws Exception {
		click(openLogin(home()), R.id.forgetPassword);
		ForgetPasswordActivity forget = follow(ForgetPasswordActivity.class);
		type(forget, R.id.phone, "13912349999");
		click(forget, R.id.findPw);
		assertTrue(waitFor(() -> "该手机号尚未注册".equals(dialogMessage()), 5000));
		close();
		assertFalse(forget.isFinishing());
	}

	/** Log out: the visitor's layout, auto-login off, home initialised again as a visitor's. */
	@Test
	public void logout() throws Exception {
		final HomeActivity home = home();
		// The user has two bound cars, so login() waits until home lists two.
		login(home, "13800000001", "123456", 2);
		click(home, R.id.btn_personalCenter);
		ConfigActivity centre = follow(ConfigActivity.class);
		assertEquals(View.VISIBLE, centre.findViewById(R.id.config_button_logout).getVisibility());
		click(centre, R.id.config_button_logout);
		assertVisitorLayout(centre);
		assertFalse(centre.isAutoLogin());
		// The preference is stored as the string "false"; the "" default would make the assertion
		// fail if logging out had not written the key at all.
		assertEquals("false", app().getSharedPreferences("MyData", 0).getString("isJZMM_czxms", ""));
		final ListView list = (ListView) home.findViewById(R.id.lv_car_list);
		// After logging out, home reloads as a visitor: the list is emptied and the no-car layout
		// is shown.
		assertTrue(waitFor(() -> list.getAdapter().getCount() == 0
				&& home.findViewById(R.id.layout_indicate_none_car_bound).getVisibility() == View.VISIBLE, 10000));
		assertEquals("", home.getUserPhone());
		click(home, R.id.btn_personalCenter);
		// A personal centre opened after logging out also shows the visitor layout, not only the
		// one that did the logging out.
		assertVisitorLayout(follow(ConfigActivity.class));
		click(home, R.id.imgBtn_bind_car);
		// A visitor's bind tap is refused locally, so the message box is read at once.
		assertEquals("请先登录再进行绑定", dialogMessage());
	}

	private static void assertVisitorLayout(ConfigActivity centre) {
		assertEquals("游客", text(centre, R.id.config_tv_head_name));
		assertEquals(View.VISIBLE, centre.findViewById(R.id.config_layout_login_regist).getVisibility());
		assertEquals(View.GONE, centre.findViewById(R.id.config_button_logout).getVisibility());
	}

	/**
	 * Waits for the "taken" message, checks that the field's ok mark is hidden, taps the box's
	 * negative button, and expects the field to have been emptied by that tap.
	 */
	private static void assertTaken(final RegisterActivity reg, final String message, int field, int mark) throws Exception {
		assertTrue(waitFor(() -> message.equals(dialogMessage()), 5000));
		// The box is fetched before the click so that the button tapped belongs to the message
		// that was just checked.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(View.GONE, reg.findViewById(mark).getVisibility());
		click(dialog.getButton(AlertDialog.BUTTON_NEGATIVE));
		assertEquals("", text(reg, field));
	}

	/**
	 * Every screen is reached from home's personal-centre button and then a button on
	 * ConfigActivity; follow() fails if the expected intent was not fired.
	 */
	private static LoginActivity openLogin(HomeActivity home) {
		click(home, R.id.btn_personalCenter);
		click(follow(ConfigActivity.class), R.id.config_btn_login);
		return follow(LoginActivity.class);
	}

	private static RegisterActivity openRegister(HomeActivity home) {
		click(home, R.id.btn_personalCenter);
		click(follow(ConfigActivity.class), R.id.config_btn_regist);
		return follow(RegisterActivity.class);
	}

	private static ChangePasswordActivity openChange(HomeActivity home) {
		click(home, R.id.btn_personalCenter);
		click(follow(ConfigActivity.class), R.id.config_layout_changePassword);
		return follow(ChangePasswordActivity.class);
	}

	/** Types the new password and its confirmation, each field entered as a user does, then taps confirm. */
	private static void newPassword(ChangePasswordActivity change, String password, String confirm) {
		// Focusing each field before typing lets the focus-change check of the previous field run,
		// as it would when a user moves between fields.
		focus(change, R.id.newPw);
		type(change, R.id.newPw, password);
		focus(change, R.id.newPwConfirm);
		type(change, R.id.newPwConfirm, confirm);
		click(change, R.id.confirm);
	}

	/** Registers the phone (logged in afterwards): a user of this test alone. */
	private static void newUser(final HomeActivity home, String name, final String phone, String password) throws Exception {
		// Unlike register(), no focus changes are made, so the name and phone checks are skipped
		// and sign-in is relied on alone.
		final RegisterActivity reg = openRegister(home);
		type(reg, R.id.etName, name);
		type(reg, R.id.etPhone, phone);
		type(reg, R.id.etVerifyCode, code(reg, phone));
		type(reg, R.id.tbYHMM, password);
		type(reg, R.id.etPwConfirm, password);
		click(reg, R.id.btnSignin);
		assertTrue(waitFor(() -> reg.isFinishing() && phone.equals(home.getUserPhone()), 10000));
	}

	/** Taps "get code" for the phone typed in and reads the code from the SMS the backend stand-in prints. */
	private static String code(final RegisterActivity reg, String phone) throws Exception {
		// console() copies stdout while the step runs; the register request's SMS line is printed
		// there.
		String printed = console(() -> {
			click(reg, R.id.btnGetVerifyCode);
			// The button turns disabled once the request is under way, and waiting for this keeps
			// the capture open until the SMS line has been printed.
			assertTrue(waitFor(() -> !reg.findViewById(R.id.btnGetVerifyCode).isEnabled(), 5000));
		});
		// For phone 13912340006 and a printed line "SMS to 13912340006: code 0427", group 1 is
		// "0427"; putting the phone in the pattern ignores lines for other phones.
		Matcher m = Pattern.compile("SMS to " + phone + ": code (\\d+)").matcher(printed);
		// On failure the message shows everything that was captured.
		assertTrue(printed, m.find());
		return m.group(1);
	}

	/** Taps the message box's "关闭". */
	private static void close() {
		click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
	}

	private static void focus(Activity activity, int id) {
		activity.findViewById(id).requestFocus();
		// Focus listeners post their work to the main looper, which idle() then runs.
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}
}
