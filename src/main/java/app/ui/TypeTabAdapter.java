package app.ui;

import android.content.Context;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lordelix.newversion.model.CustomTablayoutTabTypeBean;

import java.util.List;

/**
 * The column of shop types beside the mall tab's shop list (MallRebateShopTypeItem rows of
 * CustomTablayoutTabTypeBean): the selected type stands out in red on white, the others are grey.
 * The page marks the selection and listens for taps through setOnItemClickListener.
 */
public class TypeTabAdapter extends CodeRowAdapter<Pair<ItemType, Object>> {

    public TypeTabAdapter(Context context, List<Pair<ItemType, Object>> dataList) {
        super(context, dataList);
        addItemDelegate(new CodeRowDelegate<Pair<ItemType, Object>>() {
            @Override
            public View createItemView(Context context, ViewGroup parent) {
                TextView view = new TextView(context);
                view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dipToPx(context, 48)));
                view.setGravity(Gravity.CENTER);
                view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                return view;
            }

            @Override
            public boolean isForViewType(Pair<ItemType, Object> item, int position) {
                return item.first == ItemType.MallRebateShopTypeItem;
            }

            @Override
            public void onBindViewHolder(ViewHolder holder, Pair<ItemType, Object> item, int position) {
                CustomTablayoutTabTypeBean type = (CustomTablayoutTabTypeBean) item.second;
                TextView view = (TextView) holder.itemView;
                view.setText(type.type_name);
                view.setTextColor(type.selected ? 0xfffb4f4d : 0xff333333);
                view.setBackgroundColor(type.selected ? 0xffffffff : 0xfff5f5f5);
            }
        });
    }
}
