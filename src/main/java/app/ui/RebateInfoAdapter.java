package app.ui;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordelix.base.adapter.BaseListAdapter;
import com.lordelix.model.TaobaoRebateInfoItemBean;

import java.util.ArrayList;

/**
 * The Taobao rebate notice (taobao_s8_page_notice) in the web view's dialog: a group title row
 * (TYPE_TITLE) followed by its numbered points (TYPE_CONTENT, number, title and detail).
 * showTopGap puts a gap above a row, showBottomLine a divider below it.
 */
public class RebateInfoAdapter extends BaseListAdapter {

    private final Activity activity;

    public RebateInfoAdapter(Activity activity, ArrayList<TaobaoRebateInfoItemBean> items) {
        super(activity, items);
        this.activity = activity;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return ((TaobaoRebateInfoItemBean) items.get(position)).type == TaobaoRebateInfoItemBean.TYPE_TITLE ? 0 : 1;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = holder.build();
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        TaobaoRebateInfoItemBean item = (TaobaoRebateInfoItemBean) items.get(position);
        boolean isTitle = item.type == TaobaoRebateInfoItemBean.TYPE_TITLE;
        holder.gap.setVisibility(item.showTopGap ? View.VISIBLE : View.GONE);
        holder.num.setVisibility(isTitle || TextUtils.isEmpty(item.num) ? View.GONE : View.VISIBLE);
        holder.num.setText(item.num);
        holder.title.setText(item.title);
        holder.title.getPaint().setFakeBoldText(isTitle);
        holder.title.setTextColor(isTitle ? 0xFF333333 : 0xFF666666);
        holder.detail.setVisibility(isTitle || TextUtils.isEmpty(item.detail) ? View.GONE : View.VISIBLE);
        holder.detail.setText(item.detail);
        holder.line.setVisibility(item.showBottomLine ? View.VISIBLE : View.GONE);
        return view;
    }

    class ViewHolder {
        View gap, line;
        TextView num, title, detail;

        View build() {
            int pad = DensityUtil.dipToPx(activity, 10);
            LinearLayout column = new LinearLayout(activity);
            column.setOrientation(LinearLayout.VERTICAL);
            gap = new View(activity);
            column.addView(gap, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, pad));
            LinearLayout row = new LinearLayout(activity);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.TOP);
            row.setPadding(pad, pad, pad, pad);
            num = new TextView(activity);
            num.setTextColor(0xFFF7913F);
            num.setPadding(0, 0, pad, 0);
            row.addView(num);
            LinearLayout texts = new LinearLayout(activity);
            texts.setOrientation(LinearLayout.VERTICAL);
            title = new TextView(activity);
            detail = new TextView(activity);
            detail.setTextColor(0xFF999999);
            texts.addView(title);
            texts.addView(detail);
            row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            column.addView(row);
            line = new View(activity);
            line.setBackgroundColor(0xFFEEEEEE);
            column.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            return column;
        }
    }
}
