/*
 * Links the comment list's footer pager to the comment screen: when the pager asks for a page, the
 * pager's own loadPage runs first and then the screen's loadPage sends the request for that page
 * number, so the pager and the screen work on the same page.
 */
package com.lordelix.mvp.views.goodBargain;

import android.content.Context;

import com.lordelix.base.widget.xlistview.FootPager;
import com.lordelix.base.widget.xlistview.XListViewWithOutFoot;
import com.lordelix.mvp.models.goodBargain.GoodBargainCommentItemBean;

import java.util.ArrayList;

/**
 * Pages the comment list; each page is fetched by the comment screen.
 */
class CommentListListener extends FootPager<GoodBargainCommentItemBean> {
    final GoodBargainCommentListActivity activity;

    CommentListListener(GoodBargainCommentListActivity activity, Context context, ArrayList<GoodBargainCommentItemBean> list,
                        XListViewWithOutFoot listView, int pageSize) {
        super(context, list, listView, pageSize);
        this.activity = activity;
    }

    @Override
    protected void loadPage(int page) {
        super.loadPage(page);
        activity.loadPage(page);
    }
}
