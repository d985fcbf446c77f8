/*
 * Binds AppealItem pairs to RecordRowView rows, with two taps per row: the sub value view asks
 * actionListener to delete the appeal, and the rest of the row opens AppealDetailActivity with the
 * appeal's id.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import com.lordelix.newversion.activity.personalcenter.AppealDetailActivity;
import com.lordelix.newversion.model.presonalcenter.AppealBean;

import java.util.List;

/**
 * Missing-rebate appeals (appeal_list): order number, order time and appeal time on the left,
 * status and a delete action on the right. Tapping a row opens the appeal detail.
 */
public class AppealAdapter extends CodeRowAdapter<Pair<ItemType, Object>> {

    /**
     * Public and read at click time, so a listener set after construction, or a null one, takes
     * effect for rows already shown.
     */
    public AppealActions.OnAppealActionListener actionListener;

    public AppealAdapter(Activity activity, List<Pair<ItemType, Object>> dataList, AppealActions.OnAppealActionListener actionListener) {
        super(activity, dataList);
        this.actionListener = actionListener;
        addItemDelegate(new CodeRowDelegate<Pair<ItemType, Object>>() {
            @Override
            public View createItemView(Context context, ViewGroup parent) {
                return new RecordRowView(context);
            }

            @Override
            public boolean isForViewType(Pair<ItemType, Object> item, int position) {
                return item.first == ItemType.AppealItem;
            }

            @Override
            public void onBindViewHolder(final ViewHolder holder, Pair<ItemType, Object> item, int position) {
                final AppealBean appeal = (AppealBean) item.second;
                RecordRowView row = (RecordRowView) holder.itemView;
                // The sub value slot holds the fixed label "删除" (delete), which is what makes it
                // the delete button.
                row.setTexts("订单号：" + appeal.order_number, appeal.order_time, appeal.add_time_dis, appeal.status_dis, "删除");
                row.valueSubView.setOnClickListener(v -> {
                    if (AppealAdapter.this.actionListener != null) {
                        // The position is read when tapped, not captured at bind, so it follows
                        // rows that have moved since they were bound.
                        AppealAdapter.this.actionListener.deleteAppeal(holder.getLayoutPosition());
                    }
                });
                row.setOnClickListener(v -> openDetail(appeal));
            }
        });
    }

    /**
     * Only the id goes to the detail screen, under the extra "id".
     */
    private void openDetail(AppealBean appeal) {
        Intent intent = new Intent(context, AppealDetailActivity.class);
        intent.putExtra("id", appeal.id);
        context.startActivity(intent);
    }
}
