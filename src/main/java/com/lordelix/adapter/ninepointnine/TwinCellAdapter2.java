package com.lordelix.adapter.ninepointnine;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.TextView;

import com.lordelix.model.TwinCellsBean;

import java.util.ArrayList;

/**
 * Rows of two goods of a given channel: source "superRebate" opens the super-rebate detail, any
 * other ("ninePointNine") the 9.9 detail.
 */
public class TwinCellAdapter2 extends TwinCellAdapter {

    private String source;

    public TwinCellAdapter2(Activity activity, ArrayList<? extends TwinCellsBean> items, String source) {
        super(activity, items);
        this.source = source;
    }

    @Override
    String linkType() {
        return "superRebate".equals(source) ? "super_detail" : "ump_detail";
    }

    /**
     * Shows other rows of another channel (the first page's 9.9 / super-rebate tabs).
     */
    public void setData(ArrayList<? extends TwinCellsBean> items, String source) {
        this.source = source;
        setItems(items);
    }

    /**
     * The coupon tag of a goods: "10" gives "券 ¥10"; an empty value clears the text.
     */
    public static void setDiscountText(String couponPrice, TextView textView) {
        textView.setText(TextUtils.isEmpty(couponPrice) ? "" : "券 ¥" + couponPrice);
    }
}
