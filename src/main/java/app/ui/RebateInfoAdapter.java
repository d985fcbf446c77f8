/*
 * Adapts TaobaoRebateInfoItemBean rows with holder reuse and styles each row as a group title or a
 * numbered point according to its type. Both kinds share layout s5. getView sets every visibility,
 * boldness and colour on each call, so a reused view carries nothing over from its last row.
 */
package app.ui;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lordelix.R;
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
        // Two view types, titles as 0 and everything else as 1, keep reuse within one kind even
        // though both kinds inflate the same layout. getItemViewType must stay within 0 and 1 to
        // match this count.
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
            view = LayoutInflater.from(activity).inflate(R.layout.s5, null);
            ViewUtils.inject(holder, view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        TaobaoRebateInfoItemBean item = (TaobaoRebateInfoItemBean) items.get(position);
        boolean isTitle = item.type == TaobaoRebateInfoItemBean.TYPE_TITLE;
        holder.gap.setVisibility(item.showTopGap ? View.VISIBLE : View.GONE);
        // The number shows only on points that have one; a title row hides it even when num is
        // set. The detail below follows the same rule.
        holder.num.setVisibility(isTitle || TextUtils.isEmpty(item.num) ? View.GONE : View.VISIBLE);
        holder.num.setText(item.num);
        holder.title.setText(item.title);
        // Titles are bold in the default text colour, while points are plain in color666666.
        holder.title.getPaint().setFakeBoldText(isTitle);
        holder.title.setTextColor(activity.getResources().getColor(isTitle ? R.color.defaultTextColor : R.color.color666666));
        holder.detail.setVisibility(isTitle || TextUtils.isEmpty(item.detail) ? View.GONE : View.VISIBLE);
        holder.detail.setText(item.detail);
        holder.line.setVisibility(item.showBottomLine ? View.VISIBLE : View.GONE);
        return view;
    }

    class ViewHolder {
        @ViewInject(R.id.gap)
        View gap;
        @ViewInject(R.id.line)
        View line;
        @ViewInject(R.id.number)
        TextView num;
        @ViewInject(R.id.title)
        TextView title;
        @ViewInject(R.id.content)
        TextView detail;
    }
}
