/*
 * Binds one search-result goods row and routes its clicks: favorites go to del_favorite or
 * set_favorite, share goes through shareOrAuthorize with a Taobao authorization check for taobao
 * goods, and row taps go to GoodsDetailClickListener, which calls back through the static helpers.
 * An action that needs an app login while the user is logged out is parked in pendingBean or
 * pendingUrl, and one LoginReceiver is registered for the logged-in broadcast; on receipt it
 * unregisters itself and resumes the parked action. specialMode narrows share and row taps to
 * goods whose is_lose is "0" and binds a button for lost goods.
 */
package app.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordelix.R;
import com.lordelix.base.activity.BaseAppCompatActivity;
import com.lordelix.base.common.Constant;
import com.lordelix.base.widget.RoundLayout;
import com.lordelix.common.LordelixApplication;
import com.lordelix.kt.activity.ShareInfoEidtActivity;
import com.lordelix.model.HotPic;
import com.lordelix.newversion.model.CollectionResultBean;
import com.lordelix.newversion.model.NewSearchGoodsBean;
import com.lordelix.newversion.model.ShareEarnDetailBean;
import com.google.gson.Gson;

import java.util.HashMap;
import com.lordelix.base.common.PrefsUtil;
import com.lordelix.base.util.AppUtils;

/*
 * 搜索结果商品列表项
 * 数据项类型: Pair<ItemType, Object>
 * 布局ID: R.layout.p5
 */
public class SearchGoodsDelegate implements ItemDelegate<Pair<ItemType, Object>> {

    /**
     * The context is cast to BaseAppCompatActivity, LoadingDialogView, BaseActivityContext and
     * LoginChecker on different paths, so it must be all of these or the matching click throws
     * ClassCastException.
     */
    public Context          context;
    public ImageLoader3     imageLoader;
    /**
     * When true, the favorite button is hidden, share and row taps act only on goods whose is_lose
     * is "0", and the lost-goods button is bound.
     */
    public boolean          specialMode;

    /**
     * These hold the action to resume after login. The share path sets pendingBean and clears
     * pendingUrl, while openGoodsLink sets pendingUrl and clears pendingBean, so only the latest
     * parked action runs.
     */
    public NewSearchGoodsBean pendingBean;
    public String             pendingUrl;

    /**
     * Non-null only while a receiver is registered. Every registering site checks for null, so
     * repeated logged-out clicks register one receiver and just overwrite the pending fields.
     */
    private LoginReceiver loginReceiver;

    public SearchGoodsDelegate(Context context, ImageLoader3 imageLoader, boolean specialMode) {
        this.context     = context;
        this.imageLoader = imageLoader;
        this.specialMode = specialMode;
        // Default images are set once here, so every row bound later shares them.
        imageLoader.setDefaultImages(R.mipmap.h9, R.mipmap.a9, R.mipmap.a9);
    }

    /**
     * These static bridges let GoodsDetailClickListener and the auth and login callbacks read this
     * delegate's state and start its requests.
     */
    public static boolean isSpecialMode(SearchGoodsDelegate delegate) {
        return delegate.specialMode;
    }

    public static Context getContext(SearchGoodsDelegate delegate) {
        return delegate.context;
    }

    public static void callRequestShareDetail(SearchGoodsDelegate delegate, NewSearchGoodsBean goods) {
        delegate.requestShareDetail(goods);
    }

    public static void callOpenGoodsLink(SearchGoodsDelegate delegate, NewSearchGoodsBean goods) {
        delegate.openGoodsLink(goods);
    }

    @Override
    public void onViewHolderCreated(ViewHolder holder, View itemView) {
        // 点击处理通过 bindViewHolder 中的 ViewHolder 回调完成
    }

