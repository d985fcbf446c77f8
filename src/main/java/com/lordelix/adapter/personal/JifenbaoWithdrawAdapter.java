/*
 * Binds withdrawal records (JifenbaoWithdrawBean) from the inherited items list to recycled list
 * rows. getView inflates a row and caches its views in a WithdrawViewHolder on first use. It then
 * fills time, status, account, amounts and notes, colouring the status by its text. formatTime
 * turns the bean's seconds timestamp into a date-time string, and the base adapter's
 * animateScaleUp receives the row root on every bind.
 */
package com.lordelix.adapter.personal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordelix.R;
import com.lordelix.base.adapter.BaseListAdapter;
import com.lordelix.model.personalCenter.JifenbaoWithdrawBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 集分宝提现记录
 */
public class JifenbaoWithdrawAdapter extends BaseListAdapter {
    private LayoutInflater inflater;

    public JifenbaoWithdrawAdapter(Context context,
                                   ArrayList<? extends Object> items) {
        super(context, items);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        WithdrawViewHolder holder;

        // A null convertView means no row is available to recycle. A new one is inflated and its
        // view lookups are stored as the tag, so later binds skip findViewById.
        if (convertView == null) {
            // Inflated with no parent, so the item root's layout_ attributes are not resolved
            // against the list.
            convertView = inflater.inflate(R.layout.jifenbao_withdraw_item, null);
            holder = new WithdrawViewHolder();
            holder.frameLayout = (LinearLayout) convertView.findViewById(R.id.jiFenBaoFrame); //根控件
            holder.withdrawTimeView = (TextView) convertView.findViewById(R.id.withdrawTime); //提现时间
            holder.statusView = (TextView) convertView.findViewById(R.id.statue); //提现状态
            holder.accountNameView = (TextView) convertView.findViewById(R.id.accountName); //提现账号
            holder.withdrawAmountView = (TextView) convertView.findViewById(R.id.withdrawAmount); //提现金额
            holder.withdrawFeeView = (TextView) convertView.findViewById(R.id.withDrawFee); //实际到账
            holder.notesView = (TextView) convertView.findViewById(R.id.notes); //提现备注
            holder.noteFrameView = (RelativeLayout) convertView.findViewById(R.id.noteFrame); //备注根控件
            convertView.setTag(holder);
        } else {
            holder = (WithdrawViewHolder) convertView.getTag();
        }

        // Items are held as Object, so each must be a JifenbaoWithdrawBean or the cast throws
        // ClassCastException.
        JifenbaoWithdrawBean item = (JifenbaoWithdrawBean)items.get(i);
        holder.withdrawTimeView.setText(formatTime(item.add_time));

        // Four status texts each get their own badge and colour: processing is orange, paid green,
        // returned grey and rejected red. The checks are separate ifs, and at most one can match.
        if (item.status_desc.equals("处理中")) {
            holder.statusView.setBackgroundResource(R.drawable.personal_order_rebate_orange);
            holder.statusView.setTextColor(context.getResources().getColor(R.color.orangeColor));
        }
        if (item.status_desc.equals("已支付")) {
            holder.statusView.setBackgroundResource(R.drawable.personal_order_rebate_green);
            holder.statusView.setTextColor(context.getResources().getColor(R.color.greenColor));
        }
        if (item.status_desc.equals("已退回")) {
            holder.statusView.setBackgroundResource(R.drawable.personal_order_rebate_gray);
            holder.statusView.setTextColor(context.getResources().getColor(R.color.grayColor));
        }
        if (item.status_desc.equals("已拒绝")) {
            holder.statusView.setBackgroundResource(R.drawable.personal_order_rebate_red);
            holder.statusView.setTextColor(context.getResources().getColor(R.color.redColor));
        }
        holder.statusView.setText(item.status_desc);
        holder.accountNameView.setText(item.account_id);
        holder.withdrawAmountView.setText(item.amount);
        holder.withdrawFeeView.setText(item.real_amount);

        // notes must be non-null. An empty string hides the whole note frame; any other text shows
        // the frame with that text.
        if (!item.notes.equals("")) {
            holder.noteFrameView.setVisibility(View.VISIBLE);
            holder.notesView.setText(item.notes);
        } else {
            holder.noteFrameView.setVisibility(View.GONE);
        }
        holder.notesView.setText(item.notes);
        // The returned flag is written back to the bean, so the next bind of this item passes the
        // updated value.
        item.isFirstShow = animateScaleUp(item.isFirstShow, holder.frameLayout);
        return convertView;
    }

    /**
     * 将时间戳转化成年月日时分秒
     *
     * @param timeStamp 时间戳
     */
    public String formatTime(String timeStamp) {
        // A new formatter is made on every call, using the device's default time zone and locale.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // timeStamp is in seconds and is scaled to milliseconds for Date, e.g. "90" becomes 90000
        // ms after the epoch. A non-numeric string throws NumberFormatException.
        Date date = new Date(Long.parseLong(timeStamp) * 1000);
        return sdf.format(date);
    }

    /**
     * 集分宝提现视图
     */
    class WithdrawViewHolder {
        LinearLayout frameLayout;                   //根控件
        TextView withdrawTimeView;                 //提现时间
        TextView statusView;                        //提现状态
        TextView accountNameView;                   //提现账号
        TextView withdrawAmountView;                //提现金额
        TextView withdrawFeeView;                   //实际到账
        TextView notesView;                         //提现备注
        RelativeLayout noteFrameView;                 //提现备注根控件
    }
}
