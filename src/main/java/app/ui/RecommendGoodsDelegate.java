/*
 * Binds a two-card recommendation row whose payload is a TwinCellsBean; the left and right goods
 * beans go through the same logic against separate view ids. A cell's type string picks a rebate
 * card ("1"), a one- or two-image banner ("2", "3") or a default goods card, and taps lead through
 * openItem and jumpByItemType to jumpByJumpType, which turns a jump_type code into an activity
 * launch. onViewHolderCreated fixes both cell widths, while each bind records the left cell's
 * measured height in the shared itemHeight field for later banner splits. toggleFavorite posts
 * favorite changes and updates bean and view on success.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordelix.R;
import com.lordelix.activity.CustomWebViewActivity;
import com.lordelix.activity.login.LoginActivity;
import com.lordelix.activity.superRebate.BrandDetailActivity;
import com.lordelix.base.activity.NetBaseAppCompatActivity;
import com.lordelix.base.common.Constant;
import com.lordelix.base.widget.RoundLayout;
import com.lordelix.common.LordelixApplication;
import com.lordelix.model.TwinCellsBean;
import com.lordelix.model.superRebate.PanicBuyingGoodsInListBean;
import com.lordelix.newversion.activity.GoodsDetailActivity;
import com.lordelix.newversion.activity.bargainexpress.BargainExpressDetailActivity;
import com.lordelix.newversion.model.CollectionResultBean;
import com.lordelix.newversion.model.firstpage.FristPageRecommendGoodsListBean;
import com.google.gson.Gson;

import java.util.HashMap;
import com.lordelix.base.common.PrefsUtil;

/**
 * One instance serves every row of this view type, so its fields are shared across all binds
 * rather than held per row.
 */
public class RecommendGoodsDelegate implements ItemDelegate<Pair<ItemType, Object>> {

    /**
     * Used for sizing, resources and launches; the casts in this class need it to be a
     * LoginChecker, and some paths also a NetBaseAppCompatActivity, BaseActivityContext or
     * LoadingDialogView.
     */
    public Context context;
    /**
     * Last left-cell height above 10 px seen in onBindViewHolder; it stays 0 until some bound row
     * has been laid out, and while it is 0 the two-image split is skipped.
     */
    public int itemHeight;
    public ImageLoader3 imageLoader;

    public RecommendGoodsDelegate(Context context) {
        this.context = context;
        // A single loader built with three drawable resources and reused for every image in both
        // cells.
        imageLoader = new ImageLoader3(R.mipmap.m9, R.mipmap.f9, R.mipmap.f9);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.L4;
    }

    @Override
    public boolean isForViewType(Pair<ItemType, Object> item, int position) {
        // Claims only pairs tagged FirstPageRecommendGoodsItemView; the second element is then
        // expected to be a TwinCellsBean, as onBindViewHolder casts it.
        return item.first == ItemType.FirstPageRecommendGoodsItemView;
    }

