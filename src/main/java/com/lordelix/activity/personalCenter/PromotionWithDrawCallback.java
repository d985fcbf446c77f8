package com.lordelix.activity.personalCenter;

import com.lordelix.model.personalCenter.RebateWithDraw;
import com.lordelix.model.personalCenter.WithdrawBean;

/**
 * withdraw_list reply of the PromotionWithDrawActivity list: the page's rows go to the pager; an empty list shows the
 * empty view.
 */
class PromotionWithDrawCallback extends PageListCallback<RebateWithDraw, WithdrawBean> {

    PromotionWithDrawCallback(PromotionWithDrawActivity activity) {
        super(RebateWithDraw.class, bean -> bean.listdata, bean -> bean.page,
                activity.withdrawListener, activity.withdrawAdapter, activity.emptyView);
    }
}
