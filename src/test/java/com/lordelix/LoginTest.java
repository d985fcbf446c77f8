/*
 * Runs the current sign-in, registration, third-party binding, password reset, sign-out and
 * update-check screens against the test server, then checks the server's sessions, users and codes
 * under its lock. Screens are opened through Robolectric from the intents the app starts;
 * waitForStart drains the application's started activities until one of the wanted class appears.
 * Views are found by their shown text or hint through withText, and SMS codes are read from the
 * server's records by waitForCode. The third-party test fetches the served page and calls the web
 * view's JS bridge on a separate thread, and the update tests run the version-check service's
 * handler directly.
 */
package com.lordelix;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lordelix.activity.login.LoginActivity;
import com.lordelix.activity.login.RegisteActivityNew;
import com.lordelix.activity.login.SetPasswordActivity;
import com.lordelix.activity.login.ThirdPartyWebViewLoginActivity;
import com.lordelix.activity.login.UnionLoginActivity;
import com.lordelix.activity.personalCenter.MySettingActivity;
import com.lordelix.base.common.PrefsUtil;
import com.lordelix.base.util.AppUtils;
import com.lordelix.common.LordelixApplication;
import com.lordelix.model.AppUpdateInfoBean;
import com.lordelix.newversion.activity.MainActivity;
import com.lordelix.newversion.activity.login.FindPasswordByPhoneActivity;
import com.lordelix.newversion.activity.login.SetNewPasswordActivity;
import com.lordelix.service.VersionUpdateCheckService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.ui.ConfigManager;
import app.ui.UserSession;
import app.ui.VersionUpdateDialog;
import stubserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign in, register, third-party sign-in, password recovery, sign out, update check. */
public class LoginTest extends StandInTest {

    // ---- Sign in (password / SMS / one-click) ----

    @Test
    public void signInFromTheMainScreenStoresTheSession() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The view is looked for only after it exists, since the main screen may attach it after
        // setup returns.
        waitUntil("the main screen", () -> main.findViewById(R.id.Id) != null);
        main.findViewById(R.id.Id).performClick();
        // waitForStart passes over any other screens started meanwhile and returns the login
        // intent.
        LoginActivity login = open(LoginActivity.class, waitForStart(LoginActivity.class));

        // The phone number and the demo password must sign in the same user as lordelix_demo, uid
        // 10001.
        signIn(login, "13800000000", "demo123");
        waitUntil("sign-in to finish", login::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        // The session key the app stored must be one that the server maps to the demo user.
        String key = UserSession.getLoginStatus().sessionKey;
        synchronized (server.state()) {
            assertEquals("10001", server.state().userBySession(key).uid);
        }
    }

    // ---- Register with phone ----

    @Test
    public void registerWithPhoneSignsTheNewUserIn() {
        // openLogin loads the configuration first, so the third-party login types are known before
        // the login screen is built.
        LoginActivity login = openLogin();
        withText(login, "手机号快速注册").performClick();
        RegisteActivityNew register = open(RegisteActivityNew.class, waitForStart(RegisteActivityNew.class));

        ((EditText) register.findViewById(R.id.Ck)).setText("13700000000");
        register.findViewById(R.id.v6).performClick();
        // The code is read from the server's records under type reg, the type the registration
        // request records.
        String code = waitForCode("13700000000", "reg");
        ((EditText) register.findViewById(R.id.P1)).setText(code);
        register.findViewById(R.id.Ph).performClick();
        // A correct code moves on to the password screen.
        SetPasswordActivity setPassword = open(SetPasswordActivity.class, waitForStart(SetPasswordActivity.class));

        ((EditText) setPassword.findViewById(R.id.kk)).setText("newpass7");
        setPassword.findViewById(R.id.no).performClick();
        waitUntil("registration to finish", setPassword::isFinishing);

        // RESULT_OK together with a session for a user holding this mobile number and password
        // shows that setting the password both created the account and signed it in.
        assertEquals(Activity.RESULT_OK, shadowOf(setPassword).getResultCode());
        synchronized (server.state()) {
            State.User user = server.state().userBySession(UserSession.getLoginStatus().sessionKey);
            assertEquals("13700000000", user.mobile);
            assertEquals("newpass7", user.password);
        }
    }

