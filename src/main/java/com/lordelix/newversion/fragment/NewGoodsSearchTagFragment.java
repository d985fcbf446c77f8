/*
 * Shows a search-tag screen for one channel: saved history keywords read from SearchHistory, and
 * hot keywords plus an optional banner fetched from the search_tags endpoint. The channel is read
 * from the fragment arguments in createView. It is then reused as the history key, as the request
 * "type" field and as the HotPic type for every jump. History is reloaded on data init, on each
 * resume and after every delete, while recommendations load once per initData2 call. Tapping any
 * tag builds a HotPic with link_type "new_search" and hands it to HotPicJumper.
 */
package com.lordelix.newversion.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvelix.android.base.widget.TabLayout;
import com.lordelix.R;
import com.lordelix.base.common.Constant;
import com.lordelix.base.fragment.BaseLazyLoadFragment;
import com.lordelix.base.util.DialogHelper;
import com.lordelix.base.util.DebugLog;
import com.lordelix.base.widget.RoundLayout;
import com.lordelix.model.HotPic;
import com.lordelix.newversion.model.NewSearchTagBean;
import com.lordelix.newversion.model.SearchHistoryRecordBean;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

import app.ui.BaseActivityContext;
import com.lordelix.base.adapter.BaseListAdapter;
import app.ui.DensityUtil;
import app.ui.HotPicJumper;
import app.ui.HttpHelper;
import app.ui.ImageLoader3;
import app.ui.LoadingDialogView;
import app.ui.NetRequestCallback;
import com.lordelix.base.common.PrefsUtil;
import com.lordelix.common2.SearchHistory;
import app.ui.SearchTagHost;

/**
 * 新的商品搜索标签页面
 * 参数 channel 指定搜索渠道
 */

public class NewGoodsSearchTagFragment extends BaseLazyLoadFragment implements SearchTagHost {
    /**
     * Root view inflated in createView; the view fields below are null until createView has run.
     */
    public View rootView14;

    /**
     * History tags are rendered here through HistoryAdapter, with tag mode switched on in
     * createView.
     */
    public TabLayout searchTabLayout;
    /**
     * Hot keywords are rendered here through RecommendAdapter, bound in the request's success
     * callback.
     */
    public TabLayout recommendTabLayout;
    /**
     * Set to GONE whenever the history list is null or empty.
     */
    public RelativeLayout historyContainer;  // 历史搜索容器
    /**
     * Wrapper shown only when the response carries an advert whose img URL is non-empty.
     */
    public RoundLayout adLayout;
    public ImageView adImage;
    public TextView recommendTitle;  // 热门搜索标题

    /**
     * Replaced on every loadHistoryData call rather than updated in place.
     */
    public HistoryAdapter historyAdapter;
    public RecommendAdapter recommendAdapter;

    /**
     * Replaced on each loadHistoryData; the adapter's click and delete handlers index into this
     * field when they fire, so they read the latest list.
     */
    public ArrayList<SearchHistoryRecordBean> historyList; // 搜索历史数据集合
    /**
     * Assigned from search_hot_list in the success callback; null before the first response and
     * possibly null after it.
     */
    public ArrayList<String> recommendList;               // 推荐搜索
    /**
     * Read from the arguments in createView; stays null if the fragment was built without them.
     */
    public String channel;         // 搜索渠道
    /**
     * Taken from the fragment context in createView and shared by both inner adapters to inflate
     * tag views after createView returns.
     */
    public LayoutInflater inflater;

