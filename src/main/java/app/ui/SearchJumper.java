/*
 * Routes a search result to a destination chosen by its type string. Five types build a Bundle of
 * extras and launch an activity through context.doJump. The taobao, super and ump types instead
 * fill a HotPic and hand it to HotPicJumper.jumpWithDefaults. For a type that matches no branch,
 * nothing happens.
 */
package app.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.lordelix.activity.personalCenter.OrderSearchResultActivity;
import com.lordelix.activity.search.ShopSearchResultActivity;
import com.lordelix.model.HotPic;
import com.lordelix.model.exchangeGift.MallBriefInfoBean;
import com.lordelix.model.search.SearchResultBean;
import com.lordelix.newversion.activity.GoodsSearchPageActivity;
import com.lordelix.newversion.activity.MallDetailActivity;

public class SearchJumper implements SearchHandler {
    
    /**
     * Returns silently when context or bean is null, or when context is not an Activity, because
     * every Intent is built from the context cast to Activity. bean.type must be non-null, since
     * equals is called on it.
     */
    public static void openSearchResult(BaseActivityContext context, SearchResultBean bean) {
        
        if (context == null || bean == null || !(context instanceof Activity)) {
            return;
        }
        
        if (bean.type.equals("shops")) {
            Bundle bundle = new Bundle();
            bundle.putString("keyWord", bean.text);
            bundle.putString("type", "shops");
            // shopsType is added only when isFrom is non-empty, so the extra is left out rather
            // than stored empty.
            if (!TextUtils.isEmpty(bean.isFrom)) {
                bundle.putString("shopsType", bean.isFrom);
            }
            bundle.putBoolean("isHistory", bean.isHistoryData);
            
            Intent intent = new Intent((Activity) context, ShopSearchResultActivity.class);
            intent.putExtras(bundle);
            context.doJump(intent, false);
            
        } else if (bean.type.equals("taobao")) {
            // Taobao searches go through doTaobaoSearch, which opens nothing when bean.text is
            // empty.
            doTaobaoSearch(context, bean);
            
        } else if (bean.type.equals("coupon")) {
            // Coupon and doubleRebate searches differ from shops only in the type extra, and they
            // never carry shopsType.
            Bundle bundle = new Bundle();
            bundle.putString("keyWord", bean.text);
            bundle.putString("type", "coupon");
            bundle.putBoolean("isHistory", bean.isHistoryData);
            
            Intent intent = new Intent((Activity) context, ShopSearchResultActivity.class);
            intent.putExtras(bundle);
            context.doJump(intent, false);
            
        } else if (bean.type.equals("shop")) {
            // The mall screen receives a MallBriefInfoBean with only shop_id set here.
            MallBriefInfoBean mallBean = new MallBriefInfoBean();
            mallBean.shop_id = bean.shop_id;
            Bundle bundle = new Bundle();
            bundle.putSerializable("bean", mallBean);
            
            Intent intent = new Intent((Activity) context, MallDetailActivity.class);
            intent.putExtras(bundle);
            context.doJump(intent, false);
            
        } else if (bean.type.equals("doubleRebate")) {
            Bundle bundle = new Bundle();
            bundle.putString("keyWord", bean.text);
            bundle.putString("type", "doubleRebate");
            bundle.putBoolean("isHistory", bean.isHistoryData);
            
            Intent intent = new Intent((Activity) context, ShopSearchResultActivity.class);
            intent.putExtras(bundle);
            context.doJump(intent, false);
            
        } else if (bean.type.equals("myOrder")) {
            // This is the only branch that passes true to doJump, and its bundle holds just the
            // keyword.
            Bundle bundle = new Bundle();
            bundle.putString("keyWord", bean.text);
            
            Intent intent = new Intent((Activity) context, OrderSearchResultActivity.class);
            intent.putExtras(bundle);
            context.doJump(intent, true);
            
        } else if (bean.type.equals("tmallCoupon")) {
            Bundle bundle = new Bundle();
            bundle.putString("keyWord", bean.text);
            bundle.putString("goodsType", "tmallCoupon");
            bundle.putString("sp", "app_ticketsift_android");
            // at records the keyword's source: history when isHistoryData is true, otherwise
            // search.
            bundle.putString("at", bean.isHistoryData ? "history" : "search");
            
            Intent intent = new Intent((Activity) context, GoodsSearchPageActivity.class);
            intent.putExtras(bundle);
            context.doJump(intent, false);
            
        } else if (bean.type.equals("super")) {
            // super 类型：组装 HotPic 后跳转
            
            HotPic adInfo = new HotPic();
            // The fields set here match those in doTaobaoSearch except for type. Unlike that
            // method, this branch does not check bean.text for emptiness.
            adInfo.link_type = "new_search";
            adInfo.keyword = bean.text;
            adInfo.type = "super";
            adInfo.onlyShowTaobao = false;
            adInfo.showSearchNav = true;
            adInfo.cannotChangeTag = false;
            
            // 设置 from 参数
            if (!TextUtils.isEmpty(bean.isFrom)) {
                adInfo.from = bean.isFrom;
            } else {
                adInfo.from = "main";
            }
            
            // 设置 shop_id 和 about_id
            if (!TextUtils.isEmpty(bean.shop_id)) {
                adInfo.shop_id = bean.shop_id;
                adInfo.about_id = bean.shop_id;
            }
            
            // 设置返利描述 title
            if (!TextUtils.isEmpty(bean.rebate_desc)) {
                adInfo.title = bean.rebate_desc;
            }
            
            // 设置商城样式 use_new_style
            if (!TextUtils.isEmpty(bean.shop_show_type)) {
                adInfo.use_new_style = bean.shop_show_type;
            }
            
            // 如果是历史数据，更新 from 字段以区分
            if (bean.isHistoryData) {
                // At this point from already holds isFrom or main. So a history result with an
                // empty isFrom ends up as main_history, and one with isFrom home becomes
                // home_history.
                if (!TextUtils.isEmpty(adInfo.from)) {
                    adInfo.from = adInfo.from + "_history";
                } else {
                    adInfo.from = "history";
                }
            }
            
            
            // Navigation for this type goes through HotPicJumper.jumpWithDefaults with the filled
            // HotPic, not through doJump.
            HotPicJumper.jumpWithDefaults(context, adInfo);
            
        } else if (bean.type.equals("ump")) {
            // ump 类型：与 super 相同，只是 type 为 "ump"
            
            HotPic adInfo = new HotPic();
            // The three HotPic branches fill their fields the same way apart from type, so keeping
            // them aligned means editing all three.
            adInfo.link_type = "new_search";
            adInfo.keyword = bean.text;
            adInfo.type = "ump";
            adInfo.onlyShowTaobao = false;
            adInfo.showSearchNav = true;
            adInfo.cannotChangeTag = false;
            
            // 设置 from 参数
            if (!TextUtils.isEmpty(bean.isFrom)) {
                adInfo.from = bean.isFrom;
            } else {
                adInfo.from = "main";
            }
            
            // 设置 shop_id 和 about_id
            if (!TextUtils.isEmpty(bean.shop_id)) {
                adInfo.shop_id = bean.shop_id;
                adInfo.about_id = bean.shop_id;
            }
            
            // 设置返利描述 title
            if (!TextUtils.isEmpty(bean.rebate_desc)) {
                adInfo.title = bean.rebate_desc;
            }
            
            // 设置商城样式 use_new_style
            if (!TextUtils.isEmpty(bean.shop_show_type)) {
                adInfo.use_new_style = bean.shop_show_type;
            }
            
            // 如果是历史数据，更新 from 字段以区分
            if (bean.isHistoryData) {
                // For a history result, from gains a _history suffix; for example, main becomes
                // main_history.
                if (!TextUtils.isEmpty(adInfo.from)) {
                    adInfo.from = adInfo.from + "_history";
                } else {
                    adInfo.from = "history";
                }
            }
            
            
            HotPicJumper.jumpWithDefaults(context, adInfo);
        }
    }
    
