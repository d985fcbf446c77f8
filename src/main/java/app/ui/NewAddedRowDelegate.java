package app.ui;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lordelix.base.util.DialogHelper;
import com.lordelix.model.superRebate.SuperRebateNewAddedItemBean;

/**
 * The "new goods" line above a super-rebate goods list (SuperRebateNewAddedItem, or
 * SuperRebateComingSoonViewItem for the coming-soon list): the server's count text on the left and,
 * when the server sends a popup, its button (hot_btn) on the right, which shows the popup's title
 * and lines.
 */
public class NewAddedRowDelegate extends CodeRowDelegate<Pair<ItemType, Object>> {

    public Activity activity;
    public ItemType itemType;

    public NewAddedRowDelegate(Activity activity, ItemType itemType) {
        this.activity = activity;
        this.itemType = itemType;
    }

    @Override
    public View createItemView(Context context, ViewGroup parent) {
        LinearLayout row = new LinearLayout(context);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        row.setGravity(Gravity.CENTER_VERTICAL);
        int padding = DensityUtil.dipToPx(context, 10);
        row.setPadding(padding, padding, padding, padding);
        TextView count = new TextView(context);
        count.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        count.setTextColor(0xff333333);
        row.addView(count, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView button = new TextView(context);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        button.setTextColor(0xfffb4f4d);
        row.addView(button);
        return row;
    }

    @Override
    public boolean isForViewType(Pair<ItemType, Object> item, int position) {
        return item.first == itemType;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, Pair<ItemType, Object> item, int position) {
        final SuperRebateNewAddedItemBean bean = (SuperRebateNewAddedItemBean) item.second;
        LinearLayout row = (LinearLayout) holder.itemView;
        ((TextView) row.getChildAt(0)).setText(bean.newAddedNum);
        TextView button = (TextView) row.getChildAt(1);
        boolean hasPopup = bean.alertBean != null && !TextUtils.isEmpty(bean.hot_btn);
        button.setVisibility(hasPopup ? View.VISIBLE : View.GONE);
        button.setText(bean.hot_btn);
        button.setOnClickListener(!hasPopup ? null : v -> DialogHelper.showInfoDialog(activity, bean.alertBean.title,
                bean.alertBean.txt == null ? "" : TextUtils.join("\n", bean.alertBean.txt)));
    }
}
