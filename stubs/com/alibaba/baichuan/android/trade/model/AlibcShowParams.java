// Stand-in for the Alibaba trade SDK show parameters
// (com.alibaba.baichuan.android.trade.model.AlibcShowParams).
package com.alibaba.baichuan.android.trade.model;

/**
 * How a Taobao page is shown: the open type and the client app ("taobao").
 */
public class AlibcShowParams {
    private OpenType openType = OpenType.Auto;
    private String clientType;

    public void setOpenType(OpenType openType) {
        this.openType = openType;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }
}
