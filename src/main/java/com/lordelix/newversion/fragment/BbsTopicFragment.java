package com.lordelix.newversion.fragment;

import android.util.Pair;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lordelix.base.activity.BaseAppCompatActivity;
import com.lordelix.base.activity.SNSAppCompatActivity;
import com.lordelix.base.common.Constant;
import com.lordelix.base.http.HttpClient;
import com.lordelix.base.model.SNSBean;
import com.lordelix.base.model.ShareDashLastBtnTypeEnum;
import com.lordelix.newversion.adapter.ArticleItemType;
import com.lordelix.newversion.adapter.bbs.BBSArticleAdapter;
import com.lordelix.newversion.model.bbs.BBSArticleListItemBean;
import com.lordelix.newversion.model.bbs.BBSIndexNewBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One tab of the forum home: the posts of the nav type given as the "id" argument, from the same
 * bbs_index_new list the forum search reads (here filtered by type instead of keywords). The
 * server's pop-up message of page 1 is shown by the screen; a post's share goes to the screen's
 * share panel with the report button.
 */
public class BbsTopicFragment extends BbsListFragment<Pair<ArticleItemType, Object>> implements BBSArticleAdapter.OnShareListener {

    @Override
    RecyclerView.Adapter createAdapter() {
        return new BBSArticleAdapter(getActivity(), items, this);
    }

    @Override
    String emptyText() {
        return "暂无帖子";
    }

    /**
     * Reloads the tab from page 1, as after a new post.
     */
    public void reload() {
        refresh();
    }

    @Override
    void loadPage(final int page) {
        if (getActivity() == null) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("page_index", String.valueOf(page));
        params.put("page_rows", String.valueOf(pageSize));
        if (getArguments() != null && getArguments().getString("id") != null) {
            params.put("type", getArguments().getString("id"));
        }
        HttpClient.request(getActivity(), Constant.getPublicServiceUrl() + "bbs_index_new", new PageCallback(page) {
            @Override
            List<Pair<ArticleItemType, Object>> rowsOf(String json) {
                BBSIndexNewBean bean = new Gson().fromJson(json, BBSIndexNewBean.class);
                if (bean == null) {
                    return null;
                }
                ArrayList<Pair<ArticleItemType, Object>> rows = new ArrayList<>();
                if (bean.post_list != null) {
                    for (BBSArticleListItemBean post : bean.post_list) {
                        rows.add(new Pair<ArticleItemType, Object>(ArticleItemType.BBSArticleItemView, post));
                    }
                }
                if (page == 1 && bean.new_message != null && getActivity() instanceof BaseAppCompatActivity) {
                    ((BaseAppCompatActivity) getActivity()).showCommonAlertDialog(bean.new_message);
                }
                return rows;
            }
        }, params);
    }

    @Override
    public void onShare(SNSBean snsBean) {
        if (snsBean != null && getActivity() instanceof SNSAppCompatActivity) {
            SNSAppCompatActivity activity = (SNSAppCompatActivity) getActivity();
            if (activity.isLogin(activity)) {
                activity.setShareData(snsBean);
                activity.onLastButtonClick(ShareDashLastBtnTypeEnum.Expose);
            }
        }
    }
}