    @Override
    public void onViewHolderCreated(ViewHolder holder, View rootView) {
        // Half of the screen width left after 24 dp of gutters; for example a 1080 px screen where
        // 24 dp is 72 px gives (1080 - 72) / 2 = 504 px per cell.
        int cellWidth = (DensityUtil.getDisplayMetrics(context).widthPixels - DensityUtil.dipToPx(context, 24)) / 2;
        RoundLayout leftCell = (RoundLayout) holder.getView(R.id.Ta);
        RoundLayout rightCell = (RoundLayout) holder.getView(R.id.Ua);
        // Both cells must sit in a LinearLayout, since their params are cast to
        // LinearLayout.LayoutParams; any other parent type throws ClassCastException.
        LinearLayout.LayoutParams leftCellParams = (LinearLayout.LayoutParams) leftCell.getLayoutParams();
        leftCellParams.width = cellWidth;
        leftCell.setLayoutParams(leftCellParams);
        // Width and the 10 dp corner rounding are set once per holder here, not again on each
        // bind.
        leftCell.setRoundLayoutRadius(DensityUtil.dipToPx(context, 10));

        LinearLayout.LayoutParams rightCellParams = (LinearLayout.LayoutParams) rightCell.getLayoutParams();
        rightCellParams.width = cellWidth;
        rightCell.setLayoutParams(rightCellParams);
        rightCell.setRoundLayoutRadius(DensityUtil.dipToPx(context, 10));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, Pair<ItemType, Object> item, int position) {
        // Before the row is laid out getHeight returns 0, so early binds read 0 and the guard
        // below keeps the earlier value instead of wiping it.
        int itemHeight = holder.getView(R.id.Ta).getHeight();
        // Remember the last real measured height for the split image layout.
        if (itemHeight > 10)
            this.itemHeight = itemHeight;
        // A null payload leaves every view in the row as it was last bound.
        TwinCellsBean twinCells = (TwinCellsBean) item.second;
        if (twinCells != null) {
            // A null left cell, or one with an empty type, skips all left-side binding and leaves
            // those views as previously bound.
            if (twinCells.leftCell != null) {
                // The cell is cast to the first-page goods bean; a cell of any other class throws
                // ClassCastException.
                FristPageRecommendGoodsListBean.FirstPageRecommendGoodsBean goods = (FristPageRecommendGoodsListBean.FirstPageRecommendGoodsBean) twinCells.leftCell;
                if (!TextUtils.isEmpty(goods.type)) {
                    // Type "1" shows y1 and hides A7 and bc, the views the other branches show, so
                    // a rebound cell does not keep another branch's views.
                    if (goods.type.equals("1")) {
                        holder.getView(R.id.A7).setVisibility(View.INVISIBLE);
                        holder.setVisible(R.id.y1, true);
                        holder.setVisible(R.id.bc, false);

                        imageLoader.displayImage((ImageView) holder.getView(R.id.J7), goods.img);

                        // The logo is loaded even when empty; only its visibility depends on
                        // whether logo has text.
                        holder.setVisible(R.id.E7, !TextUtils.isEmpty(goods.logo));
                        imageLoader.displayImage((ImageView) holder.getView(R.id.E7), goods.logo);
                        // With a logo shown, the title is prefixed with a full-width space
                        // (U+3000) and a space, leaving blank room at its start; without one the
                        // title is used as is.
                        holder.setText(R.id.U7, TextUtils.isEmpty(goods.logo) ? goods.title : "\u3000 " + goods.title);
                        holder.setText(R.id.w7, goods.real_price);
                        holder.setText(R.id.P7, goods.price);
                        ((TextView) holder.getView(R.id.P7)).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                        holder.setText(R.id.R7, goods.price_save);

                        // Copies the fields the jump rules read into a PanicBuyingGoodsInListBean
                        // so the SuperRebateDelegate click factory can handle this card; a field
                        // newly used by the jump rules must be copied here and in the right-cell
                        // copy as well.
                        PanicBuyingGoodsInListBean panicBuyingGoodsInListBean = new PanicBuyingGoodsInListBean();
                        panicBuyingGoodsInListBean.need_taobao_login = goods.need_taobao_login;
                        panicBuyingGoodsInListBean.jump_type = goods.jump_type;
                        panicBuyingGoodsInListBean.future_note = goods.future_note;
                        panicBuyingGoodsInListBean.store_id = goods.store_id;
                        panicBuyingGoodsInListBean.id = goods.id;
                        panicBuyingGoodsInListBean.active_id = goods.active_id;
                        panicBuyingGoodsInListBean.click_url = goods.click_url;
                        panicBuyingGoodsInListBean.shop_id = goods.shop_id;
                        panicBuyingGoodsInListBean.coupon_url = goods.coupon_url;
                        holder.getView(R.id.y1).setOnClickListener(new SuperRebateDelegate.JumpClickFactory().createClickListener((LoginChecker) context, panicBuyingGoodsInListBean, true));
                    } else if (goods.type.equals("2") || goods.type.equals("3")) {
                        holder.getView(R.id.A7).setVisibility(View.INVISIBLE);
                        holder.getView(R.id.bc).setVisibility(View.VISIBLE);

                        holder.setVisible(R.id.y1, false);
                        holder.setVisible(R.id.af, false);
                        holder.setVisible(R.id.ah, false);

                        // Type "2" shows a single image; its container is reset to fill the block
                        // with zero margins, undoing any split height and margins a type "3" bind
                        // left on the same view.
                        if (goods.type.equals("2")) {
                            holder.setVisible(R.id.af, true);
                            LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) holder.getView(R.id.af).getLayoutParams();
                            layoutParams1.width = ViewGroup.LayoutParams.MATCH_PARENT;
                            layoutParams1.height = ViewGroup.LayoutParams.MATCH_PARENT;
                            layoutParams1.setMargins(0, 0, 0, 0);
                            holder.getView(R.id.af).setLayoutParams(layoutParams1);

                            imageLoader.displayImage((ImageView) holder.getView(R.id.ae), goods.img);

                            // The tap does nothing when img_click_action is null; otherwise
                            // HotPicJumper runs it with the delegate's context cast to
                            // BaseActivityContext.
                            holder.setOnClickListener(R.id.ae, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (goods.img_click_action != null)
                                        HotPicJumper.jumpWithDefaults((BaseActivityContext) getContext(RecommendGoodsDelegate.this), goods.img_click_action);
                                }
                            });
                        } else {
                            // Type "3" stacks two images, img in the upper container and img2 in
                            // the lower one.
                            holder.setVisible(R.id.af, true);
                            holder.setVisible(R.id.ah, true);
                            imageLoader.displayImage((ImageView) holder.getView(R.id.ae), goods.img);
                            imageLoader.displayImage((ImageView) holder.getView(R.id.ag), goods.img2);

                            // The split needs a real measured height; until one exists the upper
                            // container keeps whatever params it already had.
                            if (this.itemHeight > 0) {

                                // Split the cell height between the two images by img_split_rate ("top:bottom").
                                float topShare = 1;
                                float bottomShare = 1;
                                // A value without a colon, or with other than two parts such as
                                // "1:2:3", keeps the 1:1 default; a part that is not a number
                                // makes Float.parseFloat throw NumberFormatException.
                                if (!TextUtils.isEmpty(goods.img_split_rate) && goods.img_split_rate.contains(":")) {
                                    String[] splitRate = goods.img_split_rate.split(":");
                                    if (splitRate != null && splitRate.length == 2) {
                                        topShare = Float.parseFloat(splitRate[0]);
                                        bottomShare = Float.parseFloat(splitRate[1]);
                                    }
                                }
                                LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) holder.getView(R.id.af).getLayoutParams();
                                // 8 dp is taken off for the top margin and the rest is divided by
                                // the shares: itemHeight 600 px, 8 dp as 24 px and rate "3:1" give
                                // (600 - 24) / 4 * 3 = 432 px for the upper image.
                                layoutParams1.height = (int) ((this.itemHeight - DensityUtil.dipToPx(context, 8)) / (bottomShare + topShare) * topShare);
                                layoutParams1.setMargins(DensityUtil.dipToPx(context, 8), DensityUtil.dipToPx(context, 8), DensityUtil.dipToPx(context, 8), 0);
                                holder.getView(R.id.af).setLayoutParams(layoutParams1);
                            }

                            holder.setOnClickListener(R.id.ae, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (goods.img_click_action != null)
                                        HotPicJumper.jumpWithDefaults((BaseActivityContext) getContext(RecommendGoodsDelegate.this), goods.img_click_action);
                                }
                            });

