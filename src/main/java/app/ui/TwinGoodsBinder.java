/*
 * Binds a row of up to two goods cards for the BillionsOfSubsidiesGoodsItemView item type and
 * routes each card's two click targets. A coupon click goes to openGoods, which sends the taobao
 * type through an authorization check and posts every other type to share_channel_detail. A detail
 * click opens a detail screen, starts a login flow or calls openGoodsLink. When login is missing,
 * the click stores either selectedGoods or pendingUrl, clears the other, and registers a
 * LoginReceiver that replays the stored action when the login broadcast arrives.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordelix.R;
import com.lordelix.base.activity.BaseAppCompatActivity;
import com.lordelix.base.common.Constant;
import com.lordelix.base.widget.RoundLayout;
import com.lordelix.common.LordelixApplication;
import com.lordelix.kt.activity.ShareInfoEidtActivity;
import com.lordelix.model.HotPic;
import com.lordelix.model.TwinCellsBean;
import com.lordelix.newversion.activity.GoodsDetailActivity;
import com.lordelix.newversion.model.NewSearchGoodsBean;
import com.lordelix.newversion.model.ShareEarnDetailBean;
import com.google.gson.Gson;

import java.util.HashMap;
import com.lordelix.base.util.AppUtils;

public class TwinGoodsBinder implements ItemDelegate<Pair<ItemType, Object>>{

    /**
     * This context is cast to BaseAppCompatActivity, LoginChecker, LoadingDialogView and
     * BaseActivityContext, so it must be all of these or a click throws ClassCastException.
     */
    public Context context;
    public ImageLoader3 imageLoader;

    /**
     * URL that openGoodsLink defers until login; LoginReceiver checks it before selectedGoods, so
     * it wins when both are set.
     */
    public String pendingUrl;
    /**
     * Goods that a coupon click defers until login; they are replayed through openGoods when
     * pendingUrl is empty.
     */
    public NewSearchGoodsBean selectedGoods;

    public TwinGoodsBinder(Context context) {
        this.context = context;
        imageLoader = new ImageLoader3(R.mipmap.m9, R.mipmap.f9, R.mipmap.f9);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.g4;
    }

    @Override
    public void onViewHolderCreated(ViewHolder holder, View view) {
        // Each card gets half of the screen width that remains after 24dp. For a 1080px screen
        // where 24dp is 72px, that is (1080 - 72) / 2 = 504px, and integer division drops any odd
        // pixel.
        int itemWidth = (DensityUtil.getDisplayMetrics(context).widthPixels - DensityUtil.dipToPx(context, 24.0F)) / 2;
        RoundLayout leftRoot = (RoundLayout) holder.getView(R.id.Ta);
        RoundLayout rightRoot = (RoundLayout) holder.getView(R.id.Ua);
        // Both card roots must sit in a LinearLayout, because their layout params are cast to
        // LinearLayout.LayoutParams. Each root gets the computed width and a 10dp corner radius.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) leftRoot.getLayoutParams();
        lp.width = itemWidth;
        leftRoot.setLayoutParams(lp);
        leftRoot.setRoundLayoutRadius(DensityUtil.dipToPx(context, 10));

        LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) rightRoot.getLayoutParams();
        lp1.width = itemWidth;
        rightRoot.setLayoutParams(lp1);
        rightRoot.setRoundLayoutRadius(DensityUtil.dipToPx(context, 10));

        ((TextView) holder.getView(R.id.ij)).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        ((TextView) holder.getView(R.id.jj)).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, Pair<ItemType, Object> item, int position) {
        // A null TwinCellsBean skips all binding and leaves the holder's views as they were.
        TwinCellsBean twinCellsBean = (TwinCellsBean) item.second;
        if (twinCellsBean != null) {
            if (twinCellsBean.leftCell != null) {
                NewSearchGoodsBean leftBean = (NewSearchGoodsBean) twinCellsBean.leftCell;

                imageLoader.displayImage((ImageView) holder.getView(R.id.Qk), leftBean.img);
                holder.setVisible(R.id.Qd, !TextUtils.isEmpty(leftBean.logo));
                imageLoader.displayImage((ImageView) holder.getView(R.id.Qd), leftBean.logo);
                // The title starts with three full-width spaces when there is no logo and four
                // when the logo icon is shown, so its indent depends on the logo.
                holder.setText(R.id.Iv, TextUtils.isEmpty(leftBean.logo) ? "　　　" + leftBean.title : "　　　　" + leftBean.title);
                holder.setText(R.id.Os, leftBean.desc);
                holder.setText(R.id.Wt, "补贴价" + leftBean.hand_price);
                // The original price is hidden when empty. setFlags replaces all other paint flags.
                holder.getView(R.id.ij).setVisibility(TextUtils.isEmpty(leftBean.price) ? View.GONE : View.VISIBLE);
                holder.setText(R.id.ij, leftBean.price);
                ((TextView) holder.getView(R.id.ij)).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                // Coupon and rebate badges follow the same rule as the original price: on every
                // bind they are hidden when their text is empty and shown otherwise.
                holder.getView(R.id.F3).setVisibility(TextUtils.isEmpty(leftBean.coupon) ? View.GONE : View.VISIBLE);
                holder.setText(R.id.F3, leftBean.coupon);
                holder.getView(R.id.En).setVisibility(TextUtils.isEmpty(leftBean.rebate) ? View.GONE : View.VISIBLE);
                holder.setText(R.id.En, leftBean.rebate);
                // Each listener captures the bean of this bind, and binding the holder again sets
                // new listeners.
                holder.setOnClickListener(R.id.js, v -> onLeftCouponClick(leftBean,v));
                holder.getView(R.id.X0).setOnClickListener(v -> onLeftDetailClick(leftBean,v));
            }

            if (twinCellsBean.rightCell != null) {
                NewSearchGoodsBean rightBean = (NewSearchGoodsBean) twinCellsBean.rightCell;
                // Visibility is set on both branches because holders are reused: a row with only a
                // left cell hides this card, so the next full row must show it again.
                holder.setVisible(R.id.Ua, true);

                imageLoader.displayImage((ImageView) holder.getView(R.id.Sk), rightBean.img);
                holder.setVisible(R.id.Rd, !TextUtils.isEmpty(rightBean.logo));
                imageLoader.displayImage((ImageView) holder.getView(R.id.Rd), rightBean.logo);
                holder.setText(R.id.Jv, TextUtils.isEmpty(rightBean.logo) ? "　　　" + rightBean.title : "　　　　" + rightBean.title);
                holder.setText(R.id.Ps, rightBean.desc);
                holder.setText(R.id.Xt, "补贴价" + rightBean.hand_price);
                holder.getView(R.id.jj).setVisibility(TextUtils.isEmpty(rightBean.price) ? View.GONE : View.VISIBLE);
                holder.setText(R.id.jj, rightBean.price);
                ((TextView) holder.getView(R.id.jj)).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                holder.getView(R.id.G3).setVisibility(TextUtils.isEmpty(rightBean.coupon) ? View.GONE : View.VISIBLE);
                holder.setText(R.id.G3, rightBean.coupon);
                holder.getView(R.id.Fn).setVisibility(TextUtils.isEmpty(rightBean.rebate) ? View.GONE : View.VISIBLE);
                holder.setText(R.id.Fn, rightBean.rebate);
                holder.setOnClickListener(R.id.ks, v -> onRightCouponClick(rightBean,v));
                holder.getView(R.id.Y0).setOnClickListener(v -> onRightDetailClick(rightBean,v));
            } else {
                holder.setVisible(R.id.Ua, false);
            }
        }
    }

    @Override
    public boolean isForViewType(Pair<ItemType, Object> item, int position) {
        return item.first == ItemType.BillionsOfSubsidiesGoodsItemView;
    }


    private void onRightCouponClick(NewSearchGoodsBean bean, View v) {
        // When logged in, the goods open at once. Otherwise isLogin is called on the activity
        // without reading its result, and the goods are stored for LoginReceiver to replay.
        if (((BaseAppCompatActivity) context).isLogined(context)) {
            openGoods(bean);
        } else {
            ((BaseAppCompatActivity) context).isLogin(context);
            // Only one receiver is registered at a time; it unregisters itself on its first
            // broadcast.
            registerLoginReceiver();
            // Clearing pendingUrl matters because the receiver checks it first; a URL left by an
            // earlier openGoodsLink deferral would otherwise open instead of these goods.
            selectedGoods = bean;
            pendingUrl = null;
        }
    }

    private void onRightDetailClick(NewSearchGoodsBean bean, View v) {
        // A non-empty super_id opens the detail screen with goodsType superRebate and that id,
        // with no login check.
        if (!TextUtils.isEmpty(bean.super_id)) {
            Bundle b = new Bundle();
            b.putString("goodsType", "superRebate");
            b.putString("id", bean.super_id);
            ((LoginChecker) context).jumpActivity(GoodsDetailActivity.class, b, false);
        } else {
            // Goods that need the platform login go on only if LoginChecker.isLogin returns true.
            // Then ensureTaobaoLogin reaches openGoodsLink through LoginRetryCallback whether the
            // login succeeds or is skipped; a false result stops here.
            if (!TextUtils.isEmpty(bean.need_taobao_login) && bean.need_taobao_login.equals("1")) {
                if (((LoginChecker) context).isLogin(context)) {
                    LordelixApplication.ensureTaobaoLogin(new LoginRetryCallback(this,bean));
                }
            } else {
                openGoodsLink(bean);
            }
        }
    }

    private void onLeftCouponClick(NewSearchGoodsBean bean, View v) {
        if (((BaseAppCompatActivity) context).isLogined(context)) {
            openGoods(bean);
        } else {
            ((BaseAppCompatActivity) context).isLogin(context);
            registerLoginReceiver();
            selectedGoods = bean;
            pendingUrl = null;
        }
    }

    private void onLeftDetailClick(NewSearchGoodsBean bean, View v) {
        // Mirrors onRightDetailClick; only the callback class differs, and
        // CookieClearLoginCallback acts the same as LoginRetryCallback.
        if (!TextUtils.isEmpty(bean.super_id)) {
            Bundle b = new Bundle();
            b.putString("goodsType", "superRebate");
            b.putString("id", bean.super_id);
            ((LoginChecker) context).jumpActivity(GoodsDetailActivity.class, b, false);
        } else {
            if (!TextUtils.isEmpty(bean.need_taobao_login) && bean.need_taobao_login.equals("1")) {
                if (((LoginChecker) context).isLogin(context)) {
                    LordelixApplication.ensureTaobaoLogin(new CookieClearLoginCallback(this,bean));
                }
            } else {
                openGoodsLink(bean);
            }
        }
    }

    public final void openGoods(NewSearchGoodsBean bean) {
        // Only the taobao type goes through the authorization check. A null or empty type, or any
        // other value, goes straight to openShareChannel; after authorization,
        // TaobaoAuthDialogCallback calls openShareChannel itself.
        if (!TextUtils.isEmpty(bean.type) && bean.type.equals("taobao")) {
            LordelixApplication.checkLoginWithCallback(new TaobaoAuthDialogCallback(this,bean));
        } else {
            openShareChannel(bean);
        }
    }

    /**
     * bean.type may be null here, and the coupon is sent only for jingdong goods.
     */
    public final void openShareChannel(NewSearchGoodsBean bean) {
        HashMap<String, String> params = new HashMap<>();
        params.put("click_url", bean.click_url);
        if ("jingdong".equals(bean.type)) {
            params.put("coupon", bean.coupon);
        }
        String url = Constant.getMemberServiceUrl() + "share_channel_detail";
        HttpHelper.post(context, url, new NetRequestCallback((LoadingDialogView) context) {
            @Override
            public void successCallBack(String data) {
                // The superclass hook runs before parsing. Gson returns null for empty data, which
                // leads to the failure toast below.
                super.successCallBack(data);
                ShareEarnDetailBean detailBean = new Gson().fromJson(data, ShareEarnDetailBean.class);
                if (detailBean != null) {
                    // When authorize_url is non-empty, it opens as a web link that needs login
                    // instead of the share screen. Otherwise the whole parsed bean goes to
                    // ShareInfoEidtActivity as a Serializable extra.
                    if (!TextUtils.isEmpty(detailBean.authorize_url)) {
                        // 跳转到授权接口先
                        HotPic hotPic = new HotPic();
                        hotPic.link_type = "web";
                        hotPic.need_login = "1";
                        hotPic.url = detailBean.authorize_url;
                        HotPicJumper.jumpWithDefaults((BaseActivityContext) getContext(TwinGoodsBinder.this), hotPic);
                    } else {
                        Bundle b = new Bundle();
                        b.putSerializable("bean", detailBean);
                        ((LoadingDialogView) getContext(TwinGoodsBinder.this)).jumpActivity(ShareInfoEidtActivity.class, b, true);
                    }
                } else {
                    ToastUtil.showToast("获取数据失败");
                }
            }
        }, params);
    }

    public final void openGoodsLink(NewSearchGoodsBean bean) {
        if (!TextUtils.isEmpty(bean.click_url)) {
            // Deferral applies only to the taobao type when the user is not logged in; an empty
            // click_url skips everything.
            if (!TextUtils.isEmpty(bean.type) && bean.type.equals("taobao") && !((BaseAppCompatActivity) context).isLogined(context)) {
                // selectedGoods is cleared so that the receiver replays this URL. The replay goes
                // through openWebUrl alone, so that path posts no set_footprint record.
                pendingUrl = bean.click_url;
                selectedGoods = null;
                ((BaseAppCompatActivity) context).isLogin(context);
                registerLoginReceiver();
            } else {
                //不要求必须要登陆或者已经登陆
                if (!TextUtils.isEmpty(bean.type) && bean.type.equals("taobao")) {
                    // For the taobao type the page opens first; then set_footprint records the
                    // goods as JSON under type search.
                    openWebUrl(bean.click_url);
                    HashMap<String, String> params = new HashMap<>();
                    params.put("type", "search");
                    params.put("goods", new Gson().toJson(bean));
                    String url = Constant.getMemberServiceUrl() + "set_footprint";
                    HttpHelper.post(context, url, new NetRequestCallback((LoadingDialogView) context) {
                    }, params);
                } else {
                    // Other types post set_footprint first and then open the link through
                    // jumpWithTaobaoLogin with false. Both footprint callbacks are empty
                    // subclasses, so responses get only NetRequestCallback's own handling.
                    HashMap<String, String> params = new HashMap<>();
                    params.put("type", "search");
                    params.put("goods", new Gson().toJson(bean));
                    String url = Constant.getMemberServiceUrl() + "set_footprint";
                    HttpHelper.post(context, url, new NetRequestCallback((LoadingDialogView) context) {
                    }, params);

                    HotPic hotPic = new HotPic();
                    hotPic.url = bean.click_url;
                    hotPic.link_type = "web";
                    hotPic.need_login = "1";
                    HotPicJumper.jumpWithTaobaoLogin((BaseActivityContext) context, hotPic, false);
                }
            }
        }
    }


    /**
     * Non-null only while a receiver is registered; onReceive resets it so that a later deferral
     * can register again.
     */
    private LoginReceiver loginReceiver;

    private void registerLoginReceiver() {
        // The null check keeps repeated taps from registering a second receiver, but each tap
        // still overwrites the stored goods or URL.
        if (loginReceiver == null) {
            loginReceiver = new LoginReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.lordelix.action.ACTION_USER_LOGINED");
            AppUtils.registerNotExported(context, loginReceiver, filter);
        }
    }

    public final void openWebUrl(String url) {
        HotPic hotPic = new HotPic();
        hotPic.url = url;
        hotPic.link_type = "web";
        hotPic.need_login = "1";
        HotPicJumper.jumpWithDefaults((BaseActivityContext) context, hotPic);
    }

    public class LoginReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Unregistering and clearing the field happen first, so each receiver handles one
            // broadcast and the binder can register again. The stored URL and goods stay set after
            // the replay.
            getContext(TwinGoodsBinder.this).unregisterReceiver(this);
            loginReceiver = null;
            if (!TextUtils.isEmpty(TwinGoodsBinder.getPendingUrl(TwinGoodsBinder.this))) {
                resumeWebUrl(TwinGoodsBinder.this, TwinGoodsBinder.getPendingUrl(TwinGoodsBinder.this));
            } else {
                if (getSelectedGoods(TwinGoodsBinder.this) != null) {
                    resumeGoods(TwinGoodsBinder.this,getSelectedGoods(TwinGoodsBinder.this));
                }
            }
        }
    }

    /**
     * Static accessors and resume helpers, used by LoginReceiver and the login and auth callbacks;
     * each one reads a field or forwards to the instance method.
     */
    public static String getPendingUrl(TwinGoodsBinder binder) {
        return binder.pendingUrl;
    }

    public static NewSearchGoodsBean getSelectedGoods(TwinGoodsBinder binder) {
        return binder.selectedGoods;
    }

    public static Context getContext(TwinGoodsBinder binder) {
        return binder.context;
    }
    public static void resumeWebUrl(TwinGoodsBinder binder, String url) {
        binder.openWebUrl(url);
    }

    public static void resumeGoods(TwinGoodsBinder binder, NewSearchGoodsBean bean) {
        binder.openGoods(bean);
    }

    public static void resumeGoodsLink(TwinGoodsBinder binder, NewSearchGoodsBean bean) {
        binder.openGoodsLink(bean);
    }

    public static void resumeShareChannel(TwinGoodsBinder binder, NewSearchGoodsBean bean) {
        binder.openShareChannel(bean);
    }


}
