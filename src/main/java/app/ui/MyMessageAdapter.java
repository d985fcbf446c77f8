package app.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordelix.activity.siteMessage.MessageDetailActivity;
import com.lordelix.base.adapter.BaseListAdapter;
import com.lordelix.model.myMessage.MyMessageBean;

import java.util.ArrayList;

/**
 * The rows of the inbox or the sent box: title (bold while unread in the inbox), sender and
 * date. A row opens the message detail with its id and title; fromReceiveBox tells the detail
 * which box it came from.
 */
public class MyMessageAdapter extends BaseListAdapter {

    private final Activity activity;
    private final boolean fromReceiveBox;

    public MyMessageAdapter(Activity activity, ArrayList<MyMessageBean> items, boolean fromReceiveBox) {
        super(activity, items);
        this.activity = activity;
        this.fromReceiveBox = fromReceiveBox;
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
        final MyMessageBean message = (MyMessageBean) items.get(position);
        holder.title.setText(message.title);
        boolean unread = fromReceiveBox && "1".equals(message.is_new);
        holder.title.getPaint().setFakeBoldText(unread);
        holder.title.setTextColor(unread ? 0xFF333333 : 0xFF666666);
        holder.from.setText(message.from_name);
        holder.date.setText(message.date_format != null ? message.date_format : message.add_date);
        view.setOnClickListener(v -> {
            Intent intent = new Intent(activity, MessageDetailActivity.class);
            intent.putExtra("id", message.message_id);
            intent.putExtra("title", message.title);
            intent.putExtra("fromReceiveBox", fromReceiveBox);
            activity.startActivity(intent);
        });
        return view;
    }

    class ViewHolder {
        TextView title, from, date;

        View build() {
            int pad = DensityUtil.dipToPx(activity, 12);
            LinearLayout row = new LinearLayout(activity);
            row.setOrientation(LinearLayout.VERTICAL);
            row.setPadding(pad, pad, pad, pad);
            title = new TextView(activity);
            title.setSingleLine(true);
            LinearLayout line = new LinearLayout(activity);
            line.setOrientation(LinearLayout.HORIZONTAL);
            from = new TextView(activity);
            from.setTextColor(0xFF999999);
            date = new TextView(activity);
            date.setTextColor(0xFF999999);
            line.addView(from, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            line.addView(date);
            row.addView(title);
            row.addView(line);
            return row;
        }
    }
}
