package com.lordelix;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lordelix.activity.CustomWebViewActivity;
import com.lordelix.activity.personalCenter.BindingPhoneActivity;
import com.lordelix.activity.personalCenter.ContactInfoActivity;
import com.lordelix.activity.personalCenter.ModifyPhoneStep1Activity;
import com.lordelix.activity.personalCenter.ModifyPhoneStep1OldPhoneActivity;
import com.lordelix.activity.personalCenter.ModifyPhoneStep2Activity;
import com.lordelix.activity.personalCenter.ModifyPhoneStep4Activity;
import com.lordelix.activity.personalCenter.ModifyPhoneStepAuditingActivity;
import com.lordelix.activity.personalCenter.MySettingActivity;
import com.lordelix.activity.personalCenter.PersonalEmailActivity;
import com.lordelix.activity.personalCenter.PersonalQqActivity;
import com.lordelix.activity.personalCenter.PersonalSecurityActivity;
import com.lordelix.activity.personalCenter.PassWordActivity;
import com.lordelix.activity.personalCenter.RebateAddActivity;
import com.lordelix.base.activity.CropImageActivity;
import com.lordelix.activity.personalCenter.PersonalInfoActivity;
import com.lordelix.activity.mallRebate.RebateHistoryActivity;
import com.lordelix.newversion.activity.AccountWriteOffReasonActivity;
import com.lordelix.newversion.activity.AccountWriteOffResultActivity;
import com.lordelix.newversion.activity.AccountWriteOffRuleActivity;
import com.lordelix.newversion.activity.AccountWriteOffSMSActivity;
import com.lordelix.newversion.activity.MainActivity;
import com.lordelix.newversion.activity.personalcenter.ModifyUserNameActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import app.ui.UserSession;
import stubserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Profile, user name, password, security question, e-mail, phone, account cancellation, settings. */
public class ProfileTest extends StandInTest {

    // ---- helpers: what the user sees and taps ----

    private State.User signIn(String name) {
        // The session key must be set before any screen is built, so every test calls this first.
        UserSession.setSessionKey(server.openSession(name));
        return server.state().userBySignInName(name);
    }

    /**
     * Waits for a toast with exactly this text, not just for the newest one.
     */
    private static void waitForToast(String text) {
        // any shown toast: another answer's message may come after the awaited one
        waitUntil("the message \"" + text + "\"", () -> ShadowToast.showedToast(text));
    }

    private static <T extends Activity> T open(Class<T> screen) {
        // Builds the screen from the intent that nextStarted returns for that class, so the tap
        // that starts it must come just before.
        return Robolectric.buildActivity(screen, nextStarted(screen)).setup().get();
    }

    /** The personal centre tab once the signed-in user's data has arrived. */
    private MainActivity personalCentre(String name) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The view su is looked up only after it exists, because clicking it earlier would throw
        // on null.
        waitUntil("the main screen", () -> main.findViewById(R.id.su) != null);
        main.findViewById(R.id.su).performClick();
        // Waiting for the user's name makes sure the signed-in data has loaded before the caller
        // taps anything.
        waitForText(main, name);
        return main;
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** The newest code the stand-in sent to this address, as the user reads it in the message. */
    private String sentCode(String to, String type) {
        synchronized (server.state()) {
            // Stays null when nothing matches, which is what the waits that call this test for.
            String code = null;
            for (State.VerifyCode v : server.state().verifyCodes) {
                if (v.to.equals(to) && v.type.equals(type)) {
                    // No break here, so the last match wins: with two "bind" codes to the same
                    // number, the second one is returned.
                    code = v.code;
                }
            }
            return code;
        }
    }

    /** The personal info screen, opened from the name on the personal centre. */
    private PersonalInfoActivity personalInfo(String name) {
        personalCentre(name).findViewById(R.id.Sw).performClick();
        PersonalInfoActivity info = open(PersonalInfoActivity.class);
        // The screen's data is needed before its rows are tapped, so this waits for personalInfo
        // to be filled.
        waitUntil("the personal info", () -> info.personalInfo != null);
        return info;
    }

