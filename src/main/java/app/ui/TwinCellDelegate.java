package app.ui;

import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.widget.LinearLayout;

import com.lordelix.R;
import com.lordelix.model.TwinCellsBean;

/**
 * A row of two goods cells (a TwinCellsBean): subclasses fill one GoodsCellView from one bean.
 * A row without a right partner leaves the right cell blank.
 */
public abstract class TwinCellDelegate<T> implements ItemDelegate<Pair<ItemType, Object>> {

    public Context context;
    public ItemType itemType;
    public ImageLoader3 imageLoader = new ImageLoader3();

    public TwinCellDelegate(Context context, ItemType itemType) {
        this.context = context;
        this.itemType = itemType;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.x5;
    }

    @Override
    public boolean isForViewType(Pair<ItemType, Object> item, int position) {
        return item.first == itemType;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, Pair<ItemType, Object> item, int position) {
        TwinCellsBean twin = (TwinCellsBean) item.second;
        LinearLayout row = (LinearLayout) holder.itemView;
        bindSide((GoodsCellView) row.getChildAt(0), (T) twin.leftCell);
        bindSide((GoodsCellView) row.getChildAt(1), (T) twin.rightCell);
    }

    private void bindSide(GoodsCellView cell, T bean) {
        cell.setVisibility(bean == null ? View.INVISIBLE : View.VISIBLE);
        cell.setOnClickListener(null);
        if (bean != null) {
            bindCell(cell, bean);
        }
    }

    /**
     * Fills the cell's picture and texts from the bean and sets its click.
     */
    public abstract void bindCell(GoodsCellView cell, T bean);
}
