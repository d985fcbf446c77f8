/*
 * Page of comments on top of the BaseModel fields: one comment, the listdata list and the paging
 * info in page.
 */
package com.lordelix.mvp.models.goodBargain;

import com.lordelix.model.PageInfoBean;
import com.lordelix.mvp.models.BaseModel;

import java.util.ArrayList;

public class GoodBargainCommentListBean extends BaseModel {

    public GoodBargainCommentItemBean             comment;
    /**
     * This is com.lordelix.model.PageInfoBean, not the class in mvp.models.
     */
    public PageInfoBean                           page;
    public ArrayList<GoodBargainCommentItemBean> listdata;

}