                            // The lower image has its own action, img2_click_action, behind the
                            // same null check.
                            holder.setOnClickListener(R.id.ag, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (goods.img2_click_action != null)
                                        HotPicJumper.jumpWithDefaults((BaseActivityContext) getContext(RecommendGoodsDelegate.this), goods.img2_click_action);
                                }
                            });
                        }
                    } else {
                        // Default card, used for any type other than "1", "2" or "3".
                        holder.setVisible(R.id.A7, true);
                        holder.setVisible(R.id.y1, false);
                        holder.setVisible(R.id.bc, false);

                        imageLoader.displayImage((ImageView) holder.getView(R.id.Qk), goods.img);
                        // A null item_type throws NullPointerException here; "fast_promotion"
                        // hides the logo view and drops the title's lead-in spaces, any other
                        // value shows the logo and keeps them.
                        if (goods.item_type.equals("fast_promotion")) {
                            holder.setVisible(R.id.Qd, false);
                            holder.setText(R.id.Iv, goods.title);
                        } else {
                            holder.setVisible(R.id.Qd, true);
                            imageLoader.displayImage((ImageView) holder.getView(R.id.Qd), goods.logo);
                            holder.setText(R.id.Iv, "\u3000 " + goods.title);
                        }

                        holder.setText(R.id.Hl, goods.price);
                        holder.setText(R.id.p8, goods.real_price);


                        // INVISIBLE rather than GONE keeps the volume slot's space; the text is
                        // still set, so a null volume becomes the string "null" inside the hidden
                        // view.
                        holder.getView(R.id.Bq).setVisibility(TextUtils.isEmpty(goods.volume) ? View.INVISIBLE : View.VISIBLE);
                        holder.setText(R.id.Bq, goods.volume + "");

                        // The whole left cell opens its goods bean through openItem, which
                        // dispatches on item_type.
                        holder.getView(R.id.Ta).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openItem(RecommendGoodsDelegate.this, goods);
                            }
                        });


                        // The promotion row shows only when kuadian_promotion_info is non-empty,
                        // though its text is set either way.
                        holder.setVisible(R.id.nf, !TextUtils.isEmpty(goods.kuadian_promotion_info));
                        holder.setText(R.id.kf, goods.kuadian_promotion_info);

                        holder.setVisible(R.id.b2, false);
                        // Each of the three badges below is made INVISIBLE when its text is empty
                        // and, when shown, gets its text, background and color set again on every
                        // bind.
                        holder.getView(R.id.F3).setVisibility(!TextUtils.isEmpty(goods.coupon_price) ? View.VISIBLE : View.INVISIBLE);
                        if (!TextUtils.isEmpty(goods.coupon_price)) {
                            holder.setText(R.id.F3, goods.coupon_price);
                            holder.getView(R.id.F3).setBackgroundResource(R.drawable.cv);
                            ((TextView) holder.getView(R.id.F3)).setTextColor(context.getResources().getColor(R.color.az));
                        }

                        holder.getView(R.id.En).setVisibility(!TextUtils.isEmpty(goods.member_rebate) ? View.VISIBLE : View.INVISIBLE);
                        if (!TextUtils.isEmpty(goods.member_rebate)) {
                            holder.setText(R.id.En, goods.member_rebate);
                            holder.getView(R.id.En).setBackgroundResource(R.drawable.cw);
                            ((TextView) holder.getView(R.id.En)).setTextColor(context.getResources().getColor(R.color.az));
                        }

                        holder.getView(R.id.Qo).setVisibility(!TextUtils.isEmpty(goods.award) ? View.VISIBLE : View.INVISIBLE);
                        if (!TextUtils.isEmpty(goods.award)) {
                            holder.setText(R.id.Qo, goods.award);
                            holder.getView(R.id.Qo).setBackgroundResource(R.drawable.cd);
                            ((TextView) holder.getView(R.id.Qo)).setTextColor(context.getResources().getColor(R.color.ar));
                        }
                    }
                }
            }

            // The right cell repeats the left-cell logic against its own view ids; a change on one
            // side has to be mirrored on the other.
            if (twinCells.rightCell != null) {
                FristPageRecommendGoodsListBean.FirstPageRecommendGoodsBean goods = (FristPageRecommendGoodsListBean.FirstPageRecommendGoodsBean) twinCells.rightCell;
                // The right container is re-shown first, since a previous bind of this holder may
                // have hidden it for a row with no right cell.
                holder.setVisible(R.id.Ua, true);
                holder.setVisible(R.id.bd, false);
                if (!TextUtils.isEmpty(goods.type)) {
                    if (goods.type.equals("1")) {
                        holder.getView(R.id.B7).setVisibility(View.INVISIBLE);
                        holder.setVisible(R.id.z1, true);
                        holder.setVisible(R.id.bd, false);

                        imageLoader.displayImage((ImageView) holder.getView(R.id.K7), goods.img);

                        holder.setVisible(R.id.F7, !TextUtils.isEmpty(goods.logo));
                        imageLoader.displayImage((ImageView) holder.getView(R.id.F7), goods.logo);
                        holder.setText(R.id.V7, TextUtils.isEmpty(goods.logo) ? goods.title : "\u3000 " + goods.title);
                        holder.setText(R.id.x7, goods.real_price);
                        holder.setText(R.id.Q7, goods.price);
                        ((TextView) holder.getView(R.id.Q7)).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                        holder.setText(R.id.S7, goods.price_save);


                        // Same field copy as the left cell; the two copies have to stay in step.
                        PanicBuyingGoodsInListBean panicBuyingGoodsInListBean = new PanicBuyingGoodsInListBean();
                        panicBuyingGoodsInListBean.need_taobao_login = goods.need_taobao_login;
                        panicBuyingGoodsInListBean.jump_type = goods.jump_type;
                        panicBuyingGoodsInListBean.future_note = goods.future_note;
                        panicBuyingGoodsInListBean.store_id = goods.store_id;
                        panicBuyingGoodsInListBean.id = goods.id;
                        panicBuyingGoodsInListBean.active_id = goods.active_id;
                        panicBuyingGoodsInListBean.click_url = goods.click_url;
                        panicBuyingGoodsInListBean.shop_id = goods.shop_id;
                        panicBuyingGoodsInListBean.coupon_url = goods.coupon_url;
                        holder.getView(R.id.z1).setOnClickListener(new SuperRebateDelegate.JumpClickFactory().createClickListener((LoginChecker) context, panicBuyingGoodsInListBean, true));
                    } else if (goods.type.equals("2") || goods.type.equals("3")) {
                        holder.getView(R.id.B7).setVisibility(View.INVISIBLE);
                        holder.getView(R.id.bd).setVisibility(View.VISIBLE);

                        holder.setVisible(R.id.z1, false);
                        holder.setVisible(R.id.aj, false);
                        holder.setVisible(R.id.al, false);

                        if (goods.type.equals("2")) {
                            holder.setVisible(R.id.aj, true);
                            LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) holder.getView(R.id.aj).getLayoutParams();
                            layoutParams1.width = ViewGroup.LayoutParams.MATCH_PARENT;
                            layoutParams1.height = ViewGroup.LayoutParams.MATCH_PARENT;
                            layoutParams1.setMargins(0, 0, 0, 0);
                            holder.getView(R.id.aj).setLayoutParams(layoutParams1);

                            imageLoader.displayImage((ImageView) holder.getView(R.id.ai), goods.img);

                            holder.setOnClickListener(R.id.ai, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (goods.img_click_action != null)
                                        HotPicJumper.jumpWithDefaults((BaseActivityContext) getContext(RecommendGoodsDelegate.this), goods.img_click_action);
                                }
                            });
                        } else {
                            holder.setVisible(R.id.aj, true);
                            holder.setVisible(R.id.al, true);
                            imageLoader.displayImage((ImageView) holder.getView(R.id.ai), goods.img);
                            imageLoader.displayImage((ImageView) holder.getView(R.id.ak), goods.img2);
                            // The split uses itemHeight, which is measured from the left cell, so
                            // both sides divide the same height.
                            if (this.itemHeight > 0) {
                                float topShare = 1;
                                float bottomShare = 1;
                                if (!TextUtils.isEmpty(goods.img_split_rate) && goods.img_split_rate.contains(":")) {
                                    String[] splitRate = goods.img_split_rate.split(":");
                                    if (splitRate != null && splitRate.length == 2) {
                                        topShare = Float.parseFloat(splitRate[0]);
                                        bottomShare = Float.parseFloat(splitRate[1]);
                                    }
                                }
                                LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) holder.getView(R.id.aj).getLayoutParams();
                                layoutParams2.height = (int) ((this.itemHeight - DensityUtil.dipToPx(context, 8)) / (bottomShare + topShare) * topShare);
                                layoutParams2.setMargins(DensityUtil.dipToPx(context, 8), DensityUtil.dipToPx(context, 8), DensityUtil.dipToPx(context, 8), 0);
                                holder.getView(R.id.aj).setLayoutParams(layoutParams2);
                            }

                            holder.setOnClickListener(R.id.ai, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (goods.img_click_action != null)
                                        HotPicJumper.jumpWithDefaults((BaseActivityContext) getContext(RecommendGoodsDelegate.this), goods.img_click_action);
                                }
                            });

                            holder.setOnClickListener(R.id.ak, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (goods.img2_click_action != null)
                                        HotPicJumper.jumpWithDefaults((BaseActivityContext) getContext(RecommendGoodsDelegate.this), goods.img2_click_action);
                                }
                            });
                        }
                    } else {
                        holder.setVisible(R.id.B7, true);
                        holder.setVisible(R.id.z1, false);
                        holder.setVisible(R.id.bd, false);

                        imageLoader.displayImage((ImageView) holder.getView(R.id.Sk), goods.img);
                        if (goods.item_type.equals("fast_promotion")) {
                            holder.setVisible(R.id.Rd, false);
                            holder.setText(R.id.Jv, goods.title);
                        } else {
                            holder.setVisible(R.id.Rd, true);
                            imageLoader.displayImage((ImageView) holder.getView(R.id.Rd), goods.logo);
                            holder.setText(R.id.Jv, "\u3000 " + goods.title);
                        }

                        holder.setText(R.id.Il, goods.price);
                        holder.setText(R.id.q8, goods.real_price);

                        holder.getView(R.id.Cq).setVisibility(TextUtils.isEmpty(goods.volume) ? View.INVISIBLE : View.VISIBLE);
                        holder.setText(R.id.Cq, goods.volume + "");

                        // The right card opens its own goods bean through openItem.
                        holder.getView(R.id.Ua).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openItem(RecommendGoodsDelegate.this, goods);
                            }
                        });

                        holder.setVisible(R.id.of, !TextUtils.isEmpty(goods.kuadian_promotion_info));
                        holder.setText(R.id.lf, goods.kuadian_promotion_info);

                        holder.setVisible(R.id.c2, false);
                        holder.getView(R.id.G3).setVisibility(!TextUtils.isEmpty(goods.coupon_price) ? View.VISIBLE : View.INVISIBLE);
                        if (!TextUtils.isEmpty(goods.coupon_price)) {
                            holder.setText(R.id.G3, goods.coupon_price);
                            holder.getView(R.id.G3).setBackgroundResource(R.drawable.cv);
                            ((TextView) holder.getView(R.id.G3)).setTextColor(context.getResources().getColor(R.color.az));
                        }

                        holder.getView(R.id.Fn).setVisibility(!TextUtils.isEmpty(goods.member_rebate) ? View.VISIBLE : View.INVISIBLE);
                        if (!TextUtils.isEmpty(goods.member_rebate)) {
                            holder.setText(R.id.Fn, goods.member_rebate);
                            holder.getView(R.id.Fn).setBackgroundResource(R.drawable.cw);
                            ((TextView) holder.getView(R.id.Fn)).setTextColor(context.getResources().getColor(R.color.az));
                        }

                        holder.getView(R.id.Ro).setVisibility(!TextUtils.isEmpty(goods.award) ? View.VISIBLE : View.INVISIBLE);
                        if (!TextUtils.isEmpty(goods.award)) {
                            holder.setText(R.id.Ro, goods.award);
                            holder.getView(R.id.Ro).setBackgroundResource(R.drawable.cd);
                            ((TextView) holder.getView(R.id.Ro)).setTextColor(context.getResources().getColor(R.color.ar));
                        }
                    }
                }
            } else {
                // With no right cell the right container is hidden, so only the left card shows in
                // this row.
                holder.setVisible(R.id.Ua, false);
            }
        }
    }

    /**
     * Static entry point for the click listeners; it only forwards to the delegate's
     * jumpByItemType.
     */
    public static void openItem(RecommendGoodsDelegate delegate, FristPageRecommendGoodsListBean.FirstPageRecommendGoodsBean item) {
        delegate.jumpByItemType(item);
    }

    /**
     * Dispatches a card tap on item_type; values other than "super", "ump" and "fast_promotion" do
     * nothing, and a null item_type makes the string switch throw NullPointerException.
     */
    public final void jumpByItemType(final FristPageRecommendGoodsListBean.FirstPageRecommendGoodsBean item) {
        switch (item.item_type) {
            case "super":
                // jump_type "4" goes straight to jumpByJumpType, which opens the goods detail
                // without any login check.
                if (!TextUtils.isEmpty(item.jump_type) && item.jump_type.equals("4")) {
                    jumpByJumpType(((LoginChecker) context), item, false);
                } else if (!TextUtils.isEmpty(item.need_taobao_login) && item.need_taobao_login.equals("1")) {
                    if (((LoginChecker) context).isLogin(context)) {
                        LordelixApplication.ensureTaobaoLogin(new LoginCallback() {
                            @Override
                            public void onLoginSuccess() {
                                // Only a completed login clears the stored
                                // taobaoOrderListPageCookie value before jumping; a skipped login
                                // leaves it.
                                PrefsUtil.putString("taobaoOrderListPageCookie", "");
                                jumpPanicBuying(((LoginChecker) context), item, false);
                            }

                            @Override
                            public void onLoginSkipped() {
                                jumpPanicBuying(((LoginChecker) context), item, false);
                            }
                        });
                    }
                } else {
                    // Every other "super" item goes to jump_type dispatch directly.
                    jumpByJumpType(((LoginChecker) context), item, false);
                }
                break;
            case "ump":
                jumpToUmpGoods(item);
                break;
            case "fast_promotion":
                // fast_promotion items open BargainExpressDetailActivity with only the item id.
                Bundle bundle = new Bundle();
                bundle.putString("id", item.id);
                ((LoginChecker) context).jumpActivity(BargainExpressDetailActivity.class, bundle, false);
                break;
        }
    }

    /**
     * Opens GoodsDetailActivity with goodsType "ump"; this path casts the context to
     * NetBaseAppCompatActivity rather than LoginChecker.
     */
    public final void jumpToUmpGoods(FristPageRecommendGoodsListBean.FirstPageRecommendGoodsBean item) {
        Bundle bundle = new Bundle();
        bundle.putString("id", item.id);
        bundle.putString("goodsType", "ump");
        ((NetBaseAppCompatActivity) context).jumpActivity(GoodsDetailActivity.class, bundle, false);
    }

    /**
     * Maps jump_type to a destination: "1" toasts future_note, "2" and "3" open brand detail, "4"
     * goods detail, "5" and "6" a web view. Unknown codes do nothing, and a null jump_type makes
     * the switch throw NullPointerException.
     */
    public static void jumpByJumpType(final LoginChecker loginChecker, PanicBuyingGoodsInListBean data,final boolean isTimeLimitPromotion) {
        switch (data.jump_type) {
            case "1":
                if (!TextUtils.isEmpty(data.future_note))
                    ToastUtil.showToast(data.future_note);
                break;
            case "2":
                Bundle bundle = new Bundle();
                // store_id is turned into a string for the id; a store_id of 0 also sets isTopic,
                // and fid is added only when id is non-empty.
                bundle.putString("id", data.store_id + "");
                if (data.store_id == 0)
                    bundle.putBoolean("isTopic", true);
                if (!TextUtils.isEmpty(data.id))
                    bundle.putString("fid", data.id);
                loginChecker.jumpActivity(BrandDetailActivity.class, bundle, false);
                break;
            case "3":
                Bundle bundle1 = new Bundle();
                // Case "3" always marks the page as a topic and passes active_id as its id.
                bundle1.putString("id", data.active_id + "");
                bundle1.putBoolean("isTopic", true);
                if (!TextUtils.isEmpty(data.id))
                    bundle1.putString("fid", data.id);
                loginChecker.jumpActivity(BrandDetailActivity.class, bundle1, false);
                break;
            case "4":
                final Bundle bundle2 = new Bundle();
                bundle2.putString("id", data.id);
                // isTimeLimitPromotion picks goodsType, "panicBuy" when true and "superRebate"
                // when false; jumpByItemType always passes false.
                bundle2.putString("goodsType",isTimeLimitPromotion?"panicBuy":"superRebate");
                loginChecker.jumpActivity(GoodsDetailActivity.class, bundle2, false);
                break;
            case "5":
                if (!TextUtils.isEmpty(data.click_url)) {
                    // Reuses the bundle variable declared under case "2", which Java scopes to the
                    // whole switch; it gets a new Bundle here before use, so moving or renaming
                    // that declaration breaks cases "5" and "6".
                    bundle = new Bundle();
                    // The URL is encoded with UrlEncoder before it is passed, and these web view
                    // launches use true as the last jumpActivity argument, unlike cases "2" to
                    // "4".
                    bundle.putString("url", UrlEncoder.encode(data.click_url));
                    bundle.putString("shopId", data.shop_id);
                    loginChecker.jumpActivity(CustomWebViewActivity.class, bundle, true);
                }
                break;
            case "6":
                // Case "6" needs coupon_url; click_url, when present, is passed as goodsDetailUrl
                // next to the showGoGoodsDetailBtn flag.
                if (!TextUtils.isEmpty(data.coupon_url)) {
                    bundle = new Bundle();
                    bundle.putString("url", UrlEncoder.encode(data.coupon_url));
                    bundle.putBoolean("showGoGoodsDetailBtn", true);
                    if (!TextUtils.isEmpty(data.click_url))
                        bundle.putString("goodsDetailUrl", data.click_url);
                    bundle.putString("shopId", data.shop_id);
                    loginChecker.jumpActivity(CustomWebViewActivity.class, bundle, true);
                }
                break;
        }
    }

    public static void jumpPanicBuying(LoginChecker loginChecker,final PanicBuyingGoodsInListBean data,final boolean isTimeLimitPromotion) {

        // Forwards unchanged to jumpByJumpType.
        jumpByJumpType(loginChecker, data,isTimeLimitPromotion);
    }

    /**
     * Adds or removes the item from favorites by its is_favorite flag, changing the bean and
     * favoriteView's selected state only after a successful reply; a logged-out user is sent to
     * LoginActivity instead.
     */
    public final void toggleFavorite(final FristPageRecommendGoodsListBean.FirstPageRecommendGoodsBean item, final View favoriteView) {
        if (((LoginChecker) context).isLogined(context)) {
            if (!TextUtils.isEmpty(item.is_favorite) && item.is_favorite.equals("1")) {
                // Removal needs the favorite record id f_id; an item marked favorite with an empty
                // f_id gets no request and stays as it is.
                if (!TextUtils.isEmpty(item.f_id)) {
                    HashMap map = new HashMap();
                    map.put("id", item.f_id);
                    // The callback takes the context as a LoadingDialogView, so the context has to
                    // implement that as well.
                    HttpHelper.post(context, Constant.getMemberServiceUrl() + "del_favorite", new NetRequestCallback((LoadingDialogView) context) {
                        @Override
                        public void successCallBack(String result) {
                            // The base success handling runs first, then the bean and view are
                            // reset to the not-favorite state.
                            super.successCallBack(result);
                            item.is_favorite = "0";
                            item.f_id = "";
                            favoriteView.setSelected(false);

                        }
                    }, map);
                }

            } else {
                HashMap map = new HashMap();
                // The add request sends the item's item_type as type and its id as goods_id.
                map.put("type", item.item_type);
                map.put("goods_id", item.id);
                HttpHelper.post(context, Constant.getMemberServiceUrl() + "set_favorite",
                        new NetRequestCallback((LoadingDialogView) context) {
                            @Override
                            public void successCallBack(String result) {
                                super.successCallBack(result);
                                // The reply is parsed into CollectionResultBean with Gson; a null
                                // result leaves the bean, view and prefs unchanged.
                                CollectionResultBean data = new Gson().fromJson(result, CollectionResultBean.class);
                                if (data != null) {
                                    // A non-empty f_id confirms the add and is kept for a later
                                    // delete; an empty one resets the item to not favorite.
                                    if (!TextUtils.isEmpty(data.f_id)) {
                                        item.is_favorite = "1";
                                        item.f_id = data.f_id;
                                        favoriteView.setSelected(true);
                                    } else {
                                        item.is_favorite = "0";
                                        item.f_id = "";
                                        favoriteView.setSelected(false);
                                    }
                                    // After any parsed reply a broadcast is sent and two prefs are
                                    // set to flag the collection dot, with the reply's channel
                                    // saved too.
                                    getContext(RecommendGoodsDelegate.this).sendBroadcast(new Intent("com.lordelix.action.ACTION_SHOW_COLLECTION_DOT"));
                                    PrefsUtil.putBoolean("showCollectionDot", true);
                                    PrefsUtil.putString("showCollectionChannel", data.channel);
                                }
                            }
                        }, map);
            }
        } else {
            ((LoginChecker) context).jumpActivity(LoginActivity.class, false);
        }
    }

    /**
     * Static accessor through which the anonymous listeners reach the delegate's context.
     */
    public static Context getContext(RecommendGoodsDelegate delegate) {
        return delegate.context;
    }
}
