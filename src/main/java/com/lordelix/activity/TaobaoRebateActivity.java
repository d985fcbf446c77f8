/*
 * Index page of the shopping rebate section. onCreate posts a request to the index endpoint, and
 * the callback's parsed indexPageBean then supplies the top banner picture plus the travel and
 * course links. Six views share one click handler, which opens the search, travel, brand rebate,
 * order check, footprint and introduction screens. Back broadcasts a switch to the first-page tab
 * instead of closing.
 */
package com.lordelix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.lordelix.R;
import com.lordelix.activity.mallRebate.ShopDetailActivity;
import com.lordelix.activity.mallRebate.ShopListByTypeActivity;
import com.lordelix.activity.taobaoRebate.GoodsSearchActivity;
import com.lordelix.activity.taobaoRebate.MyFootPrintActivity;
import com.lordelix.activity.taobaoRebate.RealTimeOrderCheckActivity;
import com.lordelix.base.activity.NetBaseActivity;
import com.lordelix.base.api.NetRequest;
import com.lordelix.base.common.AppConfig;
import com.lordelix.base.util.ImageLoader;
import com.lordelix.model.exchangeGift.ShopSimpleBean;
import com.lordelix.model.taobaoRebate.TaobaoIndexPageBean;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.HashMap;
import com.lordelix.base.common.Constant;

public class TaobaoRebateActivity extends NetBaseActivity {
    @ViewInject(R.id.topPic)
    private ImageView topPicView;

    private ImageLoader picLoader;

    /**
     * Set from the index reply and null until that reply arrives; the travel and introduction
     * cases check for null before using it.
     */
    TaobaoIndexPageBean indexPageBean;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_taobao_rebate);
        ViewUtils.inject(this);
        picLoader = new ImageLoader(this);

        loadIndexPage();


    }

    private void loadIndexPage()
    {
        HashMap<String,String > params = new HashMap<>();
        NetRequest.post(this,Constant.getPublicServiceUrl() + "taobao_index",new TaobaoIndexCallback(this,this),params);
    }

    /**
     * Shows only the first ad's image, and only when the list is non-empty and that img is not
     * empty. indexPageBean itself must already be set.
     */
    final void loadTopPic()
    {
        if(indexPageBean.taobao_index_ads != null && indexPageBean.taobao_index_ads.size() > 0 && !TextUtils.isEmpty(indexPageBean.taobao_index_ads.get(0).img))
        {
            picLoader.display(topPicView,indexPageBean.taobao_index_ads.get(0).img);
        }
    }


    @OnClick({ R.id.search,R.id.taobaoTravel,R.id.taobaoBrandRebate,R.id.taobaoOrderCheck,R.id.taobaoFootPrint,R.id.introduction})
    public void click(View v)
    {
        // Default bundle; the cases that pass arguments replace it with a fresh one.
        Bundle args = new Bundle();

        switch (v.getId())
        {

            case R.id.search:

                jumpActivity(GoodsSearchActivity.class,true);
                break;

            case R.id.taobaoTravel:

                // Works only after the reply gives a travel URL. The URL is not passed on; the
                // next screen gets a shop bean with a fixed id and the travel title instead.
                if(indexPageBean != null && !TextUtils.isEmpty(indexPageBean.taobao_travel_url))
                {
                    args = new Bundle();
                    ShopSimpleBean bean = new ShopSimpleBean();
                    bean.shop_id = "999";
                    bean.shop_name = getResources().getString(R.string.taobaoTravel);
                    args.putSerializable("bean",bean);
                    jumpActivity(ShopDetailActivity.class,args,false);
                }
                break;


            case R.id.taobaoBrandRebate:

                    args = new Bundle();
                    // Opens the shop list for a fixed type id and does not depend on the index
                    // reply.
                    args.putString("typeId","44");
                    jumpActivity(ShopListByTypeActivity.class,args,false);
                break;


            case R.id.taobaoOrderCheck:

                    jumpActivity(RealTimeOrderCheckActivity.class,false);
                break;


            case R.id.taobaoFootPrint:

                jumpActivity(MyFootPrintActivity.class,true);
                break;


            case R.id.introduction:

                // Opens the course page in the in-app web view only when the reply carried a
                // course URL; before the reply arrives, the tap does nothing.
                if(indexPageBean != null && !TextUtils.isEmpty(indexPageBean.taobao_course_url))
                {
                    args = new Bundle();
                    args.putString("url",indexPageBean.taobao_course_url);
                    jumpActivity(CustomWebViewActivity.class,args,false);
                }
                break;
        }

    }


    @Override
    public void onBackPressed()
    {
        // Back does not finish the activity; it only broadcasts ACTION_TAB_CHANGE with the
        // first-page tab id.
        Intent intent = new Intent("com.lordelix.action.ACTION_TAB_CHANGE");
        intent.putExtra("tabId",R.id.tabFristPage);
        sendBroadcast(intent);
    }
}
