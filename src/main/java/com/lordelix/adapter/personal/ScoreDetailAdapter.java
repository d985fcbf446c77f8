/*
 * Binds DetailScoreBean score entries to recycled rows. Each entry's add_time is split at its
 * first space into separate date and time fields, and the score change is coloured by its sign.
 * dateOf and timeOf do the split, and the base adapter's animateScaleUp receives the row root on
 * every bind.
 */
package com.lordelix.adapter.personal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordelix.R;
import com.lordelix.base.adapter.BaseListAdapter;
import com.lordelix.model.personalCenter.DetailScoreBean;

import java.util.ArrayList;

/**
 * 积分明细列表
 */
public class ScoreDetailAdapter extends BaseListAdapter {

    private LayoutInflater inflater;

    public ScoreDetailAdapter(Context context, ArrayList<? extends Object> items) {
        super(context, items);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ScoreViewHolder holder;
        // Rows are inflated only when none is recycled; the holder is kept as the view tag for
        // reuse.
        if(convertView==null){
            convertView=inflater.inflate(R.layout.personal_point_item,null);
            holder=new ScoreViewHolder();
            holder.pointFrameView  = (LinearLayout)convertView.findViewById(R.id.pointFrame);//根控件
            holder.dateView=(TextView)convertView.findViewById(R.id.date);          //日期
            holder.timeView=(TextView)convertView.findViewById(R.id.time);          //时间
            holder.tradeView=(TextView)convertView.findViewById(R.id.trade);        //交易积分
            holder.noteView=(TextView)convertView.findViewById(R.id.note);          //说明
            convertView.setTag(holder);
        }else{
            holder = (ScoreViewHolder) convertView.getTag();

        }
        //给每一项赋值
        DetailScoreBean score = (DetailScoreBean) items.get(i);
        holder.dateView.setText(dateOf(score.add_time));
        holder.timeView.setText(timeOf(score.add_time));
        // Any "-" in the text marks a deduction, shown in red as given, e.g. "-20". Otherwise it
        // is shown in green with a plus added, so "20" shows as "+20".
        if (score.added_score.contains("-")) {
            holder.tradeView.setTextColor(context.getResources().getColor(R.color.redColor));
            holder.tradeView.setText(score.added_score);
        } else {
            holder.tradeView.setTextColor(context.getResources().getColor(R.color.greenColor));
            holder.tradeView.setText("+" + score.added_score);
        }
        holder.noteView.setText(score.notes);
        // The returned flag goes back on the bean for the next bind.
        score.isFirstShow = animateScaleUp(score.isFirstShow,holder.pointFrameView);

        return convertView;
    }

    /**
     * 获取日期
     * @param dateTime 日期加时间
     */
    public String dateOf(String dateTime) {
        // Returns everything before the first space. With no space, indexOf gives -1 and substring
        // throws StringIndexOutOfBoundsException.
        return dateTime.substring(0, dateTime.indexOf(" "));
    }

    /**
     * 获取时间
     * @param dateTime  日期加时间
     */
    public String timeOf(String dateTime) {
        // Starts at the first space, so the result keeps it: "d t" gives " t". With no space it
        // throws, as dateOf does.
        return dateTime.substring(dateTime.indexOf(" "), dateTime.length());
    }

    class ScoreViewHolder {
        LinearLayout pointFrameView;         //根控件
        TextView dateView;                  //日期
        TextView timeView;                  //时间
        TextView tradeView;                 //交易积分
        TextView noteView;                  //说明
    }
}
