/*
 * Drives the balance, withdrawal, payout-account and red-packet screens under Robolectric against
 * the stub server, checking both what each screen shows and what the server's State holds
 * afterwards. Each test first signs a user in by handing UserSession a key from
 * server.openSession. It then follows the app's own navigation: tap a view, then build the screen
 * that tap started from the queued intent, so every open call must come after the click that
 * started that screen. The app's requests change server.state() while the test thread reads it, so
 * every read or write of that state is done inside a synchronized block on the state object.
 */
package com.lordelix;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lordelix.activity.personalCenter.AccontBalanceActivity;
import com.lordelix.activity.personalCenter.AccountRecodeListActivity;
import com.lordelix.activity.personalCenter.AccountSubmitActivity;
import com.lordelix.activity.personalCenter.AvailablePointActivity;
import com.lordelix.activity.personalCenter.JifenbaoWithdrawActivity;
import com.lordelix.activity.personalCenter.MyRedPackageActivity;
import com.lordelix.activity.personalCenter.PersonalInfoActivity;
import com.lordelix.activity.personalCenter.PromotionWithDrawActivity;
import com.lordelix.activity.personalCenter.RebateWithdrawActivity;
import com.lordelix.activity.personalCenter.TotalPointActivity;
import com.lordelix.activity.personalCenter.DrawingAccountActivity;
import com.lordelix.activity.personalCenter.JifenbaoAddActivity;
import com.lordelix.activity.personalCenter.PromotionAddActivity;
import com.lordelix.activity.personalCenter.RebateAddActivity;
import com.lordelix.activity.personalCenter.RedPackageRuleActivity;
import com.lordelix.activity.personalCenter.RedPackageTypesActivity;
import com.lordelix.newversion.activity.MainActivity;
import com.lordelix.newversion.activity.personalcenter.WithdrawRecordDetailActivity;
import com.lordelix.newversion.activity.personalcenter.WithdrawRecoredListPagersActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.ui.UserSession;

import stubserver.Balances;
import stubserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Balances, their records, withdrawals, the payout account and red packets. */
public class BalanceTest extends StandInTest {

    // ---- helpers: what the user sees and taps ----

    private State.User signIn(String name) {
        // The key must be set before any screen is built so that the screens' requests go out as
        // this user; the returned record is the server's live object, and tests read its balances
        // directly afterwards.
        UserSession.setSessionKey(server.openSession(name));
        return server.state().userBySignInName(name);
    }

    private static void waitForText(View root, String text) {
        // The condition holds once shownText finds the text anywhere in the view tree under root.
        waitUntil("\"" + text + "\" on screen", () -> shownText(root, text) != null);
    }

