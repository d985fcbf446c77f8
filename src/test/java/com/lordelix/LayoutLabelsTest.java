/*
 * Gives the app a server session for the demo user, walks from the main screen to the balance
 * screen, and checks two buttons' texts and an input's hint. It also checks where each button
 * leads: the record button opens the record list at option index 1, and the withdrawal button
 * opens a form showing 申请提现.
 */
package com.lordelix;

import android.widget.EditText;
import android.widget.TextView;

import com.lordelix.activity.personalCenter.AccontBalanceActivity;
import com.lordelix.activity.personalCenter.JifenbaoAddActivity;
import com.lordelix.newversion.activity.MainActivity;
import com.lordelix.newversion.activity.personalcenter.WithdrawRecoredListPagersActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import app.ui.UserSession;

import stubserver.State;

import static org.junit.Assert.assertEquals;

/** The controls the code never labels show their word from the layout. */
public class LayoutLabelsTest extends StandInTest {

    @Test
    public void balanceScreenNamesItsRecordAndWithdrawButtons() {
        UserSession.setSessionKey(server.openSession("lordelix_demo"));
        State.User user = server.state().userBySignInName("lordelix_demo");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil("the main screen", () -> main.findViewById(R.id.su) != null);
        main.findViewById(R.id.su).performClick();
        tapText(main, "账户余额");
        AccontBalanceActivity balance = Robolectric.buildActivity(AccontBalanceActivity.class,
                nextStarted(AccontBalanceActivity.class)).setup().get();
        // The balance screen has loaded once the user's jifenbao value from the server appears;
        // reading the labels earlier could run ahead of the load.
        waitForText(balance, String.valueOf(user.jifenbao));
        TextView records = balance.findViewById(R.id.Dl);
        assertEquals("集分宝提现记录", records.getText().toString());
        records.performClick();
        // -1 is the fallback when the extra is absent, so a missing extra fails the check instead
        // of passing quietly.
        assertEquals(1, nextStarted(WithdrawRecoredListPagersActivity.class).getIntExtra("indexOfOption", -1));
        TextView withdraw = balance.findViewById(R.id.tl);
        assertEquals("集分宝提现", withdraw.getText().toString());
        withdraw.performClick();
        JifenbaoAddActivity form = Robolectric.buildActivity(JifenbaoAddActivity.class,
                nextStarted(JifenbaoAddActivity.class)).setup().get();
        waitForText(form, "申请提现");
        assertEquals("请输入提现金额", ((EditText) form.findViewById(R.id.ao)).getHint().toString());
    }
}
