/*
 * A RecyclerView adapter for rows of several kinds. getItemViewType picks a delegate per row,
 * onCreateViewHolder inflates that delegate's layout and wires click and long click to the shared
 * itemClickListener, and onBindViewHolder hands the row to the same delegate. Since a view type is
 * an index into the delegate list, delegates must be added before the first layout.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over a list of rows of several kinds. Subclasses add one ItemDelegate per kind; the
 * view type of a row is the index of the first delegate that takes it.
 */
public class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<ViewHolder> {

    public Context context;
    /**
     * Held by reference: the caller's list is the adapter's data.
     */
    public List<T> dataList;
    public List<ItemDelegate<T>> delegates = new ArrayList<>();
    public ItemClickListener itemClickListener;

    public BaseRecyclerAdapter(Context context, List<T> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    public BaseRecyclerAdapter<T> addItemDelegate(ItemDelegate<T> delegate) {
        delegates.add(delegate);
        return this;
    }

    public List<T> getItems() {
        return dataList;
    }

    /**
     * Delegates are asked in the order they were added and the first match wins: if delegates A
     * then B both take a row, its type is 0. A row that no delegate takes throws.
     */
    @Override
    public int getItemViewType(int position) {
        T item = dataList.get(position);
        for (int i = 0; i < delegates.size(); i++) {
            if (delegates.get(i).isForViewType(item, position)) {
                return i;
            }
        }
        throw new IllegalArgumentException("No ItemDelegate for the row at position " + position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemDelegate<T> delegate = delegates.get(viewType);
        View itemView = LayoutInflater.from(context).inflate(delegate.getItemLayoutId(), parent, false);
        final ViewHolder holder = new ViewHolder(itemView);
        delegate.onViewHolderCreated(holder, itemView);
        // The listeners are attached once per holder and read itemClickListener and the position
        // when tapped. A listener set later therefore still works, and a recycled holder reports
        // its current row; the position may be RecyclerView.NO_POSITION while an update is
        // pending.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, holder, holder.getAdapterPosition());
                }
            }
        });
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The long click is consumed only when a listener exists and returns true.
                return itemClickListener != null
                        && itemClickListener.onItemLongClick(v, holder, holder.getAdapterPosition());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The holder's view type selects the delegate that created it, so create and bind use the
        // same delegate.
        delegates.get(holder.getItemViewType()).onBindViewHolder(holder, dataList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface ItemClickListener {
        void onItemClick(View view, RecyclerView.ViewHolder holder, int position);

        boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position);
    }
}
