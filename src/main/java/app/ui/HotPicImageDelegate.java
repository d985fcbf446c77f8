package app.ui;

import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.lordelix.model.HotPic;

/**
 * A row that is one ad picture (a HotPic among the goods): the picture across the row; a tap
 * tells the AdClickListener (if any), then opens the picture's link.
 */
public class HotPicImageDelegate extends CodeRowDelegate<Pair<ItemType, Object>> {

    public Context context;
    public ItemType itemType;
    public AdClickListener listener;
    public ImageLoader3 imageLoader = new ImageLoader3();

    public HotPicImageDelegate(Context context, ItemType itemType, AdClickListener listener) {
        this.context = context;
        this.itemType = itemType;
        this.listener = listener;
    }

    @Override
    public View createItemView(Context context, ViewGroup parent) {
        ImageView image = new ImageView(context);
        image.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        image.setAdjustViewBounds(true);
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        int padding = DensityUtil.dipToPx(context, 5);
        image.setPadding(padding, padding, padding, padding);
        return image;
    }

    @Override
    public boolean isForViewType(Pair<ItemType, Object> item, int position) {
        return item.first == itemType;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, Pair<ItemType, Object> item, int position) {
        final HotPic pic = (HotPic) item.second;
        imageLoader.displayImage((ImageView) holder.itemView, pic == null ? null : pic.img);
        holder.itemView.setOnClickListener(pic == null ? null : v -> {
            if (listener != null) {
                listener.onAdClick(pic);
            }
            HotPicJumper.jumpWithDefaults((BaseActivityContext) context, pic);
        });
    }
}