    // ---- Sign in with a third-party account and bind ----

    @Test
    public void webSignInWithAnUnboundAccountBindsItToAnExistingUser() throws Exception {
        LoginActivity login = openLogin();
        withText(login, "淘宝").performClick();
        ThirdPartyWebViewLoginActivity web = open(ThirdPartyWebViewLoginActivity.class,
                waitForStart(ThirdPartyWebViewLoginActivity.class));
        WebView webView = web.findViewById(R.id.xy);
        // The URL the web view last loaded is the served sign-in page, fetched again by
        // pickOnPage.
        String page = shadowOf(webView).getLastLoadedUrl();

        // What the page's JS hands to the app when the user picks the account.
        pickOnPage(webView, page, "tb2088000030003");
        // Picking an account that is not yet bound opens the binding screen.
        UnionLoginActivity union = open(UnionLoginActivity.class, waitForStart(UnionLoginActivity.class));

        union.findViewById(R.id.hu).performClick();
        ((EditText) union.findViewById(R.id.Kd)).setText("lordelix_demo");
        ((EditText) union.findViewById(R.id.Ld)).setText("demo123");
        union.findViewById(R.id.p2).performClick();
        // The demo user's name and password are entered for binding, and the flow ends with the
        // main screen starting.
        waitForStart(MainActivity.class);

        // The session now belongs to uid 10001, and the Taobao openid is stored against the same
        // uid.
        synchronized (server.state()) {
            assertEquals("10001", server.state().userBySession(UserSession.getLoginStatus().sessionKey).uid);
            State.SyncAccount account = server.state().sync_accounts.stream()
                    .filter(a -> a.openid.equals("tb2088000030003")).findFirst().get();
            assertEquals("10001", account.uid);
        }
    }

    // ---- Recover a forgotten password ----

    @Test
    public void forgottenPasswordIsResetWithAnSmsCode() {
        LoginActivity login = openLogin();
        withText(login, "忘记密码？").performClick();
        FindPasswordByPhoneActivity find = open(FindPasswordByPhoneActivity.class,
                waitForStart(FindPasswordByPhoneActivity.class));

        ((EditText) find.findViewById(R.id.Mk)).setText("13800000000");
        find.findViewById(R.id.Gr).performClick();
        ((EditText) find.findViewById(R.id.P1)).setText(waitForCode("13800000000", "forgetpwd"));
        find.findViewById(R.id.Sr).performClick();
        SetNewPasswordActivity reset = open(SetNewPasswordActivity.class, waitForStart(SetNewPasswordActivity.class));

        ((EditText) reset.findViewById(R.id.Dh)).setText("fresh789");
        ((EditText) reset.findViewById(R.id.Qm)).setText("fresh789");
        reset.findViewById(R.id.Ut).performClick();
        // Success shows a dialog with this text; pressing its button must also finish the reset
        // screen.
        waitUntil("the reset notice", () -> dialogShows("密码重置成功"));
        ShadowDialog.getLatestDialog().findViewById(R.id.Wo).performClick();

        assertTrue(reset.isFinishing());
        synchronized (server.state()) {
            // The user found by the phone number as sign-in name now has the new password.
            assertEquals("fresh789", server.state().userBySignInName("13800000000").password);
        }
    }

    // ---- Sign out ----

