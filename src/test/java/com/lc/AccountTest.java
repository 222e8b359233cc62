/*
 * Drives the account screens under Robolectric against the live server. Each test builds an
 * activity, types into its EditTexts, clicks, and waits for the expected toast. It then checks
 * which screen was started, what was saved in MyApplication.myshaShareprefence, and, through
 * serverLogin, what the server now accepts. New phone numbers come from a shared counter.
 * serverLogin's message code is "1" for a good login, "2" for no such user and "3" for a wrong
 * password.
 */
package com.lc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.fenrilio.helper.sign.Sign;
import com.fenrilio.helper.sign.SignHelper;
import com.fenrilio.helper.sign.SignValue;
import com.lc.activity.ForgetPassActivity;
import com.lc.activity.HomeActivity;
import com.lc.activity.LoginActivity;
import com.lc.activity.RegisterActivity;
import com.lc.activity.UpdateUserPassActivity;
import com.lc.app.AppTool;
import com.lc.app.MyApplication;
import com.lc.longyin.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Register, log in, reset and change the password, log out; the sign rule. */
public class AccountTest extends AppTestBase {
    /**
     * Uses the same prefix as the numbers newUser makes but ends in 9999, which the tests treat as
     * having no account.
     */
    private static final String UNKNOWN = "13900229999";
    /** The longest password allowed: 22 characters. */
    private static final String LONG = "ghijklmnopqrstuvwxyz12";
    /**
     * Shared by all tests; each new phone is 1390022 plus the counter in four digits, so the first
     * is 13900220001.
     */
    private static int count;

    /** Login > register_user; code fetched with the countdown, wrong code / short / different passwords / another phone refused, account made. */
    @Test
    public void registerMakesAccount() throws Exception {
        Activity reg = open(login(), R.id.register_user, RegisterActivity.class);
        String phone = String.format("1390022%04d", ++count);
        type(reg, R.id.register_user_phone, phone);
        Button code = reg.findViewById(R.id.get_register_btn);
        click(code, "验证码获取成功");
        // While counting down, the code button is disabled and reads like "59s".
        await(() -> !code.isEnabled());
        assertTrue(code.getText().toString().matches("\\d+s"));
        View ok = reg.findViewById(R.id.register_user_btn);
        type(reg, R.id.register_yanzheng_pass, "000000");
        click(ok, "请正确验证码密码");
        // The test reads the code the activity expects from its okCode field instead of waiting
        // for a text message.
        type(reg, R.id.register_yanzheng_pass, ReflectionHelpers.getField(reg, "okCode"));
        type(reg, R.id.register_user_pass, "abc");
        type(reg, R.id.register_user_pass_agin, "abc");
        // Three characters is under the 6 to 22 length rule.
        click(ok, "请输入6到22位密码");
        type(reg, R.id.register_user_pass, "abcdef");
        type(reg, R.id.register_user_pass_agin, "abcdeg");
        click(ok, "请输入相同的密码");
        // The refused attempts have made no account yet.
        assertEquals("2", serverLogin(phone, "abcdef"));
        type(reg, R.id.register_user_pass_agin, "abcdef");
        // The code belongs to the phone it was sent to, so it is refused with another number.
        type(reg, R.id.register_user_phone, UNKNOWN);
        click(ok, "请正确验证码密码");
        type(reg, R.id.register_user_phone, phone);
        click(ok, "注册成功");
        assertStarted(reg, LoginActivity.class);
        assertTrue(reg.isFinishing());
        assertEquals("1", serverLogin(phone, "abcdef"));
    }

    /** The demo user logs in; Home opens; uid, money and only the password's MD5 are stored, and not shown again. */
    @Test
    public void loginOpensHome() throws Exception {
        LoginActivity login = login();
        type(login, R.id.user_phone, "13800138000");
        type(login, R.id.user_pass, "123456");
        click(login.findViewById(R.id.login), "登录成功");
        assertStarted(login, HomeActivity.class);
        assertEquals("1", MyApplication.myshaShareprefence.readUid());
        // The saved balance must equal what json_yue.php returns for uid 1.
        assertEquals(api("json_yue.php?uid=1").getString("money"), MyApplication.myshaShareprefence.readuser_money());
        // Only the MD5 of the password is kept, never the text typed.
        assertEquals(AppTool.getMD5Str32("123456"), MyApplication.myshaShareprefence.readpassword());
        // A fresh LoginActivity leaves the password field empty.
        assertEquals("", ((EditText) login().findViewById(R.id.user_pass)).getText().toString());
    }

