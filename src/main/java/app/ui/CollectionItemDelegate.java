/*
 * Binds collection list rows whose second element is a CollectionListBean.CollectionBean, and
 * routes each tap by the bean's channel: "ump" opens goods detail, "super" goes through the
 * super-rebate click factory or SuperChannelClickListener, and any other channel goes through
 * openSearchGoodsWithAuth. Items with is_lose "1" replace those handlers with a keyword search on
 * the title. The share button runs trackAndOpenCollectionItem → openWithTaobaoAuth →
 * openShareEditor, which posts to a member-service endpoint chosen by channel. When a Taobao item
 * is opened without a logged-in user, the open methods share pendingClickUrl and loginReceiver
 * with the LoginReceiver inner class, so the link is resumed once the login broadcast arrives.
 */
package app.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordelix.R;
import com.lordelix.base.activity.BaseAppCompatActivity;
import com.lordelix.base.activity.NetBaseAppCompatActivity;
import com.lordelix.base.common.Constant;
import com.lordelix.base.util.DialogHelper;
import com.lordelix.base.widget.RoundLayout;
import com.lordelix.common.LordelixApplication;
import com.lordelix.kt.activity.ShareInfoEidtActivity;
import com.lordelix.model.HotPic;
import com.lordelix.model.ninePointNine.NinePointNineBean;
import com.lordelix.model.superRebate.PanicBuyingGoodsInListBean;
import com.lordelix.newversion.activity.GoodsDetailActivity;
import com.lordelix.newversion.model.GetGoodsClickUrlTaobaoResultBean;
import com.lordelix.newversion.model.NewSearchGoodsBean;
import com.lordelix.newversion.model.ShareEarnDetailBean;
import com.lordelix.newversion.model.presonalcenter.CollectionListBean;
import com.google.gson.Gson;

import java.util.HashMap;
import com.lordelix.base.common.PrefsUtil;
import com.lordelix.base.util.AppUtils;

public class CollectionItemDelegate implements ItemDelegate<Pair<ItemType, Object>> {
    /**
     * Loads both the product image and the logo badge. Its default images are set once in the
     * constructor.
     */
    public ImageLoader3 adapterHelper;
    /**
     * Cast in different places to BaseAppCompatActivity, NetBaseAppCompatActivity,
     * LoadingDialogView, BaseActivityContext and LoginChecker, so the context passed in must be
     * all of these or a tap throws ClassCastException.
     */
    public Context context;

    public CollectionItemDelegate(Context context, ImageLoader3 adapterHelper) {
        this.context = context;
        this.adapterHelper = adapterHelper;
        adapterHelper.setDefaultImages(R.mipmap.h9, R.mipmap.a9, R.mipmap.a9);
    }

    /**
     * 用户登录之后的回调广播
     */
    public class LoginReceiver extends BroadcastReceiver {
        /**
         * Unregisters itself and clears loginReceiver first, so the next not-logged-in open can
         * register a new receiver, because the open methods only register when loginReceiver is
         * null.
         */
        @Override
        public void onReceive(Context ctx, Intent intent) {
            context.unregisterReceiver(this);
            loginReceiver = null;
            //判断是待打开的链接还是收藏项
            if (!TextUtils.isEmpty(pendingClickUrl)) {
                openTaobaoGoods(pendingClickUrl);
            } else if (pendingBean != null) {
                trackAndOpenCollectionItem(pendingBean);
            }
        }
    }

