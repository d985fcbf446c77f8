/*
 * Binds AnnouncementItemView pairs to RecordRowView rows and handles the tap on each. The style is
 * worked out on each bind from is_read and title_style. The tap runs, in this order, a read report
 * to the server, the local read flag, the listener and the notice's action jump. The activity
 * passed in must also be a LoginChecker and a BaseActivityContext, because the tap casts it to
 * both.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import com.lordelix.base.common.Constant;
import com.lordelix.newversion.model.AnnouncementInfoBean;

import java.util.HashMap;
import java.util.List;

/**
 * The announcement list (notice_list_new): title (in the server's colour and weight, grey once
 * read) and publication time. A tap marks the notice read (notice_read, for a signed-in user),
 * tells the listener and opens the notice's link.
 */
public class AnnouncementAdapter extends CodeRowAdapter<Pair<ItemType, Object>> {

    public AnnouncementAdapter(final Activity activity, List<Pair<ItemType, Object>> dataList, final AnnouncementItemListener listener) {
        super(activity, dataList);
        addItemDelegate(new CodeRowDelegate<Pair<ItemType, Object>>() {
            @Override
            public View createItemView(Context context, ViewGroup parent) {
                return new RecordRowView(context);
            }

            @Override
            public boolean isForViewType(Pair<ItemType, Object> item, int position) {
                return item.first == ItemType.AnnouncementItemView;
            }

            @Override
            public void onBindViewHolder(ViewHolder holder, Pair<ItemType, Object> item, int position) {
                final AnnouncementInfoBean notice = (AnnouncementInfoBean) item.second;
                RecordRowView row = (RecordRowView) holder.itemView;
                row.setTexts(notice.title, notice.pub_time, null, null, null);
                boolean read = "1".equals(notice.is_read);
                int color = 0xff333333;
                boolean bold = false;
                if (notice.title_style != null) {
                    // Color.parseColor throws IllegalArgumentException for a string it cannot
                    // read; that case and an empty colour keep the default, while the weight is
                    // still applied.
                    try {
                        color = TextUtils.isEmpty(notice.title_style.color) ? color : Color.parseColor(notice.title_style.color);
                    } catch (IllegalArgumentException ignored) {
                    }
                    bold = "bold".equals(notice.title_style.weight);
                }
                // A read notice is grey whatever the server colour; only the weight "bold" gives a
                // bold title.
                row.titleView.setTextColor(read ? 0xff999999 : color);
                row.titleView.setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
                row.setOnClickListener(v -> {
                    // The read report goes out only for a logged-in user and its reply is ignored,
                    // but the local flag is set either way.
                    if (((LoginChecker) activity).isLogined(activity)) {
                        HashMap<String, String> params = new HashMap<>();
                        params.put("art_id", notice.art_id);
                        HttpHelper.post(activity, Constant.getMemberServiceUrl() + "notice_read", new RequestCallback() {
                        }, params);
                    }
                    // Setting is_read here changes only the bean; the row turns grey the next time
                    // it is bound.
                    notice.is_read = "1";
                    if (listener != null) {
                        listener.onAnnouncementClick(notice);
                    }
                    if (notice.action != null) {
                        HotPicJumper.jumpWithDefaults((BaseActivityContext) activity, notice.action);
                    }
                });
            }
        });
    }
}