    /**
    *  创建实例，channel 为搜索渠道
    */
    public static NewGoodsSearchTagFragment newInstance(String channel) {
        // The channel travels in the arguments Bundle rather than a field, because Android
        // restores arguments when it recreates a fragment.
        NewGoodsSearchTagFragment fragment = new NewGoodsSearchTagFragment();
        Bundle args = new Bundle();
        args.putString("channel", channel);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 获取传入的参数
        Bundle args = getArguments();
        // Without arguments, channel stays null and is passed as-is to SearchHistory and to the
        // request.
        if (args != null) {
            channel = args.getString("channel");
        }
        Log.d("NewGoodsSearchTagFragment", "Fragment被创建，channel: " + channel);

        // attachToRoot is false, so the caller attaches the returned view to the container.
        rootView14 = inflater.inflate(R.layout.m1, container, false);

        // 初始化视图
        searchTabLayout = rootView14.findViewById(R.id.R8);
        recommendTabLayout = rootView14.findViewById(R.id.Tn);
        historyContainer = rootView14.findViewById(R.id.Y8);  // 历史搜索容器
        adLayout = rootView14.findViewById(R.id.fq);
        adImage = rootView14.findViewById(R.id.Pk);
        recommendTitle = rootView14.findViewById(R.id.Un);  // 热门搜索标题

        this.inflater = LayoutInflater.from(getContext());

        searchTabLayout.setTagsEnabled(true);
        recommendTabLayout.setTagsEnabled(true);

        // 按 376:100 的比例设置广告高度
        RelativeLayout.LayoutParams adLayoutParams =
                (RelativeLayout.LayoutParams) adImage.getLayoutParams();
        int adWidth = 376;
        int adHeight = 100;
        // Only the height is replaced; the width keeps whatever the layout declares.
        adLayoutParams.height = DensityUtil.scaleByScreenWidth(getContext(), adWidth, adHeight);
        adImage.setLayoutParams(adLayoutParams);

        // 删除历史搜索
        rootView14.findViewById(R.id.E1).setOnClickListener(v -> onClearHistoryClick(v));
        return rootView14;
    }

    @Override
    public void initData2() {
        // History loads synchronously, then the recommendation request starts asynchronously; both
        // need the views assigned in createView.
        Log.d("NewGoodsSearchTagFragment", "开始加载数据，channel: " + channel);
        // 加载历史搜索
        loadHistoryData();

        // 加载推荐搜索
        loadRecommendData();
    }

    @Override
    public void onResume() {
        // Reloading here makes history changes made while the fragment was paused visible on
        // return; it relies on createView having already assigned searchTabLayout and
        // historyContainer.
        super.onResume();
        // 每次页面显示时刷新历史搜索数据
        loadHistoryData();
    }

    /**
     * 加载历史搜索
     */
    public final void loadHistoryData() {
        // 加载历史搜索
        Log.d("NewGoodsSearchTagFragment", "🔄 loadHistoryData开始，channel: " + channel);
        // Whatever SearchHistory returns for this channel, possibly null, becomes the list shared
        // with the adapter's handlers.
        historyList = SearchHistory.getSearchRecords(channel);
        Log.d("NewGoodsSearchTagFragment", "搜索历史记录数量: " + (historyList != null ? historyList.size() : "null"));

        // 创建适配器
        historyAdapter = new HistoryAdapter(getContext(),historyList);
        // 绑定适配器
        searchTabLayout.setAdapter(historyAdapter);

        // 控制历史搜索区域的显示隐藏
        boolean hasHistory = historyList != null && historyList.size() > 0;
        // For example, 0 records gives GONE and 3 records gives VISIBLE.
        historyContainer.setVisibility(hasHistory ? View.VISIBLE : View.GONE);
        Log.d("NewGoodsSearchTagFragment", "搜索历史区域可见性: " + (hasHistory ? "显示" : "隐藏"));
    }

