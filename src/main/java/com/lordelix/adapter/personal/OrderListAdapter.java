/*
 * Binds OrderItemBean orders to recycled rows. getView creates or reuses an OrderViewHolder, fills
 * order number, shop, amount and logo, then styles the rebate line and state badge from the
 * order's status code. The logo loads asynchronously through ImageLoader with the shared
 * displayOptions, and rebateStatusText supplies the badge text for the same codes. Each row's root
 * gets a fresh OrderClickListener tied to its order, which opens the order's detail page.
 */
package com.lordelix.adapter.personal;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.lordelix.base.util.ImageLoader;
import com.lordelix.R;
import com.lordelix.base.adapter.BaseListAdapter;
import com.lordelix.base.util.ImageHelper;
import com.lordelix.model.personalCenter.OrderItemBean;

import java.util.ArrayList;

/**
 * 订单列表
 */
public class OrderListAdapter extends BaseListAdapter {

    public static final String TAG = OrderListAdapter.class.getSimpleName();
    /**
     * Kept for OrderClickListener, which starts the detail activity from this context.
     */
    Context context3;
    private LayoutInflater inflater;
    private ImageHelper helper;
    private DisplayImageOptions displayOptions;

    public OrderListAdapter(Context context,
                            ArrayList<? extends Object> items) {
        super(context, items);
        context3 = context;
        inflater=LayoutInflater.from(context);
        helper=new ImageHelper(context);
        // Built once and reused for every row. It sets a loading placeholder, shows the failure
        // image for both empty URLs and failed loads, caches in memory and on disk, and honours
        // EXIF orientation. Images decode as RGB_565 at 2 bytes per pixel instead of 4.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.pic_loading)
                .showImageForEmptyUri(R.mipmap.pic_load_failure)
                .showImageOnFail(R.mipmap.pic_load_failure)
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true) //设置图片的缓存方式
                .bitmapConfig(Bitmap.Config.RGB_565)  //设置图片的解码类型
                .build();
    }

    @Override                                                   //通过getView()将数据和视图联系起来
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        OrderViewHolder holder;                                                      //声明适配器holder
        // Rows are inflated only when there is nothing to recycle; the holder kept as the tag
        // saves repeated findViewById calls.
        if (convertView==null){
            convertView= inflater.inflate(R.layout.personal_order_list_item, null);  //获取视图
            holder=new OrderViewHolder();                                                          //获取holder
            holder.orderFrameView=(LinearLayout)convertView.findViewById(R.id.orderFrame);    //获取各控件id
            holder.orderNumberView=(TextView)convertView.findViewById(R.id.orderNumber);      //订单编号
            holder.rebateView=(TextView)convertView.findViewById(R.id.reback);                //返利
            holder.shopNameView=(TextView)convertView.findViewById(R.id.shopName);            //店铺名称
            holder.amountView=(TextView)convertView.findViewById(R.id.charge);                //订单金额
            holder.shopPhotoView=(ImageView)convertView.findViewById(R.id.shopPhoto);         //商店logo
            holder.stateView = (TextView) convertView.findViewById(R.id.state);               //订单状态
            convertView.setTag(holder);                                                       //保存holder
        }else {
            holder=(OrderViewHolder)convertView.getTag();                                     //获取holder
        }
        OrderItemBean item=(OrderItemBean)items.get(i);                                       //获取对象列表数据
        holder.orderNumberView.setText(item.order_id);
        holder.shopNameView.setText(item.shop_name);
        // The amount is shown with a yuan sign in front, e.g. "12.50" becomes "￥12.50".
        holder.amountView.setText("￥" + item.order_amount);
        /*************************************订单状态说明：(返利状态) - 1表示正在处理,0 -表示没有返利 + 1表示已经处理**************************************/
        ImageLoader.getInstance().displayImage(item.shop_img, holder.shopPhotoView, displayOptions);
        // Status "0" shows the rebate plainly with grey styling. "1" shows it in green with a
        // rebated prefix. Any other value, including "-1", is treated as pending and shown in
        // orange with a pre-rebate prefix.
        if (item.status.equals("0")) {
            holder.stateView.setBackgroundResource(R.drawable.personal_order_rebate_gray);
            holder.stateView.setTextColor(context3.getResources().getColor(R.color.grayColor));
            holder.rebateView.setText(item.member_rebate);
        } else if (item.status.equals("1")) {
            holder.stateView.setBackgroundResource(R.drawable.personal_order_rebate_green);
            holder.stateView.setTextColor(context3.getResources().getColor(R.color.greenColor));
            holder.rebateView.setText("返 " + item.member_rebate);
            holder.rebateView.setTextColor(context3.getResources().getColor(R.color.greenColor));
        } else {
            holder.stateView.setBackgroundResource(R.drawable.personal_order_rebate_orange);
            holder.stateView.setTextColor(context3.getResources().getColor(R.color.orangeColor));
            holder.rebateView.setText("预返利 " + item.member_rebate);
            holder.rebateView.setTextColor(context3.getResources().getColor(R.color.orangeColor));
        }
        // rebateStatusText returns null for codes other than -1, 0 and 1, and setText(null) leaves
        // the badge empty.
        holder.stateView.setText(rebateStatusText(item.status));
        // A new listener is made on every bind, so a recycled row opens the order it now shows
        // rather than the one it showed before.
        holder.orderFrameView.setOnClickListener(new OrderClickListener(this, item));
        // The returned flag is stored back on the item, so later binds see the updated value.
        item.isFirstShow = animateScaleUp(item.isFirstShow, holder.orderFrameView);
        return convertView;
    }

    /**
     * 返利状态
     * @param status    订单状态
     * @return  返利状态
     */
    public String rebateStatusText(String status) {
        // Maps the codes -1, 1 and 0 to pending, rebated and no rebate; any other value returns
        // null, and status must not be null.
        String text = null;
        if (status.equals("-1")) {
            text = "待返利";
        } else if (status.equals("1")) {
            text = "已返利";
        } else if (status.equals("0")) {
            text = "无返利";
        }
        return text;
    }

    class OrderViewHolder {
        LinearLayout orderFrameView;  //根控件
        TextView orderNumberView;     //订单号
        TextView rebateView;          //返利
        TextView shopNameView;        //店铺名称
        ImageView shopPhotoView;      //店铺Logo
        TextView amountView;          //订单金额
        TextView stateView;           //订单状态
    }
}
