package app.ui;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import com.lordelix.R;
import com.lordelix.base.util.DialogHelper;
import com.lordelix.model.superRebate.SuperRebateNewAddedItemBean;

/**
 * The "new goods" line above a super-rebate goods list (SuperRebateNewAddedItem, or
 * SuperRebateComingSoonViewItem for the coming-soon list): the server's count text on the left and,
 * when the server sends a popup, its button (hot_btn) on the right, which shows the popup's title
 * and lines.
 */
public class NewAddedRowDelegate implements ItemDelegate<Pair<ItemType, Object>> {

    public Activity activity;
    public ItemType itemType;

    public NewAddedRowDelegate(Activity activity, ItemType itemType) {
        this.activity = activity;
        this.itemType = itemType;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.t2;
    }

    @Override
    public boolean isForViewType(Pair<ItemType, Object> item, int position) {
        return item.first == itemType;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, Pair<ItemType, Object> item, int position) {
        final SuperRebateNewAddedItemBean bean = (SuperRebateNewAddedItemBean) item.second;
        holder.setText(R.id.number, bean.newAddedNum);
        TextView button = (TextView) holder.getView(R.id.action_button);
        boolean hasPopup = bean.alertBean != null && !TextUtils.isEmpty(bean.hot_btn);
        button.setVisibility(hasPopup ? View.VISIBLE : View.GONE);
        button.setText(bean.hot_btn);
        button.setOnClickListener(!hasPopup ? null : v -> DialogHelper.showInfoDialog(activity, bean.alertBean.title,
                bean.alertBean.txt == null ? "" : TextUtils.join("\n", bean.alertBean.txt)));
    }
}
