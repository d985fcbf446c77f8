/*
 * Adapter for a grid of image tiles whose last position is always drawn as an add button. Each
 * call to getView inflates a new tile, sizes it to the square itemSize, and configures it by kind.
 * The add tile opens the image picker unless the limit is reached. Order items show a selected or
 * unselected icon and notify addListener. Other items decode their URI into a bitmap and notify
 * itemClickListener. The close control, made visible only on plain image tiles, removes that
 * position from items and refreshes the grid.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lordelix.R;
import com.lordelix.base.adapter.BaseListAdapter;
import com.lordelix.base.widget.RoundLayout;
import com.nui.multiphotopicker.model.ImageItem;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

public class ImageGridAdapter extends BaseListAdapter {
    public OnAddClickListener addListener;
    public OnItemClickListener itemClickListener;
    public OnCompleteListener completeListener;
    /**
     * Computed once in the constructor, so later density or width changes are not picked up.
     */
    public int itemSize ;
    public int transparentColor;
    public int maxCount = 20 ; // 默认最大图片数量
    public int addImageRes = R.drawable.F0; // 默认添加按钮图片
    public int unselectedImageRes = R.mipmap.g;
    public int selectedImageRes = R.mipmap.i;

    public interface OnAddClickListener {
        void onAddClick();
    }

    public interface OnItemClickListener {
        void onItemClick(ImageItem item);
    }

    // 添加完成点击事件接口
    public interface OnCompleteListener {
        void onComplete();
    }

    public ImageGridAdapter(Context context, ArrayList<? extends Object> imageList) {
        this(context, imageList, null, null);
    }

    public ImageGridAdapter(Context context, ArrayList<? extends Object> imageList,
                          OnAddClickListener addListener, OnCompleteListener completeListener) {
        super(context, imageList);
        // Two sevenths of the screen width less 3dp, e.g. 308px less 9px (3dp at density
        // 3) gives 299px.
        itemSize =  DensityUtil.getWidthPercent(context,(float)(2.0/7.0)) - DensityUtil.dipToPx(context,3);
        transparentColor =  context.getResources().getColor(android.R.color.transparent);

        this.addListener = addListener;
        this.completeListener = completeListener;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // The cast runs for every position, including the add tile, so every entry in the list
        // must be an ImageItem.
        final ImageItem item = (ImageItem) items.get(position);
        // The recycled view argument is ignored and a new tile is inflated on every call.
        view = LayoutInflater.from(context).inflate(
                R.layout.J3, null);
        ImageView imageView = view.findViewById(R.id.jb);
        LinearLayout closeLayout = view.findViewById(R.id.lb);
        RoundLayout roundLayout = view.findViewById(R.id.fq);
        roundLayout.setRoundLayoutRadius(10);

        // 设置图片大小
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        params.width = itemSize;
        params.height = itemSize;
        imageView.setLayoutParams(params);

        // The last position becomes the add tile whatever the item holds, so the list needs a
        // trailing entry for it.
        if(position == items.size() - 1){
            // 设置添加按钮
            imageView.setImageResource(addImageRes);
            imageView.setBackgroundColor(transparentColor);
            closeLayout.setVisibility(View.INVISIBLE);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // The limit is tested by equality on the add tile's position. With
                        // maxCount 20, a plain list shows the toast when the add tile sits at
                        // index 20, and an order list, whose first entry is an order item, shows
                        // it at index 21.
                        if(((ImageItem) items.get(0)).isOrderItem) { // 如果是订单图片 (图片 + 一个 + 图片)
                            if (position == maxCount+1) { // 最后一个是添加按钮
                                ToastUtil.showToast("最多添加" + maxCount + "张！");
                                return;
                            }
                        } else if (position == maxCount) { // 最后一个是添加按钮
                            ToastUtil.showToast("最多添加" + maxCount + "张！");
                            return;
                        }
                        // 在Activity中启动图片选择器
                        ImageUtils.startPickImage((Activity) context, maxCount);
                    } catch (Exception e) {
                        // 忽略点击加号按钮时的异常
                    }
                }
            });
        } else {
            if (item.isOrderItem) {
                // 设置订单图片的选中或未选中状态
                imageView.setImageResource(item.orderSelected ? selectedImageRes : unselectedImageRes);
                imageView.setBackgroundColor(transparentColor);
                closeLayout.setVisibility(View.INVISIBLE);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (addListener != null) {
                            addListener.onAddClick();
                        }
                    }
                });
            } else {
                try {
                    // Decoding runs on the calling thread for every bind. A null bitmap or a read
                    // failure leaves the image unset while the tile still shows its close control.
                    Bitmap bitmap = ImageUtils.decodeBitmapFromUri(context, item.imageUri);
                    if(null!=bitmap) {
                        imageView.setImageBitmap(bitmap);
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                imageView.setBackgroundColor(transparentColor);
                closeLayout.setVisibility(View.VISIBLE);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(item);
                        }
                    }
                });
            }
        }
        closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removes the entry at the position captured when this tile was bound, then
                // redraws every tile.
                items.remove(position);
                notifyDataSetChanged();
            }
        });
        return view;
    }

    public void release() {

    }

    // 设置图片列表
    public void setItems(ArrayList<? extends Object> items) {
        // The list is replaced without notifyDataSetChanged, so the caller must trigger the
        // refresh.
        this.items = items;
    }

    // 设置最大图片数量
    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    // 设置点击监听器
    public void setItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }
}
