package com.lordelix.activity.personalCenter;

import com.lordelix.model.personalCenter.DetailScoreBean;
import com.lordelix.model.personalCenter.MyScore;

/**
 * score_report reply of the score detail list: the page's rows go to the pager.
 */
class TotalPointCallback extends PageListCallback<MyScore, DetailScoreBean> {

    TotalPointCallback(TotalPointActivity activity) {
        super(MyScore.class, bean -> bean.listdata, bean -> bean.page, activity.loadListener, activity.adapter, null);
    }
}
