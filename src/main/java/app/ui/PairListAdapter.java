package app.ui;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.Pair;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lordelix.newversion.model.bargainexpress.BargainExpressCommentBean;
import com.lordelix.newversion.model.bargainexpress.BargainExpressInfoBean;

import java.util.List;

/**
 * The deal-tip ("bargain express") lists: tips in the list page (BargainExpressViewItem), and on a
 * tip's page its head (picture, title, price text, shop and time, then the tip's text) followed by
 * the comments (name, time and text).
 */
public class PairListAdapter extends CodeRowAdapter<Pair<ItemType, Object>> {

    public PairListAdapter(Activity activity, List<Pair<ItemType, Object>> dataList) {
        super(activity, dataList);
        final ImageLoader3 imageLoader = new ImageLoader3();
        addItemDelegate(new BargainExpressItemDelegate(activity, imageLoader));
        addItemDelegate(new CodeRowDelegate<Pair<ItemType, Object>>() {
            @Override
            public View createItemView(Context context, ViewGroup parent) {
                LinearLayout head = new LinearLayout(context);
                head.setOrientation(LinearLayout.VERTICAL);
                head.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                head.addView(new ImageRowView(context, 120));
                TextView content = new TextView(context);
                int padding = DensityUtil.dipToPx(context, 12);
                content.setPadding(padding, padding, padding, padding);
                content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                content.setTextColor(0xff333333);
                head.addView(content);
                return head;
            }

            @Override
            public boolean isForViewType(Pair<ItemType, Object> item, int position) {
                return item.first == ItemType.BargainExpressDetailTopViewItem;
            }

            @Override
            public void onBindViewHolder(ViewHolder holder, Pair<ItemType, Object> item, int position) {
                BargainExpressInfoBean tip = (BargainExpressInfoBean) item.second;
                LinearLayout head = (LinearLayout) holder.itemView;
                ImageRowView row = (ImageRowView) head.getChildAt(0);
                row.setTexts(tip.goods_title, tip.price_desc, tip.store_name, tip.status_dis, tip.pub_time_dis);
                row.subView.setTextColor(0xfffb4f4d);
                imageLoader.displayImage(row.imageView, tip.goods_img);
                TextView content = (TextView) head.getChildAt(1);
                content.setVisibility(TextUtils.isEmpty(tip.content) ? View.GONE : View.VISIBLE);
                content.setText(TextUtils.isEmpty(tip.content) ? "" : Html.fromHtml(tip.content));
            }
        });
        addItemDelegate(new CodeRowDelegate<Pair<ItemType, Object>>() {
            @Override
            public View createItemView(Context context, ViewGroup parent) {
                return new ImageRowView(context, 36);
            }

            @Override
            public boolean isForViewType(Pair<ItemType, Object> item, int position) {
                return item.first == ItemType.BargainExpressDetailCommentViewItem;
            }

            @Override
            public void onBindViewHolder(ViewHolder holder, Pair<ItemType, Object> item, int position) {
                BargainExpressCommentBean comment = (BargainExpressCommentBean) item.second;
                ImageRowView row = (ImageRowView) holder.itemView;
                row.setTexts(comment.add_name, comment.content, null, null, comment.add_time_dis);
                row.subView.setTextColor(0xff333333);
                imageLoader.displayImage(row.imageView, comment.avatar);
            }
        });
    }
}
