package app.ui;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lordelix.R;
import com.lordelix.base.adapter.BaseListAdapter;
import com.lordelix.model.HotPic;
import com.lordelix.model.superRebate.PanicBuyingGoodsInListBean;

import java.util.ArrayList;

/**
 * The list of a brand / topic page (super_store_detail, super_topic_detail): rows of type 1 are
 * goods (PanicBuyingGoodsInListBean: picture, title, price now and before, rebate), rows of type 0
 * are pictures (HotPic). A goods row opens the goods detail, a picture follows its link.
 */
public class GoodsMultiAdapter extends BaseListAdapter {

    public static final int TYPE_PIC = 0;
    public static final int TYPE_GOODS = 1;

    private final Activity activity;
    private final ImageLoader3 imageLoader = new ImageLoader3();

    public GoodsMultiAdapter(Activity activity, ArrayList<Pair<Integer, Object>> items) {
        super(activity, items);
        this.activity = activity;
    }

    @SuppressWarnings("unchecked")
    private Pair<Integer, Object> row(int position) {
        return (Pair<Integer, Object>) items.get(position);
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return row(position).first == TYPE_GOODS ? TYPE_GOODS : TYPE_PIC;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        Pair<Integer, Object> row = row(position);
        if (getItemViewType(position) == TYPE_PIC) {
            final HotPic pic = (HotPic) row.second;
            ImageView image = view instanceof ImageView ? (ImageView) view
                    : (ImageView) LayoutInflater.from(activity).inflate(R.layout.x0, parent, false);
            imageLoader.displayImage(image, pic.img);
            image.setOnClickListener(v -> HotPicJumper.jumpWithDefaults((BaseActivityContext) activity, pic));
            return image;
        }
        GoodsHolder holder;
        if (view == null) {
            holder = new GoodsHolder();
            view = LayoutInflater.from(activity).inflate(R.layout.x, null);
            ViewUtils.inject(holder, view);
            holder.original.getPaint().setStrikeThruText(true);
            view.setTag(holder);
        } else {
            holder = (GoodsHolder) view.getTag();
        }
        final PanicBuyingGoodsInListBean goods = (PanicBuyingGoodsInListBean) row.second;
        imageLoader.displayImage(holder.pic, goods.img);
        holder.title.setText(goods.title);
        holder.price.setText(TextUtils.isEmpty(goods.price_now) ? "" : "¥" + goods.price_now);
        holder.original.setText(TextUtils.isEmpty(goods.price_original) ? "" : "¥" + goods.price_original);
        holder.rebate.setText(!TextUtils.isEmpty(goods.fanli_text) ? goods.fanli_text : goods.member_rebate);
        view.setOnClickListener(v -> {
            HotPic hotPic = new HotPic();
            hotPic.link_type = "super_detail";
            hotPic.about_id = goods.id;
            HotPicJumper.jumpWithDefaults((BaseActivityContext) activity, hotPic);
        });
        goods.isFirstShow = animateScaleUp(goods.isFirstShow, view);
        return view;
    }

    class GoodsHolder {
        @ViewInject(R.id.pic)
        ImageView pic;
        @ViewInject(R.id.title)
        TextView title;
        @ViewInject(R.id.nowPrice)
        TextView price;
        @ViewInject(R.id.oldPrice)
        TextView original;
        @ViewInject(R.id.rebate)
        TextView rebate;
    }
}
