/*
 * Filter screen for 9.9 items that, as written, only inflates its layout when created.
 */
package com.lordelix.activity.ninePointNine;

import android.os.Bundle;

import com.lordelix.R;
import com.lordelix.base.activity.NetBaseActivity;

/**
 * 9.9 信息筛选
 */
public class NinePointNineFilterActivity extends NetBaseActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nine_point_nine_filter);
    }
}