    private static void tap(View view) {
        // Text inside a list row or dialog button is often not clickable itself, so this walks up
        // the parent chain and clicks the first clickable ancestor instead.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** Waits for the dialog showing the text and taps its button with the given text. */
    private static void answerDialog(String text, String button) {
        // All three conditions are checked on every poll, so an old dialog that has closed, or a
        // different dialog on top, does not satisfy the wait.
        waitUntil("a dialog saying \"" + text + "\"", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()
                && shownText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) != null);
        // The button is looked up in the same latest dialog and clicked through tap, so a label
        // that sits inside a non-clickable child still fires the button.
        tap(shownText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), button));
    }

    private static <T extends Activity> T open(Class<T> screen) {
        // Builds the screen from the intent nextStarted takes for that class, so the extras the
        // previous screen put in are kept; calling this before the starting click leaves no intent
        // to take.
        return Robolectric.buildActivity(screen, nextStarted(screen)).setup().get();
    }

    /** The personal centre tab once the signed-in user's data has arrived. */
    private MainActivity personalCentre() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The tab view su only exists once the main screen has been laid out, so the click waits
        // for it.
        waitUntil("the main screen", () -> main.findViewById(R.id.su) != null);
        main.findViewById(R.id.su).performClick();
        // 我的订单 only appears once the personal centre has the signed-in user's data.
        waitForText(main, "我的订单");
        return main;
    }

    private AccontBalanceActivity balanceScreen() {
        MainActivity main = personalCentre();
        main.findViewById(R.id.gx).performClick();
        AccontBalanceActivity balance = open(AccontBalanceActivity.class);
        // 128.50 is lordelix_demo's rebate balance, which the rebate form also shows as ￥ 128.50,
        // so the wait confirms the balance data has loaded.
        waitForText(balance, "128.50");
        return balance;
    }

    /** Lets the screen's first requests answer. */
    private static void pause(long millis) {
        // The deadline is fixed once, so the wait lasts at least millis however often the
        // condition is polled.
        long end = System.currentTimeMillis() + millis;
        waitUntil("a moment", () -> System.currentTimeMillis() >= end);
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private Balances.Withdrawal lastWithdrawal() {
        synchronized (server.state()) {
            // Takes the entry at the end of the list under the state lock; the list has to hold at
            // least one withdrawal.
            return server.state().balances.withdrawals.get(server.state().balances.withdrawals.size() - 1);
        }
    }

    // ---- one test per job ----

    @Test
    public void balanceOverviewShowsTheThreeAccounts() {
        signIn("lordelix_demo");
        AccontBalanceActivity balance = balanceScreen();
        // The figures are compared as exact text, so the formatting counts too: 20 instead of
        // 20.00 would fail.
        assertEquals("56.80", ((TextView) balance.findViewById(R.id.Cn)).getText().toString());
        assertEquals("350", ((TextView) balance.findViewById(R.id.ql)).getText().toString());
        assertEquals("20.00", ((TextView) balance.findViewById(R.id.vt)).getText().toString());
    }

    @Test
    public void balanceRecordsListTheChangesOfEachAccount() {
        signIn("lordelix_demo");
        MainActivity main = personalCentre();
        // The click is repeated on every poll until a start is queued, because the button does not
        // start the records screen at once; peek leaves that intent in the queue so that open can
        // take it.
        waitUntil("the balance record button to open the records", () -> {
            main.findViewById(R.id.bt).performClick();
            return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
        });
        AccountRecodeListActivity records = open(AccountRecodeListActivity.class);
        waitForText(records, "返利提现");
        waitForText(records, "-10.00");
        // The three tabs, one per account, must all be on screen before the promotion tab is
        // tapped.
        assertTrue(shownTexts(records.getWindow().getDecorView()).containsAll(List.of("返利", "集分宝", "推广")));
        tapText(records, "推广");
        // Switching tabs has to load that account's records, so the promotion withdrawal only
        // shows after the tap.
        waitForText(records, "推广提现");
    }

    @Test
    public void rebateWithdrawalTakesTheAmountOffTheBalance() {
        State.User demo = signIn("lordelix_demo");
        balanceScreen().findViewById(R.id.Ln).performClick();
        RebateAddActivity add = open(RebateAddActivity.class);
        waitForText(add, "￥ 128.50");
        waitForText(add, "支付宝");
        // 28.5 from the 128.50 shown leaves 100.0, which the server must hold once the form has
        // closed.
        type(add, R.id.ao, "28.5");
        add.findViewById(R.id.an).performClick();
        waitUntil("the form to close", add::isFinishing);
        synchronized (server.state()) {
            assertEquals(100.0, demo.rebate, 1e-9);
        }
        Balances.Withdrawal w = lastWithdrawal();
        assertEquals("rebate", w.from_type);
        assertEquals(28.5, w.amount, 1e-9);
        // The new record is checked by its type, its exact amount and a status of "0".
        assertEquals("0", w.status);
    }

    @Test
    public void jifenbaoWithdrawalTakesThePointsOff() {
        State.User demo = signIn("lordelix_demo");
        balanceScreen().findViewById(R.id.tl).performClick();
        JifenbaoAddActivity add = open(JifenbaoAddActivity.class);
        waitForText(add, "￥ 350");
        // 200 from the 350 points shown leaves 150; this form confirms with a toast instead of
        // closing.
        type(add, R.id.ao, "200");
        add.findViewById(R.id.an).performClick();
        waitUntil("the confirmation", () -> ShadowToast.showedToast("提现申请已提交，请等待审核"));
        synchronized (server.state()) {
            assertEquals(150, demo.jifenbao);
        }
        assertEquals("jifenbao", lastWithdrawal().from_type);
    }

    @Test
    public void promotionWithdrawalTakesTheAmountOff() {
        State.User demo = signIn("lordelix_demo");
        balanceScreen().findViewById(R.id.xt).performClick();
        PromotionAddActivity add = open(PromotionAddActivity.class);
        waitForText(add, "￥ 20.00");
        // 15 from the 20.00 shown leaves 5.0 on the server.
        type(add, R.id.ao, "15");
        add.findViewById(R.id.an).performClick();
        waitUntil("the form to close", add::isFinishing);
        synchronized (server.state()) {
            assertEquals(5.0, demo.promotion, 1e-9);
        }
        assertEquals("promotion", lastWithdrawal().from_type);
    }

    @Test
    public void withdrawalUnderReviewCanBeSentBackFromItsRecord() {
        State.User demo = signIn("lordelix_demo");
        balanceScreen().findViewById(R.id.El).performClick();
        WithdrawRecoredListPagersActivity list = open(WithdrawRecoredListPagersActivity.class);
        assertTrue(shownTexts(list.getWindow().getDecorView()).containsAll(List.of("返利", "集分宝", "推广")));
        // Tapping a record labelled 审核中 starts its detail screen; open takes that intent with its
        // extras.
        tapText(list, "审核中");
        WithdrawRecordDetailActivity detail = open(WithdrawRecordDetailActivity.class);
        waitForText(detail, "10.00元");
        detail.findViewById(R.id.k1).performClick();
        // The button k1 asks for confirmation in a dialog first, and nothing is sent until 确认 is
        // tapped.
        answerDialog("你确定要退回提现申请吗?", "确认");
        // Returning withdrawal 502 sets its status to "2" and puts its 10.00 back, so the rebate
        // goes from 128.5 to 138.5.
        waitUntil("the money to come back", () -> {
            synchronized (server.state()) {
                return server.state().balances.withdrawal("502").status.equals("2");
            }
        });
        synchronized (server.state()) {
            assertEquals(138.5, demo.rebate, 1e-9);
        }
    }

    @Test
    public void payoutAccountIsSavedAfterTheSmsCode() {
        // This user has no payout account yet; the rebate is set to 50 so that the form shows ￥
        // 50.00 and a 20 withdrawal is within the balance.
        State.User user = signIn("u13900000000");
        synchronized (server.state()) {
            user.rebate = 50;
        }
        // The withdraw form refuses without an account and leads to the account screen.
        RebateAddActivity add = Robolectric.buildActivity(RebateAddActivity.class).setup().get();
        waitForText(add, "￥ 50.00");
        type(add, R.id.ao, "20");
        add.findViewById(R.id.an).performClick();
        // Without a bound account the form answers with this dialog instead of sending, and its
        // button, labelled with R.string.dp, starts the account screen.
        answerDialog("请您先绑定收款支付宝账号！", add.getString(R.string.dp));
        DrawingAccountActivity account = open(DrawingAccountActivity.class);
        // Typing before the screen's first requests have answered could be overwritten by the
        // loaded data.
        pause(1500);
        type(account, R.id.t, "王小明");
        type(account, R.id.s9, "44010119900101123X");
        type(account, R.id.ok, "wang@example.com");
        account.findViewById(R.id.rk).performClick();
        AccountSubmitActivity submit = open(AccountSubmitActivity.class);
        // The Jr button asks the server for a code; the server keeps it in rewards.sms_codes under
        // the user's uid, which is where the test reads it from.
        submit.findViewById(R.id.Jr).performClick();
        waitUntil("the SMS code", () -> {
            synchronized (server.state()) {
                return server.state().rewards.sms_codes.containsKey(user.uid);
            }
        });
        type(submit, R.id.t1, server.state().rewards.sms_codes.get(user.uid));
        submit.findViewById(R.id.d2).performClick();
        // The submit screen only closes once the server has accepted the code and saved the
        // account.
        waitUntil("the account screen to close", submit::isFinishing);
        synchronized (server.state()) {
            Balances.Account saved = server.state().balances.account(user.uid);
            assertNotNull(saved);
            assertEquals("wang@example.com", saved.account_id);
            assertEquals("王小明", saved.realname);
        }
        // The profile shows the saved account.
        PersonalInfoActivity info = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        // The profile screen must show the new account, read back from the server.
        waitForText(info, "wang@example.com");
    }

    @Test
    public void bankCardAccountTakesItsProvinceAndCityFromThePickers() {
        State.User demo = signIn("lordelix_demo");
        DrawingAccountActivity account = Robolectric.buildActivity(DrawingAccountActivity.class).setup().get();
        // The masked name *明 shows that the existing account has loaded before any field is
        // changed.
        waitForText(account, "*明");
        account.findViewById(R.id.dw).performClick();
        type(account, R.id.r, "招商银行");
        type(account, R.id.D, "6225880000001234");
        type(account, R.id.du, "深圳分行");
        account.findViewById(R.id.pm).performClick();
        // Item 1 is the second entry in each picker; with these choices the saved account carries
        // province "2" and city "202".
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        waitForText(account, "广州市");
        account.findViewById(R.id.B1).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        waitForText(account, "深圳市");
        account.findViewById(R.id.rk).performClick();
        AccountSubmitActivity submit = open(AccountSubmitActivity.class);
        submit.findViewById(R.id.Jr).performClick();
        waitUntil("the SMS code", () -> {
            synchronized (server.state()) {
                return server.state().rewards.sms_codes.containsKey(demo.uid);
            }
        });
        type(submit, R.id.t1, server.state().rewards.sms_codes.get(demo.uid));
        submit.findViewById(R.id.d2).performClick();
        waitUntil("the account screen to close", submit::isFinishing);
        synchronized (server.state()) {
            Balances.Account saved = server.state().balances.account(demo.uid);
            assertEquals("1", saved.account_type);
            assertEquals("6225880000001234", saved.account_id);
            assertEquals("2", saved.province);
            assertEquals("202", saved.city);
            // The name was not typed again, so the saved account keeps the real name of the
            // existing account.
            assertEquals("李明", saved.realname);
        }
    }

    @Test
    public void redPacketsAreWithdrawnIntoTheRebateBalance() {
        State.User demo = signIn("lordelix_demo");
        MainActivity main = personalCentre();
        tapText(main, "我的红包");
        RedPackageTypesActivity packets = open(RedPackageTypesActivity.class);
        waitForText(packets, "3.50");
        tap(packets.findViewById(R.id.u6));
        // The one tap withdraws every packet at once: 128.5 plus 8.5 gives 137.0, and each
        // packet's status must then be "1".
        waitUntil("the packets to be withdrawn", () -> {
            synchronized (server.state()) {
                return Math.abs(demo.rebate - 137.0) < 1e-9;
            }
        });
        synchronized (server.state()) {
            for (State.RedPacket p : server.state().red_packets) {
                assertEquals("1", p.status);
            }
        }
        // The rule screen is built separately, and is only checked for its text.
        waitForText(Robolectric.buildActivity(RedPackageRuleActivity.class).setup().get(), "未提现的红包可一键提现到返利余额");
    }

    /** The older screens nothing starts any more open by their intent and show the server's records. */
    @Test
    public void legacyScreensShowTheServersRecords() throws Exception {
        // These screens also need the session in a cookie, so the cookie is set before the sign-in
        // and before any of them is built.
        useLegacySessionCookie(server.openSession("lordelix_demo"));
        signIn("lordelix_demo");
        // Each screen is built directly and only waits for one figure from the server's records.
        waitForText(Robolectric.buildActivity(RebateWithdrawActivity.class).setup().get(), "56.80");
        waitForText(Robolectric.buildActivity(PromotionWithDrawActivity.class).setup().get(), "30.00");
        waitForText(Robolectric.buildActivity(JifenbaoWithdrawActivity.class).setup().get(), "150");
        waitForText(Robolectric.buildActivity(MyRedPackageActivity.class).setup().get(), "未提现红包 8.50 元");
        waitForText(Robolectric.buildActivity(AvailablePointActivity.class).setup().get(), "新人注册奖励");
        waitForText(Robolectric.buildActivity(TotalPointActivity.class).setup().get(), "新人注册奖励");
    }

    // ---- rules and refusals ----

    @Test
    public void withdrawalsRefuseAnAmountOverTheBalanceAndAnEmptyOne() {
        State.User demo = signIn("lordelix_demo");
        RebateAddActivity add = Robolectric.buildActivity(RebateAddActivity.class).setup().get();
        waitForText(add, "￥ 128.50");
        // An empty amount sends nothing.
        add.findViewById(R.id.an).performClick();
        type(add, R.id.ao, "500");
        add.findViewById(R.id.an).performClick();
        // 500 is over the 128.50 balance, so the form answers with this dialog instead of sending.
        answerDialog("提现金额超出可提现余额", add.getString(R.string.dp));
        synchronized (server.state()) {
            assertEquals(128.5, demo.rebate, 1e-9);
            // Neither click may add a withdrawal or take anything off the rebate.
            assertEquals(4, server.state().balances.withdrawals.size());
        }
        // No screen may have been started by either click.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void payoutAccountRefusesAWrongSmsCode() {
        State.User demo = signIn("lordelix_demo");
        // Builds the submit screen directly, with the extras the account screen would pass, so no
        // account form is needed.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AccountSubmitActivity.class)
                .putExtra("accountName", "李明").putExtra("payNumber", "new@example.com")
                .putExtra("idCardNumber", "110101199001011234").putExtra("mobile_hide", "138****0000")
                .putExtra("mobile_checked", "1");
        AccountSubmitActivity submit = Robolectric.buildActivity(AccountSubmitActivity.class, intent).setup().get();
        type(submit, R.id.t1, "000000");
        submit.findViewById(R.id.d2).performClick();
        // 000000 is refused with this toast, the screen stays open and the saved account is not
        // replaced.
        waitUntil("the refusal", () -> ShadowToast.showedToast("短信验证码错误"));
        assertTrue(!submit.isFinishing());
        synchronized (server.state()) {
            assertEquals("demo@example.com", server.state().balances.account(demo.uid).account_id);
        }
    }
}
