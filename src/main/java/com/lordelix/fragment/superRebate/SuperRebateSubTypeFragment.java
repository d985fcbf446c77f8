/*
 * Shows a paged goods list for one category id or search keyword taken from the fragment
 * arguments, with brand cards placed above it as list headers. onCreateView connects the list to a
 * NinePointNineAdapter and a SuperRebateSubTypeAdapter pager over goodsList. loadPage posts
 * page_index and page_rows plus whichever of type_id or keywords is set, and
 * SuperRebateSubTypeCallback handles the reply. addBrandHeaders turns brandPrivilegeList into one
 * clickable card and one 10dp spacer per brand and records both in headerViews.
 */
package com.lordelix.fragment.superRebate;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordelix.R;
import com.lordelix.adapter.ninepointnine.NinePointNineAdapter;
import com.lordelix.base.activity.NetBaseActivity;
import com.lordelix.base.api.NetRequest;
import com.lordelix.base.common.AppConfig;
import com.lordelix.base.fragment.BaseFragment;
import com.lordelix.base.util.DebugLog;
import app.ui.DensityUtil;
import com.lordelix.base.util.ImageLoader;
import com.lordelix.base.widget.xlistview.FootPager;
import com.lordelix.base.widget.xlistview.XListViewWithOutFoot;
import com.lordelix.common2.LastTimeFormatter;
import com.lordelix.model.brandPrivilege.BrandPrivilegeBean;
import com.lordelix.model.ninePointNine.NinePointNineBean;
import com.lordelix.model.superRebate.SuperRebateTypeAndGoodsListBean;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import com.lordelix.base.common.Constant;

public class SuperRebateSubTypeFragment extends BaseFragment {
    public static final String className=SuperRebateSubTypeFragment.class.getSimpleName();
    /**
     * Category id from the "id" argument; sent as type_id only when non-empty.
     */
    private String typeId;
    /**
     * Search text from the "keyWord" argument; sent as keywords only when non-empty.
     */
    private String keyword;
    private ImageLoader imageLoader;
    SuperRebateTypeAndGoodsListBean typeAndGoodsBean;
    private int pageRows=20;
    @ViewInject(R.id.emptyViews)
    LinearLayout emptyView;
    @ViewInject(R.id.listView)
    XListViewWithOutFoot listView;
    FootPager<NinePointNineBean> listPagingListener;

    //返回数据
    ArrayList<BrandPrivilegeBean> brandPrivilegeList=new ArrayList<BrandPrivilegeBean>();
    /**
     * Brand cards and spacers added as headers, kept so the next addBrandHeaders can detach them
     * first.
     */
    ArrayList<View> headerViews=new ArrayList<View>();
    /**
     * Created fresh in each onCreateView and shared by the adapter and the pager.
     */
    ArrayList<NinePointNineBean> goodsList;
    NinePointNineAdapter goodsAdapter;
    boolean loadSucceeded = false;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        DebugLog.error("TAG"," onCreateView.....");
        goodsList=new ArrayList<NinePointNineBean>();
        View view = inflater.inflate(R.layout.fragment_super_rebate_type, container, false);
        ViewUtils.inject(this, view);
        Bundle args = getArguments();
        // The arguments count as valid when either id or keyWord is non-empty, and both are then
        // copied, so one of them may be null. Otherwise an error is shown and both fields stay
        // null, so loadPage sends no filter.
        if(args!=null&&(!TextUtils.isEmpty(args.getString("id"))||!TextUtils.isEmpty(args.getString("keyWord")))){
            typeId = args.getString("id");
            keyword=args.getString("keyWord");
        }else{
            ((NetBaseActivity)getActivity()).show(R.string.error);
        }
        imageLoader=new ImageLoader(getActivity());
        goodsAdapter=new NinePointNineAdapter(getActivity(),goodsList);
        listView.setPullLoadEnable(true);
        listPagingListener = new SuperRebateSubTypeAdapter(this, getActivity(), goodsList, listView, pageRows);
        listView.setXListViewListener(listPagingListener);
        listView.setAdapter(goodsAdapter);

        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    /**
     * Builds the request for one page. An empty typeId or keyword is left out of the map instead
     * of being sent blank.
     */
    final void loadPage(int requestPage) {
        HashMap<String, String> param = new HashMap<>();
        param.put("page_index", String.valueOf(requestPage));
        param.put("page_rows",String.valueOf(pageRows));
        if(!TextUtils.isEmpty(typeId)){
            param.put("type_id", typeId);
        }
        if(!TextUtils.isEmpty(keyword)){
            param.put("keywords", keyword);
        }
        //正常请求
        NetRequest.post(getActivity(), Constant.getPublicServiceUrl() + "super", new SuperRebateSubTypeCallback(this, requestPage), param);
    }

    /**
     * Does nothing when brandPrivilegeList is null or empty, so existing headers stay. Otherwise
     * it detaches the views in headerViews and adds a card and a spacer for each non-null brand.
     */
    final void addBrandHeaders() {
        if (brandPrivilegeList != null && brandPrivilegeList.size() > 0) {
            if(headerViews.size()>0){
                for(View view : headerViews){
                    listView.removeHeaderView(view);
                }
            }
            for(BrandPrivilegeBean brand : brandPrivilegeList){
                if(brand!=null){
                    View brandView= LayoutInflater.from(getActivity()).inflate(R.layout.item_brand,null);
                    ((TextView)brandView.findViewById(R.id.title)).setText(brand.title);
                    ImageView img=(ImageView)brandView.findViewById(R.id.pic);
                    // img_show fills the main picture and img_logo the brand logo.
                    imageLoader.display(img, brand.img_show);
                    ImageView brandPic=(ImageView)brandView.findViewById(R.id.brandPic);
                    imageLoader.display(brandPic, brand.img_logo);
                    ((TextView)brandView.findViewById(R.id.rebateRate)).setText(brand.rate_min+"~"+brand.rate_max);
                    ((TextView)brandView.findViewById(R.id.time)).setText(LastTimeFormatter.formatLastTime(brand.last_time));

                    // Each card is followed by its own 10dp spacer, and both are added to
                    // headerViews for later removal.
                    TextView divider=new TextView(getActivity());
                    divider.setHeight(DensityUtil.dipToPx(getActivity(),10));
                    brandView.setOnClickListener(new BrandDetailClickListener(this, brand));
                    listView.addHeaderView(brandView);
                    headerViews.add(brandView);
                    listView.addHeaderView(divider);
                    headerViews.add(divider);
                }
            }
        }
    }
}
