/*
 * Binds one income-statistics row: it shows the bean's title and count, and shows the notice view
 * only when the bean has notice text, which opens in an OK dialog when tapped. Rows are chosen by
 * ItemType alone, so item.second must be an IncomeStatisticsIndexItemBean.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import com.lordelix.R;
import com.lordelix.base.util.DialogHelper;
import com.lordelix.newversion.model.presonalcenter.IncomeStatisticsIndexItemBean;

public class IncomeStatisticsItemDelegate implements ItemDelegate<Pair<ItemType, Object>> {
    public Context context;

    public IncomeStatisticsItemDelegate(Context context) {
        this.context = context;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.f2;
    }

    @Override
    public void onViewHolderCreated(ViewHolder holder, View itemView) {

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, Pair<ItemType, Object> item, int position) {
        IncomeStatisticsIndexItemBean itemBean=(IncomeStatisticsIndexItemBean)item.second;
        holder.setText(R.id.Kw,itemBean.title);
        holder.setText(R.id.Iw,itemBean.count);
        // TextUtils.isEmpty treats both null and "" as empty, hiding the view in either case.
        holder.setVisible(R.id.Xa,!TextUtils.isEmpty(itemBean.notice));
        holder.getView(R.id.Xa).setOnClickListener(v -> openNotice(itemBean,v));
    }

    private void openNotice(IncomeStatisticsIndexItemBean item,View actionView){
        // The context must be an Activity, or this cast fails when the notice is tapped.
        DialogHelper.showOkDialog((Activity) context,item.notice);
    }

    @Override
    public boolean isForViewType(Pair<ItemType, Object> item, int position) {
        return item.first == ItemType.IncomeStatisticsIndexItem;
    }
}
