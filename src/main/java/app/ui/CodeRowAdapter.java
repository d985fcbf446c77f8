package app.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * BaseRecyclerAdapter that also takes CodeRowDelegates: their rows are built in code, the others
 * are inflated as usual. Row clicks reach the ItemClickListener in both cases.
 */
public class CodeRowAdapter<T> extends BaseRecyclerAdapter<T> {

    public CodeRowAdapter(Context context, List<T> dataList) {
        super(context, dataList);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemDelegate<T> delegate = delegates.get(viewType);
        if (!(delegate instanceof CodeRowDelegate)) {
            return super.onCreateViewHolder(parent, viewType);
        }
        View itemView = ((CodeRowDelegate<T>) delegate).createItemView(context, parent);
        final ViewHolder holder = new ViewHolder(itemView);
        delegate.onViewHolderCreated(holder, itemView);
        itemView.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(v, holder, holder.getAdapterPosition());
            }
        });
        return holder;
    }
}
