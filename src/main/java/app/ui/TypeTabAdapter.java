package app.ui;

import android.content.Context;
import android.util.Pair;
import android.widget.TextView;

import com.lordelix.R;
import com.lordelix.newversion.model.CustomTablayoutTabTypeBean;

import java.util.List;

/**
 * The column of shop types beside the mall tab's shop list (MallRebateShopTypeItem rows of
 * CustomTablayoutTabTypeBean): the selected type stands out in red on white, the others are grey.
 * The page marks the selection and listens for taps through setOnItemClickListener.
 */
public class TypeTabAdapter extends BaseRecyclerAdapter<Pair<ItemType, Object>> {

    public TypeTabAdapter(Context context, List<Pair<ItemType, Object>> dataList) {
        super(context, dataList);
        addItemDelegate(new ItemDelegate<Pair<ItemType, Object>>() {
            @Override
            public int getItemLayoutId() {
                return R.layout.z2;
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
                view.setTextColor(view.getResources().getColor(type.selected ? R.color.colorFB4F4D : R.color.defaultTextColor));
                view.setBackgroundResource(type.selected ? R.color.colorFFFFFF : R.color.colorF5F5F5);
            }
        });
    }
}
