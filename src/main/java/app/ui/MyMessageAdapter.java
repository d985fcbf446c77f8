/*
 * Adapts a list of MyMessageBean to inbox or sent-box rows, reusing each convertView through a
 * ViewHolder kept as its tag. getView styles each row and sets its click, which starts
 * MessageDetailActivity with the message's id, title and the box flag.
 */
package app.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lordelix.R;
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
            // A new row is inflated without a parent, and xUtils fills the holder's annotated
            // fields from it before the holder is stored as the tag.
            view = LayoutInflater.from(activity).inflate(R.layout.u5, null);
            ViewUtils.inject(holder, view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final MyMessageBean message = (MyMessageBean) items.get(position);
        holder.title.setText(message.title);
        // Only inbox rows whose is_new is exactly "1" count as unread. The bold and the colour are
        // set on every bind, both on and off, so a recycled row never keeps an earlier row's
        // styling.
        boolean unread = fromReceiveBox && "1".equals(message.is_new);
        holder.title.getPaint().setFakeBoldText(unread);
        holder.title.setTextColor(activity.getResources().getColor(unread ? R.color.defaultTextColor : R.color.color666666));
        holder.from.setText(message.from_name);
        holder.date.setText(message.date_format != null ? message.date_format : message.add_date);
        // The listener is set again on each bind and captures this position's message, so a reused
        // row opens the message it now shows.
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
        @ViewInject(R.id.title)
        TextView title;
        @ViewInject(R.id.name)
        TextView from;
        @ViewInject(R.id.date)
        TextView date;
    }
}
