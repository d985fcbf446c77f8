/*
 * Binds a list row that shows up to two HotPic images side by side. The binder claims items whose
 * ItemType is TaobaoRebateTwoAdPicItem and uses the layout N2. Both image sizes are fixed once,
 * when a holder is created. Each bind then hides both views and shows, loads and wires a click for
 * the first one or two pictures. A click passes its picture to HotPicJumper, casting the stored
 * context to BaseActivityContext, so that context must be one.
 */
package app.ui;

import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lordelix.R;
import com.lordelix.model.HotPic;

import java.util.ArrayList;

public class HotPicPairBinder implements ItemDelegate<Pair<ItemType, Object>> {
    /**
     * 上下文
     */
    public Context context;
    /**
     * 图形加载器
     */
    public ImageLoader3 imageLoader;

    public HotPicPairBinder(Context context, ImageLoader3 imageLoader) {
        this.context = context;
        this.imageLoader = imageLoader;
    }

    @Override
    public void onViewHolderCreated(final ViewHolder viewHolder, View convertView) {
        ViewGroup.LayoutParams lp = viewHolder.getView(R.id.Qk).getLayoutParams();
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) lp;
        // Each image gets half of the screen width left after 40dp is taken off; on a 1080px
        // screen where 40dp is 120px, that is (1080 - 120) / 2 = 480px.
        params.width = (DensityUtil.getDisplayMetrics(context).widthPixels - DensityUtil.dipToPx(context, 40.0F)) / 2;
        // Height keeps a 340:180 ratio with integer division, so a width of 480 gives 480 * 180 /
        // 340 = 254px.
        params.height = (params.width * 180) / 340;
        viewHolder.getView(R.id.Qk).setLayoutParams(lp);


        LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) viewHolder.getView(R.id.Sk).getLayoutParams();
        lp2.width = (DensityUtil.getDisplayMetrics(context).widthPixels - DensityUtil.dipToPx(context, 40.0F)) / 2;
        lp2.height = (lp2.width * 180) / 340;
        viewHolder.getView(R.id.Sk).setLayoutParams(lp2);

    }

    @Override
    public int getItemLayoutId() {
        return R.layout.N2;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, Pair<ItemType, Object> item, int position) {
        // The item's second value is cast to an ArrayList of HotPic, so any other payload throws
        // ClassCastException here.
        ArrayList<HotPic> hotPics = (ArrayList<HotPic>) item.second;

        // Both views start hidden so that a recycled row with fewer pictures shows no stale image;
        // an empty list leaves both hidden.
        viewHolder.setVisible(R.id.Qk, false);
        viewHolder.setVisible(R.id.Sk, false);

        // Entries past the second are ignored.
        for (int i = 0; i < hotPics.size() && i < 2; i++) {
            final HotPic hotPic = hotPics.get(i);
            if (i == 0) {
                viewHolder.setVisible(R.id.Qk, true);
                imageLoader.displayImage((ImageView) viewHolder.getView(R.id.Qk), hotPic.img);
                viewHolder.getView(R.id.Qk).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        HotPicJumper.jumpWithDefaults((BaseActivityContext) context, hotPic);
                    }
                });
            }
            if (i == 1) {
                viewHolder.setVisible(R.id.Sk, true);
                imageLoader.displayImage((ImageView) viewHolder.getView(R.id.Sk), hotPic.img);
                viewHolder.getView(R.id.Sk).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        HotPicJumper.jumpWithDefaults((BaseActivityContext) context, hotPic);
                    }
                });
            }
        }
    }

    @Override
    public boolean isForViewType(Pair<ItemType, Object> item, int position) {
        return item.first == ItemType.TaobaoRebateTwoAdPicItem;
    }
}
