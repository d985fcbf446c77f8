// Stand-in for the Alibaba trade SDK cart page
// (com.alibaba.baichuan.android.trade.page.AlibcMyCartsPage).
package com.alibaba.baichuan.android.trade.page;

/**
 * The user's Taobao cart.
 */
public class AlibcMyCartsPage extends AlibcBasePage {
}
