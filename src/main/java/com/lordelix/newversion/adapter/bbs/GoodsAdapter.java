/*
 * Lists the goods entries of the post editor from a shared list of (ArticleItemType, data) pairs,
 * using one view type and binding each row as a BBSGoodsInfoBean. The adapter never changes the
 * list itself: a remove tap reports the row's position, and the editor drops the entry and
 * notifies the adapter.
 */
package com.lordelix.newversion.adapter.bbs;

import android.app.Activity;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lordelix.R;
import com.lordelix.newversion.adapter.ArticleItemType;
import com.lordelix.newversion.model.bbs.BBSGoodsInfoBean;

import java.util.List;

import app.ui.ImageLoader3;

/**
 * The goods recognised for a new post (BBSGoodsItemView rows): picture, name and shop logo, each
 * with a remove button that asks the editor to drop that entry.
 */
public class GoodsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnGoodsRemoveListener {
        void removeGoods(int index);
    }

    private final Activity activity;
    /**
     * Stored as given; every pair's second must be a BBSGoodsInfoBean, because onBindViewHolder
     * casts it without a check.
     */
    private final List<Pair<ArticleItemType, Object>> items;
    private final OnGoodsRemoveListener removeListener;
    private final ImageLoader3 imageLoader = new ImageLoader3();

    public GoodsAdapter(Activity activity, List<Pair<ArticleItemType, Object>> items, OnGoodsRemoveListener removeListener) {
        this.activity = activity;
        this.items = items;
        this.removeListener = removeListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // There is only one row kind, so viewType is ignored.
        return new GoodsHolder(LayoutInflater.from(activity).inflate(R.layout.S0, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((GoodsHolder) holder).bind((BBSGoodsInfoBean) items.get(position).second);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class GoodsHolder extends RecyclerView.ViewHolder {
        final ImageView picture, shopLogo;
        final TextView name, remove;

        GoodsHolder(View view) {
            super(view);
            picture = (ImageView) view.findViewById(R.id.riv_product_image);
            name = (TextView) view.findViewById(R.id.tv_goods_title);
            shopLogo = (ImageView) view.findViewById(R.id.logo);
            remove = (TextView) view.findViewById(R.id.delete);
        }

        void bind(BBSGoodsInfoBean goods) {
            imageLoader.displayImage(picture, goods.goods_img);
            imageLoader.displayImage(shopLogo, goods.shop_logo);
            name.setText(goods.goods_name);
            remove.setOnClickListener(v -> {
                // The position is read at tap time rather than bind time, so the index stays
                // correct after earlier rows are removed; NO_POSITION, given while a change is
                // still pending, skips the call.
                int index = getBindingAdapterPosition();
                if (removeListener != null && index != RecyclerView.NO_POSITION) {
                    removeListener.removeGoods(index);
                }
            });
        }
    }
}
