package com.lordelix.activity.personalCenter;

import com.lordelix.model.personalCenter.JifenbaoWithdraw;
import com.lordelix.model.personalCenter.JifenbaoWithdrawBean;

/**
 * jifenbao_withdraw_list reply: the page's rows go to the pager; an empty first page shows the
 * empty view.
 */
class JifenbaoWithdrawCallback extends PageListCallback<JifenbaoWithdraw, JifenbaoWithdrawBean> {

    JifenbaoWithdrawCallback(JifenbaoWithdrawActivity activity) {
        super(JifenbaoWithdraw.class, bean -> bean.listdata, bean -> bean.page,
                activity.xListViewListener, activity.adapter, activity.emptyView);
    }
}
