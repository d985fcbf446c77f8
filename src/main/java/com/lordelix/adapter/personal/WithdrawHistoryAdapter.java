/*
 * Binds WithdrawBean withdrawal records to recycled rows showing time, status badge, account,
 * requested amount, fee, amount received and optional notes. getView inflates a row and caches its
 * views in a WithdrawHistoryViewHolder on first use, then fills them from the item at that
 * position. formatTime converts the seconds timestamp to a date-time string, and the base
 * adapter's animateScaleUp receives the row root on every bind.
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
import com.lordelix.model.personalCenter.WithdrawBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 提现历史
 */
public class WithdrawHistoryAdapter extends BaseListAdapter {

    private LayoutInflater inflater;

    public WithdrawHistoryAdapter(Context context,
                            ArrayList<? extends Object> items) {
        super(context, items);
        inflater=LayoutInflater.from(context);
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        WithdrawHistoryViewHolder holder;
        // With no row to recycle, one is inflated without a parent and its looked-up views are
        // kept as the tag.
        if (convertView==null){

            convertView = inflater.inflate(R.layout.rebate_withdraw_history, null);
            holder=new WithdrawHistoryViewHolder();
            holder.rebateFrameView=(LinearLayout)convertView.findViewById(R.id.rebateFrame);
            holder.withdrawTimeView = (TextView)convertView.findViewById(R.id.withdrawTime);
            holder.statusView = (TextView)convertView.findViewById(R.id.statue);
            holder.accountNameView = (TextView)convertView.findViewById(R.id.accountName);
            holder.withdrawAmountView = (TextView)convertView.findViewById(R.id.withdrawAmount);
            holder.withdrawFeeView = (TextView)convertView.findViewById(R.id.withDrawFee);
            holder.realAccountView=(TextView)convertView.findViewById(R.id.realAccount);
            holder.notesView = (TextView)convertView.findViewById(R.id.notes);
            holder.noteFrameView = (RelativeLayout)convertView.findViewById(R.id.noteFrame);
            convertView.setTag(holder);
        }else{
            holder=(WithdrawHistoryViewHolder)convertView.getTag();
        }

        // Each item must be a WithdrawBean or the cast throws ClassCastException.
        WithdrawBean item = (WithdrawBean) items.get(i);
        holder.withdrawTimeView.setText(formatTime(item.add_time));

        // The status text picks the badge: unprocessed is orange, paid green, returned grey and
        // rejected red. The chain stops at the first match.
        if (item.status_desc.equals("未处理")) {
            holder.statusView.setBackgroundResource(R.drawable.personal_order_rebate_orange);
            holder.statusView.setTextColor(context.getResources().getColor(R.color.colorF7913F));
        } else if (item.status_desc.equals("已支付")) {
            holder.statusView.setBackgroundResource(R.drawable.personal_order_rebate_green);
            holder.statusView.setTextColor(context.getResources().getColor(R.color.color4AB56F));
        } else if (item.status_desc.equals("已退回")) {
            holder.statusView.setBackgroundResource(R.drawable.personal_order_rebate_gray);
            holder.statusView.setTextColor(context.getResources().getColor(R.color.grayColor));
        } else if (item.status_desc.equals("已拒绝")) {
            holder.statusView.setBackgroundResource(R.drawable.personal_order_rebate_red);
            holder.statusView.setTextColor(context.getResources().getColor(R.color.redColor));
        }
        holder.statusView.setText(item.status_desc);
        holder.accountNameView.setText(item.account_id);
        holder.withdrawAmountView.setText(item.amount);
        // Unlike JifenbaoWithdrawAdapter, this row shows the fee and the received amount in
        // separate views.
        holder.withdrawFeeView.setText(item.fee);
        holder.realAccountView.setText(item.real_amount);

        // notes must not be null. An empty string hides the note frame; otherwise the frame is
        // shown with the text.
        if (!item.notes.equals("")) {
            holder.noteFrameView.setVisibility(View.VISIBLE);
            holder.notesView.setText(item.notes);
        } else {
            holder.noteFrameView.setVisibility(View.GONE);
        }
        // The returned flag is stored back on the bean, so the next bind passes the new value.
        item.isFirstShow=animateScaleUp(item.isFirstShow,holder.rebateFrameView);
        return convertView;
    }

    /**
     * 将时间戳转化成年月日时分秒
     * @param timeStamp 时间戳
     */
    public String formatTime(String timeStamp) {
        // A new formatter is made on every call, in the device's default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Seconds are scaled to milliseconds, e.g. "90" gives 90000 ms after the epoch. A
        // non-numeric value throws NumberFormatException.
        Date date = new Date(Long.parseLong(timeStamp) * 1000);
        return sdf.format(date);
    }

    class WithdrawHistoryViewHolder {
        LinearLayout rebateFrameView;           //根控件
        TextView  withdrawTimeView;          //提现时间
        TextView statusView;                //提现状态
        TextView accountNameView;           //提现账号
        TextView withdrawAmountView;        //提现金额
        TextView withdrawFeeView;           //手续费
        TextView realAccountView;           //实际到账
        TextView notesView;                 //备注
        RelativeLayout noteFrameView;       //备注根控件
    }

}