    /**
     * 加载推荐搜索
     */
    public final void loadRecommendData() {
        // 根据不同的渠道展示不同的推荐内容
        Log.d("NewGoodsSearchTagFragment", "🔄 loadRecommendData开始，channel: " + channel);
        // The channel doubles as the "type" form field, so each channel requests its own tags.
        HashMap<String, String> params = new HashMap<>();
        params.put("type", channel);
        // The current activity is cast to LoadingDialogView, so a host activity of any other type
        // makes this cast throw ClassCastException.
        HttpHelper.post(getContext(), Constant.getPublicServiceUrl() + "search_tags" , new NetRequestCallback((LoadingDialogView) getActivity()) {
            // On failure the method only logs, so the banner, title and tag views keep their
            // previous state.
            public void requestFailure(String error) {
                Log.d("NewGoodsSearchTagFragment", "❌ search_tags接口请求失败，channel: " + channel);
                Log.d("NewGoodsSearchTagFragment", "错误信息: " + error);
            }

            @Override
            public void successCallBack(String response) {
                super.successCallBack(response);
                DebugLog.info("tag",response);
                Log.d("NewGoodsSearchTagFragment", "✅ search_tags接口请求成功，channel: " + channel);
                // Only two parsed fields are used below: search_hot_list for the keywords and
                // adv_action for the banner.
                NewSearchTagBean bean = new Gson().fromJson(response, NewSearchTagBean.class);

                recommendList = bean.search_hot_list;

                Log.d("NewGoodsSearchTagFragment", "recommendList: " + (recommendList != null ? "not null" : "null"));
                if (recommendList != null) {
                    Log.d("NewGoodsSearchTagFragment", "recommendList.size(): " + recommendList.size());
                    for(int i = 0; i < recommendList.size(); i++) {
                        Log.d("NewGoodsSearchTagFragment", "  热词[" + i + "]: " + recommendList.get(i));
                    }
                }

                Log.d("NewGoodsSearchTagFragment", "adv_action: " + (bean.adv_action != null ? "not null" : "null"));
                if(bean.adv_action != null) {
                    Log.d("NewGoodsSearchTagFragment", "adv_action.img: " + bean.adv_action.img);
                    Log.d("NewGoodsSearchTagFragment", "图片是否为空: " + TextUtils.isEmpty(bean.adv_action.img));
                }
                // For example, an adv_action whose img is "" hides the banner, and a missing
                // adv_action hides it too.
                adLayout.setVisibility(bean.adv_action!=null && !TextUtils.isEmpty(bean.adv_action.img)? View.VISIBLE : View.GONE);
                Log.d("NewGoodsSearchTagFragment", "roundLayout可见性: " + (adLayout.getVisibility() == View.VISIBLE ? "显示" : "隐藏"));

                // The click listener is attached whenever adv_action exists, even when img is
                // empty and the banner is hidden.
                if(bean.adv_action!=null){
                    if(!TextUtils.isEmpty(bean.adv_action.img)) {
                        ImageLoader3 loader = new ImageLoader3(R.mipmap.M8, R.mipmap.K8, R.mipmap.K8);
                        loader.displayImage(adImage, bean.adv_action.img);
                    }
                    adImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The parsed adv_action object itself is passed to HotPicJumper as the
                            // jump target.
                            HotPicJumper.jumpWithDefaults((BaseActivityContext) getActivity(), bean.adv_action);
                        }
                    });
                }

                // 创建推荐适配器
                recommendAdapter = new RecommendAdapter(getContext(),recommendList);
                // A new adapter is bound on each successful response, rebuilding every hot-keyword
                // tag.
                recommendTabLayout.setAdapter(recommendAdapter);

                recommendTabLayout.setOnTagItemSelectedListener(new TabLayout.OnTagItemSelectedListener() {
                    @Override
                    public void onTagHighlight(int id) {}

                    @Override
                    public void onTagSelected(boolean selected, int id) {
                        // The tag id is used directly as an index into recommendList, so ids must
                        // match adapter positions.
                        String keyword = recommendList.get(id);
                        HotPic hotPic = new HotPic();
                        hotPic.keyword = keyword;
                        // Uses the same link_type and channel as a history tap, so both kinds of
                        // tag start the same search jump with the chosen keyword.
                        hotPic.link_type = "new_search";
                        hotPic.type = channel;
                        HotPicJumper.jumpWithDefaults((BaseActivityContext) getActivity(), hotPic);
                    }
                });

                // 控制热门搜索标题的显示隐藏
                boolean hasRecommend = (recommendList != null && recommendList.size() > 0);
                // For example, 5 hot words shows the title, while a null or empty list hides it.
                recommendTitle.setVisibility(hasRecommend ? View.VISIBLE : View.GONE);

                Log.d("NewGoodsSearchTagFragment", "是否应该显示热门搜索: " + hasRecommend);
                Log.d("NewGoodsSearchTagFragment", "recommendTitle可见性: " + (recommendTitle.getVisibility() == View.VISIBLE ? "显示" : "隐藏"));
                Log.d("NewGoodsSearchTagFragment", "✅ loadRecommendData完成，channel: " + channel);
            }
        },params);
    }

    // ---------------- 适配器 ----------------
    public class HistoryAdapter extends BaseListAdapter {
        public HistoryAdapter(Context context, ArrayList<SearchHistoryRecordBean> list) {
            super(context, list);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // convertView is ignored, so a fresh tag view is inflated for every position on each
            // call.
            SearchHistoryRecordBean item = (SearchHistoryRecordBean) items.get(position);
            // TabLayout专用布局
            View view = NewGoodsSearchTagFragment.this.inflater.inflate(R.layout.o2, parent, false);
            TextView textView = view.findViewById(R.id.zu);
            textView.setText(item.key);

            // 长按删除该条历史记录
            textView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The removal runs only inside the supplied ActionCallback, after the user
                    // confirms.
                    DialogHelper.showTripleButtonDialog(getActivity(),
                            "删除该条搜索历史记录吗？",
                            "取消", "删除", null, new DialogHelper.ActionCallback() {
                                @Override
                                public void run() {

                                    // position is fixed when the view is built, and the record is
                                    // looked up in the current historyList at confirm time; the
                                    // full reload afterwards rebinds a new adapter so positions
                                    // line up again.
                                    SearchHistory.removeSearchRecord(historyList.get(position),channel);
                                    loadHistoryData();
                                }
                            });
                    // Consuming the long press also stops the short-click search from firing after
                    // it.
                    return true;  // 返回true表示消费了长按事件
                }
            });

            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The keyword is looked up by position in historyList when the click happens,
                    // not taken from the item bound at getView.
                    SearchHistoryRecordBean bean =  historyList.get(position);
                    HotPic hotPic = new HotPic();
                    hotPic.keyword = bean.key;
                    hotPic.link_type = "new_search";
                    hotPic.type = channel;
                    HotPicJumper.jumpWithDefaults((BaseActivityContext) getActivity(), hotPic);
                }
            });
            return view;
        }
    }

    /**
     * 推荐适配器
     */
    public class RecommendAdapter extends BaseListAdapter {
        /**
         * Elements are cast to String in getView, so the list must hold only strings.
         */
        public RecommendAdapter(Context context, ArrayList<? extends Object> list) {
            super(context, list);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // This adapter only renders text; taps on these tags are handled by the TabLayout
            // listener set in loadRecommendData.
            String item = (String) items.get(position);
            // 使用TabLayout专用布局
            View view = NewGoodsSearchTagFragment.this.inflater.inflate(R.layout.o2, parent, false);
            TextView textView = view.findViewById(R.id.zu);
            textView.setText(item);
            return view;
        }
    }

    /**
     * 清除历史搜索事件
     */
    private void onClearHistoryClick(View view) {
        // The first callback does nothing; only the second, confirming callback clears anything.
        DialogHelper.showFourLineDialog("提示", "是否要清除所有搜索历史记录？",
                "取消", "确定",
                getActivity(), new DialogHelper.ActionCallback() {
            @Override
            public void run() {

            }
        }, new DialogHelper.ActionCallback() {
            // Empties the "newSearchAllKeys" preference for every channel, removes only this
            // channel's records, then reloads so the history section hides.
            @Override
            public void run() {
                // 1. 清空保存的搜索关键词
                PrefsUtil.putString("newSearchAllKeys", "");
                // 2. 删除该渠道下全部历史搜索记录
                SearchHistory.clearSearchHistory(channel);
                // 3. 刷新历史搜索显示
                loadHistoryData();
            }
        });
    }

}
