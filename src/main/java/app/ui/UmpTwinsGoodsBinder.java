/*
 * Binds one list row that shows two goods cells side by side, for items whose pair key is
 * UMPTwinsGoodsItem and whose value is a TwinCellsBean. onBindViewHolder casts each non-null cell
 * to NinePointNineBean and fills image, texts, prices, optional logo, corner badge, coupon and
 * favorite views, wiring clicks to showGoodsDetail, the coupon jump or toggleFavorite. The context
 * passed in is cast at use to NetBaseAppCompatActivity, LoginChecker and LoadingDialogView, so it
 * has to implement all of them. toggleFavorite posts to the member service and, on success, writes
 * the new state back into the same bean, so a later bind shows it.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordelix.R;
import com.lordelix.activity.login.LoginActivity;
import com.lordelix.base.activity.NetBaseAppCompatActivity;
import com.lordelix.base.common.Constant;
import com.lordelix.base.util.DialogHelper;
import com.lordelix.model.TwinCellsBean;
import com.lordelix.model.ninePointNine.NinePointNineBean;
import com.lordelix.newversion.activity.GoodsDetailActivity;
import com.lordelix.newversion.model.CollectionResultBean;
import com.google.gson.Gson;

import java.util.HashMap;
import com.lordelix.base.common.PrefsUtil;

/**
 * UMP Twin Cells
 */
public class UmpTwinsGoodsBinder implements ItemDelegate<Pair<ItemType, Object>> {

    /**
     * Used for dp conversion, image loads, activity jumps, broadcasts and the favorite requests,
     * so it must be an instance of every type it is cast to in this class.
     */
    public Context context;
    public ImageLoader3 imageLoader;

    @Override
    public void onViewHolderCreated(ViewHolder viewHolder, View view) {}

    /**
     * The loader's default images are set once here, so they are in place before any bind uses the
     * loader.
     */
    public UmpTwinsGoodsBinder(Context context, ImageLoader3 imageLoader) {
        this.context = context;
        this.imageLoader = imageLoader;
        imageLoader.setDefaultImages(R.mipmap.h9, R.mipmap.a9, R.mipmap.a9);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.Y5;
    }

