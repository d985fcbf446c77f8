/*
 * Binds each list item to a row with an image, title, price, rebate text, an optional coupon strip
 * and a countdown status, styled by the source type given to setSourceType. Tapping the row goes
 * through DetailClickListener to the detail screen. Tapping the coupon strip goes through
 * CouponClickListener to showCouponDialog, and that dialog's button uses GoToCouponListener. The
 * adapter shares its contexts, source type and current dialog with these listeners through
 * package-private fields. setSourceType has to be called before rows are built, because getView
 * calls equals on sourceActivity.
 */
package com.lordelix.adapter.superRebate;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordelix.R;
import com.lordelix.adapter.ninepointnine.TwinCellAdapter2;
import com.lordelix.base.adapter.BaseListAdapter;
import app.ui.DensityUtil;
import com.lordelix.base.util.ImageLoader;
import com.lordelix.model.ninePointNine.NinePointNineBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

public class PanicBuyingAdapter extends BaseListAdapter{
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	/**
	 * Holds the most recently shown coupon dialog; each showCouponDialog call replaces it, and
	 * GoToCouponListener dismisses whichever dialog it refers to.
	 */
	CouponsDialog couponDialog;
	private DisplayImageOptions imageOptions;
	/**
	 * Source screen type; it picks the row colours and countdown text in getView and is forwarded
	 * as "type" to the detail screen.
	 */
	String sourceActivity;
	/**
	 * The context passed to the constructor; it is used for strings and resources, and
	 * DetailClickListener casts it to NetBaseActivity.
	 */
	Context activityContext;
	
	public PanicBuyingAdapter(Context context, ArrayList<? extends Object> items) {
		super(context, items);
		activityContext = context;
		inflater = LayoutInflater.from(context);
		imageLoader = new ImageLoader(context);
		// One option set shared by every row image: a loading placeholder, one failure image for
		// both empty URIs and load errors, memory and disk caching, EXIF-aware orientation, and
		// RGB_565 bitmaps, which use two bytes per pixel instead of four.
		imageOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.mipmap.pic_loading)
		.showImageForEmptyUri(R.mipmap.pic_load_failure)
		.showImageOnFail(R.mipmap.pic_load_failure)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.considerExifParams(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
	}

	public void setSourceType(String type){
		sourceActivity = type;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		 ViewHolder holder;
		// Rows are recycled: a row is inflated and its children looked up only once, then the
		// holder is kept as the tag and reused. Any view state set for one item therefore stays
		// unless it is reset below.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_panic_buying_goods, null);
			holder.logo = (ImageView) convertView.findViewById(R.id.logo);
			holder.countdownImage = (ImageView) convertView.findViewById(R.id.panic_buying_countdown);
			holder.nameView=(TextView) convertView.findViewById(R.id.name);
			holder.priceView=(TextView) convertView.findViewById(R.id.price);
			holder.rebateView=(TextView)convertView.findViewById(R.id.rebate);
			holder.buyButton = (TextView) convertView.findViewById(R.id.btn);
			holder.statusFrame = (LinearLayout)convertView.findViewById(R.id.panlic_statue);
			holder.goodFrame =(RelativeLayout) convertView.findViewById(R.id.goodFrame);
			holder.limitNumView = (TextView) convertView.findViewById(R.id.limitNum);
			holder.couponsFrame = (LinearLayout) convertView.findViewById(R.id.couponsFrame);
			holder.couponInfo = (TextView) convertView.findViewById(R.id.CouponInfo);
			convertView.setTag(holder);
		}else{
			 holder = (ViewHolder)convertView.getTag();
		}
		
		final NinePointNineBean bean = (NinePointNineBean) items.get(position);
		holder.limitNumView.setVisibility(View.GONE);
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(bean.img, holder.logo, imageOptions);
	    holder.nameView.setText(bean.title);
		holder.priceView.setText(bean.price_now);
	    holder.rebateView.setText("购买后返" + bean.member_rebate_rate);
	    // The coupon strip shows only when coupon_price is non-empty. When the price is present
	    // but coupon_url is empty, the strip shows and its listener is cleared, so a recycled row
	    // does not keep the previous item's handler.
	    if(!TextUtils.isEmpty(bean.coupon_price)){
	    	holder.couponsFrame.setVisibility(View.VISIBLE);
	    	TwinCellAdapter2.setDiscountText(bean.coupon_price, holder.couponInfo);
	    	if(!TextUtils.isEmpty(bean.coupon_url)){
	    		holder.couponsFrame.setOnClickListener(new CouponClickListener(this, bean));
	    	}else{
	    		holder.couponsFrame.setOnClickListener(null);
	    	}
	    }else{
	    	holder.couponsFrame.setVisibility(View.GONE);
	    }
	    holder.countdownImage.setVisibility(View.VISIBLE);
	    
