/*
 * Pages the user's comments from bbs_my_comment into the shared items list. CommentListAdapter
 * shows each one in the first three children of layout T2: text, date and the line with the post
 * title. Rows find their views by child index rather than id, so T2 must keep that child order.
 */
package com.lordelix.newversion.fragment;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lordelix.R;
import com.lordelix.base.common.Constant;
import com.lordelix.base.http.HttpClient;
import com.lordelix.newversion.adapter.bbs.BbsRows;
import com.lordelix.newversion.model.bbs.MyReplyBean;
import com.lordelix.newversion.model.bbs.MyReplyListBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The user's comments on "my articles" (member list bbs_my_comment, paged): each comment with
 * its date and the title of the post it was written under; a row opens that post.
 */
public class MyCommentsFragment extends BbsListFragment<MyReplyBean> {

    @Override
    RecyclerView.Adapter createAdapter() {
        // Reads the fragment's items, which PageCallback fills.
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
        HttpClient.request(getActivity(), Constant.getMemberServiceUrl() + "bbs_my_comment", new PageCallback(page) {
            @Override
            List<MyReplyBean> rowsOf(String json) {
                // A null bean makes the page fail. A bean without comment_list gives a loaded page
                // with no rows.
                MyReplyListBean bean = new Gson().fromJson(json, MyReplyListBean.class);
                if (bean == null) {
                    return null;
                }
                return bean.comment_list != null ? bean.comment_list : new ArrayList<MyReplyBean>();
            }
        }, params);
    }

    class CommentListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // An empty anonymous subclass is needed because RecyclerView.ViewHolder is abstract.
            // No views are cached, since bind looks them up by index.
            return new RecyclerView.ViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.T2, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final MyReplyBean reply = items.get(position);
            // Child 0 shows the content, or "该评论已删除" when is_delete is "1". Child 1 shows the
            // date.
            ViewGroup column = (ViewGroup) holder.itemView;
            ((TextView) column.getChildAt(0)).setText("1".equals(reply.is_delete) ? "该评论已删除" : reply.content);
            ((TextView) column.getChildAt(1)).setText(reply.created_at_dis);
            TextView post = (TextView) column.getChildAt(2);
            // An empty or null title gives "" and hides the line. A title "Hello" shows
            // "原帖：Hello".
            post.setText(TextUtils.isEmpty(reply.post_title) ? "" : "原帖：" + reply.post_title);
            post.setVisibility(TextUtils.isEmpty(reply.post_title) ? View.GONE : View.VISIBLE);
            // The row opens the post the comment belongs to, by post_id.
            holder.itemView.setOnClickListener(v -> BbsRows.openArticle(getActivity(), reply.post_id));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
