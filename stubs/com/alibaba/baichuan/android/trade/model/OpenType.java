// Stand-in for the Alibaba trade SDK open type (com.alibaba.baichuan.android.trade.model.OpenType).
package com.alibaba.baichuan.android.trade.model;

/**
 * Where a Taobao page opens: Auto lets the SDK choose (the given web view), Native the Taobao app.
 */
public enum OpenType {
    Auto,
    Native
}
