package com.lordelix;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lordelix.activity.exchangeGift.ExchangeGiftActivity;
import com.lordelix.activity.exchangeGift.GiftDetailActivity;
import com.lordelix.activity.exchangeGift.MyGiftListActivity;
import com.lordelix.activity.exchangeGift.ToExchangeGiftActivity;
import com.lordelix.activity.personalCenter.MySpreadCodeActivity;
import com.lordelix.activity.signInEveryDay.SignInCalendarActivity;
import com.lordelix.activity.signInEveryDay.SignInRuleActivity;
import com.lordelix.activity.CustomWebViewActivity;
import com.lordelix.kt.activity.GiftExchangeDetailActivity;
import com.lordelix.kt.activity.GiftExchangeSuccessActivity;
import com.lordelix.kt.activity.RealAndVirtualGiftExchangeActivity;
import com.lordelix.newversion.activity.MainActivity;
import com.lordelix.newversion.activity.MyWishesActivity;
import com.lordelix.newversion.activity.personalcenter.AppEvaluateActivity;
import com.lordelix.newversion.activity.personalcenter.AppEvaluateDetailActivity;
import com.lordelix.newversion.activity.personalcenter.LinkConvertActivity;
import com.lordelix.newversion.activity.personalcenter.MyCoinActivity;
import com.lordelix.newversion.activity.signEveryDay.SignInEveryDayMainActivity;
import com.lordelix.service.ReportCheckIntentService;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import app.ui.UserSession;
import stubserver.Rewards;
import stubserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Daily sign-in, coins, gifts, wishes, app review and promotion, from the personal centre. */
public class RewardsTest extends StandInTest {

    private State.User demo;

    @Before
    public void signIn() {
        UserSession.setSessionKey(server.openSession("lordelix_demo"));
        demo = server.state().userBySignInName("lordelix_demo");
    }

    // ---- helpers: what the user sees and taps ----

    /** Taps a navigation item of the personal centre tab and opens the screen it starts. */
    private <T extends Activity> T openFromPersonalCentre(String item, Class<T> screen) {
        // A new MainActivity each time, so each call starts from a freshly loaded personal centre.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The view su is clicked only once it exists, and the named item is tapped after that.
        waitUntil("the main screen", () -> main.findViewById(R.id.su) != null);
        main.findViewById(R.id.su).performClick();
        tapText(main, item);
        // The item's tap must have started the given screen, whose intent builds it here.
        return Robolectric.buildActivity(screen, nextStarted(screen)).setup().get();
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Reads the balance under the lock, so waits such as score() == 200 can poll it.
     */
    private int score() {
        synchronized (server.state()) {
            return demo.score;
        }
    }

    // ---- one test per job ----

    @Test
    public void dailySignInCreditsTheDaysCoinsOnce() {
        SignInEveryDayMainActivity page = openFromPersonalCentre("每日签到", SignInEveryDayMainActivity.class);
        // 1207 is the 1200 starting balance plus the day's 7 coins, which is also shown as +7.
        waitForText(page, "1207");
        waitForText(page, "+7");
        synchronized (server.state()) {
            assertEquals(1207, demo.score);
            assertEquals(State.today(), demo.lastSignDate);
            assertTrue(server.state().rewards.signedOn(demo, State.today()));
        }
        // The background check keeps the "signed today" flag.
        UserSession.saveUserVars(null);
        ReportCheckIntentService.start(RuntimeEnvironment.getApplication());
        // The service is built directly and its check run here, instead of waiting for the started
        // service to run it.
        Robolectric.buildService(ReportCheckIntentService.class).get().checkReport();
        waitUntil("the signed-today flag", () -> UserSession.getUserVars() != null && UserSession.getUserVars().signInedToday);
        // The rules page, opened from the sign-in page.
        page.findViewById(R.id.iq).performClick();
        waitForText(open(SignInRuleActivity.class, nextStarted(SignInRuleActivity.class)), "连续签到每天多得1金币");
        // The sign-in calendar, opened from the sign-in page, lays out the month's days.
        page.findViewById(R.id.jt).performClick();
        SignInCalendarActivity calendar = open(SignInCalendarActivity.class, nextStarted(SignInCalendarActivity.class));
        // Today's day of the month as the calendar prints it, for example "9" on the ninth.
        String today = String.valueOf(java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_MONTH));
        waitUntil("today in the calendar", () -> shownTexts(calendar.findViewById(R.id.c1)).contains(today));
        // It counts this month's signed days and the days before today that were missed.
        int signed = 0, missed = 0;
        LocalDate day = LocalDate.now();
        synchronized (server.state()) {
            // Runs from the first of the month through today. Today counts as signed if it was,
            // but never as missed: on the third, signed on the first and third, the counts are 1
            // missed and 2 signed.
            for (LocalDate d = day.withDayOfMonth(1); !d.isAfter(day); d = d.plusDays(1)) {
                if (server.state().rewards.signedOn(demo, d.toString())) {
                    signed++;
                } else if (d.isBefore(day)) {
                    missed++;
                }
            }
        }
        // The expected counts in signed/missed form, compared with the texts of jz and Ue joined
        // the same way.
        String counts = signed + "/" + missed;
        waitUntil("the month's counts " + counts, () -> counts.equals(((TextView) calendar.findViewById(R.id.jz)).getText()
                + "/" + ((TextView) calendar.findViewById(R.id.Ue)).getText()));
    }

