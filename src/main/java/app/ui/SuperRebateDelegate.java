/*
 * Binds one list row for a discounted-goods item in one of two modes fixed at construction:
 * panic-buy rows or regular rebate rows, each matched by its own ItemType. onViewHolderCreated
 * sizes views once per holder. onBindViewHolder then fills every view from a
 * PanicBuyingGoodsInListBean and attaches click listeners chosen by offline, panicBuy and
 * time_desc. Row clicks reach openJump, which picks a screen by jump_type. Buy-button clicks reach
 * handleItemClick, which shows a note, requests a link or opens a coupon page. When
 * need_taobao_login is "1", listeners call ensureTaobaoLogin first and continue from a
 * LoginCallback.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordelix.R;
import com.lordelix.activity.CustomWebViewActivity;
import com.lordelix.activity.login.LoginActivity;
import com.lordelix.activity.superRebate.BrandDetailActivity;
import com.lordelix.base.activity.BaseAppCompatActivity;
import com.lordelix.base.activity.NetBaseAppCompatActivity;
import com.lordelix.base.common.Constant;
import com.lordelix.base.util.DialogHelper;
import com.lordelix.base.util.PageJumperAlertDialogUtil;
import com.lordelix.base.widget.RoundLayout;
import com.lordelix.common.LordelixApplication;
import com.lordelix.model.HotPic;
import com.lordelix.model.superRebate.PanicBuyingGoodsInListBean;
import com.lordelix.newversion.activity.GoodsDetailActivity;
import com.lordelix.newversion.model.CollectionResultBean;
import com.google.gson.Gson;

import java.util.HashMap;
import com.lordelix.base.common.PrefsUtil;

/**
 * 超级返利 / 特价抢购 商品列表的item
 */
public class SuperRebateDelegate implements ItemDelegate<Pair<ItemType, Object>> {


    /**
     * Set only by the constructor; it picks which ItemType this delegate claims and switches
     * binding and click handling between the panic-buy and regular branches.
     */
    public boolean panicBuy = false;
    /**
     * Used for network calls, broadcasts and sizing, and cast to each activity or interface type a
     * path needs (NetBaseAppCompatActivity, LoginChecker, LoadingDialogView, BaseActivityContext,
     * Activity). It must therefore be an instance of every type cast on the paths in use.
     */
    public Context context;

    /**
     * Shared by every bind of this delegate; its default images are registered once in the
     * constructor, before any displayImage call.
     */
    public ImageLoader3 imageLoader;

    /**
     * Defaults to regular rebate rows, so isForViewType accepts only SuperRebateGoodsItem.
     */
    public SuperRebateDelegate(Context context, ImageLoader3 imageLoader) {
        this(context, imageLoader, false);
    }

    /**
     *
     * @param context Activity
     * @param imageLoader 加载图片
     * @param isPanicBuy 这个list用于展示特价抢购商品还是超级返利商品
     */
    public SuperRebateDelegate(Context context, ImageLoader3 imageLoader, boolean isPanicBuy) {
        this.context = context;
        this.imageLoader = imageLoader;
        // Registers the loader's default images once, here, so every later displayImage call made
        // while binding already has them.
        this.imageLoader.setDefaultImages(R.mipmap.h9, R.mipmap.a9, R.mipmap.a9);
        this.panicBuy = isPanicBuy;
    }

    /**
     * Compares enum identity against one type per mode: with panicBuy true, an item whose first is
     * SuperRebateGoodsItem returns false and is not bound by this delegate.
     */
    @Override public boolean isForViewType(Pair<ItemType, Object> item, int position) {
        if (panicBuy) {
            return item.first == ItemType.SuperRebatePanicbuyGoodsItem;
        }
        return item.first == ItemType.SuperRebateGoodsItem;
    }

    @Override public int getItemLayoutId() {
        return R.layout.e5;
    }

    /**
     * Runs once per new holder rather than once per bind, so the sizing and strike-through set
     * here stay in place for every item the recycled row later shows.
     */
    @Override public void onViewHolderCreated(final ViewHolder holder, View itemLayout) {

        //初始化 图片的宽高
        int imgHeight = DensityUtil.scaleByScreenWidth(context,750,320);
        final ImageView smallImage = (ImageView) holder.getView(R.id.Pd);
        RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) smallImage.getLayoutParams();
        // Width and height take the same scaled value, so the product image view is laid out
        // square.
        imageParams.width = imgHeight;
        imageParams.height = imgHeight;
        smallImage.setLayoutParams(imageParams);

