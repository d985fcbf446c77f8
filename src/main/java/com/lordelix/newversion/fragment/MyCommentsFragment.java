package com.lordelix.newversion.fragment;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lordelix.base.common.Constant;
import com.lordelix.base.http.HttpCallback;
import com.lordelix.base.http.HttpClient;
import com.lordelix.newversion.adapter.bbs.BbsRows;
import com.lordelix.newversion.model.bbs.MyReplyBean;
import com.lordelix.newversion.model.bbs.MyReplyListBean;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The user's comments on "my articles" (member list bbs_my_comment, paged): each comment with
 * its date and the title of the post it was written under; a row opens that post.
 */
public class MyCommentsFragment extends BbsListFragment<MyReplyBean> {

    @Override
    RecyclerView.Adapter createAdapter() {
        return new CommentListAdapter();
    }

    @Override
    String emptyText() {
        return "还没有发表过评论";
    }

    @Override
    void loadPage(final int page) {
        if (getActivity() == null) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("page_index", String.valueOf(page));
        params.put("page_rows", String.valueOf(pageSize));
        HttpClient.request(getActivity(), Constant.getMemberServiceUrl() + "bbs_my_comment", new HttpCallback() {
            ArrayList<MyReplyBean> rows;

            @Override
            public void successCallBack(String json) {
                MyReplyListBean bean = new Gson().fromJson(json, MyReplyListBean.class);
                if (bean != null) {
                    rows = bean.comment_list != null ? bean.comment_list : new ArrayList<MyReplyBean>();
                }
            }

            @Override
            public void requestFinish() {
                if (rows != null) {
                    pageLoaded(page, rows);
                } else {
                    pageFailed(page);
                }
            }
        }, params);
    }

    class CommentListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LinearLayout column = BbsRows.column(getActivity());
            column.addView(BbsRows.text(getActivity(), 14, BbsRows.TEXT_MAIN, 3));
            column.addView(BbsRows.text(getActivity(), 12, BbsRows.TEXT_MINOR, 1));
            TextView post = BbsRows.text(getActivity(), 13, 0xFF666666, 1);
            post.setBackgroundColor(0xFFF5F5F5);
            int pad = BbsRows.dp(getActivity(), 6);
            post.setPadding(pad, pad, pad, pad);
            column.addView(post);
            return new RecyclerView.ViewHolder(column) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final MyReplyBean reply = items.get(position);
            ViewGroup column = (ViewGroup) holder.itemView;
            ((TextView) column.getChildAt(0)).setText("1".equals(reply.is_delete) ? "该评论已删除" : reply.content);
            ((TextView) column.getChildAt(1)).setText(reply.created_at_dis);
            TextView post = (TextView) column.getChildAt(2);
            post.setText(TextUtils.isEmpty(reply.post_title) ? "" : "原帖：" + reply.post_title);
            post.setVisibility(TextUtils.isEmpty(reply.post_title) ? View.GONE : View.VISIBLE);
            holder.itemView.setOnClickListener(v -> BbsRows.openArticle(getActivity(), reply.post_id));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
