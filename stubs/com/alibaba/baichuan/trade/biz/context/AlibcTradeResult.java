// Stand-in for the Alibaba trade SDK result (com.alibaba.baichuan.trade.biz.context.AlibcTradeResult):
// no trade is ever done here, so the app reads nothing from it.
package com.alibaba.baichuan.trade.biz.context;

/**
 * Result of a trade done through the trade SDK.
 */
public class AlibcTradeResult {
}
