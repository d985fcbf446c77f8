/*
 * Store header view that shows one of three things: custom text, a shop image with a title, or a
 * day/hour/minute/second countdown, plus a horizontal list of coupons. setData picks the mode from
 * a StoreinfoBean and fills the views. In countdown mode the remaining time lives only in the four
 * TextViews: countdownTask reads them, takes off one second, writes them back and posts itself
 * again after 1000 ms on countdownHandler. At zero it stops and sends a refresh broadcast.
 * countdownActive lets the countdown start again when the view is reattached, because detaching
 * removes pending ticks but leaves the flag as it was.
 */
package com.lordelix.View;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lordelix.R;
import com.lordelix.base.activity.BaseActivity;
import com.lordelix.base.util.DialogHelper;
import com.lordelix.model.brandPrivilege.LastTimeBean;
import com.lordelix.model.superRebate.CouponsBean;
import com.lordelix.model.superRebate.StoreinfoBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

import app.ui.DensityUtil;
import app.ui.ImageLoader3;

public class BrandNameAndCouponView extends RelativeLayout
{
    public RelativeLayout contentLayout;
    public RelativeLayout countdownLayout;
    public TextView dayText;
    public Context context;
    public TextView hourText;
    public TextView secondText;
    public TextView minuteText;
    /**
     * Runs countdownTask. A Handler built with no arguments uses the looper of the thread that
     * creates it, so the view must be built on a thread that has a Looper.
     */
    public CountdownHandler countdownHandler;
    /**
     * Every tick reads and writes the countdown TextViews, so it expects setData to have filled
     * them first.
     */
    public Runnable countdownTask;
    public TextView contentText;
    public TextView couponCountText;
    public RecyclerView couponList;
    public LinearLayout couponLayout;
    public View divider;
    public ImageView shopImage;
    public ImageLoader3 imageLoader;
    public DisplayImageOptions displayOptions;
    /**
     * shopId and title are set only in the image-and-title branch of setData.
     */
    public String shopId;
    public String title;
    /**
     * Set by startCountdown and cleared by stopCountdown. onAttachedToWindow reads it to resume
     * ticking.
     */
    private boolean countdownActive;

    public BrandNameAndCouponView(final Context context) {
        this(context, null);
    }

