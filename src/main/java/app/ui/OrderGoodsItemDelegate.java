/*
 * Binds one order-detail goods row in a multi-type list. It shows the bean's status label, title,
 * image, amount text and rebate text, and wires two buttons. The re-buy button passes through a
 * notice dialog and, for orders with is_taobao_order equal to "1", a login check with an
 * authorization fallback before it jumps to the button's action. The share button builds a HotPic
 * and runs handlePic, dispatchPic and requestShareChannelDetail in turn; that path may also ask
 * for Taobao authorization before posting to the share_channel_detail endpoint.
 */
package app.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordelix.R;
import com.lordelix.base.activity.BaseAppCompatActivity;
import com.lordelix.base.common.Constant;
import com.lordelix.base.util.DialogHelper;
import com.lordelix.common.LordelixApplication;
import com.lordelix.kt.activity.ShareInfoEidtActivity;
import com.lordelix.model.HotPic;
import com.lordelix.model.personalCenter.OrderDetailGoodsItemBean;
import com.lordelix.newversion.model.ShareEarnDetailBean;
import com.google.gson.Gson;

import java.util.HashMap;
import com.lordelix.base.common.PrefsUtil;

/**
 * Handles only pairs whose first element is ItemType.OrderDetailGoodsItemView, and assumes the
 * second element is an OrderDetailGoodsItemBean.
 */
public class OrderGoodsItemDelegate implements ItemDelegate<Pair<ItemType, Object>> {

    /**
     * Used for resources and dp conversion, and cast in the click paths to BaseAppCompatActivity,
     * BaseActivityContext and LoadingDialogView, so it must be all three or those casts throw
     * ClassCastException.
     */
    public Context context;


    /**
     * Created once in the constructor and reused for the image of every row this delegate binds.
     */
    public ImageLoader3 imageLoader;

    public OrderGoodsItemDelegate(Context context) {
        this.context = context;
        imageLoader = new ImageLoader3();
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.r2;
    }


