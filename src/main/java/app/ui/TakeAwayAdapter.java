/*
 * Lists takeaway-food rebate platforms through a single delegate that claims TakeAwayFoodRebate
 * rows and draws each as an ImageRowView. All rows share the one ImageLoader3 created in the
 * constructor.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import com.lordelix.model.TakeAwayFoodRebateInfoBean;

import java.util.List;

/**
 * Takeaway-food rebate platforms (takeout): logo, title and its two lines, and the platform's
 * button; a tap opens the platform's link.
 */
public class TakeAwayAdapter extends CodeRowAdapter<Pair<ItemType, Object>> {

    public TakeAwayAdapter(final Activity activity, List<Pair<ItemType, Object>> dataList) {
        super(activity, dataList);
        final ImageLoader3 imageLoader = new ImageLoader3();
        // The delegate is an anonymous class so that it can capture the shared imageLoader and the
        // activity for the click.
        addItemDelegate(new CodeRowDelegate<Pair<ItemType, Object>>() {
            @Override
            public View createItemView(Context context, ViewGroup parent) {
                return new ImageRowView(context, 60);
            }

            @Override
            public boolean isForViewType(Pair<ItemType, Object> item, int position) {
                return item.first == ItemType.TakeAwayFoodRebate;
            }

            @Override
            public void onBindViewHolder(ViewHolder holder, Pair<ItemType, Object> item, int position) {
                // The row's second must be a TakeAwayFoodRebateInfoBean, or the cast fails while
                // binding.
                final TakeAwayFoodRebateInfoBean platform = (TakeAwayFoodRebateInfoBean) item.second;
                ImageRowView row = (ImageRowView) holder.itemView;
                row.setTexts(platform.title, platform.title_other, platform.title_other_more, platform.button, null);
                // The value text colour is set on every bind, so recycled rows never keep a colour
                // from elsewhere.
                row.valueView.setTextColor(0xfffb4f4d);
                // The logo is preferred; an empty or null logo falls back to img.
                imageLoader.displayImage(row.imageView, TextUtils.isEmpty(platform.logo) ? platform.img : platform.logo);
                // The listener is replaced on each bind, so a recycled row opens its current
                // platform's url.
                row.setOnClickListener(v -> WebLinkOpener.open(activity, platform.url));
            }
        });
    }
}
