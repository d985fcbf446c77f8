/*
 * Builds the deal-tip list and the tip page from (ItemType, data) pairs with three delegates that
 * share one ImageLoader3. BargainExpressItemDelegate draws the list tips, and two code-built
 * delegates draw the tip's head and its comments. The head delegate composes its view from layout
 * t0 plus an ImageRowView, and its bind relies on that structure to find the parts.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordelix.R;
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
                // The layout is inflated against the parent for its layout params but not
                // attached, because the list adds item views itself.
                LinearLayout head = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.t0, parent, false);
                // Inserting the row at index 0 is what lets onBindViewHolder fetch it with
                // getChildAt(0); adding it anywhere else would break that cast.
                head.addView(new ImageRowView(context, 120), 0);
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
                // The five slots take the goods title, price text, shop, status and publish time,
                // in that order.
                row.setTexts(tip.goods_title, tip.price_desc, tip.store_name, tip.status_dis, tip.pub_time_dis);
                row.subView.setTextColor(row.getResources().getColor(R.color.colorFB4F4D));
                imageLoader.displayImage(row.imageView, tip.goods_img);
                TextView content = (TextView) holder.getView(R.id.intro);
                // Empty content hides the intro and clears it, so a recycled head never shows the
                // previous tip's text; otherwise the content is parsed as HTML.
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
                // Comment rows fill only the name, text and time slots; the other two get null.
                row.setTexts(comment.add_name, comment.content, null, null, comment.add_time_dis);
                row.subView.setTextColor(row.getResources().getColor(R.color.defaultTextColor));
                imageLoader.displayImage(row.imageView, comment.avatar);
            }
        });
    }
}