    @Override
    public boolean isForViewType(Pair<ItemType, Object> item, int position) {
        // Matches on the pair's first element only; the second element is cast to TwinCellsBean in
        // onBindViewHolder without a type check.
        return item.first == ItemType.UMPTwinsGoodsItem;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, Pair<ItemType, Object> item, int position) {
        // Holders are recycled, so each optional view below is set to VISIBLE or GONE in both
        // branches; leaving a branch out would let a previous row's state show through.
        TwinCellsBean twinCells = (TwinCellsBean) item.second;

        if (twinCells.leftCell != null) {
            // Each left-cell field is read through a fresh cast of leftCell, so a leftCell of
            // another type throws ClassCastException on this first cast.
            imageLoader.displayImage((ImageView) holder.getView(R.id.gl), ((NinePointNineBean) twinCells.leftCell).img);

            ((TextView) holder.getView(R.id.Jp)).setText(((NinePointNineBean) twinCells.leftCell).sale_month_num);

            ((TextView) holder.getView(R.id.Wv)).setText(((NinePointNineBean) twinCells.leftCell).title);

            holder.setText(R.id.kc, ((NinePointNineBean) twinCells.leftCell).price_old);
            ((TextView) holder.getView(R.id.kc)).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线

            if (!TextUtils.isEmpty(((NinePointNineBean) twinCells.leftCell).logo)) {
                holder.getView(R.id.Yb).setVisibility(View.VISIBLE);
                imageLoader.displayImage((ImageView) holder.getView(R.id.Yb), ((NinePointNineBean) twinCells.leftCell).logo);
            } else {
                holder.getView(R.id.Yb).setVisibility(View.GONE);
            }

            ((TextView) holder.getView(R.id.zc)).setText(((NinePointNineBean) twinCells.leftCell).price_now);

            if (!TextUtils.isEmpty(((NinePointNineBean) twinCells.leftCell).corner)) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.getView(R.id.yc).getLayoutParams();
                // The badge size comes from the bean in dp only when both dimensions are positive;
                // otherwise a 40 by 40 dp square is used, so corner_width 30 with corner_height 0
                // falls back to 40 by 40.
                if (((NinePointNineBean) twinCells.leftCell).corner_height > 0 && ((NinePointNineBean) twinCells.leftCell).corner_width > 0) {
                    params.width = DensityUtil.dipToPx(context, ((NinePointNineBean) twinCells.leftCell).corner_width);
                    params.height = DensityUtil.dipToPx(context, ((NinePointNineBean) twinCells.leftCell).corner_height);
                } else {
                    params.width = DensityUtil.dipToPx(context, 40.0F);
                    params.height = DensityUtil.dipToPx(context, 40.0F);
                }
                // The layout params are written back before the image is loaded, so the badge
                // takes its new size for this row.
                holder.getView(R.id.yc).setLayoutParams(params);
                imageLoader.displayImage((ImageView) holder.getView(R.id.yc), ((NinePointNineBean) twinCells.leftCell).corner);
                holder.getView(R.id.yc).setVisibility(View.VISIBLE);
            } else {
                holder.getView(R.id.yc).setVisibility(View.GONE);
            }

            // The coupon strip needs both a URL and a price; if either is empty, both the strip
            // and its companion view are hidden.
            if (!TextUtils.isEmpty(((NinePointNineBean) twinCells.leftCell).coupon_url) && !TextUtils.isEmpty(((NinePointNineBean) twinCells.leftCell).coupon_price)) {
                holder.getView(R.id.Xb).setVisibility(View.VISIBLE);
                holder.getView(R.id.Lb).setVisibility(View.VISIBLE);
                ((TextView) holder.getView(R.id.Sb)).setText(((NinePointNineBean) twinCells.leftCell).coupon_price);
                holder.getView(R.id.Xb).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The second argument is true only when is_2in1 equals "1"; the listener
                        // reads the bean at click time, so it uses whatever that cell holds then.
                        DialogHelper.jumpCouponWebFromAppWithShop((NetBaseAppCompatActivity) context,
                                (!TextUtils.isEmpty(((NinePointNineBean) twinCells.leftCell).is_2in1) && ((NinePointNineBean) twinCells.leftCell).is_2in1.equals("1")),
                                ((NinePointNineBean) twinCells.leftCell).coupon_url, ((NinePointNineBean) twinCells.leftCell).click_url,
                                DialogHelper.CouponType.UMP, ((NinePointNineBean) twinCells.leftCell).shop_id);
                    }
                });
            } else {
                holder.getView(R.id.Xb).setVisibility(View.GONE);
                holder.getView(R.id.Lb).setVisibility(View.GONE);
            }

            // The listener is reassigned on every bind, so a tap always targets the bean of the
            // row currently shown in this holder.
            holder.getView(R.id.n7).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showGoodsDetail(((NinePointNineBean) twinCells.leftCell));
                }
            });

            //status_favorite
            holder.setVisible(R.id.Qb, !TextUtils.isEmpty(((NinePointNineBean) twinCells.leftCell).is_favorite));
            // The favorite icon is shown when is_favorite has any value and drawn selected only
            // for "1": "0" gives an unselected icon and an empty value hides it.
            holder.getView(R.id.Qb).setSelected(!TextUtils.isEmpty(((NinePointNineBean) twinCells.leftCell).is_favorite) && ((NinePointNineBean) twinCells.leftCell).is_favorite.equals("1"));
            holder.setOnClickListener(R.id.Qb, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The clicked view is passed along so the request callback can flip its
                    // selected state when the server answers.
                    toggleFavorite(((NinePointNineBean) twinCells.leftCell), v);
                }
            });
        }

        // The right cell repeats the left cell's steps with its own view ids.
        if (twinCells.rightCell != null) {
            // Made visible again because this holder may have been set invisible by an earlier row
            // that had no right cell.
            holder.getView(R.id.p7).setVisibility(View.VISIBLE);

            imageLoader.displayImage((ImageView) holder.getView(R.id.il), ((NinePointNineBean) twinCells.rightCell).img);

            ((TextView) holder.getView(R.id.Kp)).setText(((NinePointNineBean) twinCells.rightCell).sale_month_num);

            ((TextView) holder.getView(R.id.hw)).setText(((NinePointNineBean) twinCells.rightCell).title);

            holder.setText(R.id.vp, ((NinePointNineBean) twinCells.rightCell).price_old);

            ((TextView) holder.getView(R.id.vp)).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线

            if (!TextUtils.isEmpty(((NinePointNineBean) twinCells.rightCell).logo)) {
                holder.getView(R.id.mp).setVisibility(View.VISIBLE);
                imageLoader.displayImage((ImageView) holder.getView(R.id.mp), ((NinePointNineBean) twinCells.rightCell).logo);
            } else {
                holder.getView(R.id.mp).setVisibility(View.GONE);
            }

            ((TextView) holder.getView(R.id.Ac)).setText(((NinePointNineBean) twinCells.rightCell).price_now);

            if (!TextUtils.isEmpty(((NinePointNineBean) twinCells.rightCell).corner)) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.getView(R.id.Ip).getLayoutParams();
                if (((NinePointNineBean) twinCells.rightCell).corner_height > 0 && ((NinePointNineBean) twinCells.rightCell).corner_width > 0) {
                    params.width = DensityUtil.dipToPx(context, ((NinePointNineBean) twinCells.rightCell).corner_width);
                    params.height = DensityUtil.dipToPx(context, ((NinePointNineBean) twinCells.rightCell).corner_height);
                } else {
                    params.width = DensityUtil.dipToPx(context, 40.0F);
                    params.height = DensityUtil.dipToPx(context, 40.0F);
                }
                holder.getView(R.id.Ip).setLayoutParams(params);
                imageLoader.displayImage((ImageView) holder.getView(R.id.Ip), ((NinePointNineBean) twinCells.rightCell).corner);
                holder.getView(R.id.Ip).setVisibility(View.VISIBLE);
            } else {
                holder.getView(R.id.Ip).setVisibility(View.GONE);
            }

            //如果coupon_url有，说明有优惠，显示优惠，否则隐藏优惠
            if (!TextUtils.isEmpty(((NinePointNineBean) twinCells.rightCell).coupon_url) && !TextUtils.isEmpty(((NinePointNineBean) twinCells.rightCell).coupon_price)) {
                holder.getView(R.id.lp).setVisibility(View.VISIBLE);
                holder.getView(R.id.Uo).setVisibility(View.VISIBLE);
                ((TextView) holder.getView(R.id.hp)).setText(((NinePointNineBean) twinCells.rightCell).coupon_price);
                holder.getView(R.id.lp).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogHelper.jumpCouponWebFromAppWithShop((NetBaseAppCompatActivity) context,
                                (!TextUtils.isEmpty(((NinePointNineBean) twinCells.rightCell).is_2in1) && ((NinePointNineBean) twinCells.rightCell).is_2in1.equals("1")),
                                ((NinePointNineBean) twinCells.rightCell).coupon_url, ((NinePointNineBean) twinCells.rightCell).click_url,
                                DialogHelper.CouponType.UMP, ((NinePointNineBean) twinCells.rightCell).shop_id);
                    }
                });
            } else {
                //隐藏
                holder.getView(R.id.lp).setVisibility(View.GONE);
                holder.getView(R.id.Uo).setVisibility(View.GONE);
            }

            // The right cell's container is both its click target and the view whose visibility
            // marks whether a right cell exists.
            holder.getView(R.id.p7).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showGoodsDetail(((NinePointNineBean) twinCells.rightCell));
                }
            });

            //status_favorite
            holder.setVisible(R.id.ep, !TextUtils.isEmpty(((NinePointNineBean) twinCells.rightCell).is_favorite));
            holder.getView(R.id.ep).setSelected(!TextUtils.isEmpty(((NinePointNineBean) twinCells.rightCell).is_favorite) && ((NinePointNineBean) twinCells.rightCell).is_favorite.equals("1"));
            holder.setOnClickListener(R.id.ep, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleFavorite(((NinePointNineBean) twinCells.rightCell), v);
                }
            });
        } else {
            // INVISIBLE rather than GONE keeps the missing right cell's space in the layout.
            holder.getView(R.id.p7).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 打开商品详情页
     */
    public final void showGoodsDetail(NinePointNineBean goods_item) {
        // The detail screen receives the goods id and a fixed goodsType of "ump"; a context that
        // is not a NetBaseAppCompatActivity makes the cast below throw.
        Bundle bundle = new Bundle();
        bundle.putString("id", goods_item.id);
        bundle.putString("goodsType", "ump");
        ((NetBaseAppCompatActivity) context).jumpActivity(GoodsDetailActivity.class, bundle, false);
    }

    /**
     * 切换商品收藏状态，未登录时跳转登录页
     */
    public final void toggleFavorite(NinePointNineBean goods_item, View view) {
        // Only logged-in users reach the network; otherwise the login screen opens and neither the
        // bean nor the view changes.
        if (((LoginChecker) context).isLogined(context)) {
            // A bean marked "1" is removed from favorites; any other value, empty included, leads
            // to an add.
            if (!TextUtils.isEmpty(goods_item.is_favorite) && goods_item.is_favorite.equals("1")) {
                // Removal is keyed by f_id rather than the goods id; with an empty f_id no request
                // is sent and the icon stays selected.
                if (!TextUtils.isEmpty(goods_item.f_id)) {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("id", goods_item.f_id);
                    HttpHelper.post(context, Constant.getMemberServiceUrl() + "del_favorite",
                            new NetRequestCallback((LoadingDialogView) context) {
                                @Override
                                public void successCallBack(String data) {
                                    // The base callback's handling runs first, before the bean and
                                    // view are updated.
                                    super.successCallBack(data);
                                    // Clearing both fields keeps the bean in line with the next
                                    // bind, which reads is_favorite to set the icon.
                                    goods_item.is_favorite = "0";
                                    goods_item.f_id = "";
                                    view.setSelected(false);
                                }
                            }, params);
                }
            } else {
                HashMap<String, String> params = new HashMap<>();
                params.put("type", "ump");
                params.put("goods_id", goods_item.id);
                HttpHelper.post(context, Constant.getMemberServiceUrl() + "set_favorite",
                        new NetRequestCallback((LoadingDialogView) context) {
                            @Override
                            public void successCallBack(String data) {
                                super.successCallBack(data);
                                // The response body is parsed as a CollectionResultBean; a null
                                // result skips every update, including the broadcast and the
                                // stored preferences.
                                CollectionResultBean collectionResultBean = new Gson().fromJson(data, CollectionResultBean.class);
                                if (collectionResultBean != null) {
                                    // A returned f_id marks the add as done and is kept for a
                                    // later removal; without one the item is set back to not
                                    // favorited.
                                    if (!TextUtils.isEmpty(collectionResultBean.f_id)) {
                                        goods_item.is_favorite = "1"; //status_favorite
                                        goods_item.f_id = collectionResultBean.f_id;
                                        view.setSelected(true);
                                    } else {
                                        goods_item.is_favorite = "0";
                                        goods_item.f_id = "";
                                        view.setSelected(false);
                                    }
                                    //发送广播
                                    context.sendBroadcast(new Intent("com.lordelix.action.ACTION_SHOW_COLLECTION_DOT"));
                                    // The broadcast and both preference writes run whether or not
                                    // an f_id came back, and the channel is stored exactly as
                                    // returned.
                                    PrefsUtil.putBoolean("showCollectionDot", true);
                                    PrefsUtil.putString("showCollectionChannel", collectionResultBean.channel);
                                }
                            }
                        }, params);
            }
        } else {
            ((LoginChecker) context).jumpActivity(LoginActivity.class, false);
        }
    }
}
