/*
 * Creates one TextView block per holder with a random height, and on bind sets its text to the
 * item's number. The height is chosen in onCreateViewHolder, not in onBindViewHolder, so a
 * recycled holder keeps its first height while showing another number.
 */
package com.lordelix.adapter.ninepointnine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lordelix.R;

import java.util.List;
import java.util.Random;

import app.ui.DensityUtil;
import app.ui.ViewHolder;

/**
 * Placeholder blocks of the goods detail body (a staggered list): one block per number, each of a
 * random height between 100 and 300 dp, showing its number.
 */
public class RandomHeightAdapter extends RecyclerView.Adapter<ViewHolder> {

    private final Context context;
    private final List<Integer> items;
    private final Random random = new Random();

    public RandomHeightAdapter(Context context, List<Integer> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView block = (TextView) LayoutInflater.from(context).inflate(R.layout.P0, parent, false);
        // nextInt(201) returns 0 to 200, so the heights run from 100 to 300 dp inclusive,
        // converted to pixels by DensityUtil.
        block.getLayoutParams().height = DensityUtil.dipToPx(context, 100 + random.nextInt(201));
        return new ViewHolder(block);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(String.valueOf(items.get(position)));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }
}
