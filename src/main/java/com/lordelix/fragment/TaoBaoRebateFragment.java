/*
 * Shows the Taobao rebate home: a top picture from the index page data, plus shortcuts to search,
 * travel, brand rebate, order check, footprint and the guide page. onCreateView posts the
 * taobao_index request, and its callback is given this fragment; indexPage and showTopPic are
 * package-visible along that path. The travel and guide shortcuts do nothing until indexPage holds
 * the matching URL.
 */
package com.lordelix.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lordelix.R;
import com.lordelix.activity.CustomWebViewActivity;
import com.lordelix.activity.mallRebate.ShopDetailActivity;
import com.lordelix.activity.mallRebate.ShopListByTypeActivity;
import com.lordelix.activity.taobaoRebate.GoodsSearchActivity;
import com.lordelix.activity.taobaoRebate.MyFootPrintActivity;
import com.lordelix.activity.taobaoRebate.RealTimeOrderCheckActivity;
import com.lordelix.base.activity.BaseActivity;
import com.lordelix.base.activity.NetBaseActivity;
import com.lordelix.base.api.NetRequest;
import com.lordelix.base.common.AppConfig;
import com.lordelix.base.fragment.BaseFragment;
import com.lordelix.base.util.ImageLoader;
import com.lordelix.model.exchangeGift.ShopSimpleBean;
import com.lordelix.model.taobaoRebate.TaobaoIndexPageBean;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.HashMap;
import com.lordelix.base.common.Constant;

public class TaoBaoRebateFragment extends BaseFragment {

   /**
    * Travel and guide depend on indexPage; the other four shortcuts open their screens at once.
    */
   @OnClick({R.id.search,R.id.taobaoTravel,R.id.taobaoBrandRebate,R.id.taobaoOrderCheck,R.id.taobaoFootPrint,R.id.introduction})
    public void click(View view)
    {
        switch (view.getId())
        {
            case R.id.search:
                ((NetBaseActivity)getActivity()).jumpActivity(GoodsSearchActivity.class,true);
                break;
            case R.id.taobaoTravel:
                // Opens the shop detail screen with a fixed shop id and the travel title rather
                // than the URL itself; the URL only has to be present.
                if(indexPage!=null&&!TextUtils.isEmpty(indexPage.taobao_travel_url)) {
                    Bundle tyBundle = new Bundle();
                    ShopSimpleBean tyBean = new ShopSimpleBean();
                    tyBean.shop_id = "999";
                    tyBean.shop_name =getResources().getString(R.string.taobaoTravel);
                    tyBundle.putSerializable("bean", tyBean);
                    ((NetBaseActivity)getActivity()).jumpActivity(ShopDetailActivity.class,tyBundle,false);
                }
                break;
            case R.id.taobaoBrandRebate:
                Bundle bundle = new Bundle();
                // Brand rebate opens the shop list filtered by a fixed type id.
                bundle.putString("typeId","44");
                ((BaseActivity)getActivity()).jumpActivity(ShopListByTypeActivity.class,bundle,false);
                break;
            case R.id.taobaoOrderCheck:
                ((NetBaseActivity)getActivity()).jumpActivity(RealTimeOrderCheckActivity.class,false);

                break;
            case R.id.taobaoFootPrint:
                ((NetBaseActivity)getActivity()).jumpActivity(MyFootPrintActivity.class,true);

                break;
            case R.id.introduction:

                if(indexPage!=null&&!TextUtils.isEmpty(indexPage.taobao_course_url)) {
                    Bundle guideBundle = new Bundle();
                    guideBundle.putString("url", indexPage.taobao_course_url);
                    ((NetBaseActivity)getActivity()).jumpActivity(CustomWebViewActivity.class, guideBundle, false);
                }
                break;

        }
    }


    @ViewInject(R.id.topPic)
    private ImageView topPicView;

    /**
     * Null until assigned; the travel and guide clicks check for that.
     */
    TaobaoIndexPageBean indexPage;

    private ImageLoader imageLoader ;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tao_bao_rebate, container, false);
        imageLoader = new ImageLoader(getActivity());
        // A new index request is posted each time the view is created.
        loadIndexPage();
        ViewUtils.inject(this, view);
        ViewGroup parent = (ViewGroup) view.getParent();
        if(parent != null)
            parent.removeView(view);
        return view;
    }

    private void loadIndexPage()
    {
        HashMap<String,String> map = new HashMap<String, String>();
        //taobao_index
        NetRequest.post((NetBaseActivity)getActivity(), Constant.getPublicServiceUrl()+"taobao_index",new TaoBaoRebateIndexCallback(this,(NetBaseActivity)getActivity()),map);
    }

    /**
     * indexPage must be non-null. Only the first ad's img is shown, and a null or empty ad list or
     * a blank image URL leaves the top picture unchanged.
     */
    final void showTopPic(){
        if(indexPage.taobao_index_ads!=null&&indexPage.taobao_index_ads.size()>0 && !TextUtils.isEmpty(indexPage.taobao_index_ads.get(0).img))
            imageLoader.display(topPicView,indexPage.taobao_index_ads.get(0).img);
    }
}
