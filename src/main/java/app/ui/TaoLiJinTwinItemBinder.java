/*
 * Binds a list row that shows two TaoLiJinGoodsBean cells side by side, taken from a
 * TwinCellsBean. Tapping a cell opens a dialog through checkLoginAndOpen, with two callbacks. An
 * ActionRunnable leads back into requestClickUrl, which posts the bean id and opens the returned
 * URL as a web page. The other callback runs openButtonAction, which jumps to the bean's
 * btn_action. Taobao-typed beans must pass a login check before either jump.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lordelix.R;
import com.lordelix.base.common.Constant;
import com.lordelix.base.util.DialogHelper;
import com.lordelix.common.LordelixApplication;
import com.lordelix.model.HotPic;
import com.lordelix.model.TaoLiJinGoodsBean;
import com.lordelix.model.TwinCellsBean;

import java.util.HashMap;
import com.lordelix.base.common.PrefsUtil;

public class TaoLiJinTwinItemBinder implements ItemDelegate<Pair<ItemType, Object>> {
    /**
     * Cast to Activity, LoginChecker and BaseActivityContext in different methods, so the supplied
     * context must be all three or a ClassCastException follows.
     */
    public Context context;
    public ImageLoader3 imageLoader;

    public TaoLiJinTwinItemBinder(Context context, ImageLoader3 imageLoader) {
        this.context = context;
        this.imageLoader = imageLoader;
    }

    // Accessors used by ActionRunnable
    public static Context getContext(TaoLiJinTwinItemBinder binder) {
        return binder.context;
    }

    /**
     * Static bridge that ActionRunnable uses to start the click-URL request on this binder.
     */
    public static void triggerClickUrl(TaoLiJinTwinItemBinder binder, TaoLiJinGoodsBean bean) {
        binder.requestClickUrl(bean);
    }

    @Override
    public boolean isForViewType(Pair<ItemType, Object> itemData, int position) {
        // Claims only rows tagged TaoLiJinGoodsItem; the position is ignored.
        return itemData.first == ItemType.TaoLiJinGoodsItem;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.O5;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, Pair<ItemType, Object> itemData, int position) {
        // Assumes the pair's second value is a TwinCellsBean whose cells are TaoLiJinGoodsBean
        // instances.
        final TwinCellsBean twinCellsBean = (TwinCellsBean) itemData.second;
        // With a null left cell no left view is touched, so those views keep whatever an earlier
        // bind set.
        if (twinCellsBean.leftCell != null) {
            if (!TextUtils.isEmpty(((TaoLiJinGoodsBean) twinCellsBean.leftCell).logo_img)) {
                holder.setVisible(R.id.fc, true);
                imageLoader.displayImage((ImageView) holder.getView(R.id.fc), ((TaoLiJinGoodsBean) twinCellsBean.leftCell).logo_img);
                // The title gets six leading spaces only when a logo is shown. Without a logo, the
                // logo view is hidden and the title is set unchanged.
                holder.setText(R.id.Wv, ("      ") + ((TaoLiJinGoodsBean) twinCellsBean.leftCell).title);
            } else {
                holder.setVisible(R.id.fc, false);
                holder.setText(R.id.Wv, ((TaoLiJinGoodsBean) twinCellsBean.leftCell).title);
            }
            imageLoader.displayImage((ImageView) holder.getView(R.id.gl), ((TaoLiJinGoodsBean) twinCellsBean.leftCell).img);
            holder.setText(R.id.mc, ((TaoLiJinGoodsBean) twinCellsBean.leftCell).price_hand_mobile);
            // Visibility follows the icon URL, but displayImage is still called when the URL is
            // empty.
            holder.setVisible(R.id.k9, !TextUtils.isEmpty(((TaoLiJinGoodsBean) twinCellsBean.leftCell).exchange_icon_url));
            imageLoader.displayImage((ImageView) holder.getView(R.id.k9), ((TaoLiJinGoodsBean) twinCellsBean.leftCell).exchange_icon_url);
            // Volume is appended to a fixed label, so volume "120" shows as "月售120".
            holder.setText(R.id.sc, "月售" + ((TaoLiJinGoodsBean) twinCellsBean.leftCell).volume);
            holder.setText(R.id.gc, ((TaoLiJinGoodsBean) twinCellsBean.leftCell).old_price);
            holder.setVisible(R.id.Rb, !TextUtils.isEmpty(((TaoLiJinGoodsBean) twinCellsBean.leftCell).coupon_price_reduce));
            // Text is set even when the view is hidden; a reduce of "5" gives "5元券".
            holder.setText(R.id.Rb, ((TaoLiJinGoodsBean) twinCellsBean.leftCell).coupon_price_reduce + "元券");
            holder.setText(R.id.Vb, "示例补贴￥" + ((TaoLiJinGoodsBean) twinCellsBean.leftCell).subsidy);
            // The listener captures this bind's twinCellsBean, so a rebind replaces it with the
            // new row's bean.
            holder.getView(R.id.n7).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    checkLoginAndOpen(((TaoLiJinGoodsBean) twinCellsBean.leftCell));
                }
            });
            // The button is shown only when btn_action is non-null, yet its click listener below
            // is attached either way.
            holder.setVisible(R.id.tc, ((TaoLiJinGoodsBean)twinCellsBean.leftCell).btn_action !=null);
            if (((TaoLiJinGoodsBean)twinCellsBean.leftCell).btn_action !=null){
                holder.setText(R.id.tc,((TaoLiJinGoodsBean)twinCellsBean.leftCell).btn_action.title);
            }
            holder.setOnClickListener(R.id.tc, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openButtonAction((TaoLiJinGoodsBean)twinCellsBean.leftCell);
                }
            });
        }
        if (twinCellsBean.rightCell != null) {
            // Made visible again explicitly because a row without a right cell leaves this
            // container INVISIBLE, and the holder may be reused.
            holder.getView(R.id.p7).setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(((TaoLiJinGoodsBean) twinCellsBean.rightCell).logo_img)) {
                holder.setVisible(R.id.qp, true);
                imageLoader.displayImage((ImageView) holder.getView(R.id.qp), ((TaoLiJinGoodsBean) twinCellsBean.rightCell).logo_img);
                holder.setText(R.id.hw, ("      ") + ((TaoLiJinGoodsBean) twinCellsBean.rightCell).title);
            } else {
                holder.setVisible(R.id.qp, false);
                holder.setText(R.id.hw, ((TaoLiJinGoodsBean) twinCellsBean.rightCell).title);
            }
            imageLoader.displayImage((ImageView) holder.getView(R.id.il), ((TaoLiJinGoodsBean) twinCellsBean.rightCell).img);
            holder.setText(R.id.wp, ((TaoLiJinGoodsBean) twinCellsBean.rightCell).price_hand_mobile);
            holder.setVisible(R.id.n9, !TextUtils.isEmpty(((TaoLiJinGoodsBean) twinCellsBean.rightCell).exchange_icon_url));
            imageLoader.displayImage((ImageView) holder.getView(R.id.n9), ((TaoLiJinGoodsBean) twinCellsBean.rightCell).exchange_icon_url);
            holder.setText(R.id.Cp, "月售" + ((TaoLiJinGoodsBean) twinCellsBean.rightCell).volume);
            holder.setText(R.id.rp, ((TaoLiJinGoodsBean) twinCellsBean.rightCell).old_price);
            holder.setVisible(R.id.gp, !TextUtils.isEmpty(((TaoLiJinGoodsBean) twinCellsBean.rightCell).coupon_price_reduce));
            holder.setText(R.id.gp, ((TaoLiJinGoodsBean) twinCellsBean.rightCell).coupon_price_reduce + "元券");
            holder.setText(R.id.jp, "示例补贴￥" + ((TaoLiJinGoodsBean) twinCellsBean.rightCell).subsidy);
            holder.setOnClickListener(R.id.p7, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    checkLoginAndOpen(((TaoLiJinGoodsBean) twinCellsBean.rightCell));
                }
            });
            holder.setVisible(R.id.Dp, ((TaoLiJinGoodsBean)twinCellsBean.rightCell).btn_action !=null);
            if (((TaoLiJinGoodsBean)twinCellsBean.rightCell).btn_action !=null){
                holder.setText(R.id.Dp,((TaoLiJinGoodsBean)twinCellsBean.rightCell).btn_action.title);
            }
            holder.setOnClickListener(R.id.Dp, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openButtonAction((TaoLiJinGoodsBean)twinCellsBean.rightCell);
                }
            });
        }
        else {
            // INVISIBLE rather than GONE keeps the empty half's space, so the left cell keeps its
            // width. The listener is cleared so no stale bean from an earlier bind stays attached.
            holder.getView(R.id.p7).setVisibility(View.INVISIBLE);
            holder.setOnClickListener(R.id.p7, null);
        }
    }

    @Override
    public void onViewHolderCreated(ViewHolder holder, View convertView) {
        // Each goods image is a square of half the screen width minus 5 dp. For example, if
        // dipToPx gives 15 px for 5 dp, a 1080 px wide screen yields 540 - 15 = 525 px.
        int cellWidth = DensityUtil.getDisplayMetrics(context).widthPixels / 2 - DensityUtil.dipToPx(context, 5.0F);
        // A single LayoutParams instance is shared by both images.
        RelativeLayout.LayoutParams imageViewLayoutParams = new RelativeLayout.LayoutParams(cellWidth, cellWidth);
        ImageView leftGoodsImage = (ImageView) holder.getView(R.id.gl);
        ImageView rightGoodsImage = (ImageView) holder.getView(R.id.il);
        leftGoodsImage.setLayoutParams(imageViewLayoutParams);
        rightGoodsImage.setLayoutParams(imageViewLayoutParams);
    }

    public final void checkLoginAndOpen(final TaoLiJinGoodsBean bean) {
        // The dialog receives two callbacks: an ActionRunnable that leads to requestClickUrl, and
        // one that runs openButtonAction. Which dialog control fires which is left to
        // DialogHelper.
        DialogHelper.showTaoLiJinDialog((Activity) context,bean,new ActionRunnable(this,bean),new DialogHelper.ActionCallback() {
            @Override
            public void run() {
                openButtonAction(bean);
            }
        });

    }
    public final void openButtonAction(final TaoLiJinGoodsBean bean){
        // Same gate as ActionRunnable.run. When isLogin is false for a "taobao" bean, nothing
        // happens. When it is true, ensureTaobaoLogin runs, and both its success and skip outcomes
        // jump to btn_action.
        if (!TextUtils.isEmpty(bean.type) && bean.type.equals("taobao")) {
            if (((LoginChecker)context).isLogin(context)) {
                LordelixApplication.ensureTaobaoLogin(new LoginCallback() {
                    @Override
                    public void onLoginSuccess() {
                        // The stored cookie preference is reset to an empty string only on
                        // successful login, before the jump.
                        PrefsUtil.putString("taobaoOrderListPageCookie", "");
                        HotPicJumper.jumpWithDefaults(((BaseActivityContext) context), bean.btn_action);
                    }

                    @Override
                    public void onLoginSkipped() {
                        HotPicJumper.jumpWithDefaults(((BaseActivityContext) context), bean.btn_action);
                    }
                });
            }
        } else {
            // Non-taobao beans jump directly, with no login check.
            HotPicJumper.jumpWithDefaults(((BaseActivityContext) context), bean.btn_action);
        }
    }

    public final void requestClickUrl(final TaoLiJinGoodsBean bean) {
        // The request carries only the bean id.
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("id", bean.id);
        // Endpoint URL is the member service base with the endpoint name appended.
        HttpHelper.post(context, Constant.getMemberServiceUrl() + "get_taolijin_click_url", new RequestCallback(){
            @Override
            public void requestFailure(String msg) {
                // Failures show the server or transport message as a toast after the base
                // handling, and nothing else happens.
                super.requestFailure(msg);
                ToastUtil.showToast(msg);
            }

            @Override
            public void successCallBack(String jsonResult) {
                super.successCallBack(jsonResult);
                // The refresh broadcast goes out on every success, before the page opens.
                Intent intent = new Intent("com.mctower.action.ACTION_TAOLIJIN_REFRESH_MONEY");
                TaoLiJinTwinItemBinder.getContext(TaoLiJinTwinItemBinder.this).sendBroadcast(intent);
                HotPic hotPic = new HotPic();
                hotPic.link_type="web";
                // The response body is treated as a URL-encoded string; its decoded form becomes
                // the target of a web-type HotPic.
                hotPic.url= UrlEncoder.decode(jsonResult);
                HotPicJumper.jumpWithDefaults((BaseActivityContext) TaoLiJinTwinItemBinder.getContext(TaoLiJinTwinItemBinder.this), hotPic);
            }
        },paramsMap);
    }
}
