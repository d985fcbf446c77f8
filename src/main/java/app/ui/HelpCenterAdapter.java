/*
 * Lists help-centre topics through one delegate. It takes the rows whose pair is tagged
 * ItemType.HelpCenterItem, shows each as a RecordRowView with the topic's title and a ">" mark,
 * and opens the topic through HotPicJumper when tapped.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import com.lordelix.model.HotPic;

import java.util.List;

/**
 * Help centre topics (help_center): one row per topic, opened through its navigation item.
 */
public class HelpCenterAdapter extends CodeRowAdapter<Pair<ItemType, Object>> {

    public HelpCenterAdapter(Activity activity, List<Pair<ItemType, Object>> dataList) {
        super(activity, dataList);
        addItemDelegate(new CodeRowDelegate<Pair<ItemType, Object>>() {
            @Override
            public View createItemView(Context context, ViewGroup parent) {
                return new RecordRowView(context);
            }

            @Override
            public boolean isForViewType(Pair<ItemType, Object> item, int position) {
                return item.first == ItemType.HelpCenterItem;
            }

            @Override
            public void onBindViewHolder(ViewHolder holder, Pair<ItemType, Object> item, int position) {
                // A row tagged HelpCenterItem has to carry a HotPic as its second element, or this
                // cast fails.
                final HotPic topic = (HotPic) item.second;
                ((RecordRowView) holder.itemView).setTexts(topic.title, null, null, ">", null);
                // The listener is set again on every bind, so a reused row opens the topic it
                // shows now.
                holder.itemView.setOnClickListener(v -> HotPicJumper.jumpWithDefaults((BaseActivityContext) context, topic));
            }
        });
    }
}