        //初始化图片底部的 分润的背景图的宽高
        int commissionHeight = DensityUtil.scaleByScreenWidth(context,750,320);
        final View rlCommission = holder.getView(R.id.fp);
        RelativeLayout.LayoutParams commissionParams = (RelativeLayout.LayoutParams) rlCommission.getLayoutParams();
        // Only the height is overridden; the commission background keeps its layout width and
        // takes the same scaled value as the image side.
        commissionParams.height = commissionHeight;
        rlCommission.setLayoutParams(commissionParams);

        //初始化 原价的中横线
        TextView oriPriceTextView = (TextView)holder.getView(R.id.Vl);
        TextPaint tp = oriPriceTextView.getPaint();
        // setFlags replaces the paint's whole flag set, so anti-aliasing is listed again beside
        // strike-through to keep the crossed-out original price smooth.
        tp.setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

    }

    /**
     * Builds the row's jump listener. It returns null when bean or activity is null, and passing
     * that null to setOnClickListener leaves the view with no click listener.
     */
    public static class JumpClickFactory {
        public View.OnClickListener createClickListener(LoginChecker activity , PanicBuyingGoodsInListBean bean, boolean panicBuy) {
            if (bean == null || activity == null) {
                return null;
            }

            return new JumpClickListener(this, bean, activity, panicBuy);
        }
    }

    /**
     * Holds everything openJump needs, so that JumpLoginCallback can resume the same jump after
     * the login step.
     */
    private static class JumpClickListener implements View.OnClickListener {
        private final PanicBuyingGoodsInListBean bean;
        private final JumpClickFactory factory;
        private final LoginChecker activity;
        private final boolean panicBuy;

        public JumpClickListener(JumpClickFactory factory, PanicBuyingGoodsInListBean bean, LoginChecker activity, boolean panicBuy) {
            this.factory = factory;
            this.bean = bean;
            this.activity = activity;
            this.panicBuy = panicBuy;
        }

        @Override
        public void onClick(View view) {
            // Goods-page jumps (jump_type "4") go straight to openJump without the
            // need_taobao_login check, while other types check it first. jump_type must be
            // non-null here, since equals is called on it.
            if (bean.jump_type.equals("4")) {
                openJump(activity ,bean, panicBuy);
            } else if (!TextUtils.isEmpty(bean.need_taobao_login) && bean.need_taobao_login.equals("1")) {
                //需要淘宝登录时先检查登录状态再跳转
                LordelixApplication.ensureTaobaoLogin(new JumpLoginCallback(this));
            } else {
                //跳转
                openJump(activity, bean, panicBuy);
            }

        }
    }

    //处理“立即购买”的点击事件
    public final void handleItemClick(final PanicBuyingGoodsInListBean bean){
        // A non-empty future_note means the sale has not started, so the note is toasted and no
        // page opens. Otherwise, panic-buy items with a fuli_icon request a link through
        // requestTaoLiJinUrl, and all other items open the coupon page through DialogHelper.
        if (TextUtils.isEmpty(bean.future_note)) {
            if (panicBuy) {//特价抢购
                if(!TextUtils.isEmpty(bean.fuli_icon)){//如果有返利 走淘礼金
                    requestTaoLiJinUrl(bean);
                }
                else{//否则走口令逻辑
                    // The second argument is true only when is_2in1 equals "1". context must be a
                    // NetBaseAppCompatActivity for this cast to succeed.
                    DialogHelper.jumpCouponWebFromAppWithShop((NetBaseAppCompatActivity)context,(!TextUtils.isEmpty(bean.is_2in1)&&bean.is_2in1.equals("1")),bean.coupon_url,bean.click_url, DialogHelper.CouponType.SuperRebate, bean.shop_id);
                }
            }
            else {//超级返利
                DialogHelper.jumpCouponWebFromAppWithShop((NetBaseAppCompatActivity)context,(!TextUtils.isEmpty(bean.is_2in1)&&bean.is_2in1.equals("1")),bean.coupon_url,bean.click_url, DialogHelper.CouponType.SuperRebate, bean.shop_id);
            }
        } else {//未开始，不可点击跳转
            ToastUtil.showToast(bean.future_note);
        }
    }

    //请求taoLiJin dialog的的Url
    public final void requestTaoLiJinUrl(final PanicBuyingGoodsInListBean bean){
        // Runs only when the user is logged in; otherwise nothing happens and no message is shown.
        // The request sends the bean id with source "seckill".
        if (((BaseAppCompatActivity) context).isLogin(context)) {
            HashMap<String, String> params = new HashMap<>();
            params.put("id", bean.id);
            params.put("source", "seckill");

            HttpHelper.post(context, Constant.getMemberServiceUrl() + "get_taolijin_click_url", new RequestCallback() {
                @Override public void requestFailure(String errorMsg) {
                    super.requestFailure(errorMsg);
                    ToastUtil.showToast(errorMsg);
                }

                // The response text is used directly as the URL: it is encoded, wrapped in a
                // HotPic of link_type "web" and opened. ACTION_REFRESH_DATA is then broadcast so
                // that registered receivers can reload.
                @Override public void successCallBack(String result) {
                    super.successCallBack(result);
                    HotPic hotPic = new HotPic();
                    hotPic.link_type = "web";//result是Url, type设为web
                    hotPic.url = UrlEncoder.encode(result);//result是Url
                    HotPicJumper.jumpWithDefaults(((BaseActivityContext) context), hotPic);
                    Intent taoLiJinCompletedIntent = new Intent("com.lordelix.action.ACTION_REFRESH_DATA");
                    context.sendBroadcast(taoLiJinCompletedIntent);
                }
            }, params);
        }
    }

    /**
     * Holders are recycled, so each attribute set for one case is reset in the opposite case.
     * Without that, a row would keep icons, widths or listeners from the item it showed before.
     */
    @Override public void onBindViewHolder(ViewHolder holder, Pair<ItemType, Object> item, int position) {

        final PanicBuyingGoodsInListBean bean = (PanicBuyingGoodsInListBean) item.second;

        // Clears the previous row listener first; the offline check at the end installs the one
        // this item needs.
        holder.getView(R.id.m7).setOnClickListener(null);
        //圆角，边框
        RoundLayout roundLayout = (RoundLayout) holder.getView(R.id.r0);
        // BorderInfo is an inner class, so it is created through the roundLayout instance. Radius
        // 10 and width 1 with rgb(224, 224, 224) draw a light grey outline.
        RoundLayout.BorderInfo borderInfo = roundLayout.new BorderInfo();
        borderInfo.radius = 10;
        borderInfo.width = 1;
        borderInfo.color = Color.rgb(224, 224, 224);
        roundLayout.setBorderInfo(borderInfo);
        imageLoader.displayImage((ImageView) holder.getView(R.id.Pd), bean.img);//商品图片

        // When a logo exists, the title is set with a leading ideographic space plus a space, and
        // the logo view is shown and loaded. Without a logo, the view is hidden and the bare title
        // is used.
        if(!TextUtils.isEmpty(bean.logo)){//免邮标识icon（免邮、海淘、直邮、全球购）
            //商品标题
            ((TextView) holder.getView(R.id.Pf)).setText("　 " + bean.title);
            //免邮标识icon
            holder.getView(R.id.Wf).setVisibility(View.VISIBLE);
            imageLoader.displayImage((ImageView) holder.getView(R.id.Wf), bean.logo);
        }
        else{
            //免邮标识icon(隐藏)
            holder.getView(R.id.Wf).setVisibility(View.GONE);
            //商品标题
            ((TextView) holder.getView(R.id.Pf)).setText(bean.title);
        }
        //差价，满减标
        if(!TextUtils.isEmpty(bean.corner)){
            // The corner badge is shown and loaded only for a non-empty corner URL and hidden
            // otherwise, so recycled rows drop stale badges.
            holder.getView(R.id.W7).setVisibility(View.VISIBLE);
            imageLoader.displayImage((ImageView)holder.getView(R.id.W7), bean.corner);
        }
        else{
            holder.getView(R.id.W7).setVisibility(View.GONE);//隐藏差价，满减标
        }

        //平台促销
        holder.setVisible(R.id.mf, !TextUtils.isEmpty(bean.kuadian_promotion_info));
        // The text is set even when empty, because the visibility call just above already hides
        // the container mf in that case.
        holder.setText(R.id.jf, bean.kuadian_promotion_info);

        ((TextView) holder.getView(R.id.Gl)).setText(bean.price_coupon);

        // The text is set before visibility is decided. An empty price_now gives "￥" alone, which
        // the next line hides; a price_now of "59.9" shows the crossed-out original price "￥59.9".
        holder.setText(R.id.Vl, "￥" + bean.price_now);
        holder.setVisible(R.id.Vl, !TextUtils.isEmpty(bean.price_now));

        //普通返利
        if(!TextUtils.isEmpty(bean.fuli_icon)){
            // The rebate icon has three cases. A fuli_icon URL loads that image beside
            // member_rebate. A fanli_text of "default" in any letter case shows the bundled t5
            // icon with member_rebate. Anything else shows fanli_text with no icon.
            holder.setVisible(R.id.F5, true);
            imageLoader.displayImage((ImageView)holder.getView(R.id.F5), bean.fuli_icon);
            ((TextView) holder.getView(R.id.Dn)).setText(bean.member_rebate);
        }
         else if (!TextUtils.isEmpty(bean.fanli_text) && bean.fanli_text.toLowerCase().equals("default")) {
             ((TextView) holder.getView(R.id.Dn)).setText(bean.member_rebate);
             holder.setVisible(R.id.F5, true);
             ((ImageView)holder.getView(R.id.F5)).setImageResource(R.mipmap.t5);
        } else {
            ((TextView) holder.getView(R.id.Dn)).setText(bean.fanli_text);
            holder.setVisible(R.id.F5, false);
        }
        //口令金额

        if (!TextUtils.isEmpty(bean.coupon_price) && !TextUtils.isEmpty(bean.coupon_url)) {//口令
            // Shown only when both coupon_price and coupon_url are non-empty. In that case kn is
            // stretched to MATCH_PARENT; the else branch puts it back to WRAP_CONTENT for recycled
            // rows.
            holder.getView(R.id.V2).setVisibility(View.VISIBLE);//点“口令”按钮

            //加宽 “返利”
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.getView(R.id.kn).getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            holder.getView(R.id.kn).setLayoutParams(layoutParams);

            //口令金额
            ((TextView) holder.getView(R.id.q6)).setText(bean.coupon_price);
        } else {

            //“口令”按钮隐藏
            holder.getView(R.id.V2).setVisibility(View.GONE);
            //复原 “返利”
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.getView(R.id.kn).getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            holder.getView(R.id.kn).setLayoutParams(layoutParams);
        }

        //实际到手价
        ((TextView) holder.getView(R.id.Rl)).setText(bean.hand_price);

        //价格描述
        holder.setText(R.id.Ml, bean.price_desc);
        holder.setVisible(R.id.Ml, !TextUtils.isEmpty(bean.price_desc));

        // A type_fanli of "1" shows kn and hides C8, and any other non-empty value does the
        // reverse. An empty type_fanli leaves both views as the previous bind set them.
        if(!TextUtils.isEmpty(bean.type_fanli)){
            boolean isFuliVisible = !bean.type_fanli.equals("1");
            boolean isKouLingVisible = bean.type_fanli.equals("1");
            holder.setVisible(R.id.C8,isFuliVisible);
            holder.setVisible(R.id.kn,isKouLingVisible);
        }
        //btn_name
        holder.setText(R.id.Jt,bean.btn_name);
        // 展示的文字
        holder.getView(R.id.Ic).setVisibility(View.VISIBLE);
        // Ic is made visible just before this branch, and each branch then decides its final
        // state: the panic-buy branch by limit_one, while the regular branch always hides it.
        if(panicBuy){
            holder.setVisible(R.id.fk, true);
            holder.setVisible(R.id.pi, false);//city_name,不显示
            holder.setVisible(R.id.Jt, true);//按钮
            holder.setVisible(R.id.sq, false);//已经抢购的数量，不显示
            //限购数量
            holder.setVisible(R.id.Ic, !TextUtils.isEmpty(bean.limit_one)&&!bean.limit_one.equals("0"));
            ((TextView)holder.getView(R.id.Ic)).setText(Html.fromHtml("每人限购<font color='#FF5077'>" +bean.limit_one+ "</font>件"));

            // The limit line above shows only for a non-empty limit_one other than "0". For "2",
            // Html.fromHtml renders the per-person limit text with the count 2 coloured #FF5077.
            holder.getView(R.id.Jt).setVisibility(View.VISIBLE);
            // time_desc picks the button background for "started", "not_start" and "is_over", and
            // any other value hides the button. time_desc must be non-null, since equals is called
            // on it.
            if(bean.time_desc.equals("started")){//抢购中
                holder.getView(R.id.Jt).setBackgroundResource(R.drawable.m1);
            }
            else if(bean.time_desc.equals("not_start")){//即将开始
                holder.getView(R.id.Jt).setBackgroundResource(R.drawable.e1);
            }
            else if(bean.time_desc.equals("is_over")){//已结束
                holder.getView(R.id.Jt).setBackgroundResource(R.drawable.h1);
            }
            else{//未知就不展示
                holder.getView(R.id.Jt).setVisibility(View.GONE);
            }

        }
        else{

            // Regular rows hide the panic-buy views and instead show the coupon_price,
            // member_rebate_new, award and volume labels, each only when non-empty.
            holder.setVisible(R.id.fk, false);//爆料
            holder.setVisible(R.id.pi, true);//city_name
            holder.setVisible(R.id.W2, !TextUtils.isEmpty(bean.coupon_price));//热销
            holder.setText(R.id.W2,bean.coupon_price);

            holder.setVisible(R.id.Xm, !TextUtils.isEmpty(bean.member_rebate_new));//标签
            holder.setText(R.id.Xm,bean.member_rebate_new);

            holder.setVisible(R.id.Po, !TextUtils.isEmpty(bean.award));//限时返
            holder.setText(R.id.Po,bean.award);

            // Repeats the platform-promotion binding already done before the branch, with the same
            // result.
            holder.setVisible(R.id.mf, !TextUtils.isEmpty(bean.kuadian_promotion_info));//平台促销
            holder.setText(R.id.jf,bean.kuadian_promotion_info);

            // The Jt button stays hidden on regular rows, but its background is still chosen: e1
            // when future_note is present, m1 otherwise.
            holder.setVisible(R.id.Jt, false);//按钮
            holder.setVisible(R.id.sq, !TextUtils.isEmpty(bean.volume));//已经抢购的数量
            holder.setText(R.id.sq,bean.volume);
            holder.getView(R.id.Ic).setVisibility(View.GONE);//限购数量
            if(!TextUtils.isEmpty(bean.future_note)){//即将开始
                holder.getView(R.id.Jt).setBackgroundResource(R.drawable.e1);
            }
            else{
                holder.getView(R.id.Jt).setBackgroundResource(R.drawable.m1);

            }
        }
        //即将开始
        holder.setVisible(R.id.f6,!TextUtils.isEmpty(bean.future_note));
        // f6 and r6 show future_note in both modes. An empty string is set when there is no note,
        // so recycled rows lose their old text.
        holder.setText(R.id.r6,!TextUtils.isEmpty(bean.future_note)?bean.future_note:"");

        //设置padding
        holder.getView(R.id.Jt).setPadding(DensityUtil.dipToPx(context,5.0F),DensityUtil.dipToPx(context,2.0F),DensityUtil.dipToPx(context,5.0F),DensityUtil.dipToPx(context,2.0F));

        //默认隐藏“收藏按钮”
        holder.setVisible(R.id.a2, false);
        // The favourite button a2 is hidden and its listener cleared here, and only online regular
        // rows turn it back on below. The Jt padding just above comes after the button
        // backgrounds, because setting a background can replace a view's padding with the
        // drawable's own.
        holder.setOnClickListener(R.id.a2, null);

        // An offline of "1" shows the yq overlay and removes both click listeners, and offline
        // must be non-null for this check. Online rows get a jump listener on m7, and V2 gets a
        // buy or jump listener depending on mode and time_desc.
        if (bean.offline.equals("1")) {//下线不让点击
            holder.getView(R.id.yq).setVisibility(View.VISIBLE);
            holder.getView(R.id.m7).setOnClickListener(null);
            holder.getView(R.id.V2).setOnClickListener(null);//“口令点击事件”
        } else {
            holder.getView(R.id.yq).setVisibility(View.GONE);
            // context must implement LoginChecker for this cast; a new factory is created on every
            // bind.
            holder.getView(R.id.m7).setOnClickListener(new JumpClickFactory().createClickListener((LoginChecker) context, bean, panicBuy));
            if (panicBuy) {
                if(bean.time_desc.equals("started")){
                    // Only started panic-buy items buy through V2; not-started or ended ones fall
                    // back to the same jump as the row.
                    holder.getView(R.id.V2).setOnClickListener(new BuyClickListener(this, bean));//“口令点击事件”
                }
                else{
                    holder.getView(R.id.V2).setOnClickListener(new JumpClickFactory().createClickListener((LoginChecker) context, bean, panicBuy));//“口令点击事件”

                }
            } else {
                // The favourite button shows only when is_favorite is non-empty and the row does
                // not jump to a brand ("2") or activity ("3") page. Its selected state mirrors
                // is_favorite equal to "1".
                holder.setVisible(R.id.a2, !TextUtils.isEmpty(bean.is_favorite) && !bean.jump_type.equals("2")&&!bean.jump_type.equals("3"));
                holder.getView(R.id.a2).setSelected(!TextUtils.isEmpty(bean.is_favorite) && bean.is_favorite.equals("1"));
                holder.getView(R.id.V2).setOnClickListener(new BuyWithLoginClickListener(this, bean));//“口令点击事件”

                holder.setOnClickListener(R.id.a2, new View.OnClickListener() {
                    @Override public void onClick(View view) {
                        // The clicked view is passed on so the request callbacks can update its
                        // selected state.
                        toggleFavorite(bean, view);
                    }
                });
            }
        }
    }

    /**
     * A logged-out user is sent to LoginActivity. Otherwise, an is_favorite other than "1" posts
     * set_favorite, while "1" posts del_favorite with the stored f_id, and no request is sent when
     * f_id is empty. Both paths update the bean as well as the view, so the next bind reads the
     * new state.
     */
    public final void toggleFavorite(final PanicBuyingGoodsInListBean bean, final View view) {
        if (((LoginChecker) context).isLogined(context)) {
            if (TextUtils.isEmpty(bean.is_favorite) || !bean.is_favorite.equals("1")) {
                HashMap<String, String> params = new HashMap<>();
                params.put("type", "super");
                params.put("goods_id", bean.id);
                // context must also be a LoadingDialogView, which NetRequestCallback receives.
                HttpHelper.post(context, Constant.getMemberServiceUrl() + "set_favorite",
                        new NetRequestCallback((LoadingDialogView) context) {
                            @Override public void successCallBack(String result) {
                                super.successCallBack(result);
                                // A non-empty f_id in the response marks the item favourited and
                                // stores the id that del_favorite later needs; an empty f_id
                                // resets both the bean and the view.
                                CollectionResultBean resultBean = new Gson().fromJson(result, CollectionResultBean.class);
                                if (resultBean != null) {
                                    if (!TextUtils.isEmpty(resultBean.f_id)) {
                                        bean.is_favorite = "1";
                                        bean.f_id = resultBean.f_id;
                                        view.setSelected(true);
                                    } else {
                                        bean.is_favorite = "0";
                                        bean.f_id = "";
                                        view.setSelected(false);
                                    }
                                    // Sends ACTION_SHOW_COLLECTION_DOT and stores
                                    // showCollectionDot and the response channel in preferences
                                    // after every parsed response, whether or not the item ended
                                    // up favourited.
                                    getContext(SuperRebateDelegate.this).sendBroadcast(new Intent("com.lordelix.action.ACTION_SHOW_COLLECTION_DOT"));
                                    PrefsUtil.putBoolean("showCollectionDot", true);
                                    PrefsUtil.putString("showCollectionChannel", resultBean.channel);
                                }
                            }
                        }, params);
            } else {
                if (!TextUtils.isEmpty(bean.f_id)) {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("id", bean.f_id);
                    HttpHelper.post(context, Constant.getMemberServiceUrl() + "del_favorite",
                            new NetRequestCallback((LoadingDialogView) context) {
                                @Override public void successCallBack(String result) {
                                    super.successCallBack(result);
                                    // Clearing f_id together with is_favorite means the next tap
                                    // posts set_favorite rather than a second delete.
                                    bean.is_favorite = "0";
                                    bean.f_id = "";
                                    view.setSelected(false);
                                }
                            }, params);
                }
            }
        } else {
            ((LoginChecker) context).jumpActivity(LoginActivity.class, false);
        }
    }

    /**
     * Static accessor through which the static nested listeners, which hold only a delegate
     * reference, and the favourite callback reach the delegate's context.
     */
    private static Context getContext(SuperRebateDelegate delegate) {
        return delegate.context;
    }

    /**
     * Common entry point for the buy listeners and their login callbacks.
     */
    private static void handleBuy(SuperRebateDelegate delegate, PanicBuyingGoodsInListBean bean) {
        delegate.handleItemClick(bean);
    }

    /**
     * Dispatches on jump_type: values other than "1" to "6" do nothing, and a null jump_type
     * throws from the string switch. Only cases "2" to "6" build a bundle, and "5" and "6" open
     * nothing when their URL is missing.
     */
    public static void openJump(LoginChecker activity, PanicBuyingGoodsInListBean bean, boolean panicBuy) {
        Bundle bundle = null;

        switch (bean.jump_type) {
            case "1"://未开始
                if (!TextUtils.isEmpty(bean.future_note)) {
                    ToastUtil.showToast(bean.future_note);
                }
                break;
            case "2"://品牌
                bundle = new Bundle();
                //跳转到具体的品牌页,参数是brandID
                bundle.putString("id", bean.store_id + "");
                // A store_id of 0 still sends id "0" but adds isTopic true; a store_id of 12 sends
                // id "12" with no isTopic flag.
                if (bean.store_id == 0) {
                    bundle.putBoolean("isTopic", true);
                }
                if (!TextUtils.isEmpty(bean.id)) {
                    bundle.putString("fid", bean.id);
                }
                activity.jumpActivity(BrandDetailActivity.class, bundle, false);
                break;
            case "3"://活动
                bundle = new Bundle();
                //跳转到具体的活动页,参数是活动ActivityId
                bundle.putString("id", bean.active_id + "");
                // Activity pages always set isTopic, unlike brand pages, where it depends on
                // store_id.
                bundle.putBoolean("isTopic", true);
                if (!TextUtils.isEmpty(bean.id)) {
                    bundle.putString("fid", bean.id);
                }
                activity.jumpActivity(BrandDetailActivity.class, bundle, false);
                break;
            case "4"://商品
                bundle = new Bundle();
                //跳转到具体的商品页,参数是商品goodsID
                bundle.putString("id", bean.id);
                // goodsType tells GoodsDetailActivity which list the item came from.
                bundle.putString("goodsType", panicBuy ? "panicBuy" : "superRebate");
                activity.jumpActivity(GoodsDetailActivity.class, bundle, false);
                break;
            case "5"://推广链接
                // A non-null click_action takes precedence and goes to PageJumperAlertDialogUtil,
                // with activity cast to Activity. Otherwise only a non-empty click_url opens the
                // web view.
                if (bean.click_action != null) {
                    PageJumperAlertDialogUtil.dispatchJumpAlert((Activity) activity, bean.click_action);
                } else {
                    if (!TextUtils.isEmpty(bean.click_url)) {
                        bundle = new Bundle();
                        bundle.putString("url", UrlEncoder.encode(bean.click_url));
                        bundle.putString("shopId", bean.shop_id);
                        activity.jumpActivity(CustomWebViewActivity.class, bundle, true);
                    }
                }
                break;
            case "6"://二合一
                if (!TextUtils.isEmpty(bean.coupon_url)) {
                    bundle = new Bundle();
                    bundle.putString("url", UrlEncoder.encode(bean.coupon_url));
                    bundle.putBoolean("showGoGoodsDetailBtn", true);
                    if (!TextUtils.isEmpty(bean.click_url)) {
                        // The coupon URL is encoded before it is passed, while goodsDetailUrl
                        // carries click_url without encoding.
                        bundle.putString("goodsDetailUrl", bean.click_url);
                    }
                    bundle.putString("shopId", bean.shop_id);
                    activity.jumpActivity(CustomWebViewActivity.class, bundle, true);
                }
                break;
        }
    }


    ///////一大堆点击代理类//////////


    private static class BuyWithLoginClickListener implements View.OnClickListener {

        private final SuperRebateDelegate delegate;
        private final PanicBuyingGoodsInListBean bean;

        BuyWithLoginClickListener(SuperRebateDelegate delegate, PanicBuyingGoodsInListBean bean) {
            this.delegate = delegate;
            this.bean = bean;
        }

        @Override
        public void onClick(View view) {
            // Only a need_taobao_login of "1" starts the login flow, and only for a user already
            // logged in to the app, so a logged-out user's tap then does nothing. Other values go
            // straight to handleItemClick.
            if (!TextUtils.isEmpty(bean.need_taobao_login) && bean.need_taobao_login.equals("1")) {
                if(((LoginChecker) getContext(delegate)).isLogin(getContext(delegate))){
                    LordelixApplication.ensureTaobaoLogin(new BuyWithLoginCallback(this));
                }
            } else {
                handleBuy(delegate, bean);
            }
        }


    }

    private static class BuyWithLoginCallback implements LoginCallback {

        private final BuyWithLoginClickListener listener;

        BuyWithLoginCallback(BuyWithLoginClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onLoginSuccess() {
            // A fresh Taobao login clears the stored order-list cookie. The buy still goes
            // ahead.
            PrefsUtil.putString("taobaoOrderListPageCookie", "");
            handleBuy(listener.delegate, listener.bean);
        }

        /**
         * A skipped login still buys; this is the same as the success path without the cookie
         * reset.
         */
        @Override
        public void onLoginSkipped() {
            handleBuy(listener.delegate, listener.bean);
        }
    }

    /**
     * Mirrors BuyWithLoginCallback for row jumps: success clears taobaoOrderListPageCookie and
     * skip does not. Both then run openJump with the listener's stored activity, bean and
     * panicBuy.
     */
    private static class JumpLoginCallback implements LoginCallback {

        private final JumpClickListener listener;

        JumpLoginCallback(JumpClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onLoginSuccess() {
            PrefsUtil.putString("taobaoOrderListPageCookie", "");
            openJump(listener.activity, listener.bean, listener.panicBuy);
        }

        @Override
        public void onLoginSkipped() {
            openJump(listener.activity, listener.bean, listener.panicBuy);
        }
    }

    /**
     * Applies the same login gate as BuyWithLoginClickListener. It is attached to V2 on started
     * panic-buy rows and resumes through TaobaoLoginCallback.
     */
    private static class BuyClickListener implements View.OnClickListener {

        private final SuperRebateDelegate delegate;
        private final PanicBuyingGoodsInListBean bean;

        BuyClickListener(SuperRebateDelegate delegate, PanicBuyingGoodsInListBean bean) {
            this.delegate = delegate;
            this.bean = bean;
        }

        @Override
        public void onClick(View view) {
            if (!TextUtils.isEmpty(bean.need_taobao_login) && bean.need_taobao_login.equals("1")) {
                if(((LoginChecker) getContext(delegate)).isLogin(getContext(delegate))){
                    LordelixApplication.ensureTaobaoLogin(new TaobaoLoginCallback(this));
                }
            } else {
                handleBuy(delegate, bean);
            }
        }
    }

    /**
     * Both outcomes run handleItemClick; only success empties taobaoOrderListPageCookie first.
     */
    private static class TaobaoLoginCallback implements LoginCallback {

        private final BuyClickListener listener;

        TaobaoLoginCallback(BuyClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onLoginSuccess() {
            PrefsUtil.putString("taobaoOrderListPageCookie", "");
            handleBuy(listener.delegate, listener.bean);
        }

        @Override
        public void onLoginSkipped() {
            handleBuy(listener.delegate, listener.bean);
        }
    }
}
