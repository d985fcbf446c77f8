/*
 * Lists people page by page through BbsListFragment. loadPage sends type, page index and page size
 * to bbs_follow_list, and PageCallback hands the parsed list to the shared items list that
 * PeopleAdapter reads. A row's follow button calls toggleFollow. On success it flips the bean's
 * is_follow and the button text in place, then reports the new state to the FollowListener the
 * screen set. Without a listener the change stays local to the row.
 */
package com.lordelix.newversion.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lordelix.R;
import com.lordelix.base.common.Constant;
import com.lordelix.base.http.BaseHttpCallback;
import com.lordelix.base.http.HttpClient;
import com.lordelix.newversion.adapter.bbs.BbsRows;
import com.lordelix.newversion.model.bbs.FansOrFollowsBean;
import com.lordelix.newversion.model.bbs.FansOrFollowsListBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.ui.ImageLoader3;
import app.ui.LoadingDialogView;

/**
 * The people the user follows ("type" argument "focus") or the user's fans ("fans"), from the
 * member list bbs_follow_list, paged. Each row has a follow button ("+关注" / "已关注") that toggles
 * the follow with bbs_follow_member and tells the screen, which keeps the follow count in its tab
 * title; a row opens the person's page.
 */
public class FansFollowFragment extends BbsListFragment<FansOrFollowsBean> {

    /**
     * onFollowChanged(true) comes after a follow, and false after an unfollow.
     */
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
        // Any type other than "fans", including a missing one, shows the no-follows text.
        return getString("fans".equals(listType()) ? R.string.noFansYet : R.string.noFollowsYet);
    }

    /**
     * Null when there are no arguments or no "type". The request then carries a null type.
     */
    private String listType() {
        return getArguments() != null ? getArguments().getString("type") : null;
    }

    @Override
    void loadPage(final int page) {
        // A detached fragment sends no request, so the page is reported neither loaded nor failed.
        if (getActivity() == null) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("type", listType());
        params.put("page_index", String.valueOf(page));
        params.put("page_rows", String.valueOf(pageSize));
        HttpClient.request(getActivity(), Constant.getMemberServiceUrl() + "bbs_follow_list", new PageCallback(page) {
            @Override
            List<FansOrFollowsBean> rowsOf(String json) {
                // A null bean makes the page fail. A bean without a list counts as a loaded page
                // with no rows.
                FansOrFollowsListBean bean = new Gson().fromJson(json, FansOrFollowsListBean.class);
                if (bean == null) {
                    return null;
                }
                return bean.list != null ? bean.list : new ArrayList<FansOrFollowsBean>();
            }
        }, params);
    }

    /**
     * BaseHttpCallback needs the activity as a LoadingDialogView; any other host makes the tap do
     * nothing.
     */
    private void toggleFollow(final FansOrFollowsBean person, final TextView button) {
        if (!(getActivity() instanceof LoadingDialogView)) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", person.uid);
        HttpClient.request(getActivity(), Constant.getMemberServiceUrl() + "bbs_follow_member", new BaseHttpCallback((LoadingDialogView) getActivity()) {
            @Override
            public void successCallBack(String result) {
                // The server gets only the uid, so the new state is the opposite of the bean's
                // state when the reply arrives. "1" becomes "0", and anything else (null, "0")
                // becomes "1".
                boolean follow = !"1".equals(person.is_follow);
                person.is_follow = follow ? "1" : "0";
                // Uses the same r3/n3 choice as onBindViewHolder, so a row rebound later shows the
                // same text.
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
            return new PersonHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_fans_follow, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            // items belongs to BbsListFragment and is filled page by page there.
            final FansOrFollowsBean person = items.get(position);
            PersonHolder holder = (PersonHolder) viewHolder;
            imageLoader.displayImage(holder.headPic, person.avatar);
            holder.userName.setText(person.user_name);
            holder.time.setText(person.created_at_dis);
            final TextView button = holder.followBtn;
            button.setText("1".equals(person.is_follow) ? R.string.r3 : R.string.n3);
            // Both listeners are set again on each bind, because holders are recycled across
            // people.
            button.setOnClickListener(v -> toggleFollow(person, button));
            holder.itemView.setOnClickListener(v -> BbsRows.openPerson(getActivity(), person.uid));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    /**
     * Keeps the four child views found once per inflated row.
     */
    static class PersonHolder extends RecyclerView.ViewHolder {
        final ImageView headPic;
        final TextView userName;
        final TextView time;
        final TextView followBtn;

        PersonHolder(View itemView) {
            super(itemView);
            headPic = (ImageView) itemView.findViewById(R.id.headPic);
            userName = (TextView) itemView.findViewById(R.id.userName);
            time = (TextView) itemView.findViewById(R.id.time);
            followBtn = (TextView) itemView.findViewById(R.id.followBtn);
        }
    }
}
