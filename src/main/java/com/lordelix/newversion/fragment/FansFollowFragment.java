package com.lordelix.newversion.fragment;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lordelix.R;
import com.lordelix.base.common.Constant;
import com.lordelix.base.http.BaseHttpCallback;
import com.lordelix.base.http.HttpCallback;
import com.lordelix.base.http.HttpClient;
import com.lordelix.newversion.adapter.bbs.BbsRows;
import com.lordelix.newversion.model.bbs.FansOrFollowsBean;
import com.lordelix.newversion.model.bbs.FansOrFollowsListBean;

import java.util.ArrayList;
import java.util.HashMap;

import app.ui.ImageLoader3;
import app.ui.LoadingDialogView;

/**
 * The people the user follows ("type" argument "focus") or the user's fans ("fans"), from the
 * member list bbs_follow_list, paged. Each row has a follow button ("+关注" / "已关注") that toggles
 * the follow with bbs_follow_member and tells the screen, which keeps the follow count in its tab
 * title; a row opens the person's page.
 */
public class FansFollowFragment extends BbsListFragment<FansOrFollowsBean> {

    public interface FollowListener {
        void onFollowChanged(boolean follow);
    }

    private FollowListener followListener;
    private final ImageLoader3 imageLoader = new ImageLoader3();

    public void setFollowListener(FollowListener followListener) {
        this.followListener = followListener;
    }

    @Override
    RecyclerView.Adapter createAdapter() {
        return new PeopleAdapter();
    }

    @Override
    String emptyText() {
        return "fans".equals(listType()) ? "还没有粉丝" : "还没有关注任何人";
    }

    private String listType() {
        return getArguments() != null ? getArguments().getString("type") : null;
    }

    @Override
    void loadPage(final int page) {
        if (getActivity() == null) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("type", listType());
        params.put("page_index", String.valueOf(page));
        params.put("page_rows", String.valueOf(pageSize));
        HttpClient.request(getActivity(), Constant.getMemberServiceUrl() + "bbs_follow_list", new HttpCallback() {
            ArrayList<FansOrFollowsBean> rows;

            @Override
            public void successCallBack(String json) {
                FansOrFollowsListBean bean = new Gson().fromJson(json, FansOrFollowsListBean.class);
                if (bean != null) {
                    rows = bean.list != null ? bean.list : new ArrayList<FansOrFollowsBean>();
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

    private void toggleFollow(final FansOrFollowsBean person, final TextView button) {
        if (!(getActivity() instanceof LoadingDialogView)) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", person.uid);
        HttpClient.request(getActivity(), Constant.getMemberServiceUrl() + "bbs_follow_member", new BaseHttpCallback((LoadingDialogView) getActivity()) {
            @Override
            public void successCallBack(String result) {
                boolean follow = !"1".equals(person.is_follow);
                person.is_follow = follow ? "1" : "0";
                button.setText(follow ? R.string.r3 : R.string.n3);
                if (followListener != null) {
                    followListener.onFollowChanged(follow);
                }
            }
        }, params);
    }

    class PeopleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LinearLayout column = BbsRows.column(getActivity());
            LinearLayout line = BbsRows.line(getActivity());
            line.addView(BbsRows.picture(getActivity(), 40, 40));
            LinearLayout texts = new LinearLayout(getActivity());
            texts.setOrientation(LinearLayout.VERTICAL);
            texts.setPadding(BbsRows.dp(getActivity(), 10), 0, 0, 0);
            texts.addView(BbsRows.text(getActivity(), 14, BbsRows.TEXT_MAIN, 1));
            texts.addView(BbsRows.text(getActivity(), 12, BbsRows.TEXT_MINOR, 1));
            line.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            TextView button = BbsRows.text(getActivity(), 13, 0xFFFF9900, 1);
            int pad = BbsRows.dp(getActivity(), 6);
            button.setPadding(pad * 2, pad, pad * 2, pad);
            line.addView(button);
            column.addView(line);
            return new RecyclerView.ViewHolder(column) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final FansOrFollowsBean person = items.get(position);
            ViewGroup line = (ViewGroup) ((ViewGroup) holder.itemView).getChildAt(0);
            imageLoader.displayImage((ImageView) line.getChildAt(0), person.avatar);
            ViewGroup texts = (ViewGroup) line.getChildAt(1);
            ((TextView) texts.getChildAt(0)).setText(person.user_name);
            ((TextView) texts.getChildAt(1)).setText(person.created_at_dis);
            final TextView button = (TextView) line.getChildAt(2);
            button.setText("1".equals(person.is_follow) ? R.string.r3 : R.string.n3);
            button.setOnClickListener(v -> toggleFollow(person, button));
            holder.itemView.setOnClickListener(v -> BbsRows.openPerson(getActivity(), person.uid));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
