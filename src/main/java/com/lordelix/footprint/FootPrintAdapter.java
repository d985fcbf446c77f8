/*
 * Binds footprint items to rows showing the search keyword and the time it was added, with a
 * button that starts a search for that keyword through FootPrintClickListener. Row views are
 * filled by xUtils annotation injection into the holder, not by findViewById.
 */
package com.lordelix.footprint;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordelix.R;
import com.lordelix.base.adapter.BaseListAdapter;
import com.lordelix.model.taobaoRebate.FootPrintBean;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

public class FootPrintAdapter extends BaseListAdapter{
	private LayoutInflater inflater;
	
	public FootPrintAdapter(Context context, ArrayList<? extends Object> items) {
		super(context, items);
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		 ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			 convertView = inflater.inflate(R.layout.item_foot_print, null);
			 // Fills the holder's annotated fields from the inflated row by matching each
			 // @ViewInject id; this is done once per inflated view, and the holder is then reused
			 // through the tag.
			 ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
		}else{
			 holder = (ViewHolder)convertView.getTag();
		}
		
		final FootPrintBean bean = (FootPrintBean) items.get(position);
		holder.titleView.setText(bean.q);
		holder.timeView.setText(bean.add_time);
		
		// Attached again on each bind, so a recycled row's button searches for the current item's
		// keyword.
		holder.buyButton.setOnClickListener(new FootPrintClickListener(this, bean));
		bean.isFirstShow =  animateScaleUp(bean.isFirstShow, holder.footFrame);
		return convertView;
	}
	
	 class ViewHolder {
		 	@ViewInject(R.id.footFrame)
		 	private RelativeLayout footFrame;
		 	
		 	@ViewInject(R.id.title)
		    private TextView titleView;
		 	
		 	@ViewInject(R.id.time)
		    private TextView timeView;
		 	
		 	@ViewInject(R.id.btn)
		    private TextView buyButton;

	 }
}
