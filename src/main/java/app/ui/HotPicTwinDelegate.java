package app.ui;

import android.content.Context;

import com.lordelix.model.HotPic;

/**
 * Ad pictures two per row (a TwinCellsBean of HotPic): each cell shows the picture and its title
 * and opens the picture's link.
 */
public class HotPicTwinDelegate extends TwinCellDelegate<HotPic> {

    public HotPicTwinDelegate(Context context, ItemType itemType) {
        super(context, itemType);
    }

    @Override
    public void bindCell(GoodsCellView cell, final HotPic pic) {
        imageLoader.displayImage(cell.imageView, pic.img);
        cell.setTexts(pic.title, null, null);
        cell.setOnClickListener(v -> HotPicJumper.jumpWithDefaults((BaseActivityContext) context, pic));
    }
}
