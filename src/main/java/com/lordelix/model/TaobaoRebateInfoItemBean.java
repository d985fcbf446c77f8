/*
 * One row of the rebate guide: a number, title and detail text, a type meant to be TYPE_TITLE or
 * TYPE_CONTENT, and two display flags.
 */
package com.lordelix.model;

import java.io.Serializable;

/**
 * 淘宝返利用户指南灰色块中对应的一项
 */
public class TaobaoRebateInfoItemBean implements Serializable {

    /**
     * 标题项为第一类型
     */
    public static final int TYPE_TITLE = 1;
    /**
     * 内容项为第二类型
     */
    public static final int TYPE_CONTENT = 2;

    private static final long serialVersionUID = 1L;

    public String num;

    public String title;

    public String detail;
    /**
     * TYPE_TITLE 或 TYPE_CONTENT
     */
    public int type;

    /**
     * 是否显示顶部间距
     */
    public boolean showTopGap = false;

    /**
     * 是否显示底部分割线
     */
    public boolean showBottomLine = true;

    /**
     * Leaves the display flags at their defaults, false for showTopGap and true for
     * showBottomLine.
     */
    public TaobaoRebateInfoItemBean() {
    }

    /**
     * Overrides both display defaults, so callers must pass showBottomLine explicitly even when
     * they want true.
     */
    public TaobaoRebateInfoItemBean(String num, String title, String detail,
                                    int type, boolean showTopGap, boolean showBottomLine) {
        this.num = num;
        this.title = title;
        this.detail = detail;
        this.type = type;
        this.showTopGap = showTopGap;
        this.showBottomLine = showBottomLine;
    }
}
