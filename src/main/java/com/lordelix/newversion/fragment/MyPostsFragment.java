/*
 * Loads the signed-in user's posts page by page from bbs_user_zone, sending the user's id. Each
 * post is wrapped with the layout type that typeOf derives from list_type, and PostListAdapter
 * shows them. No follow listener is passed, because no page-head row is ever added.
 */
package com.lordelix.newversion.fragment;

import android.util.Pair;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lordelix.base.common.Constant;
import com.lordelix.base.http.HttpClient;
import com.lordelix.model.UserVarsBean;
import com.lordelix.newversion.adapter.ArticleItemType;
import com.lordelix.newversion.adapter.bbs.PostListAdapter;
import com.lordelix.newversion.model.bbs.BBSBrifeInfoBean;
import com.lordelix.newversion.model.bbs.PersonPageBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.ui.UserSession;

/**
 * The user's own posts on "my articles": the post list of the user's bbs_user_zone, in the same
 * four layouts as a person page (by list_type) but without the page head.
 */
public class MyPostsFragment extends BbsListFragment<Pair<ArticleItemType, Object>> {

    @Override
    RecyclerView.Adapter createAdapter() {
        // The null listener is only read by a page-head holder, and this list never has one.
        return new PostListAdapter(getActivity(), items, null);
    }

    @Override
    String emptyText() {
        return "还没有发布过帖子";
    }

    @Override
    void loadPage(final int page) {
        // Without a session user nothing is requested, and the page is reported neither loaded nor
        // failed.
        UserVarsBean user = UserSession.getUserVars();
        if (getActivity() == null || user == null) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("page_index", String.valueOf(page));
        params.put("page_rows", String.valueOf(pageSize));
        params.put("uid", user.userid);
        HttpClient.request(getActivity(), Constant.getPublicServiceUrl() + "bbs_user_zone", new PageCallback(page) {
            @Override
            List<Pair<ArticleItemType, Object>> rowsOf(String json) {
                PersonPageBean bean = new Gson().fromJson(json, PersonPageBean.class);
                // A null bean makes the page fail. A missing post_list gives a loaded page with no
                // rows.
                if (bean == null) {
                    return null;
                }
                ArrayList<Pair<ArticleItemType, Object>> rows = new ArrayList<>();
                if (bean.post_list != null) {
                    for (BBSBrifeInfoBean post : bean.post_list) {
                        // For example, list_type "2" makes the row use the text-beside-picture
                        // layout.
                        rows.add(new Pair<ArticleItemType, Object>(typeOf(post), post));
                    }
                }
                return rows;
            }
        }, params);
    }

    /**
     * The layout the server asks for in list_type, as on a person page.
     */
    static ArticleItemType typeOf(BBSBrifeInfoBean post) {
        if ("1".equals(post.list_type)) {
            return ArticleItemType.BBSTextTopPicBottomPostedItem;
        } else if ("2".equals(post.list_type)) {
            return ArticleItemType.BBSTextLeftPicRightPostedItem;
        } else if ("3".equals(post.list_type)) {
            return ArticleItemType.BBSTextTopThreePicBottomPostedItem;
        }
        // Any other list_type, including null or "0", falls back to text only (layout S4).
        return ArticleItemType.BBSTextOnlyPostedItem;
    }
}
