package com.lordelix;

import com.lordelix.newversion.activity.MainActivity;

import org.junit.Test;

import java.util.List;
import java.util.Map;
import org.robolectric.Robolectric;

import app.ui.UserSession;
import stubserver.State;

/** J12, J24, J31, J66: the other main tabs show what the server holds. */
public class MainTabsTest extends StandInTest {

    private MainActivity openTab(int tabId) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil("the main screen", () -> main.findViewById(tabId) != null);
        main.findViewById(tabId).performClick();
        return main;
    }

    private void waitForText(MainActivity main, String text) {
        waitUntil("\"" + text + "\" on screen", () -> shownTexts(main.getWindow().getDecorView()).stream()
                .anyMatch(shown -> shown.contains(text)));
    }

    @Test
    public void superRebateTabListsTheServersGoods() {
        synchronized (server.state()) {
            for (State.Goods goods : server.state().goods) {
                if ("2001".equals(goods.id)) {
                    goods.title = "测试超返衬衫";
                }
            }
        }
        waitForText(openTab(R.id.tu), "测试超返衬衫");
    }

    @Test
    public void mallTabListsTheServersMalls() {
        synchronized (server.state()) {
            server.state().shops.get(0).shop_name = "测试商城";
        }
        waitForText(openTab(R.id.ru), "测试商城");
    }

    @Test
    @SuppressWarnings("unchecked")
    public void taobaoTabShowsTheServersModules() {
        synchronized (server.state()) {
            for (Map<String, Object> module : (List<Map<String, Object>>) server.state().taobao_index.get("modules")) {
                if ("hotRebate".equals(module.get("type"))) {
                    module.put("title", "测试热门返利");
                }
            }
        }
        waitForText(openTab(R.id.uu), "测试热门返利");
    }

    @Test
    public void personalCentreShowsTheSignedInUsersBalance() {
        UserSession.setSessionKey(server.openSession("lordelix_demo"));
        String balance;
        synchronized (server.state()) {
            State.User user = server.state().users.get(0);
            user.rebate = 321.5;
            balance = String.format("%.2f", user.rebate + user.promotion);
        }
        waitForText(openTab(R.id.su), balance);
    }
}
