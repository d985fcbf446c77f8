package com.lordelix.mvp.models.goodBargain;

import com.lordelix.model.PageInfoBean;
import com.lordelix.mvp.models.BaseModel;

import java.util.ArrayList;

public class GoodBargainProductListBean extends BaseModel {

    public ArrayList<GoodBargainProductBean> listdata;
    /**
     * This is com.lordelix.model.PageInfoBean, not the class in mvp.models.
     */
    public PageInfoBean                      page;

}
