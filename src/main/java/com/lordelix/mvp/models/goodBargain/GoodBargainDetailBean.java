package com.lordelix.mvp.models.goodBargain;

import com.lordelix.model.PageInfoBean;

import java.util.ArrayList;

public class GoodBargainDetailBean extends BargainItemBean {

    public String                             motto;
    public String                             add_time;
    /**
     * Also com.lordelix.model.PageInfoBean; the id, title and counts are inherited from
     * BargainItemBean.
     */
    public PageInfoBean                       page;
    public ArrayList<GoodBargainDetailContentBean> content;

}