    /**
     * 处理淘宝类型的搜索跳转
     */
    private static void doTaobaoSearch(BaseActivityContext context, SearchResultBean bean) {
        
        // 创建 HotPic 对象
        if (!TextUtils.isEmpty(bean.text)) {
            // Reached only with non-empty text. The HotPic is filled as in the super and ump
            // branches, but with type taobao.
            HotPic adInfo = new HotPic();
            adInfo.link_type = "new_search";
            adInfo.keyword = bean.text;
            adInfo.type = "taobao";
            adInfo.onlyShowTaobao = false;  // 不只显示淘宝
            adInfo.showSearchNav = true;    // 显示搜索导航
            adInfo.cannotChangeTag = false; // 可以改变标签
            
            // 设置 from 参数
            if (!TextUtils.isEmpty(bean.isFrom)) {
                adInfo.from = bean.isFrom;
            } else {
                adInfo.from = "main";
            }
            
            // 设置 shop_id 和 about_id
            if (!TextUtils.isEmpty(bean.shop_id)) {
                adInfo.shop_id = bean.shop_id;
                adInfo.about_id = bean.shop_id;
            }
            
            // 设置返利描述 title
            if (!TextUtils.isEmpty(bean.rebate_desc)) {
                adInfo.title = bean.rebate_desc;
            }
            
            // 设置商城样式 use_new_style
            if (!TextUtils.isEmpty(bean.shop_show_type)) {
                adInfo.use_new_style = bean.shop_show_type;
            }
            
            // 如果是历史数据，更新from字段
            if (bean.isHistoryData) {
                if (!TextUtils.isEmpty(adInfo.from)) {
                    adInfo.from = adInfo.from + "_history";
                } else {
                    adInfo.from = "history";
                }
            }
            
            
            // Nothing is launched when bean.text is empty, because this call sits inside the text
            // check.
            HotPicJumper.jumpWithDefaults(context, adInfo);
        }
    }
    
}
