/*
 * Draws a row of three ad pictures by handing the row's HotPic list to an EntranceTypeThreeView.
 * The delegate builds its view in code instead of inflating a layout.
 */
package app.ui;

import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lordelix.model.HotPic;

import java.util.ArrayList;

/**
 * A row of three ad pictures (FirstPageADThreePic, an ArrayList of three HotPics), drawn like the
 * home page's type "3" block.
 */
public class ThreePicRowDelegate extends CodeRowDelegate<Pair<ItemType, Object>> {

    @Override
    public View createItemView(Context context, ViewGroup parent) {
        EntranceTypeThreeView view = new EntranceTypeThreeView(context);
        // The RecyclerView params make the row span the full list width while taking its content's
        // height.
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    @Override
    public boolean isForViewType(Pair<ItemType, Object> item, int position) {
        return item.first == ItemType.FirstPageADThreePic;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, Pair<ItemType, Object> item, int position) {
        EntranceTypeThreeView view = (EntranceTypeThreeView) holder.itemView;
        // The cast is unchecked, so second must be an ArrayList. Its elements are not checked at
        // this point.
        view.setData((ArrayList<HotPic>) item.second);
        // Pictures are loaded only after this row's data has been set.
        view.loadPics();
    }
}