    @Override
    public void onViewHolderCreated(ViewHolder holder, View itemView) {
        // The radius is set once per holder at creation and not on every bind, so recycled rows
        // keep it.
        RoundLayout roundLayout = (RoundLayout) holder.getView(R.id.Zk);
        roundLayout.setRoundLayoutRadius(20);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.i4;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, Pair<ItemType, Object> item, int position) {
        // Safe only because isForViewType admits just ItemType.CollectionItem; other payloads
        // would throw here.
        CollectionListBean.CollectionBean bean = (CollectionListBean.CollectionBean) item.second;
        holder.setText(R.id.sv, bean.favorite_time);
        adapterHelper.displayImage((ImageView) holder.getView(R.id.Pk), bean.img);
        // Flags are strings, and only the exact value "1" shows the view. The isEmpty check keeps
        // a null flag away from equals.
        holder.setVisible(R.id.x8, !TextUtils.isEmpty(bean.has_bought) && bean.has_bought.equals("1"));
        holder.setVisible(R.id.Pd, !TextUtils.isEmpty(bean.logo));
        adapterHelper.displayImage((ImageView) holder.getView(R.id.Pd), bean.logo);
        holder.setVisible(R.id.zb, !TextUtils.isEmpty(bean.is_owner) && bean.is_owner.equals("1"));
        // The leading full-width spaces grow with the badge shown: with a logo, one full-width
        // space and a space; with only the owner mark, two full-width spaces and a space; with
        // neither, the bare title.
        if (!TextUtils.isEmpty(bean.logo)) {
            holder.setText(R.id.Hv, "　 " + bean.title);
        } else {
            if (!TextUtils.isEmpty(bean.is_owner) && bean.is_owner.equals("1")) {
                holder.setText(R.id.Hv, "　　 " + bean.title);
            } else {
                holder.setText(R.id.Hv, bean.title);
            }
        }

        holder.setText(R.id.hj, bean.price);
        ((TextView) holder.getView(R.id.hj)).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // Coupon and rebate views appear only when their text is non-empty; a null value is
        // treated as empty.
        holder.setVisible(R.id.V2, !TextUtils.isEmpty(bean.coupon) ? true : false);
        holder.setVisible(R.id.Xm, !TextUtils.isEmpty(bean.rebate) ? true : false);
        holder.setText(R.id.V2, bean.coupon);
        holder.setText(R.id.Xm, bean.rebate);
        holder.setText(R.id.Gl, bean.price_quanhou);
        holder.setText(R.id.ty, bean.volme);
        holder.setText(R.id.n4, bean.desc);
        ConfigManager.getSystemConfig();
        // The share view is shown only when the server supplied button text.
        holder.setVisible(R.id.is, !TextUtils.isEmpty(bean.sharebtn) ? true : false);
        holder.setText(R.id.ms, bean.sharebtn);

        // On lost items the four other click targets are set to null so a recycled row cannot keep
        // handlers from a previous bind.
        if (!TextUtils.isEmpty(bean.is_lose) && bean.is_lose.equals("1")) {
            holder.setVisible(R.id.Ax, true);
            holder.setOnClickListener(R.id.Ax, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Builds a search jump from the title alone, with link_type "new_search" and
                    // type "taobao".
                    HotPic hotPic = new HotPic();
                    hotPic.keyword = bean.title;
                    hotPic.link_type = "new_search";
                    hotPic.type = "taobao";
                    HotPicJumper.jumpWithDefaults((BaseActivityContext) context, hotPic);
                }
            });
            holder.setOnClickListener(R.id.Sa, null);
            holder.setOnClickListener(R.id.V2, null);
            holder.setOnClickListener(R.id.Xm, null);
            holder.setOnClickListener(R.id.is, null);
        } else {
            holder.setVisible(R.id.Ax, false);

            // channel must be non-null here, since equals is called on it directly.
            if (bean.channel.equals("ump")) {
                holder.setOnClickListener(R.id.Sa, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openNinePointNineItem(bean.umporginfo);
                    }
                });
                holder.setOnClickListener(R.id.V2, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This local shadows the field and holds the same context, cast for the
                        // coupon helper.
                        BaseAppCompatActivity context = (BaseAppCompatActivity) CollectionItemDelegate.this.context;
                        // is_2in1 must be exactly "1" to select the combined coupon-and-click
                        // flow.
                        boolean is2in1 = !TextUtils.isEmpty(bean.umporginfo.is_2in1) && bean.umporginfo.is_2in1.equals("1") ? true : false;
                        DialogHelper.jumpCouponWebFromAppWithShop(
                                context,
                                is2in1,
                                bean.umporginfo.coupon_url,
                                bean.umporginfo.click_url,
                                DialogHelper.CouponType.UMP, bean.umporginfo.shop_id);
                    }
                });
                holder.setOnClickListener(R.id.Xm, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openNinePointNineItem(bean.umporginfo);
                    }
                });
            } else if (bean.channel.equals("super")) {
                // Sa and Xm use the factory listener with its last argument false. V2 goes through
                // SuperChannelClickListener, which may ask for Taobao login first.
                holder.getView(R.id.Sa).setOnClickListener(new SuperRebateDelegate.JumpClickFactory().createClickListener((LoginChecker) context, bean.superorginfo, false));
                holder.getView(R.id.V2).setOnClickListener(new SuperChannelClickListener(this, bean));
                holder.setOnClickListener(R.id.Xm, new SuperRebateDelegate.JumpClickFactory().createClickListener((LoginChecker) context, bean.superorginfo, false));

            } else {
                // For any other channel all three targets share one path, driven by searchorginfo.
                holder.setOnClickListener(R.id.Sa, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openSearchGoodsWithAuth(bean.searchorginfo);
                    }
                });
                holder.setOnClickListener(R.id.V2, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openSearchGoodsWithAuth(bean.searchorginfo);
                    }
                });
                holder.setOnClickListener(R.id.Xm, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openSearchGoodsWithAuth(bean.searchorginfo);
                    }
                });

            }
            // The tap acts only when is_lose is exactly "0" and isLogined returns true. A null or
            // empty is_lose makes the tap do nothing.
            holder.setOnClickListener(R.id.is, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(bean.is_lose) && bean.is_lose.equals("0")) {
                        if (((BaseAppCompatActivity) context).isLogined(context)) {
                            trackAndOpenCollectionItem(bean);
                        }
                    }
                }
            });
        }
    }

    @Override
    public boolean isForViewType(Pair<ItemType, Object> item, int position) {
        // Enum values are singletons, so the reference comparison is enough.
        return item.first == ItemType.CollectionItem;
    }

    /**
     * Opens GoodsDetailActivity with the bean id and goodsType "ump"; the third jumpActivity
     * argument is false here.
     */
    public final void openNinePointNineGoods(NinePointNineBean bean) {
        Bundle bundle = new Bundle();
        bundle.putString("id", bean.id);
        bundle.putString("goodsType", "ump");
        ((NetBaseAppCompatActivity) context).jumpActivity(GoodsDetailActivity.class, bundle, false);
    }

    /**
     * Endpoint and params depend on channel. For example, "ump" posts {id: umporginfo.id} to base
     * + "share_channel_detail_ump", and "jingdong" posts {click_url, coupon} to base +
     * "share_channel_detail". The first assignment is overwritten in every branch.
     */
    public final void openShareEditor(CollectionListBean.CollectionBean bean) {
        HashMap<String, String> params = new HashMap<>();
        String shareInfoUrl = Constant.getMemberServiceUrl();
        if (bean.channel.equals("ump")) {
            shareInfoUrl = Constant.getMemberServiceUrl() + "share_channel_detail_ump";
            params.put("id", bean.umporginfo.id);
        } else if (bean.channel.equals("super")) {
            shareInfoUrl = Constant.getMemberServiceUrl() + "share_channel_detail_super";
            params.put("id", bean.superorginfo.id);
        } else {
            shareInfoUrl = Constant.getMemberServiceUrl() + "share_channel_detail";
            params.put("click_url", bean.click_url);
            if (bean.channel.equals("jingdong"))
                params.put("coupon", bean.coupon);
        }


        // The result is parsed in three ways: a non-empty authorize_url opens that page as a
        // login-required web link; otherwise the parsed bean goes to ShareInfoEidtActivity; a null
        // parse shows a toast.
        HttpHelper.post(context, shareInfoUrl, new NetRequestCallback((LoadingDialogView) context) {
            @Override
            public void successCallBack(String result) {
                super.successCallBack(result);
                // Gson returns null for an empty body, which ends in the failure toast.
                ShareEarnDetailBean shareEarnDetailBean = new Gson().fromJson(result, ShareEarnDetailBean.class);
                if (shareEarnDetailBean != null) {
                    if (!TextUtils.isEmpty(shareEarnDetailBean.authorize_url)) {
                        HotPic hotPic = new HotPic();
                        hotPic.link_type = "web";
                        hotPic.need_login = "1";
                        hotPic.url = shareEarnDetailBean.authorize_url;
                        HotPicJumper.jumpWithDefaults((BaseActivityContext) CollectionItemDelegate.this.context, hotPic);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("bean", shareEarnDetailBean);
                        ((LoadingDialogView) CollectionItemDelegate.this.context).jumpActivity(
                                ShareInfoEidtActivity.class, bundle, true);
                    }
                } else {
                    ToastUtil.showToast("获取数据失败");
                }
            }
        }, params);
    }

    //==============================
    //跳转部分
    //==============================

    /**
     * 收藏夹部分
     */
    public String pendingClickUrl;
    /**
     * Opened by LoginReceiver through trackAndOpenCollectionItem only when no URL is pending.
     */
    public CollectionListBean.CollectionBean pendingBean;
    /**
     * Non-null exactly while a receiver is registered, which prevents duplicate registrations
     * across repeated taps.
     */
    private LoginReceiver loginReceiver;

    /**
     * 打开更多商品
     */
    public final void openCollectionItem(CollectionListBean.CollectionBean bean) {
        // An empty click_url makes the call do nothing.
        if (!TextUtils.isEmpty(bean.click_url)) {
            //是淘宝商品
            if (!TextUtils.isEmpty(bean.type) && bean.type.equals("taobao")) {
                // When not logged in, stores the URL, starts login and waits for the login
                // broadcast. Only one receiver is registered at a time.
                if (!((BaseAppCompatActivity) context).isLogined(context)) {
                    pendingClickUrl = bean.click_url;//记录下来
                    pendingBean = null;
                    ((BaseAppCompatActivity) context).isLogin(context);
                    if (loginReceiver == null) {
                        loginReceiver = new LoginReceiver();
                        IntentFilter filter = new IntentFilter();
                        filter.addAction("com.lordelix.action.ACTION_USER_LOGINED");
                        AppUtils.registerNotExported(context, loginReceiver, filter);
                    }
                } else {
                    openTaobaoGoods(bean.click_url);
                }
            } else {
                //不是淘宝商品，那么直接打开就好了
                HotPic hotPic = new HotPic();
                hotPic.url = bean.click_url;
                hotPic.link_type = "web";
                hotPic.need_login = "1";
                HotPicJumper.jumpWithTaobaoLogin((BaseActivityContext) context, hotPic, false);
            }
        }
    }

    /**
     * Only type "taobao" needs the login check. TaobaoAuthCallback then opens the share editor or,
     * on denial, shows a retry dialog. Other types post for share info at once.
     */
    public final void openWithTaobaoAuth(final CollectionListBean.CollectionBean bean) {
        if (!TextUtils.isEmpty(bean.type) && bean.type.equals("taobao")) {
            LordelixApplication.checkLoginWithCallback(new TaobaoAuthCallback(this, bean));
        } else {
            openShareEditor(bean);
        }
    }

    /**
     * The argument is sent as "goods_id" to the public service "get_click_url_taobao". A response
     * without click_url is dropped without any message.
     */
    public final void openTaobaoGoods(String goodsId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("goods_id", goodsId);
        HttpHelper.post(context, Constant.getPublicServiceUrl() + "get_click_url_taobao", new NetRequestCallback((LoadingDialogView) context) {
            @Override
            public void successCallBack(String result) {
                super.successCallBack(result);
                GetGoodsClickUrlTaobaoResultBean goodsBean = new Gson().fromJson(result, GetGoodsClickUrlTaobaoResultBean.class);
                if (goodsBean != null && !TextUtils.isEmpty(goodsBean.click_url)) {
                    HotPic hotPic = new HotPic();
                    hotPic.url = goodsBean.click_url;
                    hotPic.link_type = "web";
                    hotPic.need_login = "1";
                    HotPicJumper.jumpWithDefaults((BaseActivityContext) CollectionItemDelegate.this.context, hotPic);
                }
            }
        }, params);
    }

    /**
     * 收藏夹部分
     */
    public final void openSearchGoodsWithAuth(final NewSearchGoodsBean bean) {
        if (!TextUtils.isEmpty(bean.need_taobao_login) && bean.need_taobao_login.equals("1")) {
            LordelixApplication.ensureTaobaoLogin(new LoginCallback() {
                @Override
                public void onLoginSuccess() {
                    PrefsUtil.putString("taobaoOrderListPageCookie", "");
                    openSearchGoods(bean);
                }

                @Override
                public void onLoginSkipped() {
                    openSearchGoods(bean);
                }
            });
        } else {
            openSearchGoods(bean);
        }
    }

    /**
     * 打开更多商品
     */
    public final void openSearchGoods(NewSearchGoodsBean bean) {
        if (!TextUtils.isEmpty(bean.click_url)) {
            //是淘宝商品
            if (!TextUtils.isEmpty(bean.type) && bean.type.equals("taobao")) {
                if (!((BaseAppCompatActivity) context).isLogined(context)) {
                    pendingClickUrl = bean.click_url;//记录下来
                    pendingBean = null;
                    ((BaseAppCompatActivity) context).isLogin(context);
                    if (loginReceiver == null) {
                        loginReceiver = new LoginReceiver();
                        IntentFilter filter = new IntentFilter();
                        filter.addAction("com.lordelix.action.ACTION_USER_LOGINED");
                        AppUtils.registerNotExported(context, loginReceiver, filter);
                    }
                } else {
                    openWebUrl(bean.click_url);
                }
            } else {
                //不是淘宝商品，那么直接打开就好了
                HotPic hotPic = new HotPic();
                hotPic.url = bean.click_url;
                hotPic.link_type = "web";
                hotPic.need_login = "1";
                HotPicJumper.jumpWithTaobaoLogin((BaseActivityContext) context, hotPic, false);
            }
        }
    }

    /**
     * Every link is marked login-required with link_type "web".
     */
    public final void openWebUrl(String url) {
        HotPic hotPic = new HotPic();
        hotPic.url = url;
        hotPic.link_type = "web";
        hotPic.need_login = "1";
        HotPicJumper.jumpWithDefaults((BaseActivityContext) context, hotPic);
    }

    /**
     * Also the entry point LoginReceiver uses for a pending bean. The config fetch runs before the
     * Taobao authorization check.
     */
    public final void trackAndOpenCollectionItem(final CollectionListBean.CollectionBean bean) {
        ConfigManager.getSystemConfig();
        openWithTaobaoAuth(bean);
    }

    /**
     * 快抢购的点击
     */
    public final void openPanicBuyingGoods(PanicBuyingGoodsInListBean bean) {
        // A non-empty future_note is shown as a toast instead of opening the coupon flow, which
        // uses CouponType.SuperRebate.
        if (TextUtils.isEmpty(bean.future_note)) {
            DialogHelper.jumpCouponWebFromAppWithShop((NetBaseAppCompatActivity)context,
                    !TextUtils.isEmpty(bean.is_2in1) && bean.is_2in1.equals("1") ? true : false,
                    bean.coupon_url, bean.click_url, DialogHelper.CouponType.SuperRebate, bean.shop_id);
        } else {
            ToastUtil.showToast(bean.future_note);
        }
    }


    /**
     * 9.9包邮商品的点击
     */
    public final void openNinePointNineItem(NinePointNineBean bean) {
        // Only forwards the bean to openNinePointNineGoods.
        openNinePointNineGoods(bean);
    }
}
