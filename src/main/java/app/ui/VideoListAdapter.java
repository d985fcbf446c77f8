/*
 * Binds course video rows in a multi-type list. The single delegate claims only items whose first
 * is VideoViewItem. It casts second to VideoInfoBean, shows the title and cover in an ImageRowView
 * built with 90, and sends a tap to WebLinkOpener with the video's url.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import com.lordelix.model.superRebate.VideoInfoBean;

import java.util.List;

/**
 * Rebate tutorial videos (course_list): cover and title; a tap opens the video's page.
 */
public class VideoListAdapter extends CodeRowAdapter<Pair<ItemType, Object>> {

    public VideoListAdapter(final Activity activity, List<Pair<ItemType, Object>> dataList) {
        super(activity, dataList);
        // One loader is created here and shared by every row this adapter binds.
        final ImageLoader3 imageLoader = new ImageLoader3();
        addItemDelegate(new CodeRowDelegate<Pair<ItemType, Object>>() {
            @Override
            public View createItemView(Context context, ViewGroup parent) {
                return new ImageRowView(context, 90);
            }

            @Override
            public boolean isForViewType(Pair<ItemType, Object> item, int position) {
                return item.first == ItemType.VideoViewItem;
            }

            @Override
            public void onBindViewHolder(ViewHolder holder, Pair<ItemType, Object> item, int position) {
                // Every item of this type must carry a VideoInfoBean, or this cast throws
                // ClassCastException.
                final VideoInfoBean video = (VideoInfoBean) item.second;
                ImageRowView row = (ImageRowView) holder.itemView;
                // Only the title slot is given; the other four text slots are passed null.
                row.setTexts(video.title, null, null, null, null);
                imageLoader.displayImage(row.imageView, video.img);
                // The listener is set again on each bind, so a recycled row opens the video it now
                // shows, not the one it showed before.
                row.setOnClickListener(v -> WebLinkOpener.open(activity, video.url));
            }
        });
    }
}