    @Test
    public void coinLedgerListsEveryChangeWithItsBalance() {
        MyCoinActivity ledger = openFromPersonalCentre("金币明细", MyCoinActivity.class);
        // The ledger's registration entry of +1190 brings the balance to 1200, the same 1200 the
        // sign-in test starts from.
        waitForText(ledger, "新人注册奖励");
        waitForText(ledger, "+1190");
        waitForText(ledger, "余额 1200");
    }

    @Test
    public void classicGiftExchangePaysWithCoins() {
        ExchangeGiftActivity gifts = openFromPersonalCentre("礼品兑换", ExchangeGiftActivity.class);
        // The second tab's first page lists every gift the coins can pay for.
        gifts.canExchangeTab.performClick();
        waitUntil("the affordable gifts", () -> {
            View page = gifts.fragments.get(1).getView();
            View firstList = page == null ? null : page.findViewById(R.id.J6);
            return firstList != null && shownTexts(firstList).contains("10元话费充值");
        });
        gifts.allTab.performClick();
        // Back on the first tab, the same gift is tapped. Its id is 301.
        tapText(gifts, "10元话费充值");
        Intent intent = nextStarted(ToExchangeGiftActivity.class);
        assertEquals("301", intent.getStringExtra("id"));
        ToExchangeGiftActivity exchange = open(ToExchangeGiftActivity.class, intent);
        waitForText(exchange, "1200");
        exchange.findViewById(R.id.gift_title).performClick();
        // The gift detail, opened from the title, shows the per-person limit of 2.
        waitForText(open(GiftDetailActivity.class, nextStarted(GiftDetailActivity.class)), "每人限兑2件");
        ((EditText) exchange.findViewById(R.id.account_input)).setText("13800000000");
        ((EditText) exchange.findViewById(R.id.account_confirm_input)).setText("13800000000");
        exchange.findViewById(R.id.submit_button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.Fo).performClick();
        waitUntil("the SMS code", () -> {
            synchronized (server.state()) {
                return server.state().rewards.sms_codes.containsKey(demo.uid);
            }
        });
        String code;
        synchronized (server.state()) {
            code = server.state().rewards.sms_codes.get(demo.uid);
        }
        ((EditText) dialog.findViewById(R.id.P1)).setText(code);
        dialog.findViewById(R.id.Wo).performClick();
        // Gift 301 costs 1000 coins, so 1200 drops to 200.
        waitUntil("the exchange", () -> score() == 200);
        waitUntil("the reply", () -> ShadowToast.showedToast("兑换成功"));
        synchronized (server.state()) {
            // The first exchange record holds the gift id and the account typed twice on the form.
            Rewards.Exchange e = server.state().rewards.exchanges.get(0);
            assertEquals("301", e.gift_id);
            assertEquals("13800000000", e.account);
        }
        // A posted gift's form syncs the real name and saved address, and its pickers hold the places.
        giveCoinsAndAddress();
        tapText(gifts, "实物礼品");
        tapText(gifts, "不锈钢保温杯");
        ToExchangeGiftActivity posted = open(ToExchangeGiftActivity.class, nextStarted(ToExchangeGiftActivity.class));
        waitForText(posted, "不锈钢保温杯");
        tapText(posted, "同步实名信息");
        waitForText(posted, "李明");
        waitForText(posted, "天河路1号");
        waitForText(posted, "天河区");
        posted.findViewById(R.id.province_layout).performClick();
        // The first entry of the province picker gives 北京市, and with it the first district, 东城区.
        pick(null, 0);
        waitForText(posted, "北京市");
        waitForText(posted, "东城区");
    }

    /** The demo user gets coins enough for a posted gift and a saved address in 广东 广州市 天河区. */
    private void giveCoinsAndAddress() {
        synchronized (server.state()) {
            // 5000 is enough for the vacuum flask, which costs 3000, since the balance falls to
            // 2000 after the exchange.
            demo.score = 5000;
            // These ids are the saved region, shown on the form as 广东 广州市 天河区.
            demo.addr_province_id = "2";
            demo.addr_city_id = "201";
            demo.addr_district_id = "20101";
            demo.address = "天河路1号";
        }
    }

