/*
 * Shows the gift list for a single category and loads more rows as the user pulls. A ListViewPager
 * subclass receives the list view's load events, and its loadPage override also calls this
 * fragment's loadPage. That method posts the page index, the page size, the category filter and a
 * fixed flag. The response is parsed into a GiftListBean, and in requestFinish the rows, the total
 * row count and the success flag go back to the pager together with the adapter. A "canExchange"
 * type switches to a member-service endpoint.
 */
package com.lordelix.fragment.exchangeGift;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lordelix.R;
import com.lordelix.base.common.Constant;
import com.lordelix.base.fragment.BaseFragment;
import com.lordelix.base.widget.xlistview.ListViewPager;
import com.lordelix.base.widget.xlistview.XListViewWithOutFoot;
import com.lordelix.model.exchangeGift.GiftBean;
import com.lordelix.model.exchangeGift.GiftListBean;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

import app.ui.GiftListAdapter;
import app.ui.HttpHelper;
import app.ui.LoginChecker;
import app.ui.RequestCallback;

/**
 * 礼物列表
 *
 */
public class GiftSubTypeFragment extends BaseFragment {

    private static final String TAG = "GiftSubTypeFragment";
    XListViewWithOutFoot listView;
    GiftListAdapter giftAdapter;
    ArrayList<GiftBean> gifts;
    GiftListBean listBean;//礼物列表信息
    LinearLayout emptyView;
    /**
     * Written by the success and failure callbacks and read in requestFinish to choose the total
     * passed to the paginator.
     */
    boolean loadSuccess = false;
    /**
     * Rows per request; it is sent as page_rows and is also given to the paginator.
     */
    private int pageRows = 10;
    ListViewPager<GiftBean> paginator;
    private ImageView backToTopButton;



    private String typeId;
    private String type;


    public GiftSubTypeFragment() {
        super();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Starts empty; each successful response reassigns this field to the parsed rows before
        // they reach the paginator.
        gifts = new ArrayList<GiftBean>();
        View view = inflater.inflate(R.layout.b1, container, false);
        listView = (XListViewWithOutFoot) view.findViewById(R.id.J6);
        emptyView = (LinearLayout) view.findViewById(R.id.O4);
        backToTopButton = (ImageView) view.findViewById(R.id.d8);
        backToTopButton.setOnClickListener(v -> scrollToTop(v));
        Bundle args = getArguments();
        // Both values are read only when an id is present; otherwise a message is shown and both
        // stay null.
        if(args != null && !TextUtils.isEmpty(args.getString("id"))){
            typeId = args.getString("id");
            type = args.getString("type");
        }else{
            ((LoginChecker)getActivity()).show(R.string.z0);
        }


        giftAdapter = new GiftListAdapter(getActivity(),gifts);
        listView.setPullLoadEnable(true);
        // Each page request from the list view reaches this fragment's loadPage with the same page
        // number.
        paginator = new ListViewPager<GiftBean>(getActivity(),gifts,listView,pageRows){
            @Override
            public void loadPage(int page){
                super.loadPage(page);
                GiftSubTypeFragment.this.loadPage(page);

            }
        };
        listView.setXListViewListener(paginator);
        listView.setAdapter(giftAdapter);

        //从父布局中移除
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    private void scrollToTop(View v) {
        listView.setSelection(0);
    }

    void loadPage(int page){
        HashMap<String,String> params = new HashMap<>();
        params.put("page_index", String.valueOf(page));
        params.put("page_rows", String.valueOf(pageRows));
        params.put("new201507", String.valueOf(1));
        String url = Constant.getPublicServiceUrl()+ "gifts_list";
        // The "all" page sends no type_id, so no category filter is applied.
        if(!typeId.equals("all")){
            params.put("type_id",typeId);
        }
        // For canExchange, any category filter is still sent, but to the member endpoint.
        if(type.equals("canExchange")){//可兑换更换接口
            url = Constant.getMemberServiceUrl()+"gifts_can_exchange_list";
        }

        HttpHelper.post(
                getActivity(),
                url,
                new RequestCallback(){
                    @Override
                    public void successCallBack(String json){
                        loadSuccess = true;
                        listBean = new Gson().fromJson(json, GiftListBean.class);
                        if(listBean != null && listBean.listdata != null){
                            // A response without listdata leaves the previous gifts list in place.
                            gifts = listBean.listdata;
                        }
                    }

                    @Override
                    public void requestFinish() {
                        super.requestFinish();
                        // Without a parsed page block, the total is reported as 0.
                        if (loadSuccess && listBean != null && listBean.page != null) {
                            paginator.onDataLoaded(gifts, giftAdapter, listBean.page.totalRows, loadSuccess);
                        } else {
                            paginator.onDataLoaded(gifts, giftAdapter, 0, loadSuccess);
                        }
                        // Pages 0 and 1 hide the back-to-top button; later pages leave its
                        // visibility unchanged.
                        if (page < 2) {  //第一页时隐藏“回到顶部”按钮
                            backToTopButton.setVisibility(View.GONE);
                        }
                        emptyView.setVisibility(View.VISIBLE);
                        // setEmptyView lets the list hide this view again whenever the adapter has
                        // rows.
                        listView.setEmptyView(emptyView);
                    }

                    @Override
                    public void requestFailure(String err_msg){
                        // Marks the load as failed and empties the current rows, so a
                        // requestFinish that runs afterward reports a zero total with an empty
                        // list.
                        loadSuccess = false;
                        super.requestFailure(err_msg);
                        gifts.clear();
                    }
                }, params
        );
    }

}