    private BindingPhoneActivity bindPhoneScreen() {
        // Always opens the screen for shop_fan, so callers must have signed that user in.
        tapText(personalCentre("shop_fan"), "绑定手机");
        BindingPhoneActivity bind = open(BindingPhoneActivity.class);
        waitUntil("the phone info", () -> bind.userInfo != null);
        return bind;
    }

    /** A picture on the device, as the system picker hands it back. */
    private static Intent pickedPhoto(String name) throws java.io.IOException {
        // Written to the app's cache directory so it can be handed back as a file URI.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // Every call writes the same 300 by 300 blank PNG, so two photos made here have equal
            // file sizes.
            Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return new Intent().setData(Uri.fromFile(photo));
    }

    /** Taps the view that opens the system picker and picks a photo there. */
    private static void pickPhoto(Activity screen, int id, String name) throws java.io.IOException {
        screen.findViewById(id).performClick();
        // The tap must have started an activity for a result. Its action is checked before the
        // picked photo is sent back as a RESULT_OK answer.
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, pickedPhoto(name));
    }

    private PassWordActivity passwordScreen() {
        MainActivity main = personalCentre("lordelix_demo");
        main.findViewById(R.id.Sw).performClick();
        PersonalInfoActivity info = open(PersonalInfoActivity.class);
        // Waiting for the e-mail confirms the info screen has loaded before zk is tapped.
        waitForText(info, "demo@example.com");
        info.findViewById(R.id.zk).performClick();
        PassWordActivity password = open(PassWordActivity.class);
        // The password screen needs securityInfo loaded, because the question is filled from it.
        waitUntil("the security info", () -> password.securityInfo != null);
        // Every caller starts with 杭州 already typed into lr.
        type(password, R.id.lr, "杭州");
        return password;
    }

    // ---- Edit profile ----

    @Test
    public void contactInfoSavesTheQqNumber() {
        State.User user = signIn("lordelix_demo");
        tapText(personalCentre("lordelix_demo"), "个人资料");
        PersonalInfoActivity info = open(PersonalInfoActivity.class);
        waitForText(info, "demo@example.com");
        info.findViewById(R.id.xk).performClick();
        ContactInfoActivity contact = open(ContactInfoActivity.class);
        waitForText(contact, "10001");
        contact.findViewById(R.id.Em).performClick();
        PersonalQqActivity qq = open(PersonalQqActivity.class);
        type(qq, R.id.Ba, "12345678");
        qq.findViewById(R.id.Fq).performClick();
        // The screen closing is the sign that the save was accepted. Only then is the stored qq
        // checked.
        waitUntil("the screen to close", qq::isFinishing);
        synchronized (server.state()) {
            assertEquals("12345678", user.qq);
        }
    }

    @Test
    public void avatarIsPickedCroppedAndUploaded() throws Exception {
        State.User user = signIn("lordelix_demo");
        PersonalInfoActivity info = personalInfo("lordelix_demo");
        info.findViewById(R.id.Bk).performClick();
        // Tapping Bk opens a sheet dialog, and its Ok row starts the system picker.
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.Ok).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());

        shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK, pickedPhoto("photo.png"));
        // Returning the picked photo makes the info screen start the crop screen, whose intent is
        // taken here.
        ShadowActivity.IntentForResult crop = shadowOf(info).getNextStartedActivityForResult();
        CropImageActivity cropScreen = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        cropScreen.findViewById(R.id.Wi).performClick();
        waitUntil("the crop to finish", cropScreen::isFinishing);
        // The crop screen's own result code and intent are handed back, as the system would do
        // when it closes.
        shadowOf(info).receiveResult(crop.intent, shadowOf(cropScreen).getResultCode(), shadowOf(cropScreen).getResultIntent());

        // The sheet is still the latest dialog until the confirm dialog replaces it, so the check
        // rules it out first.
        waitUntil("the confirm dialog", () -> ShadowDialog.getLatestDialog() != sheet
                && shownText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "是否修改头像") != null);
        View confirm = shownText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        // Walks up from the 确定 text to the first clickable ancestor, because the text view itself
        // may not take the click.
        while (!confirm.isClickable()) {
            confirm = (View) confirm.getParent();
        }
        confirm.performClick();
        waitUntil("the new avatar", () -> {
            synchronized (server.state()) {
                // The stored avatar path starts with the user's number, 10001, so the prefix alone
                // shows that the upload reached this user.
                return user.avatar.startsWith("static/img/avatar_10001_");
            }
        });
    }

    // ---- Change user name ----

    @Test
    public void userNameChangesWithTheSmsCode() {
        State.User user = signIn("u13900000000");
        MainActivity main = personalCentre("u13900000000");
        main.findViewById(R.id.Rx).performClick();
        ModifyUserNameActivity rename = open(ModifyUserNameActivity.class);
        // The rename screen opens with the current user name filled into pj.
        assertEquals("u13900000000", ((EditText) rename.findViewById(R.id.pj)).getText().toString());
        type(rename, R.id.Ck, "13900000000");
        rename.findViewById(R.id.v6).performClick();
        waitUntil("the code to be sent", () -> !rename.getCanSendCode() && sentCode("13900000000", "change_username") != null);
        type(rename, R.id.P1, sentCode("13900000000", "change_username"));
        type(rename, R.id.zh, "happy_buyer");
        rename.findViewById(R.id.Ut).performClick();
        waitUntil("the screen to close", rename::isFinishing);
        synchronized (server.state()) {
            assertEquals("happy_buyer", user.username);
            // After one rename, can_change_username is "0", so the user cannot rename again.
            assertEquals("0", user.can_change_username);
        }
    }

    // ---- Change login password ----

    @Test
    public void passwordChangesFromThePersonalInfoScreen() {
        State.User user = signIn("lordelix_demo");
        PassWordActivity password = passwordScreen();
        // The security question must be shown before submitting, so the answer typed into lr goes
        // with it.
        waitForText(password, "我最喜欢的城市？");
        type(password, R.id.ej, "demo123");
        type(password, R.id.Bh, "newpass88");
        type(password, R.id.bj, "newpass88");
        // Old password demo123 and a matching new one in Bh and bj are sent. The screen closing
        // means the change was accepted.
        password.findViewById(R.id.o).performClick();
        waitUntil("the screen to close", password::isFinishing);
        synchronized (server.state()) {
            assertEquals("newpass88", user.password);
        }
    }

    // ---- Security question ----

    @Test
    public void withdrawalWithoutASecurityQuestionLeadsToSettingIt() {
        State.User user = signIn("lordelix_demo");
        synchronized (server.state()) {
            // An empty question makes the withdrawal screen refuse at once, which is the case
            // under test.
            user.question = "";
        }
        RebateAddActivity withdraw = Robolectric.buildActivity(RebateAddActivity.class).setup().get();
        waitUntil("the refusal", () -> ShadowDialog.getLatestDialog() != null
                && shownText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), withdraw.getString(R.string.C5)) != null);
        View setIt = shownText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), withdraw.getString(R.string.l2));
        // The same upward walk as for the avatar dialog, to reach a clickable ancestor of the
        // text.
        while (!setIt.isClickable()) {
            setIt = (View) setIt.getParent();
        }
        setIt.performClick();
        PersonalSecurityActivity security = open(PersonalSecurityActivity.class);
        // The form is filled only after the security data has loaded, so the load cannot overwrite
        // what is typed.
        waitUntil("the security info", () -> security.security != null);
        type(security, R.id.Ca, "我的小学叫什么");
        type(security, R.id.la, "阳光小学");
        security.findViewById(R.id.Jr).performClick();
        waitUntil("the e-mail code", () -> sentCode("demo@example.com", "security") != null);
        type(security, R.id.na, sentCode("demo@example.com", "security"));
        security.findViewById(R.id.pr).performClick();
        waitUntil("the screen to close", security::isFinishing);
        synchronized (server.state()) {
            assertEquals("我的小学叫什么", user.question);
            assertEquals("阳光小学", user.answer);
        }
    }

    // ---- Bind / verify e-mail ----

    @Test
    public void emailIsSavedUnverifiedAndAVerificationMailSent() {
        State.User user = signIn("shop_fan");
        personalInfo("shop_fan").findViewById(R.id.yk).performClick();
        PersonalEmailActivity email = open(PersonalEmailActivity.class);
        waitUntil("the e-mail info", () -> email.emailInfo != null);
        type(email, R.id.qa, "fan@example.com");
        email.findViewById(R.id.F4).performClick();
        // The screen marks the saved address as unverified, and email_checked is "0" on the
        // server.
        waitForText(email, "fan@example.com(未验证)");
        synchronized (server.state()) {
            assertEquals("fan@example.com", user.email);
            assertEquals("0", user.email_checked);
        }
        // Saving also sent a check_email code to the new address.
        assertTrue(sentCode("fan@example.com", "check_email") != null);
        email.findViewById(R.id.Fr).performClick();
        // A second tap on Fr right after the first sending shows the ten-minute resend wait.
        waitForText(email, "10分钟重新发送");
    }

    // ---- Bind a phone ----

    @Test
    public void phoneIsBoundWithTheSmsCode() {
        State.User user = signIn("shop_fan");
        BindingPhoneActivity bind = bindPhoneScreen();
        type(bind, R.id.Ck, "13700000000");
        bind.findViewById(R.id.Fo).performClick();
        waitUntil("the code to be sent", () -> sentCode("13700000000", "bind") != null);
        type(bind, R.id.P1, sentCode("13700000000", "bind"));
        bind.findViewById(R.id.n0).performClick();
        waitUntil("the screen to close", bind::isFinishing);
        synchronized (server.state()) {
            // shop_fan starts with an empty mobile, as the refusal test below asserts, so this
            // value can only come from the binding.
            assertEquals("13700000000", user.mobile);
        }
    }

    // ---- Change the bound phone ----

    /** From the bound phone to the old-number check, with the new number verified. */
    private ModifyPhoneStep1OldPhoneActivity oldPhoneCheck(String newMobile) {
        personalInfo("lordelix_demo").findViewById(R.id.Ak).performClick();
        BindingPhoneActivity bind = open(BindingPhoneActivity.class);
        // lordelix_demo's bound number 13800000000 is shown masked, so only 138 and 0000 remain.
        waitForText(bind, "138****0000");
        bind.findViewById(R.id.Bx).performClick();
        ModifyPhoneStep1Activity step1 = open(ModifyPhoneStep1Activity.class);
        type(step1, R.id.Ck, newMobile);
        step1.findViewById(R.id.Fo).performClick();
        // The new number gets its own verify_new_mobile code, and step 1 needs that code before Le
        // moves on.
        waitUntil("the code to the new number", () -> sentCode(newMobile, "verify_new_mobile") != null);
        type(step1, R.id.P1, sentCode(newMobile, "verify_new_mobile"));
        step1.findViewById(R.id.Le).performClick();
        return open(ModifyPhoneStep1OldPhoneActivity.class);
    }

    @Test
    public void boundPhoneChangesWithCodesToTheNewAndOldNumbers() {
        State.User user = signIn("lordelix_demo");
        ModifyPhoneStep1OldPhoneActivity old = oldPhoneCheck("13600000000");
        old.findViewById(R.id.Fo).performClick();
        // The old number's code goes to 13800000000 with type verify_old_mobile.
        waitUntil("the code to the old number", () -> sentCode("13800000000", "verify_old_mobile") != null);
        type(old, R.id.P1, sentCode("13800000000", "verify_old_mobile"));
        old.findViewById(R.id.Kh).performClick();
        waitUntil("the screen to close", old::isFinishing);
        synchronized (server.state()) {
            // With both codes checked, the bound number is replaced at once.
            assertEquals("13600000000", user.mobile);
        }
    }

    @Test
    public void phoneChangeWithoutTheOldNumbersCodeGoesToReviewWithIdPhotos() throws Exception {
        signIn("lordelix_demo");
        // Zh leaves the old-number check for the route without the old number's code.
        oldPhoneCheck("13600000000").findViewById(R.id.Zh).performClick();
        ModifyPhoneStep2Activity step2 = open(ModifyPhoneStep2Activity.class);
        // 13800000001 differs from the bound number in the last digit, so the first try is refused
        // with a toast.
        type(step2, R.id.Ck, "13800000001");
        step2.findViewById(R.id.Kh).performClick();
        waitForToast("手机号码不是您绑定的手机号码");
        type(step2, R.id.Ck, "13800000000");
        // The bound number itself passes this step.
        step2.findViewById(R.id.Kh).performClick();
        // Without the registration date and city the server asks for ID photos.
        ModifyPhoneStep4Activity step4 = open(ModifyPhoneStep4Activity.class);
        pickPhoto(step4, R.id.image_front, "front.png");
        pickPhoto(step4, R.id.image_back, "back.png");
        File back = new File(RuntimeEnvironment.getApplication().getCacheDir(), "back.png");
        try (FileOutputStream out = new FileOutputStream(back, true)) {
            // Appending 64 bytes makes back.png larger than front.png, so the sizes in uploads at
            // submit show which photo went into which field.
            out.write(new byte[64]); // the back photo's file differs in size from the front one
        }
        type(step4, R.id.edit_name, "王小明");
        type(step4, R.id.edit_id, "11010119900101123X");
        step4.findViewById(R.id.line_submit).performClick();
        // Submitting leads to the auditing screen instead of changing the number.
        open(ModifyPhoneStepAuditingActivity.class);
        synchronized (server.state()) {
            State.PhoneChange change = server.state().phoneChanges.get(0);
            // The first recorded phone change waits in "review" status, with the typed real name.
            assertEquals("review", change.status);
            assertEquals("王小明", change.realname);
            assertEquals(2, server.state().uploads.size());
            long front = new File(RuntimeEnvironment.getApplication().getCacheDir(), "front.png").length();
            assertEquals(front, (long) server.state().uploads.get(change.pic_idnumber_f));
            // Each stored picture field points to an upload whose size matches its file: the front
            // one as written, the back one with the 64 extra bytes.
            assertEquals(back.length(), (long) server.state().uploads.get(change.pic_idnumber_b));
            // The bound number stays 13800000000 while the change is under review.
            assertEquals("13800000000", server.state().userBySignInName("lordelix_demo").mobile);
        }
    }

    // ---- Cancel the account ----

    @Test
    public void accountCancellationIsAppliedForWithTheSmsCode() {
        State.User user = signIn("u13900000000");
        personalCentre("u13900000000").findViewById(R.id.Ur).performClick();
        MySettingActivity settings = open(MySettingActivity.class);
        // For u13900000000, Wy leads through the rule page, not straight to the result page as for
        // lordelix_demo with a balance.
        settings.findViewById(R.id.Wy).performClick();
        AccountWriteOffRuleActivity rules = open(AccountWriteOffRuleActivity.class);
        rules.findViewById(R.id.Kh).performClick();
        AccountWriteOffReasonActivity reasons = open(AccountWriteOffReasonActivity.class);
        type(reasons, R.id.Da, "换了新账号");
        reasons.findViewById(R.id.Kh).performClick();
        AccountWriteOffSMSActivity sms = open(AccountWriteOffSMSActivity.class);
        // The SMS step shows the user's own number, taken from the name u13900000000.
        assertEquals("13900000000", ((TextView) sms.findViewById(R.id.Je)).getText().toString());
        sms.findViewById(R.id.v6).performClick();
        waitUntil("the code to be sent", () -> {
            synchronized (server.state()) {
                // This code is kept in the rewards sms_codes map by uid, not in the verifyCodes
                // list that sentCode searches.
                return sms.codeSent && server.state().rewards.sms_codes.containsKey(user.uid);
            }
        });
        String code;
        synchronized (server.state()) {
            code = server.state().rewards.sms_codes.get(user.uid);
        }
        type(sms, R.id.P1, code);
        sms.findViewById(R.id.Ut).performClick();
        AccountWriteOffResultActivity result = open(AccountWriteOffResultActivity.class);
        waitForText(result, "注销申请已提交");
        synchronized (server.state()) {
            assertEquals(":换了新账号", user.cancel_reason);
        }
    }

    // ---- Settings ----

    @Test
    public void settingsToggleTheOrderReturnNoticeAndOpenAbout() {
        State.User user = signIn("lordelix_demo");
        MainActivity main = personalCentre("lordelix_demo");
        main.findViewById(R.id.Ur).performClick();
        MySettingActivity settings = open(MySettingActivity.class);
        View toggle = settings.findViewById(R.id.ym);
        // The order return notice starts switched on for lordelix_demo, and turning it off stores
        // "0".
        assertTrue(toggle.isSelected());
        toggle.performClick();
        waitUntil("the switch to turn off", () -> !toggle.isSelected());
        synchronized (server.state()) {
            assertEquals("0", user.allow_order_return_notice);
        }

        // The about text must have loaded, because the started intent's content extra is compared
        // with it.
        waitUntil("the about text", () -> settings.aboutContent != null);
        settings.findViewById(R.id.c).performClick();
        Intent about = nextStarted(RebateHistoryActivity.class);
        assertEquals(settings.aboutContent, about.getStringExtra("content"));

        settings.findViewById(R.id.Ib).performClick();
        Intent policy = nextStarted(CustomWebViewActivity.class);
        // The URL is also the failure message, so a wrong page shows what was opened.
        assertTrue(policy.getStringExtra("url"), policy.getStringExtra("url").contains("policy"));
    }

    // ---- rules and refusals ----

    @Test
    public void wrongOldPasswordOrCodeIsRefused() {
        State.User user = signIn("lordelix_demo");
        PassWordActivity password = passwordScreen();
        type(password, R.id.ej, "not-my-password");
        type(password, R.id.Bh, "newpass88");
        type(password, R.id.bj, "newpass88");
        password.findViewById(R.id.o).performClick();
        // A wrong old password is refused with a toast, and the screen stays open.
        waitForToast("原密码错误");
        assertFalse(password.isFinishing());

        // The old password is still wrong and now the confirmation differs from the new one, which
        // gives the mismatch message instead.
        type(password, R.id.bj, "newpass99");
        password.findViewById(R.id.o).performClick();
        waitForToast("请确定两次密码输入一致!");
        synchronized (server.state()) {
            // Neither refusal changed the stored password.
            assertEquals("demo123", user.password);
        }
    }

    @Test
    public void phoneOfAnotherAccountCannotBeBound() {
        State.User user = signIn("shop_fan");
        BindingPhoneActivity bind = bindPhoneScreen();
        // 13800000000 is already bound to lordelix_demo, yet a code is still sent. The refusal
        // comes only when n0 submits.
        type(bind, R.id.Ck, "13800000000");
        bind.findViewById(R.id.Fo).performClick();
        waitUntil("the code to be sent", () -> sentCode("13800000000", "bind") != null);
        type(bind, R.id.P1, sentCode("13800000000", "bind"));
        bind.findViewById(R.id.n0).performClick();
        waitForToast("该手机号已绑定其他账号");
        assertFalse(bind.isFinishing());
        synchronized (server.state()) {
            // shop_fan's mobile stays empty after the refusal.
            assertEquals("", user.mobile);
        }
    }

    @Test
    public void accountWithABalanceCannotBeCancelled() {
        signIn("lordelix_demo");
        personalCentre("lordelix_demo").findViewById(R.id.Ur).performClick();
        MySettingActivity settings = open(MySettingActivity.class);
        // lordelix_demo has a coin balance, so Wy goes straight to the result page, which asks for
        // a withdrawal first.
        settings.findViewById(R.id.Wy).performClick();
        AccountWriteOffResultActivity result = open(AccountWriteOffResultActivity.class);
        waitForText(result, "请先提现后再申请注销");
    }

    @Test
    public void userNameNeedsTheCodeThatWasSent() {
        State.User user = signIn("u13900000000");
        personalCentre("u13900000000").findViewById(R.id.Rx).performClick();
        ModifyUserNameActivity rename = open(ModifyUserNameActivity.class);
        // Submitting before asking for any code is refused with a hint.
        rename.findViewById(R.id.Ut).performClick();
        waitForToast("请先获取验证码");
        type(rename, R.id.Ck, "13900000000");
        rename.findViewById(R.id.v6).performClick();
        waitUntil("the code to be sent", () -> !rename.getCanSendCode() && sentCode("13900000000", "change_username") != null);
        // Picks a code that surely differs from the sent one: "111111" when the sent code is
        // "000000", otherwise "000000".
        type(rename, R.id.P1, "000000".equals(sentCode("13900000000", "change_username")) ? "111111" : "000000");
        type(rename, R.id.zh, "happy_buyer");
        rename.findViewById(R.id.Ut).performClick();
        waitForToast("验证码错误或已过期");
        synchronized (server.state()) {
            // The wrong code leaves the user name as it was.
            assertEquals("u13900000000", user.username);
        }
    }
}