    @Test
    public void newGiftExchangeOpensTheSuccessPage() {
        giveCoinsAndAddress();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GiftExchangeDetailActivity.class);
        intent.putExtra("id", "302");
        GiftExchangeDetailActivity detail = open(GiftExchangeDetailActivity.class, intent);
        waitForText(detail, "不锈钢保温杯");
        detail.findViewById(R.id.I0).performClick();
        Intent form = nextStarted(RealAndVirtualGiftExchangeActivity.class);
        RealAndVirtualGiftExchangeActivity exchange = open(RealAndVirtualGiftExchangeActivity.class, form);
        // A posted gift's form starts from the saved address and asks for no account.
        waitForText(exchange, "广东 广州市 天河区");
        // A posted gift hides the account field ia.
        assertFalse(exchange.findViewById(R.id.ia).isShown());
        // The region is changed through the province, city and district pickers.
        exchange.findViewById(R.id.ax).performClick();
        // Each pick is handed the previous one's result: second province, second city, first
        // district, giving 广东 深圳市 南山区.
        pick(pick(pick(null, 1), 1), 0);
        waitForText(exchange, "广东 深圳市 南山区");
        ((EditText) exchange.findViewById(R.id.Rn)).setText("王小明");
        ((EditText) exchange.findViewById(R.id.Di)).setText("工作日送货");
        exchange.findViewById(R.id.I0).performClick();
        Intent success = nextStarted(GiftExchangeSuccessActivity.class);
        synchronized (server.state()) {
            // 5000 minus the flask's 3000 leaves 2000.
            assertEquals(2000, demo.score);
            Rewards.Exchange e = server.state().rewards.exchanges.get(0);
            // The success page is opened with the id of the new exchange record.
            assertEquals(e.id, success.getStringExtra("id"));
            assertEquals("王小明", e.lname);
            // The street address kept on the exchange is still the saved one; only the region was
            // changed.
            assertEquals("天河路1号", e.laddress);
        }
        GiftExchangeSuccessActivity page = open(GiftExchangeSuccessActivity.class, success);
        waitForText(page, "不锈钢保温杯");
        waitForText(page, "惠币兑换");
    }

    @Test
    public void myGiftsListsTheExchangedGifts() {
        synchronized (server.state()) {
            demo.score = 2000;
        }
        // The exchange is added straight into the state, so the list has an entry before it opens.
        exchangeOnServer("303");
        MyGiftListActivity list = openFromPersonalCentre("我的礼品", MyGiftListActivity.class);
        tapText(list, "5元话费充值");
        Intent detail = nextStarted(GiftExchangeSuccessActivity.class);
        // The id matches the 9001 that exchangeOnServer gives the record.
        assertEquals("9001", detail.getStringExtra("id"));
        waitForText(open(GiftExchangeSuccessActivity.class, detail), "500惠币");
    }

    @Test
    public void wishListTakesAGoodsLink() {
        MyWishesActivity wishes = openFromPersonalCentre("心愿单", MyWishesActivity.class);
        ((EditText) wishes.findViewById(R.id.ia)).setText("https://item.example.com/item.htm?id=2001");
        wishes.findViewById(R.id.Ut).performClick();
        waitUntil("the wish", () -> {
            synchronized (server.state()) {
                return !server.state().rewards.wishes.isEmpty();
            }
        });
        synchronized (server.state()) {
            // The stored wish keeps the id parsed from the pasted link, 2001.
            assertEquals("2001", server.state().rewards.wishes.get(0).goods_id);
        }
        waitUntil("the confirmation", () -> ShadowDialog.getLatestDialog() != null
                && shownText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "心愿提交成功") != null);
    }

    @Test
    public void appReviewShowsTheTipsAndTheReviewsAnswer() {
        AppEvaluateActivity review = openFromPersonalCentre("评价有奖", AppEvaluateActivity.class);
        waitForText(review, "五星好评");
        // The review is stored in the state directly after the page loads, then its detail page is
        // opened by id "1".
        synchronized (server.state()) {
            Rewards.Appraise a = new Rewards.Appraise();
            a.id = "1";
            a.uid = demo.uid;
            a.pic = "static/img/appraise_1.png";
            a.reply_title = "审核通过";
            a.reply_content = "感谢您的好评，100金币已发放";
            a.time = State.now();
            server.state().rewards.appraises.add(a);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppEvaluateDetailActivity.class);
        intent.putExtra("id", "1");
        waitForText(open(AppEvaluateDetailActivity.class, intent), "100金币已发放");
    }

    @Test
    public void promotionPosterShowsTheInviteCode() {
        // LDX10001 is the demo user's invite code, the same code the spread link carries.
        waitForText(openFromPersonalCentre("我的推广码", MySpreadCodeActivity.class), "LDX10001");
    }

    @Test
    public void spreadLinkIsBuiltForAPastedGoodsLink() {
        LinkConvertActivity links = openFromPersonalCentre("推广中心", LinkConvertActivity.class);
        ((EditText) links.findViewById(R.id.ja)).setText("https://item.example.com/item.htm?id=2001");
        links.findViewById(R.id.K0).performClick();
        // The built link carries the pasted goods id and the user's spread code.
        waitForText(links, "goods_id=2001&spread=LDX10001");
    }

    @Test
    public void inviteFriendsOpensTheConfiguredPage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil("the main screen", () -> main.findViewById(R.id.su) != null);
        main.findViewById(R.id.su).performClick();
        tapText(main, "邀请好友");
        Intent web = nextStarted(CustomWebViewActivity.class);
        // The URL may carry the path encoded or plain, so both forms are accepted.
        assertTrue(web.getStringExtra("url"), web.getStringExtra("url").contains("page%2Fdoc%2Finvite")
                || web.getStringExtra("url").contains("page/doc/invite"));
    }

    // ---- rules the jobs rest on ----

    @Test
    public void aSecondSignInTheSameDayPaysNothing() {
        SignInEveryDayMainActivity page = openFromPersonalCentre("每日签到", SignInEveryDayMainActivity.class);
        waitForText(page, "1207");
        // A second page for the same day finds the day already signed, so the score stays 1207.
        SignInEveryDayMainActivity again = open(SignInEveryDayMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SignInEveryDayMainActivity.class));
        waitForText(again, "1207");
        assertEquals(1207, score());
    }

    @Test
    public void aGiftTheBalanceCannotPayIsRefused() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RealAndVirtualGiftExchangeActivity.class);
        intent.putExtra("id", "301");
        intent.putExtra("type", "virtual");
        RealAndVirtualGiftExchangeActivity exchange = open(RealAndVirtualGiftExchangeActivity.class, intent);
        waitForText(exchange, "可用惠币");
        synchronized (server.state()) {
            // 900 is below gift 301's cost of 1000.
            demo.score = 900;
        }
        ((EditText) exchange.findViewById(R.id.ia)).setText("13800000000");
        ((EditText) exchange.findViewById(R.id.Pm)).setText("13800000000");
        exchange.findViewById(R.id.I0).performClick();
        // The refusal may come as a toast or as a dialog, and either is accepted. String.valueOf
        // turns a missing toast into "null", so contains does not throw.
        waitUntil("the refusal", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("惠币不足")
                || ShadowDialog.getLatestDialog() != null
                && shownText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "惠币不足") != null);
        synchronized (server.state()) {
            assertEquals(900, demo.score);
            // A refused exchange leaves both the balance and the exchange list unchanged.
            assertTrue(server.state().rewards.exchanges.isEmpty());
        }
    }

    @Test
    public void anEmptyWishIsNotSent() {
        MyWishesActivity wishes = openFromPersonalCentre("心愿单", MyWishesActivity.class);
        wishes.findViewById(R.id.Ut).performClick();
        // Submitting with no link only shows a hint, and no wish is stored.
        waitUntil("the hint", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("请输入您心仪商品的链接"));
        synchronized (server.state()) {
            assertTrue(server.state().rewards.wishes.isEmpty());
        }
    }

    @Test
    public void aReviewWithoutAScreenshotIsNotSent() {
        AppEvaluateActivity review = openFromPersonalCentre("评价有奖", AppEvaluateActivity.class);
        waitForText(review, "五星好评");
        review.findViewById(R.id.Vt).performClick();
        // Checked right after the click with no wait, so the hint must be shown at once, without a
        // server round trip.
        assertEquals("请先选择评论图片", String.valueOf(ShadowToast.getTextOfLatestToast()));
        synchronized (server.state()) {
            assertTrue(server.state().rewards.appraises.isEmpty());
        }
    }

    /**
     * Records an exchange straight in the state, with the fixed id 9001 and the gift's own coin
     * cost.
     */
    private void exchangeOnServer(String giftId) {
        synchronized (server.state()) {
            Rewards r = server.state().rewards;
            Rewards.Exchange e = new Rewards.Exchange();
            e.id = "9001";
            e.uid = demo.uid;
            e.gift_id = giftId;
            e.t = "s";
            e.count = 1;
            e.cost = r.gift(giftId).score;
            e.status = "0";
            e.account = demo.mobile;
            // The posted-gift fields are empty strings, not null, for an exchange with no address.
            e.notes = e.lname = e.lphone = e.laddress = "";
            e.time = State.now();
            r.exchanges.add(e);
            // Takes the same gift.score off the balance that was stored as the cost, so record and
            // balance agree.
            r.addScore(demo, -r.gift(giftId).score, "兑换礼品");
        }
    }
}
