// Stand-in for the Alibaba trade SDK affiliate parameters
// (com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams): the app passes none.
package com.alibaba.baichuan.trade.biz.core.taoke;

/**
 * Affiliate (taoke) parameters sent with a Taobao page.
 */
public class AlibcTaokeParams {
}
