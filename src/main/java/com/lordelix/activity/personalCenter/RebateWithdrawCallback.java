package com.lordelix.activity.personalCenter;

import com.lordelix.model.personalCenter.RebateWithDraw;
import com.lordelix.model.personalCenter.WithdrawBean;

/**
 * withdraw_list reply of the RebateWithdrawActivity list: the page's rows go to the pager; an empty list shows the
 * empty view.
 */
class RebateWithdrawCallback extends PageListCallback<RebateWithDraw, WithdrawBean> {

    RebateWithdrawCallback(RebateWithdrawActivity activity) {
        super(RebateWithDraw.class, bean -> bean.listdata, bean -> bean.page, activity.listener, activity.adapter, activity.emptyView);
    }
}
