/*
 * Binds one list row for a bargain-express item. onBindViewHolder casts the pair's second element
 * to a BargainExpressBrifeInfoBean, loads its goods image through the ImageLoader3, fills six text
 * views, and wires a row click that either opens BargainExpressDetailActivity or shows a toast.
 * isForViewType picks rows by the pair's ItemType alone, so the list must pair that type only with
 * this bean. onViewHolderCreated does nothing, so all setup happens on each bind.
 */
package app.ui;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;

import com.lordelix.R;
import com.lordelix.newversion.activity.bargainexpress.BargainExpressDetailActivity;
import com.lordelix.newversion.model.bargainexpress.BargainExpressBrifeInfoBean;

public class BargainExpressItemDelegate implements ItemDelegate<Pair<ItemType, Object>> {

    public Context context;
    public ImageLoader3 imageLoader;

    public BargainExpressItemDelegate(Context context, ImageLoader3 imageLoader) {
        this.context = context;
        this.imageLoader = imageLoader;
        // Default images are set on the passed loader once, when the delegate is built and before
        // any bind uses it.
        imageLoader.setDefaultImages(R.mipmap.h9, R.mipmap.a9, R.mipmap.a9);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.W4;
    }

    @Override
    public void onViewHolderCreated(ViewHolder holder, View itemView) {

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, Pair<ItemType, Object> item, int position) {
        BargainExpressBrifeInfoBean info = (BargainExpressBrifeInfoBean) item.second;
        imageLoader.displayImage((ImageView) holder.getView(R.id.v9), info.goods_img);
        holder.setText(R.id.Hv, info.goods_title);
        holder.setText(R.id.Ml, info.price_desc);
        holder.setText(R.id.At, info.rec_count_dis);
        holder.setText(R.id.e2, info.comment_count);
        holder.setText(R.id.Ns, info.store_name);
        holder.setText(R.id.sv, info.pub_time_dis);

        // Each bind installs a new listener, so a recycled row never opens the previous item. The
        // context must implement LoginChecker for the jump to work.
        holder.getView(R.id.m7).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the exact string "1" opens the detail page; any other value, such as "0" or
                // "true", shows status_dis instead, and a null show_detail throws a
                // NullPointerException on click.
                if (info.show_detail.equals("1")){
                    Bundle bundle = new Bundle();
                    bundle.putString("id",info.goods_id);
                    ((LoginChecker) context).jumpActivity(BargainExpressDetailActivity.class, bundle, false);
                }else {
                    ToastUtil.showToast(info.status_dis);
                }
            }
        });
    }

    @Override
    public boolean isForViewType(Pair<ItemType, Object> item, int position) {
        return item.first == ItemType.BargainExpressViewItem;
    }

}