    /**
     * Order matters here: context must be set before initViews, which inflates the layout with it.
     * initViews is called last.
     */
    public BrandNameAndCouponView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        this.countdownHandler = new CountdownHandler();
        // Counts the day/hour/minute/second fields down by one second per tick
        this.countdownTask = new Runnable() {
            @Override
            public void run() {
                // If any field is empty or contains a non-digit, control falls through to
                // stopCountdown below and no further tick is scheduled.
                if (!TextUtils.isEmpty(secondText.getText().toString()) && TextUtils.isDigitsOnly(secondText.getText().toString()) && !TextUtils.isEmpty(minuteText.getText().toString()) && TextUtils.isDigitsOnly(minuteText.getText().toString()) && !TextUtils.isEmpty(hourText.getText().toString()) && TextUtils.isDigitsOnly(hourText.getText().toString())) {
                    if (!TextUtils.isEmpty(dayText.getText().toString())) {
                        if (TextUtils.isDigitsOnly(dayText.getText().toString())) {
                            final int seconds = Integer.parseInt(secondText.getText().toString());
                            final int minutes = Integer.parseInt(minuteText.getText().toString());
                            final int hours = Integer.parseInt(hourText.getText().toString());
                            int days = Integer.parseInt(dayText.getText().toString());
                            // When every field is zero or less, the countdown stops and a refresh
                            // broadcast goes out through the view's context. No new tick is
                            // posted.
                            if (days <= 0 && hours <= 0 && minutes <= 0 && seconds <= 0) {
                                BrandNameAndCouponView.this.stopCountdown();
                                final Intent intent = new Intent("com.lordelix.action.ACTION_REFRESH_BRAND_DETAIL_PAGE");
                                context.sendBroadcast(intent);
                            }
                            else {
                                // A zero field wraps to its maximum and takes one from the next
                                // larger unit. For example, days, hours, minutes and seconds of
                                // 00, 02, 00, 00 become 00, 01, 59, 59. Likewise 01, 00, 00, 00
                                // becomes 00, 23, 59, 59.
                                if (seconds == 0) {
                                    secondText.setText("59");
                                    if (minutes == 0) {
                                        minuteText.setText("59");
                                        if (hours == 0) {
                                            hourText.setText("23");
                                            if (days == 0) {
                                                dayText.setText("00");
                                            }
                                            else {
                                                --days;
                                                // Values below 10 get a leading "0" so every field
                                                // shows two digits.
                                                if (days > 9) {
                                                    dayText.setText(String.valueOf(days));
                                                }
                                                else {
                                                    dayText.setText("0" + days);
                                                }
                                            }
                                        }
                                        else if (hours - 1 > 9) {
                                            hourText.setText(String.valueOf(hours - 1));
                                        }
                                        else {
                                            hourText.setText("0" + (hours - 1));
                                        }
                                    }
                                    else if (minutes - 1 > 9) {
                                        minuteText.setText(String.valueOf(minutes - 1));
                                    }
                                    else {
                                        minuteText.setText("0" + (minutes - 1));
                                    }
                                }
                                else if (seconds - 1 > 9) {
                                    secondText.setText(String.valueOf(seconds - 1));
                                }
                                else {
                                    secondText.setText("0" + (seconds - 1));
                                }
                                // The next tick is posted only in this branch, so ticking ends
                                // once zero is reached.
                                BrandNameAndCouponView.this.countdownHandler.postDelayed(BrandNameAndCouponView.this.countdownTask, 1000L);
                            }
                            // Returning here skips the stopCountdown call below, which is meant
                            // only for empty or non-numeric fields.
                            return;
                        }
                    }
                }
                BrandNameAndCouponView.this.stopCountdown();
            }
        };
        this.context = context;
        this.imageLoader = new ImageLoader3();
        // Images are cached in memory and on disk, decoded as RGB_565 and turned according to
        // their EXIF data. One placeholder is shown while loading, and another is shared by empty
        // addresses and failed loads.
        this.displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.t9).showImageForEmptyUri(R.mipmap.a9).showImageOnFail(R.mipmap.a9).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        this.imageLoader.setDisplayOptions(this.displayOptions);
        this.initViews();
    }

    public final void initViews() {
        // The layout is inflated with this view as its root, so the returned view is this, and the
        // lookups below search its children.
        final View view = LayoutInflater.from(this.context).inflate(R.layout.S1, this);
        this.contentLayout = (RelativeLayout)view.findViewById(R.id.Sf);
        this.shopImage = (ImageView)view.findViewById(R.id.Pk);
        this.contentText = (TextView)view.findViewById(R.id.Pf);
        this.couponCountText = (TextView)view.findViewById(R.id.s3);
        this.countdownLayout = (RelativeLayout)view.findViewById(R.id.R2);
        this.dayText = (TextView)view.findViewById(R.id.Y3);
        this.hourText = (TextView)view.findViewById(R.id.a9);
        this.minuteText = (TextView)view.findViewById(R.id.He);
        this.secondText = (TextView)view.findViewById(R.id.kr);
        this.couponLayout = (LinearLayout)view.findViewById(R.id.j3);
        this.divider = view.findViewById(R.id.x0);
        this.couponList = (RecyclerView)view.findViewById(R.id.t9);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this.context);
        // Coupons scroll sideways.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        this.couponList.setLayoutManager(layoutManager);
    }

    /**
     * Pending ticks are removed first so repeated calls never run two ticks in parallel. The first
     * decrement comes one second after the call.
     */
    public final void startCountdown() {
        this.countdownHandler.removeCallbacks(this.countdownTask);
        this.countdownActive = true;
        this.countdownHandler.postDelayed(this.countdownTask, 1000L);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes ticking after a reattach, since onDetachedFromWindow removed the callbacks but
        // left countdownActive true.
        if (this.countdownActive) {
            this.startCountdown();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes pending ticks without clearing countdownActive, so the countdown can resume on
        // the next attach.
        this.countdownHandler.removeCallbacks(this.countdownTask);
        super.onDetachedFromWindow();
    }

    /**
     * Clears the flag as well as removing ticks, so a later attach does not restart the countdown.
     */
    public void stopCountdown() {
        this.countdownActive = false;
        this.countdownHandler.removeCallbacks(this.countdownTask);
    }

    /**
     * Custom text is shown when is_show_content equals "1" and show_content is not empty.
     * Otherwise, a null last_time or a zero hour, minute and second shows the shop image and
     * title. Any other last_time shows the countdown. The coupon part below runs in all three
     * cases and expects coupons to be non-null.
     */
    public void setData(final StoreinfoBean storeinfoBean) {
        if (TextUtils.isEmpty(storeinfoBean.is_show_content) || !storeinfoBean.is_show_content.equals("1") || TextUtils.isEmpty(storeinfoBean.show_content)) {
            final LastTimeBean lastTime = storeinfoBean.last_time;
            if (lastTime == null || (lastTime.hour == 0 && lastTime.minute == 0 && lastTime.second == 0)) {
                this.contentLayout.setVisibility(View.VISIBLE);
                this.countdownLayout.setVisibility(View.GONE);
                this.title = storeinfoBean.title;
                this.shopId = storeinfoBean.shop_id;
                if (!TextUtils.isEmpty(storeinfoBean.shop_img)) {
                    this.shopImage.setVisibility(View.VISIBLE);
                    this.imageLoader.displayImage(this.shopImage, storeinfoBean.shop_img);
                }
                else {
                    this.shopImage.setVisibility(View.GONE);
                }
                this.contentText.setText(this.title);
            }
            else {
                this.contentLayout.setVisibility(View.GONE);
                this.countdownLayout.setVisibility(View.VISIBLE);
                // last_time.hour holds the total hours, so it is split into days and leftover
                // hours. For example, 50 gives "02" days and "02" hours, and 250 gives "10" days
                // and "10" hours.
                final int days = storeinfoBean.last_time.hour / 24;
                if (days > 9) {
                    this.dayText.setText(String.valueOf(days));
                }
                else {
                    this.dayText.setText("0" + String.valueOf(days));
                }
                final int hours = storeinfoBean.last_time.hour % 24;
                if (hours > 9) {
                    this.hourText.setText(String.valueOf(hours));
                }
                else {
                    this.hourText.setText("0" + String.valueOf(hours));
                }
                final int minute = storeinfoBean.last_time.minute;
                if (minute > 9) {
                    this.minuteText.setText(String.valueOf(minute));
                }
                else {
                    this.minuteText.setText("0" + String.valueOf(minute));
                }
                final int second = storeinfoBean.last_time.second;
                if (second > 9) {
                    this.secondText.setText(String.valueOf(second));
                }
                else {
                    this.secondText.setText("0" + String.valueOf(second));
                }
                // The countdown starts only after all four fields are filled, because each tick
                // parses their text.
                this.startCountdown();
                this.divider.setVisibility(View.GONE);
            }
        }
        else {
            this.contentLayout.setVisibility(View.VISIBLE);
            this.countdownLayout.setVisibility(View.GONE);
            this.shopImage.setVisibility(View.GONE);
            this.couponCountText.setVisibility(View.GONE);
            this.divider.setVisibility(View.GONE);
            // The custom text is centered and restyled, with its colors taken from resources.
            this.contentText.setText(storeinfoBean.show_content);
            this.contentText.setGravity(Gravity.CENTER);
            this.contentText.setTextColor(this.getResources().getColor(R.color.v));
            this.contentText.setTextSize(14.0f);
            this.contentLayout.setBackgroundColor(this.getResources().getColor(R.color.a));
        }
        // For 3 coupons the markup is "<font color='#FF5077'>3</font>". It is put into the string
        // resource by String.format and shown through Html.fromHtml. An empty list hides both the
        // count and the coupon row.
        if (!storeinfoBean.coupons.isEmpty()) {
            final StringBuilder sb = new StringBuilder();
            sb.append("<font color='#FF5077'>");
            sb.append(storeinfoBean.coupons.size());
            sb.append("</font>");
            this.couponCountText.setText(Html.fromHtml(String.format(this.context.getString(R.string.bz), new Object[] { sb.toString() })));
            final CouponAdapter adapter = new CouponAdapter(this.context, storeinfoBean.coupons);
            this.couponList.setAdapter(adapter);
        }
        else {
            this.couponCountText.setVisibility(View.GONE);
            this.couponLayout.setVisibility(View.GONE);
        }
    }

    /**
     * On any message it schedules countdownTask one second later on the view's handler.
     */
    public class CountdownHandler extends Handler
    {
        @Override
        public void handleMessage(final Message message) {
            BrandNameAndCouponView.this.countdownHandler.postDelayed(BrandNameAndCouponView.this.countdownTask, 1000L);
        }
    }

    /**
     * Keeps a reference to the coupon list from setData and shows one item per coupon.
     */
    public class CouponAdapter extends RecyclerView.Adapter<CouponAdapter.CouponViewHolder>
    {
        public ArrayList<CouponsBean> coupons;
        public LayoutInflater inflater;

        public CouponAdapter(final Context context, final ArrayList<CouponsBean> coupons) {
            this.inflater = LayoutInflater.from(context);
            this.coupons = coupons;
        }

        @Override
        public void onBindViewHolder(final CouponViewHolder couponViewHolder, final int position) {
            final CouponsBean couponsBean = this.coupons.get(position);
            couponViewHolder.priceText.setText(this.coupons.get(position).price);
            if (!couponsBean.price_max.equals("0")) {
                couponViewHolder.descriptionText.setText(String.format(BrandNameAndCouponView.this.context.getString(R.string.U), new Object[] { couponsBean.price_max }));
            }
            else {
                couponViewHolder.descriptionText.setText(BrandNameAndCouponView.this.getResources().getString(R.string.T));
            }
            couponViewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    final BaseActivity baseActivity = (BaseActivity)BrandNameAndCouponView.this.context;
                    DialogHelper.jumpCouponWeb(baseActivity, true, couponsBean.url, DialogHelper.CouponType.SuperRebate, couponsBean.shop_id);
                }
            });
        }

        @Override
        public CouponViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int viewType) {
            // attachToRoot is false because RecyclerView attaches item views itself.
            final View itemView = this.inflater.inflate(R.layout.R1, viewGroup, false);
            final CouponViewHolder couponViewHolder = new CouponViewHolder(itemView);
            couponViewHolder.priceText = (TextView)itemView.findViewById(R.id.E3);
            couponViewHolder.descriptionText = (TextView)itemView.findViewById(R.id.sh);
            couponViewHolder.itemLayout = (LinearLayout)itemView.findViewById(R.id.K3);
            DensityUtil.scaleByScreenWidth(BrandNameAndCouponView.this.context, 750, 270);
            return couponViewHolder;
        }

        @Override
        public int getItemCount() {
            return this.coupons.size();
        }

        /**
         * Its three view fields are filled by onCreateViewHolder right after construction, not by
         * this constructor.
         */
        public class CouponViewHolder extends RecyclerView.ViewHolder
        {
            public TextView priceText;
            public TextView descriptionText;
            public LinearLayout itemLayout;

            public CouponViewHolder(final View view) {
                super(view);
            }
        }
    }
}
