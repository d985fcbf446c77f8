/*
 * Lists Douyin live rooms using two delegates: a BlankGapDelegate claims the
 * TiktokLiveRoomTitleItem row, and an anonymous ImageRowView delegate draws each TiktokLiveItem.
 * One ImageLoader3 is shared by all room rows.
 */
package app.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import com.lordelix.newversion.model.TiktokLiveRoomInfoBean;

import java.util.List;

/**
 * Douyin live rooms (douyin_live_rooms): the gap that opens the list (TiktokLiveRoomTitleItem, no
 * text of its own) and one row per room (avatar, title, description, fans); a tap opens the room's
 * link.
 */
public class TiktokLiveAdapter extends CodeRowAdapter<Pair<ItemType, Object>> {

    /**
     * A plain Context is enough here, because the clicks go through WebLinkOpener.open and never
     * cast it to an activity.
     */
    public TiktokLiveAdapter(final Context context, List<Pair<ItemType, Object>> dataList) {
        super(context, dataList);
        final ImageLoader3 imageLoader = new ImageLoader3();
        // The title item is given a gap delegate, so that row draws as empty space and any value
        // in second is ignored.
        addItemDelegate(new BlankGapDelegate(ItemType.TiktokLiveRoomTitleItem));
        addItemDelegate(new CodeRowDelegate<Pair<ItemType, Object>>() {
            @Override
            public View createItemView(Context context, ViewGroup parent) {
                return new ImageRowView(context, 60);
            }

            @Override
            public boolean isForViewType(Pair<ItemType, Object> item, int position) {
                return item.first == ItemType.TiktokLiveItem;
            }

            @Override
            public void onBindViewHolder(ViewHolder holder, Pair<ItemType, Object> item, int position) {
                // The row's second must be a TiktokLiveRoomInfoBean.
                final TiktokLiveRoomInfoBean room = (TiktokLiveRoomInfoBean) item.second;
                ImageRowView row = (ImageRowView) holder.itemView;
                row.setTexts(room.title, room.live_desc, room.notes, room.fans_num, null);
                // The avatar is preferred; an empty or null avatar falls back to img.
                imageLoader.displayImage(row.imageView, TextUtils.isEmpty(room.avatar) ? room.img : room.avatar);
                // The listener is set on every bind, so a recycled row opens the click_url of the
                // room it now shows.
                row.setOnClickListener(v -> WebLinkOpener.open(context, room.click_url));
            }
        });
    }
}
