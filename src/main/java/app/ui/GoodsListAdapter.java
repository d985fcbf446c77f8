package app.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import com.lordelix.model.superRebate.PanicBuyingGoodsInListBean;
import com.lordelix.newversion.activity.GoodsDetailActivity;

import java.util.List;

/**
 * Goods lists of the time-limited sale (OnTimeBuyGoodsItem rows: picture, title, time note, price,
 * rebate; a tap opens the goods' detail page), the sign-in page's goods (super-rebate goods, their
 * ad pictures, special-price pairs, gaps) and the Douyin goods pairs.
 */
public class GoodsListAdapter extends CodeRowAdapter<Pair<ItemType, Object>> {

    /**
     * The page that owns the list and loads it again.
     */
    public interface Listener {
        void onReload();
    }

    public Listener listener;

    public GoodsListAdapter(Context context, List<Pair<ItemType, Object>> dataList) {
        this(context, dataList, null);
    }

    public GoodsListAdapter(final Context context, List<Pair<ItemType, Object>> dataList, Listener listener) {
        super(context, dataList);
        this.listener = listener;
        final ImageLoader3 imageLoader = new ImageLoader3();
        addItemDelegate(new CodeRowDelegate<Pair<ItemType, Object>>() {
            @Override
            public View createItemView(Context context, ViewGroup parent) {
                return new ImageRowView(context, 100);
            }

            @Override
            public boolean isForViewType(Pair<ItemType, Object> item, int position) {
                return item.first == ItemType.OnTimeBuyGoodsItem;
            }

            @Override
            public void onBindViewHolder(ViewHolder holder, Pair<ItemType, Object> item, int position) {
                final PanicBuyingGoodsInListBean goods = (PanicBuyingGoodsInListBean) item.second;
                ImageRowView row = (ImageRowView) holder.itemView;
                String rebate = TextUtils.isEmpty(goods.fanli_text) ? goods.member_rebate_new : goods.fanli_text;
                row.setTexts(goods.title, goods.time_desc, rebate, TextUtils.isEmpty(goods.price_now) ? null : "￥" + goods.price_now,
                        goods.price_original);
                imageLoader.displayImage(row.imageView, goods.img);
                row.setOnClickListener(v -> {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", goods.id);
                    bundle.putString(GoodsDetailActivity.EXTRA_GOODS_TYPE, "onTimeBuy");
                    ((LoginChecker) context).jumpActivity(GoodsDetailActivity.class, bundle, false);
                });
            }
        });
        addItemDelegate(new SuperRebateDelegate(context, imageLoader));
        addItemDelegate(new HotPicImageDelegate(context, ItemType.SuperRebatePicGoodsItem, null));
        addItemDelegate(new UmpTwinsGoodsBinder(context, imageLoader));
        addItemDelegate(new TiktokTwinGoodsBinder(context, imageLoader));
        addItemDelegate(new BlankGapDelegate());
    }
}
