// Stand-in for the Alibaba trade SDK orders page
// (com.alibaba.baichuan.android.trade.page.AlibcMyOrdersPage).
package com.alibaba.baichuan.android.trade.page;

/**
 * The user's Taobao order list: status is the tab shown (0 all), allOrders whether every order is
 * listed or only those made through this app.
 */
public class AlibcMyOrdersPage extends AlibcBasePage {
    private final int status;
    private final boolean allOrders;

    public AlibcMyOrdersPage(int status, boolean allOrders) {
        this.status = status;
        this.allOrders = allOrders;
    }
}
