/*
 * Binds a list of order records to rows of two kinds: shop orders (view type 0) and manually
 * entered orders (view type 1), chosen by each item's orderType. getView inflates one layout per
 * type, caches a holder in the view's tag, and then sets every field and click handler again on
 * each call, because ListView reuses rows for other positions. Row clicks lead to jump actions, a
 * confirm dialog before re-buying, the order detail screen, a clipboard copy, or the
 * OnOrderActionListener. cancelOrder and confirmHideManualInput post to the member service and, on
 * success, remove the matching item from items and refresh the list. The constructor's context is
 * cast to several activity types, so it must be an activity that is each of those types, or the
 * casts throw ClassCastException.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lordelix.R;
import com.lordelix.base.adapter.BaseListAdapter;
import com.lordelix.base.activity.BaseAppCompatActivity;
import com.lordelix.base.activity.NetBaseAppCompatActivity;
import com.lordelix.base.common.Constant;
import com.lordelix.base.util.DialogHelper;
import com.lordelix.common.LordelixApplication;
import com.lordelix.model.HotPic;
import com.lordelix.model.personalCenter.OrderItemBean;
import com.lordelix.newversion.activity.ImageShowActivity;
import com.lordelix.newversion.activity.personalcenter.ManulInputOrderListActivity;
import com.lordelix.newversion.activity.personalcenter.OrderDetailInfoActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.HashMap;

public class OrderListAdapter extends BaseListAdapter {

    public static final String TAG = "vp2";
    /**
     * Used for resources and dp conversion, and also cast to activity types to show dialogs, start
     * screens and drive the network loading view.
     */
    public Context context;
    public LayoutInflater inflater;
    /**
     * Created and given imageOptions in the constructor, so every displayImage call in getView
     * uses the same placeholder and cache settings.
     */
    public ImageLoader3 imageLoader;
    public DisplayImageOptions imageOptions;
    /**
     * May be null; the novalid toggle checks it before calling.
     */
    public OnOrderActionListener listener;
    public boolean showActions;

    public OrderListAdapter(Context context, ArrayList<?> dataList, boolean showActions, OnOrderActionListener listener) {
        super(context, dataList);
        this.context = context;
        inflater = LayoutInflater.from(context);
        imageLoader = new ImageLoader3();
        // Shows one placeholder while loading and another for an empty or failed URI, caches in
        // memory and on disk, and applies EXIF orientation; RGB_565 uses two bytes per pixel
        // instead of four but drops alpha.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.h9)
                .showImageForEmptyUri(R.mipmap.a9)
                .showImageOnFail(R.mipmap.a9)
                .cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        this.showActions = showActions;
        this.listener = listener;
        // Runs after imageOptions is built, so the loader never gets a null options object.
        imageLoader.setDisplayOptions(imageOptions);
    }


    /**
     * Must match the set of orderType values: ListView needs getItemViewType to return a value
     * from 0 to count minus 1, so only 0 and 1 are valid here.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // The item's orderType is used directly as the view type, so 0 selects the shop-order
        // layout and 1 the manual-order layout.
        return ((OrderItemBean) items.get(position)).orderType;
    }

    /**
     * Holds the view lookups for the shop-order layout, so findViewById runs once per inflated row
     * and not on every bind.
     */
    public class ShopOrderViewHolder {
        public LinearLayout itemLayout;
        public ImageView goodsImage;
        public TextView shopName;
        public TextView goodsName;
        public TextView orderTag;
        public TextView recordTime;
        public ImageView shopIcon;
        public TextView fanliPrefix;
        public TextView fanliDesc;
        public TextView fanliDesc2;
        public TextView fanliDesc3;
        public TextView orderId;
        public TextView extraLabel;
        public TextView orderIdLineButton;
        public ImageView extraIcon;
        public TextView shareButton;
        public LinearLayout novalidToggle;
        public RelativeLayout novalidLayout;
        public TextView reBuyButton;
        public TextView copyButton;
        public TextView novalidDesc;


        public ShopOrderViewHolder(View view) {
            this.itemLayout = view.findViewById(R.id.Dj);
            this.goodsImage = view.findViewById(R.id.I7);
            this.shopName = view.findViewById(R.id.Ns);
            this.goodsName = view.findViewById(R.id.G7);
            this.orderTag = view.findViewById(R.id.Rj);
            this.recordTime = view.findViewById(R.id.Sj);
            this.shopIcon = view.findViewById(R.id.Ss);
            this.fanliPrefix = view.findViewById(R.id.Kt);
            this.fanliDesc = view.findViewById(R.id.Xm);
            this.fanliDesc2 = view.findViewById(R.id.X9);
            this.fanliDesc3 = view.findViewById(R.id.n4);
            this.orderId = view.findViewById(R.id.Ij);
            this.extraLabel = view.findViewById(R.id.f8);
            this.orderIdLineButton = view.findViewById(R.id.yj);
            this.extraIcon = view.findViewById(R.id.G6);
            this.shareButton = view.findViewById(R.id.zl);
            this.novalidToggle = view.findViewById(R.id.m2);
            this.novalidLayout = view.findViewById(R.id.b1);
            this.reBuyButton = view.findViewById(R.id.Qn);
            this.copyButton = view.findViewById(R.id.z2);
            novalidDesc = view.findViewById(R.id.S9);

        }
    }

    /**
     * Holds the view lookups for the manual-order layout; it is created only for rows of view type
     * 1.
     */
    public class CustomOrderViewHolder {

        public TextView shopName;
        public TextView addTime;
        public TextView filterText1;
        public TextView filterText2;
        public TextView imageLink;
        public LinearLayout actionLayout;

        public TextView hideButton;
        public TextView listButton;
        public TextView status;
        public TextView filterText3;
        public LinearLayout filterText3Layout;

        public CustomOrderViewHolder(View v) {
            this.shopName = v.findViewById(R.id.Ns);
            this.addTime = v.findViewById(R.id.sv);
            this.filterText1 = v.findViewById(R.id.gk);
            this.filterText2 = v.findViewById(R.id.hk);
            this.imageLink = v.findViewById(R.id.Zs);
            this.actionLayout = v.findViewById(R.id.L0);
            this.hideButton = v.findViewById(R.id.I8);
            this.listButton = v.findViewById(R.id.wr);
            this.status = v.findViewById(R.id.Dt);
            this.filterText3 = v.findViewById(R.id.ik);
            this.filterText3Layout = v.findViewById(R.id.jk);
        }
    }


    /**
     * onNovalidToggled gets the state the user asked for, which is the inverse of the toggle's
     * current selection; onOrderCancel is part of the contract but getView never calls it.
     */
    public static interface OnOrderActionListener {
        public void onOrderCancel(OrderItemBean order);

        public void onNovalidToggled(OrderItemBean order, boolean novalid);
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // Only the holder that matches this position's view type gets a value; the other stays
        // null and the type checks below never touch it.
        ShopOrderViewHolder shopOrderViewHolder = null;
        CustomOrderViewHolder customOrderViewHolder = null;
        // A new row is inflated with a null parent, so the layout root's XML layout params are not
        // applied at inflate time; the holder is stored as the tag so reused rows can find it.
        if (view == null) {
            if (getItemViewType(position) == 0) {
                view = inflater.inflate(R.layout.q2, null);
                shopOrderViewHolder = new ShopOrderViewHolder(view);
                view.setTag(shopOrderViewHolder);
            } else if (getItemViewType(position) == 1) {
                view = inflater.inflate(R.layout.g2, null);
                customOrderViewHolder = new CustomOrderViewHolder(view);
                view.setTag(customOrderViewHolder);
            }

        } else {
            // ListView passes back only views of the same type as the position, so the tag cast
            // matches the holder made for that layout.
            if (getItemViewType(position) == 0) {
                shopOrderViewHolder = (ShopOrderViewHolder) view.getTag();
            } else if (getItemViewType(position) == 1) {
                customOrderViewHolder = (CustomOrderViewHolder) view.getTag();
            }
        }
        // Captured as final so each click listener acts on the item bound at this call, even after
        // the row is reused for another position.
        final OrderItemBean item = (OrderItemBean) items.get(position);


        if (getItemViewType(position) == 0) {
            shopOrderViewHolder.shopName.setText(item.shop_name);
            // The shop icon is hidden when there is no URL, and the image is loaded only when one
            // exists.
            shopOrderViewHolder.shopIcon.setVisibility(TextUtils.isEmpty(item.shop_img) ? View.GONE : View.VISIBLE);
            if (!TextUtils.isEmpty(item.shop_img))
                imageLoader.displayImage(shopOrderViewHolder.shopIcon, item.shop_img);
            shopOrderViewHolder.orderTag.setVisibility(TextUtils.isEmpty(item.order_tag) ? View.GONE : View.VISIBLE);
            shopOrderViewHolder.orderTag.setText(item.order_tag);
            shopOrderViewHolder.recordTime.setVisibility(TextUtils.isEmpty(item.order_record_time_desc) ? View.GONE : View.VISIBLE);
            shopOrderViewHolder.recordTime.setText(item.order_record_time_desc);

            // With no goods URL a local drawable is set, so a reused row never keeps the previous
            // item's picture.
            if (!TextUtils.isEmpty(item.goods_img)) {
                imageLoader.displayImage(shopOrderViewHolder.goodsImage, item.goods_img);
            } else {
                shopOrderViewHolder.goodsImage.setImageResource(R.mipmap.t9);
            }

            shopOrderViewHolder.goodsName.setVisibility(TextUtils.isEmpty(item.goods_name) ? View.VISIBLE : View.VISIBLE);
            shopOrderViewHolder.goodsName.setText(item.goods_name);

            // Prefix and amount texts are set before the status switch; the switch only decides
            // how they look and whether they show.
            shopOrderViewHolder.fanliPrefix.setText(item.fanli_desc_prefix);//显示预估返利等信息
            shopOrderViewHolder.fanliDesc.setText(item.fanli_desc);//显示预估返利金额

            // Each status sets the visibility, background, text color and left margin of the
            // rebate views. "checked" and "uncheck" show the prefix, each with its own background.
            // "failed" and "temp_failed" hide the prefix and use white text. "temp_uncheck" hides
            // the prefix. An empty status hides both views.
            if (!TextUtils.isEmpty(item.status_code)) {
                switch (item.status_code) {
                    case "checked":
                        shopOrderViewHolder.fanliPrefix.setVisibility(View.VISIBLE);
                        shopOrderViewHolder.fanliPrefix.setBackgroundResource(R.drawable.S1);
                        // 6dp left and 15dp right padding on the prefix leaves room under the
                        // amount view, which is pulled 10dp to the left onto it.
                        shopOrderViewHolder.fanliPrefix.setPadding(DensityUtil.dipToPx(context, 6), 0, DensityUtil.dipToPx(context, 15), 0);

                        shopOrderViewHolder.fanliDesc.setVisibility(View.VISIBLE);
                        shopOrderViewHolder.fanliDesc.setBackgroundResource(R.drawable.o1);
                        shopOrderViewHolder.fanliDesc.setTextColor(Color.parseColor("#FF2C46"));
                        RelativeLayout.LayoutParams params4 = (RelativeLayout.LayoutParams) shopOrderViewHolder.fanliDesc.getLayoutParams();
                        // A negative margin makes the amount view overlap the prefix's right edge
                        // by 10dp.
                        params4.leftMargin = -DensityUtil.dipToPx(context, 10);
                        shopOrderViewHolder.fanliDesc.setLayoutParams(params4);

                        break;
                    case "uncheck":
                        shopOrderViewHolder.fanliPrefix.setVisibility(View.VISIBLE);
                        shopOrderViewHolder.fanliPrefix.setBackgroundResource(R.drawable.x1);
                        shopOrderViewHolder.fanliPrefix.setPadding(DensityUtil.dipToPx(context, 6), 0, DensityUtil.dipToPx(context, 15), 0);

                        shopOrderViewHolder.fanliDesc.setVisibility(View.VISIBLE);
                        shopOrderViewHolder.fanliDesc.setBackgroundResource(R.drawable.o1);
                        shopOrderViewHolder.fanliDesc.setTextColor(Color.parseColor("#FF2C46"));
                        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) shopOrderViewHolder.fanliDesc.getLayoutParams();
                        params1.leftMargin = -DensityUtil.dipToPx(context, 10);
                        shopOrderViewHolder.fanliDesc.setLayoutParams(params1);

                        break;

                    case "failed":
                    case "temp_failed":
                        shopOrderViewHolder.fanliPrefix.setVisibility(View.GONE);
                        shopOrderViewHolder.fanliDesc.setVisibility(View.VISIBLE);
                        shopOrderViewHolder.fanliDesc.setTextColor(Color.parseColor("#FFFFFF"));
                        shopOrderViewHolder.fanliDesc.setBackgroundResource(R.drawable.q1);
                        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) shopOrderViewHolder.fanliDesc.getLayoutParams();
                        // With no prefix shown, the amount starts flush with no overlap.
                        params2.leftMargin = 0;
                        shopOrderViewHolder.fanliDesc.setLayoutParams(params2);
                        break;
                    case "temp_uncheck":
                        shopOrderViewHolder.fanliPrefix.setVisibility(View.GONE);
                        shopOrderViewHolder.fanliDesc.setVisibility(View.VISIBLE);
                        shopOrderViewHolder.fanliDesc.setBackgroundResource(R.drawable.o1);
                        shopOrderViewHolder.fanliDesc.setTextColor(Color.parseColor("#FF2C46"));
                        RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) shopOrderViewHolder.fanliDesc.getLayoutParams();
                        params3.leftMargin = -DensityUtil.dipToPx(context, 10);
                        shopOrderViewHolder.fanliDesc.setLayoutParams(params3);
                        break;

                }
            } else {
                shopOrderViewHolder.fanliPrefix.setVisibility(View.GONE);
                shopOrderViewHolder.fanliDesc.setVisibility(View.GONE);
            }

            // The padding and margin below are worked out again from the visibilities the switch
            // left, and they override the switch's values. For example, "failed" gives amount
            // visible and prefix gone, so the margin is 0. "checked" gives both visible, so the
            // margin is -10dp.
            shopOrderViewHolder.fanliDesc.setPadding(DensityUtil.dipToPx(context, 6), 0, DensityUtil.dipToPx(context, 6), 0);
            // The prefix keeps 15dp right padding only when the amount sits beside it; shown alone
            // it gets an even 6dp on both sides.
            if (shopOrderViewHolder.fanliDesc.getVisibility() == View.GONE && shopOrderViewHolder.fanliPrefix.getVisibility() == View.VISIBLE) {
                shopOrderViewHolder.fanliPrefix.setPadding(DensityUtil.dipToPx(context, 6), 0, DensityUtil.dipToPx(context, 6), 0);
            } else {
                shopOrderViewHolder.fanliPrefix.setPadding(DensityUtil.dipToPx(context, 6), 0, DensityUtil.dipToPx(context, 15), 0);
            }
            // The margin is 0 only when the amount shows without a prefix; in every other case it
            // is -10dp, the same as the overlapping layout.
            if (shopOrderViewHolder.fanliDesc.getVisibility() == View.VISIBLE && shopOrderViewHolder.fanliPrefix.getVisibility() == View.GONE) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) shopOrderViewHolder.fanliDesc.getLayoutParams();
                params.leftMargin = 0;
                shopOrderViewHolder.fanliDesc.setLayoutParams(params);
            } else {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) shopOrderViewHolder.fanliDesc.getLayoutParams();
                params.leftMargin = -DensityUtil.dipToPx(context, 10);
                shopOrderViewHolder.fanliDesc.setLayoutParams(params);
            }

            shopOrderViewHolder.fanliDesc2.setVisibility(TextUtils.isEmpty(item.fanli_desc_2) ? View.GONE : View.VISIBLE);
            shopOrderViewHolder.fanliDesc2.setText(item.fanli_desc_2);//提示信息
            // The text is red only when fanli_desc_2_is_red is exactly "1"; null, empty or any
            // other value gives dark grey.
            shopOrderViewHolder.fanliDesc2.setTextColor(!TextUtils.isEmpty(item.fanli_desc_2_is_red) && item.fanli_desc_2_is_red.equals("1") ? Color.parseColor("#FF2C46") : Color.parseColor("#333333"));
            shopOrderViewHolder.fanliDesc3.setVisibility(TextUtils.isEmpty(item.fanli_desc_3) ? View.GONE : View.VISIBLE);
            shopOrderViewHolder.fanliDesc3.setText(item.fanli_desc_3);
            // The share button shows only when the item has a share_button object; the click
            // handler checks again for a non-null action before jumping.
            shopOrderViewHolder.shareButton.setVisibility(item.share_button == null ? View.GONE : View.VISIBLE);
            if (item.share_button != null) {
                shopOrderViewHolder.shareButton.setText(item.share_button.text);
            }
            // Handlers are set on every bind, not once per holder, so a reused row never fires for
            // the item it showed before.
            shopOrderViewHolder.shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item.share_button != null && item.share_button.action != null) {
                        HotPicJumper.jumpWithDefaults((BaseActivityContext) context, item.share_button.action);
                    }
                }
            });
            // The re-buy button follows the same show-when-present rule as the share button.
            shopOrderViewHolder.reBuyButton.setVisibility(item.re_buy_button == null ? View.GONE : View.VISIBLE);
            if (item.re_buy_button != null) {
                shopOrderViewHolder.reBuyButton.setText(item.re_buy_button.text);
            }

            shopOrderViewHolder.reBuyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item.re_buy_button != null && item.re_buy_button.action != null) {

                        // Re-buying always asks for confirmation first. When is_taobao_order is
                        // "1", the jump waits for a login check. If that check is denied, a second
                        // dialog offers to log in: its cancel action does nothing, and its confirm
                        // action opens the login, which jumps only on success. Other orders jump
                        // as soon as the user confirms.
                        DialogHelper.showNoticeDialog((BaseAppCompatActivity) context, new DialogHelper.ActionCallback() {
                            @Override
                            public void run() {
                                if (!TextUtils.isEmpty(item.is_taobao_order) && item.is_taobao_order.equals("1")) {
                                    LordelixApplication.checkLoginWithCallback(new AuthCallback() {
                                        @Override
                                        public void onAuthorized() {
                                            HotPicJumper.jumpWithDefaults((BaseActivityContext) context, item.re_buy_button.action);
                                        }

                                        @Override
                                        public void onAuthDenied() {
                                            DialogHelper.showFourLineDialog("授权", "开启淘宝授权去再次购买", "放弃", "去授权", (BaseAppCompatActivity) context, new DialogHelper.ActionCallback() {
                                                @Override
                                                public void run() {

                                                }
                                            }, new DialogHelper.ActionCallback() {
                                                @Override
                                                public void run() {
                                                    LordelixApplication.showTaobaoLogin(new AuthCallback() {
                                                        @Override
                                                        public void onAuthorized() {
                                                            HotPicJumper.jumpWithDefaults((BaseActivityContext) context, item.re_buy_button.action);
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
                                    HotPicJumper.jumpWithDefaults((BaseActivityContext) context, item.re_buy_button.action);
                                }
                            }
                        });


                    }
                }
            });
            // The order id line and the copy button share one visibility rule, so copy never shows
            // without an id.
            shopOrderViewHolder.orderId.setVisibility(TextUtils.isEmpty(item.order_id) ? View.GONE : View.VISIBLE);
            shopOrderViewHolder.copyButton.setVisibility(TextUtils.isEmpty(item.order_id) ? View.GONE : View.VISIBLE);
            // The text is a string-resource prefix joined to order_id; with a null id it would
            // read "null", but the view is hidden in that case.
            shopOrderViewHolder.orderId.setText(context.getString(R.string.V5) + item.order_id);
            shopOrderViewHolder.copyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checked again on click, so an empty id is never copied.
                    if (!TextUtils.isEmpty(item.order_id)) {
                        ClipboardHelper.copyText(item.order_id);
                        ToastUtil.showToast("订单复制成功");
                    }
                }
            });

            // When the line button has an action, that action is used; otherwise the click falls
            // back to the order detail screen, as a click on the whole row does.
            shopOrderViewHolder.orderIdLineButton.setVisibility(item.order_id_line_button == null ? View.GONE : View.VISIBLE);
            if (item.order_id_line_button != null) {
                shopOrderViewHolder.orderIdLineButton.setText(item.order_id_line_button.text);
            }
            shopOrderViewHolder.orderIdLineButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item.order_id_line_button != null && item.order_id_line_button.action != null) {
                        HotPicJumper.jumpWithDefaults((BaseActivityContext) context, item.order_id_line_button.action);
                    } else {
                        openOrderDetail(item);

                    }
                }
            });
            // The novalid area shows only when set_novalid_desc has text.
            shopOrderViewHolder.novalidLayout.setVisibility(TextUtils.isEmpty(item.set_novalid_desc) ? View.GONE : View.VISIBLE);
            shopOrderViewHolder.novalidDesc.setText(item.set_novalid_desc);//忽略文案

            // The toggle is selected only when novalid is exactly "1"; null, empty or any other
            // value gives false.
            shopOrderViewHolder.novalidToggle.setSelected(TextUtils.isEmpty(item.novalid) || !item.novalid.equals("1") ? false : true);


            // The click does not change the selection itself. It passes the opposite of the
            // current state to the listener, so a selected toggle sends false. With no listener,
            // the click does nothing.
            shopOrderViewHolder.novalidToggle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onNovalidToggled(item, !v.isSelected());
                    }


                }
            });
            shopOrderViewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openOrderDetail(item);
                }
            });

        } else if (getItemViewType(position) == 1) {
            // A type-1 item must carry a non-null customOrder with a non-null status, or the calls
            // below throw. A fixed suffix is added to the shop name.
            customOrderViewHolder.shopName.setText(item.customOrder.getShop_name() + "（手动录入）");
            customOrderViewHolder.addTime.setText(item.customOrder.getAdd_time());
            // Status "2" shows in red, any other status in orange, through an HTML font tag inside
            // the status text.
            String statusColorDis = item.customOrder.getStatus().equals("2") ? "#FF0000" : "#FF9900";
            customOrderViewHolder.status.setText(Html.fromHtml("订单状态：<font color='" + statusColorDis + "'>" + item.customOrder.getStatus_dis() + "</font>"));
            // Needs at least two filter texts to fill the first two lines. The third line shows
            // only when there are more than two. Otherwise the texts are cleared and the third
            // line is hidden, so a reused row keeps no old values.
            if (item.customOrder.getFilter_text() != null && item.customOrder.getFilter_text().size() >= 2) {
                customOrderViewHolder.filterText1.setText(item.customOrder.getFilter_text().get(0));
                customOrderViewHolder.filterText2.setText(item.customOrder.getFilter_text().get(1));
                if (item.customOrder.getFilter_text().size() > 2) {
                    customOrderViewHolder.filterText3Layout.setVisibility(View.VISIBLE);
                    customOrderViewHolder.filterText3.setText(item.customOrder.getFilter_text().get(2));
                } else {
                    customOrderViewHolder.filterText3Layout.setVisibility(View.GONE);
                }
            } else {
                customOrderViewHolder.filterText1.setText("");
                customOrderViewHolder.filterText2.setText("");
                customOrderViewHolder.filterText3Layout.setVisibility(View.GONE);
            }

            // The link's color and text show whether an image URL exists; the click below opens
            // the viewer only in that same case.
            if (!TextUtils.isEmpty(item.customOrder.getImg())) {
                customOrderViewHolder.imageLink.setTextColor(context.getResources().getColor(R.color.av));
                customOrderViewHolder.imageLink.setText("点击查看");
            } else {
                customOrderViewHolder.imageLink.setTextColor(context.getResources().getColor(R.color.s));
                customOrderViewHolder.imageLink.setText("暂无图片");
            }
            // Opens the image viewer with the URL under the key "url"; with no URL the click does
            // nothing.
            customOrderViewHolder.imageLink.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(item.customOrder.getImg())) {
                        Bundle bundle = new Bundle();
                        bundle.putString("url", item.customOrder.getImg());
                        ((LoginChecker) context).jumpActivity(ImageShowActivity.class, bundle, false);
                    }
                }
            });

            //手动录入按钮
            customOrderViewHolder.actionLayout.setVisibility(View.VISIBLE);

            // Hiding is never immediate; it first goes through the confirm dialog in
            // confirmHideManualInput.
            customOrderViewHolder.hideButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmHideManualInput(item.customOrder.getId());
                }
            });
            // Opens the full list of manually entered orders.
            customOrderViewHolder.listButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((LoginChecker) context).jumpActivity(ManulInputOrderListActivity.class, true);
                }
            });
        }


        // For an orderType other than 0 or 1, neither branch runs and the passed-in view is
        // returned unbound.
        return view;
    }

    /**
     * Posts the cancel request for item.id. On success it shows a message and drops the item from
     * the list. The item must be the same object held in items for remove to find it.
     */
    public final void cancelOrder(final OrderItemBean item) {
        HashMap<String, String> param = new HashMap<String, String>();
        // "value" is always sent as "1"; the order is chosen only by item.id.
        param.put("id", item.id);
        param.put("value", "1");
        // The endpoint is the member service base URL plus "order_cancel_new". Only the success
        // callback is overridden here, so nothing is removed when the request fails.
        HttpHelper.post(context,
                Constant.getMemberServiceUrl() + "order_cancel_new",
                new NetRequestCallback((LoadingDialogView) context) {
                    @Override
                    public void successCallBack(String result) {
                        ((LoadingDialogView) context).show(R.string.O5);
                        items.remove(item);
                        notifyDataSetChanged();
                    }
                }, param);
    }


    /**
     * The unchecked cast returns the same list object, not a copy, so changes made through it
     * change the adapter's data, and the caller must call notifyDataSetChanged itself.
     */
    public ArrayList<OrderItemBean> getOrderItems() {
        return (ArrayList<OrderItemBean>) items;
    }

    /**
     * Shows a two-button dialog whose cancel action does nothing. Only the confirm action posts
     * the hide request for orderId.
     */
    public final void confirmHideManualInput(final String orderId) {
        DialogHelper.showFourLineDialog("提示", "确定要隐藏手工录入订单吗？", "取消", "确定", (Activity) context, new DialogHelper.ActionCallback() {
            @Override
            public void run() {

            }
        }, new DialogHelper.ActionCallback() {
            @Override
            public void run() {
                HashMap<String, String> param = new HashMap<String, String>();
                // The service gets the manual order's id under "order_id", not the list item's own
                // id.
                param.put("order_id", orderId);
                HttpHelper.post(context, Constant.getMemberServiceUrl() + "hide_customer_order_tips", new NetRequestCallback((LoadingDialogView) context) {
                    @Override
                    public void successCallBack(String result) {

                        // Removes only the first item whose customOrder id equals orderId,
                        // skipping items without a customOrder. The break right after the removal
                        // also stops the for-each from advancing over the changed list, which
                        // would throw ConcurrentModificationException.
                        for (Object obj : items) {
                            OrderItemBean orderItemBean = (OrderItemBean) obj;
                            if (orderItemBean.customOrder != null && orderItemBean.customOrder.getId().equals(orderId)) {
                                items.remove(obj);
                                notifyDataSetChanged();
                                break;
                            }
                        }
                    }
                }, param);
            }
        });
    }

    /**
     * Passes item.id, not order_id, under "id", and starts the detail screen for a result with a
     * fixed request code that the calling activity can match when the result comes back.
     */
    public final void openOrderDetail(OrderItemBean orderItem) {
        Bundle bundle = new Bundle();
        bundle.putString("id", orderItem.id);
        ((LoadingDialogView) context).jumpActivityForResult(OrderDetailInfoActivity.class, bundle, 12151, true);
    }

    //在线客服
    public final void openMyService(OrderItemBean item) {
        // The support screen gets the visible order_id and the shop name as a string map; null
        // values are put in as they are.
        HashMap<String, String> customerData = new HashMap<String, String>();
        customerData.put("orderId", item.order_id);
        customerData.put("shopName", item.shop_name);
        ((LoginChecker) context).jumpToMyService(customerData);
    }

    /**
     * Hands the order-list request to the application class, with the context cast to the network
     * activity type.
     */
    public final void openTaobaoOrderList() {
        LordelixApplication.openTaobaoOrderList((NetBaseAppCompatActivity) context);
    }


    /**
     * Unlike the two methods below, it has no null or empty guard, so a null tv or tag throws.
     * startPadding sets both horizontal sides, and vertical padding is a fixed 3dp; for example, 6
     * gives 6dp left and right and 3dp top and bottom.
     */
    public final void styleHotPicTag(TextView tv, HotPic tag, int startPadding) {
        tv.setText(tag.title);
        tv.setBackgroundResource(R.drawable.Q1);
        tv.setTextColor(ContextCompat.getColor(context, R.color.ca));
        tv.setPadding(DensityUtil.dipToPx(context, startPadding), DensityUtil.dipToPx(context, 3), DensityUtil.dipToPx(context, startPadding), DensityUtil.dipToPx(context, 3));
    }

    /**
     * Returns without changes for a null view or empty tag, so the view keeps whatever text it
     * had; the color and background are left as they are.
     */
    public final void styleTextTag(TextView tv, String tag, int startPadding) {
        if (tv == null || TextUtils.isEmpty(tag)) return;
        tv.setText(tag);
        tv.setPadding(DensityUtil.dipToPx(context, startPadding), DensityUtil.dipToPx(context, 3), DensityUtil.dipToPx(context, startPadding), DensityUtil.dipToPx(context, 3));
    }

    /**
     * The same guard and padding as styleTextTag, but it also sets a fixed text color and
     * background.
     */
    public final void styleBlueTextTag(TextView tv, String tag, int startPadding) {
        if (tv == null || TextUtils.isEmpty(tag)) return;
        tv.setText(tag);
        tv.setTextColor(ContextCompat.getColor(context, R.color.az));
        tv.setBackgroundResource(R.drawable.J1);
        tv.setPadding(DensityUtil.dipToPx(context, startPadding), DensityUtil.dipToPx(context, 3), DensityUtil.dipToPx(context, startPadding), DensityUtil.dipToPx(context, 3));
    }

}
