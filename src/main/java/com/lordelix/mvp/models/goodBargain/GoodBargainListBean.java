/*
 * One page of BargainItemBean entries, with paging taken from com.lordelix.model.PageInfoBean
 * rather than the mvp.models class.
 */
package com.lordelix.mvp.models.goodBargain;

import com.lordelix.model.PageInfoBean;
import com.lordelix.mvp.models.BaseModel;

import java.util.ArrayList;

public class GoodBargainListBean extends BaseModel {

    public ArrayList<BargainItemBean> listdata;
    public PageInfoBean               page;

}
