package app.ui;

import android.app.Activity;
import android.util.Pair;

import com.lordelix.newversion.model.DouYinInfoBean;

import java.util.List;

/**
 * The Douyin page (douyin_list): the gap under the header (DouYinSubTitleItem, no data) and the
 * rooms two per row (picture, title, fans); a tap opens the room's link.
 */
public class DouYinAdapter extends CodeRowAdapter<Pair<ItemType, Object>> {

    public DouYinAdapter(final Activity activity, List<Pair<ItemType, Object>> dataList) {
        super(activity, dataList);
        addItemDelegate(new BlankGapDelegate(ItemType.DouYinSubTitleItem));
        addItemDelegate(new TwinCellDelegate<DouYinInfoBean>(activity, ItemType.DouYinTwinItem) {
            @Override
            public void bindCell(GoodsCellView cell, final DouYinInfoBean room) {
                imageLoader.displayImage(cell.imageView, room.img);
                cell.setTexts(room.title, room.live_desc, room.fans_num);
                cell.setOnClickListener(v -> WebLinkOpener.open(activity, room.click_url));
            }
        });
    }
}