    @Override
    public boolean isForViewType(Pair<ItemType, Object> item, int position) {
        // Claims only pairs tagged NewSearchResultGoodsViewItem; onBindViewHolder casts their
        // second element to NewSearchGoodsBean without checking.
        return item.first == ItemType.NewSearchResultGoodsViewItem;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.p5;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, Pair<ItemType, Object> item, int position) {
        NewSearchGoodsBean goods = (NewSearchGoodsBean) item.second;

        // 高亮区域
        RoundLayout highLightRoundLayout = (RoundLayout) holder.getView(R.id.fq);
        // Both branches set the border colour, a 1dp border width and the text visibility, so a
        // holder bound again keeps nothing from its previous goods.
        if (!TextUtils.isEmpty(goods.high_light_text)) {
            highLightRoundLayout.setBorderStyle(Color.parseColor("#FF5077"), DensityUtil.dipToPx(context, 1.0F));
            holder.setVisible(R.id.P8, true);
            holder.setText(R.id.P8, goods.high_light_text);
        } else {
            highLightRoundLayout.setBorderStyle(Color.parseColor("#FFFFFF"), DensityUtil.dipToPx(context, 1.0F));
            holder.setVisible(R.id.P8, false);
        }

        // 商品主图
        imageLoader.displayImage((ImageView) holder.getView(R.id.Pk), goods.img);

        // 平台logo
        holder.setVisible(R.id.Pd, !TextUtils.isEmpty(goods.logo));
        // The logo is passed to the loader even when it is empty; in that case the view is only
        // hidden.
        imageLoader.displayImage((ImageView) holder.getView(R.id.Pd), goods.logo);

        // 自营标签
        holder.setVisible(R.id.zb, !TextUtils.isEmpty(goods.is_owner) && goods.is_owner.equals("1"));

        // 标题（为 logo / 自营标签留出位置）
        if (!TextUtils.isEmpty(goods.logo)) {
            // A logo takes precedence over is_owner. For example, a logo with title "Phone" gives
            // one full-width space, a space, then "Phone"; is_owner "1" with no logo gives two
            // full-width spaces and a space before the title.
            holder.setText(R.id.Hv, "　 " + goods.title);
        } else if (!TextUtils.isEmpty(goods.is_owner) && goods.is_owner.equals("1")) {
            holder.setText(R.id.Hv, "　　 " + goods.title);
        } else {
            holder.setText(R.id.Hv, goods.title);
        }

        // 原价
        holder.setText(R.id.Gl, goods.price);
        ((TextView) holder.getView(R.id.Gl)).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        // 优惠券
        holder.setVisible(R.id.V2, !TextUtils.isEmpty(goods.coupon));
        // Here and for the fields below, visibility follows whether the field is non-empty, and
        // the text is assigned either way.
        holder.setText(R.id.V2, goods.coupon);

        // 券后价
        holder.setText(R.id.o8, goods.hand_price);

        // 销量
        holder.setText(R.id.ty, goods.volme);

        // 描述
        holder.setVisible(R.id.n4, !TextUtils.isEmpty(goods.desc));
        holder.setText(R.id.n4, goods.desc);

        // 分享按钮
        holder.setVisible(R.id.is, !TextUtils.isEmpty(goods.sharebtn));
        holder.setText(R.id.ms, goods.sharebtn);

        // 收藏按钮(非special模式显示)
        holder.setVisible(R.id.a2, !specialMode);
        // The selected state mirrors is_favorite "1" even in special mode, where the button is
        // hidden.
        holder.getView(R.id.a2).setSelected(!TextUtils.isEmpty(goods.is_favorite) && goods.is_favorite.equals("1"));

        // 返利标签
        holder.setVisible(R.id.Xm, !TextUtils.isEmpty(goods.rebate));
        holder.setText(R.id.Xm, goods.rebate);

        // 奖励
        holder.setVisible(R.id.Po, !TextUtils.isEmpty(goods.award));
        holder.setText(R.id.Po, goods.award);

        // 推广信息(kuadian)
        holder.setVisible(R.id.mf, !TextUtils.isEmpty(goods.kuadian_promotion_info));
        holder.setText(R.id.jf, goods.kuadian_promotion_info);

        // ===== 收藏切换 =====
        holder.setOnClickListener(R.id.a2, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Listeners are set again on every bind and capture this row's goods; toggling
                // runs only when isLogin returns true.
                if (((BaseAppCompatActivity) context).isLogin(context)) {
                    toggleFavorite(holder.getView(R.id.a2), goods);
                }
            }
        });

        // ===== 分享按钮点击 =====
        holder.setOnClickListener(R.id.is, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When isLogined is true, the share starts at once. Otherwise isLogin is called
                // with its result ignored, a receiver is registered if none exists, and the goods
                // are parked with pendingUrl cleared, so LoginReceiver resumes the share rather
                // than a link.
                if (!specialMode) {
                    if (((BaseAppCompatActivity) context).isLogined(context)) {
                        handleShareClick(goods);
                    } else {
                        ((BaseAppCompatActivity) context).isLogin(context);
                        if (loginReceiver == null) {
                            loginReceiver = new LoginReceiver();
                            IntentFilter intentFilter = new IntentFilter();
                            intentFilter.addAction("com.lordelix.action.ACTION_USER_LOGINED");
                            AppUtils.registerNotExported(context, loginReceiver, intentFilter);
                        }
                        pendingBean = goods;
                        pendingUrl = null;
                    }
                } else {
                    // Special mode repeats the same flow but only for goods whose is_lose is "0";
                    // any other value, including empty, makes the tap do nothing.
                    if (!TextUtils.isEmpty(goods.is_lose) && goods.is_lose.equals("0")) {
                        if (((BaseAppCompatActivity) context).isLogined(context)) {
                            handleShareClick(goods);
                        } else {
                            ((BaseAppCompatActivity) context).isLogin(context);
                            if (loginReceiver == null) {
                                loginReceiver = new LoginReceiver();
                                IntentFilter intentFilter = new IntentFilter();
                                intentFilter.addAction("com.lordelix.action.ACTION_USER_LOGINED");
                                AppUtils.registerNotExported(context, loginReceiver, intentFilter);
                            }
                            pendingBean = goods;
                            pendingUrl = null;
                        }
                    }
                }
            }
        });

        // ===== 商品详情点击 =====
        holder.setOnClickListener(R.id.Sa, new GoodsDetailClickListener(this, goods));

        // ===== 已失效按钮点击(special模式) =====
        if (specialMode) {
            // The lost-goods button is only touched in special mode. Its click re-checks is_lose
            // "1", then jumps with the title as keyword, link_type new_search and type taobao.
            holder.setVisible(R.id.Ax, !TextUtils.isEmpty(goods.is_lose) && goods.is_lose.equals("1"));
            holder.setOnClickListener(R.id.Ax, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(goods.is_lose) && goods.is_lose.equals("1")) {
                        HotPic hotPic = new HotPic();
                        hotPic.keyword = goods.title;
                        hotPic.link_type = "new_search";
                        hotPic.type = "taobao";
                        HotPicJumper.jumpWithDefaults((BaseActivityContext) context, hotPic);
                    }
                }
            });
        }
    }

    // ==================== 内部方法 ====================

    public final void toggleFavorite(View favoriteView, final NewSearchGoodsBean goods) {
        // With is_favorite "1", the goods are removed via del_favorite, which needs f_id; an empty
        // f_id makes the tap do nothing. Local fields and the view change only in the success
        // callback.
        if (!TextUtils.isEmpty(goods.is_favorite) && goods.is_favorite.equals("1")) {
            // 取消收藏
            if (!TextUtils.isEmpty(goods.f_id)) {
                HashMap<String, String> params = new HashMap<>();
                params.put("id", goods.f_id);
                HttpHelper.post(context, Constant.getMemberServiceUrl() + "del_favorite", new NetRequestCallback((LoadingDialogView) context) {
                    @Override
                    public void successCallBack(String response) {
                        super.successCallBack(response);
                        goods.is_favorite = "0";
                        goods.f_id = "";
                        favoriteView.setSelected(false);
                    }
                }, params);
            }
        } else {
            // 添加收藏
            HashMap<String, String> params = new HashMap<>();
            // Adding sends the whole goods object as JSON under "goods", with type "search".
            params.put("type", "search");
            params.put("goods", new Gson().toJson(goods));
            HttpHelper.post(context, Constant.getMemberServiceUrl() + "set_favorite", new NetRequestCallback((LoadingDialogView) context) {
                @Override
                public void successCallBack(String response) {
                    super.successCallBack(response);
                    // A non-empty f_id marks the goods as favorited, and an empty one resets them
                    // to not favorited. A null parse result changes nothing and sends no
                    // broadcast.
                    CollectionResultBean result = new Gson().fromJson(response, CollectionResultBean.class);
                    if (result != null) {
                        if (!TextUtils.isEmpty(result.f_id)) {
                            goods.is_favorite = "1";
                            goods.f_id = result.f_id;
                            favoriteView.setSelected(true);
                        } else {
                            goods.is_favorite = "0";
                            goods.f_id = "";
                            favoriteView.setSelected(false);
                        }

                        // For any non-null result, even one without f_id, the collection dot
                        // broadcast is sent and the showCollectionDot flag and the returned
                        // channel are stored.
                        context.sendBroadcast(new Intent("com.lordelix.action.ACTION_SHOW_COLLECTION_DOT"));
                        PrefsUtil.putBoolean("showCollectionDot", true);
                        PrefsUtil.putString("showCollectionChannel", result.channel);
                    }
                }
            }, params);
        }
    }

    /**
     * Requests share data keyed by click_url. The response either carries an authorize_url, which
     * is opened as a login-required web page, or becomes a bean passed serialized to
     * ShareInfoEidtActivity; a null parse shows a failure toast.
     */
    public final void requestShareDetail(NewSearchGoodsBean goods) {
        HashMap<String, String> params = new HashMap<>();
        params.put("click_url", goods.click_url);
        // Only jingdong goods send their coupon; the constant-first equals also handles a null
        // type.
        if ("jingdong".equals(goods.type)) {
            params.put("coupon", goods.coupon);
        }
        HttpHelper.post(context, Constant.getMemberServiceUrl() + "share_channel_detail", new NetRequestCallback((LoadingDialogView) context) {
            @Override
            public void successCallBack(String response) {
                super.successCallBack(response);
                ShareEarnDetailBean bean = new Gson().fromJson(response, ShareEarnDetailBean.class);
                if (bean != null) {
                    if (!TextUtils.isEmpty(bean.authorize_url)) {
                        HotPic authPic = new HotPic();
                        authPic.link_type = "web";
                        authPic.need_login = "1";
                        authPic.url = bean.authorize_url;
                        HotPicJumper.jumpWithDefaults((BaseActivityContext) context, authPic);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("bean", bean);
                        ((LoadingDialogView) context).jumpActivity(ShareInfoEidtActivity.class, bundle, true);
                    }
                } else {
                    ToastUtil.showToast("获取数据失败");
                }
            }
        }, params);
    }

    /**
     * Taobao goods go through checkLoginWithCallback, whose ShareAuthDialogCallback requests share
     * details once authorized or shows the authorization dialog otherwise. Every other type,
     * including empty, requests share details directly.
     */
    public final void shareOrAuthorize(NewSearchGoodsBean goods) {
        if (!TextUtils.isEmpty(goods.type) && goods.type.equals("taobao")) {
            LordelixApplication.checkLoginWithCallback(new ShareAuthDialogCallback(this, goods));
        } else {
            requestShareDetail(goods);
        }
    }

    /**
     * Does nothing for an empty click_url. Taobao goods need an app login: when logged out, the
     * URL is parked and a login prompt is shown; when logged in, the URL opens and then
     * set_footprint is posted. Other goods post set_footprint first, then jump through
     * jumpWithTaobaoLogin.
     */
    public final void openGoodsLink(NewSearchGoodsBean goods) {
        if (!TextUtils.isEmpty(goods.click_url)) {
            if (!TextUtils.isEmpty(goods.type) && goods.type.equals("taobao")) {
                if (!((BaseAppCompatActivity) context).isLogined(context)) {
                    // Parking the URL clears pendingBean so LoginReceiver opens this link. On that
                    // resumed path only openWebUrl runs, and set_footprint is posted only on the
                    // logged-in branch.
                    pendingUrl = goods.click_url;
                    pendingBean = null;
                    ((BaseAppCompatActivity) context).isLogin(context);
                    if (loginReceiver == null) {
                        loginReceiver = new LoginReceiver();
                        IntentFilter intentFilter = new IntentFilter();
                        intentFilter.addAction("com.lordelix.action.ACTION_USER_LOGINED");
                        AppUtils.registerNotExported(context, loginReceiver, intentFilter);
                    }
                } else {
                    openWebUrl(goods.click_url);
                    HashMap<String, String> params = new HashMap<>();
                    params.put("type", "search");
                    params.put("goods", new Gson().toJson(goods));
                    // The callback overrides nothing, so the footprint response is left to
                    // NetRequestCallback's own handling.
                    HttpHelper.post(context, Constant.getMemberServiceUrl() + "set_footprint", new NetRequestCallback((LoadingDialogView) context) {
                    }, params);
                }
            } else {
                HashMap<String, String> params = new HashMap<>();
                params.put("type", "search");
                params.put("goods", new Gson().toJson(goods));
                HttpHelper.post(context, Constant.getMemberServiceUrl() + "set_footprint", new NetRequestCallback((LoadingDialogView) context) {
                }, params);

                HotPic hotPic = new HotPic();
                hotPic.url = goods.click_url;
                hotPic.link_type = "web";
                hotPic.need_login = "1";
                HotPicJumper.jumpWithTaobaoLogin((BaseActivityContext) context, hotPic, false);
            }
        }
    }

    /**
     * Wraps a URL as a login-required web HotPic and jumps with default options; used both
     * directly and by LoginReceiver.
     */
    public final void openWebUrl(String url) {
        HotPic pendingPic = new HotPic();
        pendingPic.url = url;
        pendingPic.link_type = "web";
        pendingPic.need_login = "1";
        HotPicJumper.jumpWithDefaults((BaseActivityContext) context, pendingPic);
    }

    /**
     * Single share entry for the share button and LoginReceiver.
     */
    public final void handleShareClick(NewSearchGoodsBean goods) {
        shareOrAuthorize(goods);
    }

    // ==================== 内部类 ====================

    public class LoginReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Unregisters from the delegate's context, the one it was registered with, and nulls
            // the field so the next logged-out click registers afresh. A parked URL wins over a
            // parked bean, and the pending fields are left as they are.
            SearchGoodsDelegate.this.context.unregisterReceiver(this);
            loginReceiver = null;
            if (!TextUtils.isEmpty(pendingUrl)) {
                openWebUrl(pendingUrl);
            } else if (pendingBean != null) {
                handleShareClick(pendingBean);
            }
        }
    }
}