	    // Default countdown text from last_time's hour, minute and second. The two branches below
	    // change the text and colours for two known source types; any other type keeps this text
	    // and the current styling.
	    holder.buyButton.setText(String.format(activityContext.getString(R.string.timeToGetBuy), bean.last_time.hour, bean.last_time.minute, bean.last_time.second));
	    if(sourceActivity.equals("NoticeTomorrowActivity")){
	    	holder.buyButton.setText(String.format(activityContext.getString(R.string.timeToGetBuy), bean.last_time.hour, bean.last_time.minute, bean.last_time.second));
	        holder.statusFrame.setBackgroundDrawable(activityContext.getResources().getDrawable(R.drawable.background_super_rebate_green));
	        holder.buyButton.setTextColor(activityContext.getResources().getColor(R.color.color4AB56F));
	    }else if(sourceActivity.equals("FinalBuyingActivity")){
	    	holder.buyButton.setText(String.format(activityContext.getString(R.string.timeEndBuy), bean.last_time.hour, bean.last_time.minute, bean.last_time.second));
	        holder.statusFrame.setBackgroundDrawable(activityContext.getResources().getDrawable(R.drawable.background_super_rebate_red)); 
	    	holder.buyButton.setTextColor(activityContext.getResources().getColor(R.color.colorEA3E3A));
	    	holder.countdownImage.setImageResource(R.mipmap.icon_super_final_time);
	    }
	    
	    // A new listener is attached on every bind, so a tap always refers to the item now shown.
	    holder.goodFrame.setOnClickListener(new DetailClickListener(this, bean));
		
	    // The result is written back to the item, so the first-show flag is kept on the data and
	    // not on the recycled view.
	    bean.isFirstShow =  animateScaleUp(bean.isFirstShow, holder.goodFrame);
		return convertView;
	}
	
	 class ViewHolder {
		    ImageView logo;
		    ImageView countdownImage;
		    TextView limitNumView;
		    TextView nameView;
		    TextView priceView;
		    TextView rebateView;
		    TextView buyButton;
		    LinearLayout statusFrame;
		    RelativeLayout goodFrame;
		    LinearLayout couponsFrame;
		    TextView couponInfo;
	 }
	 
	 
		/**
		 * 显示优惠券弹窗
		 */
		final void showCouponDialog(String url){
			// Builds a new dialog on each call: it inflates the content, wires its button with the
			// given URL, and stores the dialog in couponDialog for GoToCouponListener to dismiss.
			View contentView = inflater.inflate(R.layout.layout_coupons_toget, null);
			TextView gotoGet =(TextView) contentView.findViewById(R.id.goToGetCoupons);
			gotoGet.setOnClickListener(new GoToCouponListener(this, url));
			couponDialog = new CouponsDialog(context,R.style.MyCouponsDialog,contentView);
			couponDialog.setCanceledOnTouchOutside(true);
			couponDialog.show();
			
			// Stretches the dialog window to the full display width in pixels; this runs after
			// show(), by which point onCreate has set the content.
			android.view.WindowManager.LayoutParams p = couponDialog.getWindow().getAttributes(); 
	        p.width = DensityUtil.getDisplayMetrics(context).widthPixels;
	        couponDialog.getWindow().setAttributes(p);
		}
		
		/**
		 * AlertDialog that installs a view inflated by the caller in onCreate, so the caller
		 * builds and wires the layout before the dialog is created.
		 */
		class CouponsDialog extends AlertDialog{
			private View contentView;

			public CouponsDialog(Context context, int theme,View contentView) {
				super(context,theme);
				this.contentView = contentView;
			}
			@Override
			protected void onCreate(Bundle savedInstanceState) {
			   super.onCreate(savedInstanceState);
			  setContentView(contentView);
		    }
		}
}
