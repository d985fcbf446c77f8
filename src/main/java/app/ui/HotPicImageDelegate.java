package app.ui;

import android.content.Context;
import android.util.Pair;
import android.widget.ImageView;

import com.lordelix.R;
import com.lordelix.model.HotPic;

/**
 * A row that is one ad picture (a HotPic among the goods): the picture across the row; a tap
 * tells the AdClickListener (if any), then opens the picture's link.
 */
public class HotPicImageDelegate implements ItemDelegate<Pair<ItemType, Object>> {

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
    public int getItemLayoutId() {
        return R.layout.w4;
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