    /** Login rules: AppTool's toasts for a bad phone / empty password; server code 3 (wrong password) and 2 (no such user). */
    @Test
    public void loginRefusals() {
        LoginActivity login = login();
        View ok = login.findViewById(R.id.login);
        // Ten digits fail AppTool.isPhoneNum's rule of 1 plus ten digits.
        type(login, R.id.user_phone, "1380013800");
        click(ok, "请输入正确的手机号");
        type(login, R.id.user_phone, "13800138000");
        // The password is still empty, so AppTool.inNotNull toasts with the name 密码.
        click(ok, "密码不能为空");
        type(login, R.id.user_pass, "654321");
        click(ok, "密码错误");
        type(login, R.id.user_phone, UNKNOWN);
        click(ok, "登录失败，用户不存在");
        assertNull(shadowOf(login).getNextStartedActivity());
        // A failed login saves no uid.
        assertEquals("", MyApplication.myshaShareprefence.readUid());
    }

    /** A remembered login (uid saved, remember "1") skips the form and opens Home at once. */
    @Test
    public void rememberedLoginOpensHome() {
        MyApplication.myshaShareprefence.saveUid("1");
        MyApplication.myshaShareprefence.saveremerber("1");
        LoginActivity login = login();
        assertStarted(login, HomeActivity.class);
        assertTrue(login.isFinishing());
    }

    /** Login > forget_pass; code refused for an unknown phone, fetched for a known one and refused for another; the new password replaces the old. */
    @Test
    public void resetPassword() throws Exception {
        // The account is made through the API directly, not through the register screen.
        String phone = newUser("abcdef");
        Activity forget = open(login(), R.id.forget_pass, ForgetPassActivity.class);
        View code = forget.findViewById(R.id.get_forget_register_pass);
        type(forget, R.id.forget_user_phone, UNKNOWN);
        click(code, "该手机号未注册");
        type(forget, R.id.forget_user_phone, phone);
        click(code, "验证码获取成功");
        type(forget, R.id.register_yanzheng_pass, ReflectionHelpers.getField(forget, "okCode"));
        type(forget, R.id.forget_user_pass, "ghijkl");
        type(forget, R.id.forget_user_pass_agin, "ghijkl");
        // Switching to an unknown phone after the code was sent for the real one makes the same
        // code invalid.
        type(forget, R.id.forget_user_phone, UNKNOWN);
        click(forget.findViewById(R.id.update_queren), "请输入正确验证码");
        type(forget, R.id.forget_user_phone, phone);
        click(forget.findViewById(R.id.update_queren), "密码重置成功");
        assertTrue(forget.isFinishing());
        // The server now rejects the old password with "3" and accepts the new one.
        assertEquals("3", serverLogin(phone, "abcdef"));
        assertEquals("1", serverLogin(phone, "ghijkl"));
    }

