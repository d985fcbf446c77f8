// Stand-in for the Alibaba trade SDK page base (com.alibaba.baichuan.android.trade.page.AlibcBasePage).
package com.alibaba.baichuan.android.trade.page;

/**
 * A Taobao page the trade SDK can open by business code.
 */
public class AlibcBasePage {
}
