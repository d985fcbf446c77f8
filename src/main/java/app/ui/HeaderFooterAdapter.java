/*
 * Shows header views before and footer views after the rows of a wrapped adapter in one
 * RecyclerView list, and turns every list position into a wrapped-adapter position by subtracting
 * the header count. Headers and footers get view types from two separate number ranges, each tied
 * to one view for good, so onCreateViewHolder can recognise them and hand back that very view. The
 * wrapped adapter's change notices come in through an observer and go out again with positions
 * shifted past the headers. Grid and staggered grid layouts give header and footer rows the full
 * width.
 */
package app.ui;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;

/**
 * Wraps an adapter and shows header views before its rows and footer views after them. Header
 * and footer rows span the whole width in grid layouts. Click listeners get the wrapped
 * adapter's positions.
 */
public class HeaderFooterAdapter<T extends RecyclerView.Adapter> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * A header's type is 100000 plus its index in headerTypeViews, and a footer's is 200000 plus
     * its index in footerTypeViews; an inner view type inside these ranges could be taken for a
     * header or footer type.
     */
    private static final int TYPE_HEADER_BASE = 100000;
    private static final int TYPE_FOOTER_BASE = 200000;

    public T innerAdapter;
    public ArrayList<View> headerViews = new ArrayList<>();
    public ArrayList<View> footerViews = new ArrayList<>();
    /**
     * Views are only ever appended here, never removed, so an index, and with it a view type,
     * stays fixed even after the view leaves headerViews or footerViews.
     */
    private final ArrayList<View> headerTypeViews = new ArrayList<>();
    private final ArrayList<View> footerTypeViews = new ArrayList<>();
    public OnItemClickListener onItemClickListener;
    public OnItemLongClickListener onItemLongClickListener;

    /**
     * Changes of the wrapped adapter are passed on with the header count added to positions.
     */
    private final RecyclerView.AdapterDataObserver innerObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            // With 2 headers, a change reported by the wrapped adapter at its position 3 is
            // reported to the list at position 5.
            notifyItemRangeChanged(positionStart + getHeadersCount(), itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            notifyItemRangeChanged(positionStart + getHeadersCount(), itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            notifyItemRangeInserted(positionStart + getHeadersCount(), itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            notifyItemRangeRemoved(positionStart + getHeadersCount(), itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            // Only single moves are reported one by one; anything larger refreshes everything.
            if (itemCount == 1) {
                // Both ends of the move are shifted by the header count.
                notifyItemMoved(fromPosition + getHeadersCount(), toPosition + getHeadersCount());
            } else {
                notifyDataSetChanged();
            }
        }
    };

    public HeaderFooterAdapter(T innerAdapter) {
        this.innerAdapter = innerAdapter;
        // With a null wrapped adapter there are no inner rows, because getInnerItemCount returns
        // 0, so every position is a header or a footer.
        if (innerAdapter != null) {
            innerAdapter.registerAdapterDataObserver(innerObserver);
        }
    }

    public T getInnerAdapter() {
        return innerAdapter;
    }

    public int getHeadersCount() {
        return headerViews.size();
    }

    public int getFootersCount() {
        return footerViews.size();
    }

    public int getInnerItemCount() {
        return innerAdapter == null ? 0 : innerAdapter.getItemCount();
    }

    public boolean isHeaderPosition(int position) {
        return position < getHeadersCount();
    }

    /**
     * With 2 headers, 5 inner rows and 1 footer, positions 0 and 1 are headers, 2 to 6 are inner
     * rows, and 7 is the footer because 7 >= 2 + 5.
     */
    public boolean isFooterPosition(int position) {
        return position >= getHeadersCount() + getInnerItemCount();
    }

    /**
     * A view already added is not added again.
     */
    public void addHeaderView(View view) {
        if (!headerViews.contains(view)) {
            headerViews.add(view);
            // The whole list is refreshed because adding a header moves every inner and footer
            // position down by one.
            notifyDataSetChanged();
        }
    }

    public void addHeaderViewAtFront(View view) {
        if (!headerViews.contains(view)) {
            headerViews.add(0, view);
            notifyDataSetChanged();
        }
    }

    public void removeHeaderView(View view) {
        // remove returns false when the view was not a header, so nothing is refreshed; the view
        // keeps its entry in headerTypeViews either way.
        if (headerViews.remove(view)) {
            notifyDataSetChanged();
        }
    }

    public void addFooterView(View view) {
        if (!footerViews.contains(view)) {
            footerViews.add(view);
            notifyDataSetChanged();
        }
    }

    public void addFooterViewAtFront(View view) {
        if (!footerViews.contains(view)) {
            footerViews.add(0, view);
            notifyDataSetChanged();
        }
    }

    public void removeFooterView(View view) {
        if (footerViews.remove(view)) {
            notifyDataSetChanged();
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.onItemLongClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return getHeadersCount() + getInnerItemCount() + getFootersCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeaderPosition(position)) {
            // The first time the second header (position 1) is asked about, typeIndex appends its
            // view, and the type is 100000 plus its new index.
            return TYPE_HEADER_BASE + typeIndex(headerTypeViews, headerViews.get(position));
        }
        if (isFooterPosition(position)) {
            // The footer index is the position minus the headers and inner rows; with 2 headers
            // and 5 inner rows, position 7 maps to footer 0.
            return TYPE_FOOTER_BASE + typeIndex(footerTypeViews,
                    footerViews.get(position - getHeadersCount() - getInnerItemCount()));
        }
        return innerAdapter.getItemViewType(position - getHeadersCount());
    }

    @Override
    public long getItemId(int position) {
        if (isHeaderPosition(position) || isFooterPosition(position)) {
            // Header and footer rows carry no stable id.
            return RecyclerView.NO_ID;
        }
        return innerAdapter.getItemId(position - getHeadersCount());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The footer range is tested first because footer types are also at least
        // TYPE_HEADER_BASE. The size check lets any other number fall through to the wrapped
        // adapter.
        if (viewType >= TYPE_FOOTER_BASE && viewType - TYPE_FOOTER_BASE < footerTypeViews.size()) {
            return new FixedViewHolder(detach(footerTypeViews.get(viewType - TYPE_FOOTER_BASE)));
        }
        if (viewType >= TYPE_HEADER_BASE && viewType < TYPE_FOOTER_BASE && viewType - TYPE_HEADER_BASE < headerTypeViews.size()) {
            return new FixedViewHolder(detach(headerTypeViews.get(viewType - TYPE_HEADER_BASE)));
        }
        // Click handlers are attached only when a listener is already set at creation time, so
        // holders created earlier never report clicks.
        final RecyclerView.ViewHolder holder = innerAdapter.onCreateViewHolder(parent, viewType);
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition returns -1 when the holder has no position; subtracting
                    // the headers keeps that negative, so the check drops the click.
                    int position = holder.getAdapterPosition() - getHeadersCount();
                    if (onItemClickListener != null && position >= 0) {
                        onItemClickListener.onItemClick(position);
                    }
                }
            });
        }
        // A long click goes to the long-click listener when one is set, and otherwise to the click
        // listener's onItemLongClick.
        if (onItemClickListener != null || onItemLongClickListener != null) {
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int position = holder.getAdapterPosition() - getHeadersCount();
                    if (position < 0) {
                        // Returning false leaves the long click unconsumed.
                        return false;
                    }
                    if (onItemLongClickListener != null) {
                        return onItemLongClickListener.onItemLongClick(position);
                    }
                    return onItemClickListener != null && onItemClickListener.onItemLongClick(position);
                }
            });
        }
        return holder;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header and footer views are shown as they were given, so there is nothing to bind.
        if (isHeaderPosition(position) || isFooterPosition(position)) {
            return;
        }
        innerAdapter.onBindViewHolder(holder, position - getHeadersCount());
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = (GridLayoutManager) layoutManager;
            // The lookup in place before this call is kept so that inner rows still get their own
            // span sizes, asked for with the shifted position; with no earlier lookup they take
            // one span. Only the layout manager present at attach time is handled.
            final GridLayoutManager.SpanSizeLookup innerLookup = gridManager.getSpanSizeLookup();
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (isHeaderPosition(position) || isFooterPosition(position)) {
                        return gridManager.getSpanCount();
                    }
                    return innerLookup == null ? 1 : innerLookup.getSpanSize(position - getHeadersCount());
                }
            });
        }
        if (innerAdapter != null) {
            // The attach call is passed on because the wrapped adapter is never attached to the
            // RecyclerView itself.
            innerAdapter.onAttachedToRecyclerView(recyclerView);
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Staggered grids have no span lookup, so a header or footer row is marked full-span each
        // time it is attached.
        int position = holder.getLayoutPosition();
        if (isHeaderPosition(position) || isFooterPosition(position)) {
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
            }
        }
    }

    /**
     * Each header or footer view keeps one view type, so its holder is never reused for another.
     */
    private static int typeIndex(ArrayList<View> typeViews, View view) {
        // indexOf compares views with equals, which for views means the same object.
        int index = typeViews.indexOf(view);
        if (index < 0) {
            typeViews.add(view);
            index = typeViews.size() - 1;
        }
        return index;
    }

    /**
     * A header or footer view can only sit in one parent, so it is taken out of an earlier one.
     */
    private static View detach(View view) {
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
        return view;
    }

    /**
     * Holds a header or footer view; onBindViewHolder never binds it.
     */
    public static class FixedViewHolder extends RecyclerView.ViewHolder {
        public FixedViewHolder(View itemView) {
            super(itemView);
        }
    }
}