    /** Left menu > update_user_pass; a wrong old password and 23 characters are refused, 22 are saved, login opens again. */
    @Test
    public void changePassword() throws Exception {
        String phone = newUser("abcdef");
        LoginActivity login = login();
        type(login, R.id.user_phone, phone);
        type(login, R.id.user_pass, "abcdef");
        click(login.findViewById(R.id.login), "登录成功");
        // Builds Home from the Intent that the login started, as the app would.
        Activity home = Robolectric.buildActivity(HomeActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        Activity update = open(home, R.id.update_user_pass, UpdateUserPassActivity.class);
        View ok = update.findViewById(R.id.update_queren);
        type(update, R.id.update_old_pass, "abcdeX");
        type(update, R.id.update_new__pass, "ghijkl");
        type(update, R.id.update_new__pass_agin, "ghijkl");
        click(ok, "请输入正确原密码");
        type(update, R.id.update_old_pass, "abcdef");
        // The new field still holds "ghijkl"; the 23-character confirmation draws the length
        // toast, not a mismatch toast.
        type(update, R.id.update_new__pass_agin, LONG + "x");
        click(ok, "请输入6到22位密码");
        type(update, R.id.update_new__pass, LONG);
        type(update, R.id.update_new__pass_agin, LONG);
        click(ok, "修改成功");
        assertStarted(update, LoginActivity.class);
        assertTrue(update.isFinishing());
        // Remember is set to "2" rather than "1", the value that sends LoginActivity straight to
        // Home.
        assertEquals("2", MyApplication.myshaShareprefence.readremerber());
        // The LoginActivity from the start of this test shows an empty password field by now.
        assertEquals("", ((EditText) login.findViewById(R.id.user_pass)).getText().toString());
        assertEquals("3", serverLogin(phone, "abcdef"));
        assertEquals("1", serverLogin(phone, LONG));
    }

    /**
     * The first back press only toasts "再按一次退出" (the second calls System.exit, which would end the test
     * JVM, so it is left out); exit_app_btn's dialog clears the login and opens LoginActivity.
     */
    @Test
    public void backToastsThenLogoutClearsLogin() {
        MyApplication.myshaShareprefence.saveUid("1");
        MyApplication.myshaShareprefence.saveremerber("1");
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // A true result means Home handled the key itself.
        assertTrue(home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.findViewById(R.id.exit_app_btn).performClick();
        // Presses the confirm button of the latest dialog, the id that AffirmDialog's layout uses
        // for it.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_app_button).performClick();
        assertEquals("", MyApplication.myshaShareprefence.readUid());
        assertEquals("2", MyApplication.myshaShareprefence.readremerber());
        assertStarted(home, LoginActivity.class);
        assertTrue(home.isFinishing());
    }

    /**
     * Carries the annotation value SignHelper looks for.
     */
    @Sign(SignValue.value)
    static class Signed {
    }

    /** Rule: SignHelper passes for com.lc.longyin with a @Sign(SignValue.value) class only. */
    @Test
    public void signOnlyForThisPackage() {
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(SignHelper.sign(app, new Signed()));
        assertFalse(SignHelper.sign(app, new Object()));
        PackageInfo other = new PackageInfo();
        other.packageName = "com.lc.other";
        // Installs a package named com.lc.other so the package manager knows it, then a wrapper
        // context claims that name.
        shadowOf(app.getPackageManager()).installPackage(other);
        Context otherContext = new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return "com.lc.other";
            }
        };
        // Even an annotated object fails under another package name.
        assertFalse(SignHelper.sign(otherContext, new Signed()));
    }

    /**
     * Builds and runs a LoginActivity through create, start and resume, so it reads whatever login
     * state the test saved first.
     */
    private static LoginActivity login() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * Clicks the view, checks that the Intent it started targets screen, and builds that screen
     * from the same Intent so its extras carry over.
     */
    private static Activity open(Activity from, int id, Class<? extends Activity> screen) {
        from.findViewById(id).performClick();
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /**
     * getNextStartedActivity takes the Intent off Robolectric's queue, so each call checks the
     * next start in order.
     */
    private static void assertStarted(Activity from, Class<? extends Activity> screen) {
        assertEquals(screen.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void click(View view, String toast) {
        // Clearing first stops a toast from an earlier step from ending the wait at once.
        ShadowToast.reset();
        view.performClick();
        await(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Registers straight through json_userreg.php, with the password as MD5 and sign as the MD5 of
     * phone plus that MD5, asserts message "1", and returns the phone.
     */
    private static String newUser(String pass) throws Exception {
        String phone = String.format("1390022%04d", ++count);
        String md5 = AppTool.getMD5Str32(pass);
        assertEquals("1", api("json_userreg.php?mobile=" + phone + "&password=" + md5 + "&sign=" + AppTool.getMD5Str32(phone + md5)).optString("message"));
        return phone;
    }

    /**
     * Logs in through the API alone, without any activity, and returns the server's message code.
     */
    private static String serverLogin(String phone, String pass) throws Exception {
        String md5 = AppTool.getMD5Str32(pass);
        return api("json_userlogin.php?mobile=" + phone + "&passwords=" + md5 + "&sign=" + AppTool.getMD5Str32(phone + md5)).optString("message");
    }
}