    @Override
    public void onViewHolderCreated(ViewHolder holder, View itemView) {

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, Pair<ItemType, Object> item, int position) {
        // isForViewType checks only item.first. The second element is assumed to be an
        // OrderDetailGoodsItemBean.
        final OrderDetailGoodsItemBean bean = (OrderDetailGoodsItemBean) item.second;
        TextView tv_cashbackStatus = (TextView) holder.getView(R.id.Dt);
        TextView tv_money = (TextView) holder.getView(R.id.E5);
        holder.setVisible(R.id.Dt, !TextUtils.isEmpty(bean.status_desc));
        tv_cashbackStatus.setText(bean.status_desc);
        // Resets the money view's background before the switch, because only the failed branch
        // gives it a drawable and a reused holder may still carry it from an earlier failed row.
        holder.setBackgroundRes(R.id.E5, android.R.color.transparent);
        // Each of the three known codes sets matching colors on the status label and the money
        // text and a background on the label; any other code keeps whatever colors the holder had
        // from its previous bind.
        switch (bean.status_code) {
            case "uncheck":
                tv_cashbackStatus.setTextColor(context.getResources().getColor(R.color.o));

                tv_cashbackStatus.setBackground(context.getResources().getDrawable(R.drawable.O5));
                tv_money.setTextColor(context.getResources().getColor(R.color.o));
                break;
            case "checked":
                tv_cashbackStatus.setTextColor(context.getResources().getColor(R.color.ar));

                tv_cashbackStatus.setBackground(context.getResources().getDrawable(R.drawable.T5));
                tv_money.setTextColor(context.getResources().getColor(R.color.ar));
                break;
            case "failed":
                tv_cashbackStatus.setTextColor(context.getResources().getColor(R.color.x));

                tv_cashbackStatus.setBackground(context.getResources().getDrawable(R.drawable.R5));
                // Only failed rows give the money text a background and 15dp by 2dp padding.
                tv_money.setBackground(context.getResources().getDrawable(R.drawable.q1));
                tv_money.setTextColor(context.getResources().getColor(R.color.az));
                tv_money.setPadding(DensityUtil.dipToPx(context, 15), DensityUtil.dipToPx(context, 2),
                        DensityUtil.dipToPx(context, 15), DensityUtil.dipToPx(context, 2));
                break;
        }
        // Runs after the switch for every status, so the label always gets 5dp horizontal padding
        // whatever background was chosen above.
        tv_cashbackStatus.setPadding(DensityUtil.dipToPx(context, 5), 0, DensityUtil.dipToPx(context, 5), 0);

        // Leading spaces leave room for the status label drawn over the start of the title.
        StringBuilder builder = new StringBuilder("   ");
        // Adds three spaces per status character on top of the initial three; a two-character
        // status gives 3 + 2 × 3 = 9 spaces, and the title line adds one more before the goods
        // name.
        if (!TextUtils.isEmpty(bean.status_desc)) {
            for (int i = 0; i < bean.status_desc.length(); i++) {
                builder.append("   ");
            }
        }
        // Reads the visibility set from status_desc above, so the padded title is used exactly
        // when status_desc is non-empty and the plain goods name otherwise.
        holder.setText(R.id.Hv,
                holder.getView(R.id.Dt).getVisibility() == View.VISIBLE ? builder.toString() + " " + bean.goods_name : bean.goods_name);

        imageLoader.displayImage((ImageView) holder.getView(R.id.Pk), bean.goods_img);
        holder.setVisible(R.id.bz, !TextUtils.isEmpty(bean.order_amount_desc));
        holder.setText(R.id.bz, bean.order_amount_desc);
        holder.setVisible(R.id.bz, !TextUtils.isEmpty(bean.order_amount_desc));
        holder.setText(R.id.bz, bean.order_amount_desc);
        holder.setVisible(R.id.E5, !TextUtils.isEmpty(bean.fanli_desc));
        holder.setText(R.id.E5, bean.fanli_desc);

        // Visible only when the button has an action, while its text is set whenever the button
        // exists; the listener below is attached to every row and rechecks both fields itself.
        holder.setVisible(R.id.W0, bean.re_buy_button != null && bean.re_buy_button.action != null);
        if (bean.re_buy_button != null) {
            holder.setText(R.id.W0, bean.re_buy_button.text);
        }
        holder.setOnClickListener(R.id.W0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean.re_buy_button != null && bean.re_buy_button.action != null) {

                    // The jump logic is passed to showNoticeDialog as a callback rather than run
                    // at once.
                    DialogHelper.showNoticeDialog(
                            (BaseAppCompatActivity) context,
                            () -> {
                                // An empty or null is_taobao_order, or any value other than
                                // exactly "1", skips the login check and jumps straight to the
                                // action.
                                if (!TextUtils.isEmpty(bean.is_taobao_order) && bean.is_taobao_order.equals("1")) {

                                    LordelixApplication.checkLoginWithCallback(new AuthCallback() {
                                        @Override
                                        public void onAuthorized() {
                                            HotPicJumper.jumpWithDefaults((BaseActivityContext) context, bean.re_buy_button.action);
                                        }

                                        @Override
                                        public void onAuthDenied() {
                                            // On denial, a dialog with two actions appears: the
                                            // first does nothing, the second opens the Taobao
                                            // login and jumps to the action if it succeeds; a
                                            // second denial is ignored.
                                            DialogHelper.showFourLineDialog("\u6388\u6743",
                                                    "\u5f00\u542f\u6dd8\u5b9d\u6388\u6743\u53bb\u518d\u6b21\u8d2d\u4e70", "\u653e\u5f03", "\u53bb\u6388\u6743", (BaseAppCompatActivity) context, new DialogHelper.ActionCallback() {
                                                        @Override
                                                        public void run() {

                                                        }
                                                    }, new DialogHelper.ActionCallback() {
                                                        @Override
                                                        public void run() {
                                                            LordelixApplication.showTaobaoLogin(new AuthCallback() {
                                                                @Override
                                                                public void onAuthorized() {
                                                                    HotPicJumper.jumpWithDefaults((BaseActivityContext) context, bean.re_buy_button.action);

                                                                }

                                                                @Override
                                                                public void onAuthDenied() {

                                                                }
                                                            });
                                                        }
                                                    });
                                        }
                                    });
                                } else {
                                    HotPicJumper.jumpWithDefaults((BaseActivityContext) context, bean.re_buy_button.action);

                                }
                            }
                    );
                }
            }
        });

        // Shown only when the button has non-empty text; the listener is attached regardless and
        // checks the button for null on click.
        holder.setVisible(R.id.es, bean.share_buy_button != null && !TextUtils.isEmpty(bean.share_buy_button.text));
        if (bean.share_buy_button != null) {
            holder.setText(R.id.es, bean.share_buy_button.text);
        }
        holder.setOnClickListener(R.id.es, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean.share_buy_button != null) {
                    // Copies only type, click_url and coupon into a fresh HotPic, which are the
                    // only fields dispatchPic and requestShareChannelDetail read.
                    HotPic hotPic = new HotPic();
                    hotPic.type = bean.share_buy_button.type;
                    hotPic.click_url = bean.share_buy_button.click_url;
                    hotPic.coupon = bean.share_buy_button.coupon;
                    handlePic(hotPic);
                }
            }
        });

    }


    /**
     * Entry point for share clicks; it just delegates to dispatchPic.
     */
    public final void handlePic(HotPic hotPic) {
        dispatchPic(hotPic);

    }


    public final void dispatchPic(HotPic hotPic) {
        // Only type "taobao" needs the login check; a null, empty or other type posts the request
        // straight away.
        if (!TextUtils.isEmpty(hotPic.type) && hotPic.type.equals("taobao")) {
            LordelixApplication.checkLoginWithCallback(new AuthCallback() {
                @Override
                public void onAuthorized() {
                    requestShareChannelDetail(hotPic);
                }

                @Override
                public void onAuthDenied() {
                    // Offers the same two actions as the re-buy path; the second starts the Taobao
                    // login and, once that succeeds, sends the share request.
                    DialogHelper.showFourLineDialog("\u6388\u6743",
                            "\u5f00\u542f\u6dd8\u5b9d\u6388\u6743\u53bb\u5206\u4eab\u8d5a", "\u653e\u5f03", "\u53bb\u6388\u6743", (BaseAppCompatActivity) context, new DialogHelper.ActionCallback() {
                                @Override
                                public void run() {

                                }
                            }, new DialogHelper.ActionCallback() {
                                @Override
                                public void run() {
                                    LordelixApplication.showTaobaoLogin(new AuthCallback() {
                                        @Override
                                        public void onAuthorized() {
                                            // Drop the stored Taobao order list cookie after a new authorization.
                                            PrefsUtil.putString("taobaoOrderListPageCookie", "");
                                            requestShareChannelDetail(hotPic);
                                        }

                                        @Override
                                        public void onAuthDenied() {

                                        }
                                    });
                                }
                            });
                }
            });
        } else {
            requestShareChannelDetail(hotPic);
        }


    }

    public final void requestShareChannelDetail(HotPic hotPic) {
        // click_url is always sent, even when null; coupon is added only for "jingdong", so a
        // taobao or other type posts click_url alone.
        HashMap<String, String> params = new HashMap<>();
        params.put("click_url", hotPic.click_url);
        if ("jingdong".equals(hotPic.type)) {
            params.put("coupon", hotPic.coupon);
        }
        String url = Constant.getMemberServiceUrl() + "share_channel_detail";
        // The context serves both as the LoadingDialogView the callback is built with and as the
        // activity that later receives the result jump.
        HttpHelper.post(context, url, new NetRequestCallback((LoadingDialogView) context) {
            @Override
            public void successCallBack(String response) {
                // Lets the base callback handle the response first, then parses the whole body as
                // a ShareEarnDetailBean.
                super.successCallBack(response);
                ShareEarnDetailBean bean = new Gson().fromJson(response, ShareEarnDetailBean.class);
                if (bean != null) {

                    // A non-empty authorize_url takes priority and opens that URL as a web link
                    // needing login, instead of the share editor.
                    if (!TextUtils.isEmpty(bean.authorize_url)) {
                        HotPic newHotPic = new HotPic();
                        newHotPic.link_type = "web";
                        newHotPic.need_login = "1";
                        newHotPic.url = bean.authorize_url;
                        HotPicJumper.jumpWithDefaults((BaseActivityContext) context, newHotPic);
                    } else {
                        // ShareEarnDetailBean must be Serializable for putSerializable to accept
                        // it; the editor receives it under the key "bean".
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("bean", bean);
                        ((LoadingDialogView) context).jumpActivity(ShareInfoEidtActivity.class, bundle, true);
                    }
                } else {
                    // Reached when parsing yields a null bean.
                    ToastUtil.showToast("\u83b7\u53d6\u6570\u636e\u5931\u8d25");
                }


            }
        }, params);
    }

    @Override
    public boolean isForViewType(Pair<ItemType, Object> item, int position) {
        // Compares enum constants by identity; the type of the second element is never checked, so
        // the cast in onBindViewHolder depends on items being paired correctly.
        return item.first == ItemType.OrderDetailGoodsItemView;
    }


}