    @Test
    public void signOutFromTheSettingsEndsTheSession() {
        // The session is opened on the server and handed to the app directly, so no sign-in screen
        // is needed.
        String key = server.openSession("lordelix_demo");
        UserSession.setSessionKey(key);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil("the main screen", () -> main.findViewById(R.id.su) != null);
        main.findViewById(R.id.su).performClick();
        waitUntil("the personal centre", () -> main.findViewById(R.id.Ur) != null);
        main.findViewById(R.id.Ur).performClick();
        MySettingActivity settings = open(MySettingActivity.class, waitForStart(MySettingActivity.class));

        settings.findViewById(R.id.i5).performClick();
        // Signing out finishes the settings screen; afterwards the app reports signed out and the
        // server maps the old key to no user.
        waitUntil("sign-out to finish", settings::isFinishing);

        assertFalse(UserSession.getLoginStatus().isLogined);
        synchronized (server.state()) {
            assertNull(server.state().userBySession(key));
        }
    }

    // ---- Check for an app update ----

    @Test
    public void updateCheckFromTheSettingsShowsTheNewVersionNotice() throws IOException {
        // The server publishes a version after the installed one (the manifest's).
        synchronized (server.state()) {
            server.state().version.put("newest_version", "5.9.7");
        }
        // The notice shows once per run of the app.
        LordelixApplication.versionUpdateDialogShown = false;
        UserSession.setSessionKey(server.openSession("lordelix_demo"));
        MySettingActivity settings = Robolectric.buildActivity(MySettingActivity.class).setup().get();

        settings.findViewById(R.id.gy).performClick();
        // The click only starts the version-check service; runVersionCheck picks up that intent
        // and runs the service's handler in the test.
        runVersionCheck(settings);

        waitUntil("the update notice", () -> ShadowDialog.getLatestDialog() instanceof VersionUpdateDialog
                && ShadowDialog.getLatestDialog().isShowing());

        // The new version's package, downloaded and whole, is offered for install at the next check.
        File apk = new File(settings.getCacheDir(), "update.apk");
        // The file only has to exist at the recorded path; its content is the three bytes of apk.
        Files.write(apk.toPath(), "apk".getBytes(StandardCharsets.UTF_8));
        // The record saved in prefs names a version code one above the installed app's, the file's
        // path and the state readyToInstall, so the next check offers that file.
        PrefsUtil.putString("updatingApkInfoBean", new AppUpdateInfoBean(AppUtils.getVersionCode(settings) + 1, "",
                apk.getPath(), "", 0, "readyToInstall", "44b7d352026ef7177875a6cb619d638f", 0).toString());
        settings.findViewById(R.id.gy).performClick();
        runVersionCheck(settings);
        // The second check must show a dialog carrying the ready-to-install text.
        waitUntil("the ready package", () -> shownText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                "新版本应用程序的安装包已经为您准备好了，快安装吧！") != null);
    }

    // ---- rules and refusals ----

    @Test
    public void signInRefusesAnEmptyFieldAndAWrongPassword() {
        LoginActivity login = openLogin();
        // With an empty account, the field is marked with an error.
        signIn(login, "", "demo123");
        // The field is found by its hint, because its text is empty.
        assertEquals("请输入用户名或手机号", String.valueOf(((EditText) withText(login, "用户名/手机号")).getError()));

        // The wrong password goes to the server, which refuses it, and the login screen stays
        // open.
        signIn(login, "lordelix_demo", "wrong-pass");
        waitUntil("the refusal", () -> ShadowToast.showedToast("账号或密码错误"));
        assertFalse(login.isFinishing());
        synchronized (server.state()) {
            // Neither attempt may leave a session on the server.
            assertTrue(server.state().sessions.isEmpty());
        }
    }

    @Test
    public void thirdPartyAppSignInEndsAsAFailedAuthorisation() {
        LoginActivity login = openLogin();
        // Choosing WeChat must end in the authorisation-failed notice, with no session made.
        withText(login, "微信").performClick();
        waitUntil("the failure notice", () -> ShadowToast.showedToast("授权失败"));
        assertFalse(login.isFinishing());
        synchronized (server.state()) {
            assertTrue(server.state().sessions.isEmpty());
        }
    }

    @Test
    public void registrationRefusesAKnownNumberAndAWrongCode() {
        RegisteActivityNew register = Robolectric.buildActivity(RegisteActivityNew.class).setup().get();
        ((EditText) register.findViewById(R.id.Ck)).setText("13800000000");
        register.findViewById(R.id.v6).performClick();
        // A number the demo user already has is refused as soon as a code is requested.
        waitUntil("the refusal", () -> ShadowToast.showedToast("该手机号已注册，请直接登录"));

        ((EditText) register.findViewById(R.id.Ck)).setText("13700000001");
        register.findViewById(R.id.v6).performClick();
        waitForCode("13700000001", "reg");
        ((EditText) register.findViewById(R.id.P1)).setText("000000x");
        register.findViewById(R.id.Ph).performClick();
        waitUntil("the refusal", () -> ShadowToast.showedToast("验证码错误或已过期"));
        // shadowOf(register) reads only the starts made by this activity, so null means the code
        // step did not move on.
        assertNull(shadowOf(register).getNextStartedActivity());
    }

    @Test
    public void passwordResetRefusesDifferingPasswords() {
        // The reset screen is built with the extras the code step would pass; the two passwords
        // then differ in their last character.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SetNewPasswordActivity.class)
                .putExtra("info", "13800000000").putExtra("code", "123456");
        SetNewPasswordActivity reset = open(SetNewPasswordActivity.class, intent);
        ((EditText) reset.findViewById(R.id.Dh)).setText("fresh789");
        ((EditText) reset.findViewById(R.id.Qm)).setText("fresh780");
        reset.findViewById(R.id.Ut).performClick();

        // The toast is read without waiting, so it must appear during the click itself, and the
        // server's password stays demo123.
        assertEquals("新密码和确认密码不一致", String.valueOf(ShadowToast.getTextOfLatestToast()));
        synchronized (server.state()) {
            assertEquals("demo123", server.state().userBySignInName("13800000000").password);
        }
    }

    @Test
    public void updateCheckOnTheNewestVersionSaysSo() {
        // Without raising newest_version, the check finds nothing newer and says so in a toast.
        UserSession.setSessionKey(server.openSession("lordelix_demo"));
        MySettingActivity settings = Robolectric.buildActivity(MySettingActivity.class).setup().get();
        settings.findViewById(R.id.gy).performClick();
        runVersionCheck(settings);
        waitUntil("the notice", () -> ShadowToast.showedToast("当前已是最新版本"));
    }

    // ---- helpers ----

    /** The login screen as the login gate opens it, once the app has its configuration. */
    private LoginActivity openLogin() {
        // Loads the system configuration, then waits until the third-party login types are
        // available.
        LordelixApplication.refreshSystemConfig(null);
        waitUntil("the configuration", () -> ConfigManager.getThirdPartyLoginTypes() != null);
        return open(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
    }

    private static <T extends Activity> T open(Class<T> cls, Intent intent) {
        // setup runs create, start, postCreate, resume and makes the activity visible, so the
        // returned activity is on screen.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static void signIn(LoginActivity login, String account, String pwd) {
        ((EditText) withText(login, "用户名/手机号")).setText(account);
        ((EditText) withText(login, "密码")).setText(pwd);
        // The sign-in button is the clickable, non-editable view reading 登录, so a plain label with
        // the same text is passed over.
        shownTextViews(login.getWindow().getDecorView()).stream()
                .filter(v -> !(v instanceof EditText) && "登录".equals(v.getText().toString()) && v.hasOnClickListeners())
                .findFirst().get().performClick();
    }

    /** The view showing this text (or hint). */
    private static TextView withText(Activity activity, String text) {
        // Takes the first shown view, in tree order, whose text or hint equals the given text, and
        // fails the test when none matches.
        return shownTextViews(activity.getWindow().getDecorView()).stream()
                .filter(v -> text.equals(v.getText().toString()) || (v.getHint() != null && text.equals(v.getHint().toString())))
                .findFirst().orElseThrow(() -> new AssertionError("no view shows " + text));
    }

    private static List<TextView> shownTextViews(View view) {
        List<TextView> views = new java.util.ArrayList<>();
        // A view that is not VISIBLE is dropped together with its children; the recursion from the
        // root means each parent's visibility has already been checked.
        if (view.getVisibility() != View.VISIBLE) {
            return views;
        }
        if (view instanceof TextView) {
            views.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                views.addAll(shownTextViews(((ViewGroup) view).getChildAt(i)));
            }
        }
        return views;
    }

    /** The next screen of this class the app starts (others started meanwhile are passed over). */
    private static Intent waitForStart(Class<? extends Activity> cls) {
        // Each poll drains the started activities until one of the class turns up; the others are
        // consumed and lost, and when none matches the wait goes on.
        Intent[] found = new Intent[1];
        waitUntil(cls.getSimpleName() + " to open", () -> {
            Intent next;
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                // Intents without a component are skipped.
                if (next.getComponent() != null && next.getComponent().getClassName().equals(cls.getName())) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** The code the server sent to this address, as the user reads it from the message. */
    private String waitForCode(String to, String type) {
        // Works like the SMS helper in LegacyTest but for any code type, and keeps the last unused
        // matching code in the list without checking its form.
        String[] code = new String[1];
        waitUntil("a code for " + to, () -> {
            synchronized (server.state()) {
                for (State.VerifyCode v : server.state().verifyCodes) {
                    if (v.to.equals(to) && v.type.equals(type) && !v.used) {
                        code[0] = v.code;
                    }
                }
            }
            return code[0] != null;
        });
        return code[0];
    }

    private static boolean dialogShows(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog counts only while it is showing, and any shown text containing the
        // given text is enough.
        return dialog != null && dialog.isShowing() && dialog.getWindow() != null
                && shownTexts(dialog.getWindow().getDecorView()).stream().anyMatch(t -> t.contains(text));
    }

    /** Reads the served sign-in page and calls the app's JS bridge with the account picked there. */
    private static void pickOnPage(WebView webView, String pageUrl, String openId) throws Exception {
        String html;
        // The page is fetched again from the test server to read the accounts it offers.
        try (InputStream in = new URL(pageUrl).openStream()) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // The accounts are the JSON array assigned to var accounts in the page's script; the lazy
        // match stops at the first ];.
        Matcher m = Pattern.compile("var accounts = (\\[.*?\\]);").matcher(html);
        assertTrue("accounts on the page", m.find());
        List<Map<String, String>> accounts = new Gson().fromJson(m.group(1),
                new TypeToken<List<Map<String, String>>>() { }.getType());
        // The account whose openId matches is passed to the bridge as JSON.
        Map<String, String> account = accounts.stream().filter(a -> openId.equals(a.get("openId"))).findFirst().get();
        Object bridge = shadowOf(webView).getJavascriptInterface("AppJsInterface");
        assertNotNull(bridge);
        // The bridge is called on its own thread, as a WebView calls JavaScript interfaces off the
        // main thread, and join waits for the call to return before the test goes on.
        Thread js = new Thread(() -> ((ThirdPartyWebViewLoginActivity.AndroidJsInterface) bridge)
                .setUserInfo(new Gson().toJson(account)));
        js.start();
        js.join();
    }

    /** The version-check service the settings screen started, run as the system runs it. */
    private static void runVersionCheck(MySettingActivity settings) {
        // The next service the settings screen asked to start must be the version-check service.
        Intent intent = shadowOf(settings).getNextStartedService();
        assertEquals(VersionUpdateCheckService.class.getName(), intent.getComponent().getClassName());
        VersionUpdateCheckService service = Robolectric.buildService(VersionUpdateCheckService.class, intent).create().get();
        // onHandleIntent runs the check on the test thread, and the caller then waits for the
        // dialog or toast it causes.
        service.onHandleIntent(intent);
    }
}
