/*
 * Binds a list row that shows up to two TiktokGoodsInfoBean goods side by side, taken from a
 * TwinCellsBean. onViewHolderCreated sizes both product images once per holder, and
 * onBindViewHolder fills texts and images and wires taps. Tapping the card opens click_url;
 * tapping share calls openShareChannel or, when logged out, starts login and stores the goods in
 * pendingGoods. A LoginReceiver, registered at most once at a time, replays pendingGoods when the
 * login broadcast arrives. The casts require context to be an activity that is at once a
 * BaseAppCompatActivity, a BaseActivityContext and a LoadingDialogView.
 */
package app.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lordelix.R;
import com.lordelix.base.activity.BaseAppCompatActivity;
import com.lordelix.base.common.Constant;
import com.lordelix.kt.activity.ShareInfoEidtActivity;
import com.lordelix.model.HotPic;
import com.lordelix.model.TwinCellsBean;
import com.lordelix.newversion.model.ShareEarnDetailBean;
import com.lordelix.newversion.model.TiktokGoodsInfoBean;
import com.google.gson.Gson;

import java.util.HashMap;
import com.lordelix.base.util.AppUtils;

/**
 * 抖音双列商品数据绑定器
 */
public class TiktokTwinGoodsBinder implements app.ui.ItemDelegate<Pair<app.ui.ItemType, Object>> {

    /**
     * Used for the activity casts, receiver registration and screen metrics.
     */
    public Context context;

    public app.ui.ImageLoader3 imageLoader;

    public TiktokTwinGoodsBinder(Context context, app.ui.ImageLoader3 imageLoader) {

        this.context = context;

        this.imageLoader = imageLoader;

        // Default images are set on the loader once, at construction, before any row is bound.
        imageLoader.setDefaultImages(com.lordelix.R.mipmap.h9, com.lordelix.R.mipmap.a9,

                com.lordelix.R.mipmap.a9);

    }

    @Override
    public int getItemLayoutId() {

        return com.lordelix.R.layout.Q5;

    }

    @Override
    public boolean isForViewType(final Pair<app.ui.ItemType, Object> item, int position) {

        // Compares the enum constant by reference; other item types are left to other delegates.
        return item.first == app.ui.ItemType.TiktokTwinGoodsItem;

    }

    @Override
    public void onBindViewHolder(app.ui.ViewHolder holder, Pair<app.ui.ItemType, Object> item, int position) {

        // Any item tagged TiktokTwinGoodsItem must carry a TwinCellsBean whose cells are
        // TiktokGoodsInfoBean, or the casts throw ClassCastException.
        final TwinCellsBean cells = (TwinCellsBean) item.second;

        if (cells.leftCell != null) {

            imageLoader.displayImage((ImageView) holder.getView(R.id.gl), ((TiktokGoodsInfoBean) (cells.leftCell)).img);

            imageLoader.displayImage((ImageView) holder.getView(R.id.fc), ((TiktokGoodsInfoBean) (cells.leftCell)).logo);

            imageLoader.displayImage((ImageView) holder.getView(R.id.vc), ((TiktokGoodsInfoBean) (cells.leftCell)).store_logo);

            holder.setText(R.id.Wv, TextUtils.isEmpty(((TiktokGoodsInfoBean) (cells.leftCell)).logo) ? ((TiktokGoodsInfoBean) (cells.leftCell)).title : ("　 " + ((TiktokGoodsInfoBean) (cells.leftCell)).title));

            holder.setText(R.id.mc, "￥" + ((TiktokGoodsInfoBean) (cells.leftCell)).price);

            holder.setText(R.id.wc, ((TiktokGoodsInfoBean) (cells.leftCell)).store_name);

            holder.setText(R.id.wn, ((TiktokGoodsInfoBean) (cells.leftCell)).rebate);

            // INVISIBLE rather than GONE keeps the space the view takes in the layout when rebate
            // is empty.
            holder.getView(R.id.wn).setVisibility(TextUtils.isEmpty(((TiktokGoodsInfoBean) (cells.leftCell)).rebate) ? View.INVISIBLE : View.VISIBLE);

            holder.setText(R.id.tq, ((TiktokGoodsInfoBean) (cells.leftCell)).volume);

            holder.getView(R.id.tq).setVisibility(TextUtils.isEmpty(((TiktokGoodsInfoBean) (cells.leftCell)).volume) ? View.INVISIBLE : View.VISIBLE);

            holder.getView(R.id.n7).setOnClickListener(new View.OnClickListener() {

                @Override

                public void onClick(View v) {

                    // A non-empty click_url opens as a web link with need_login "1"; otherwise a
                    // toast reports the missing link.
                    if (!TextUtils.isEmpty(((TiktokGoodsInfoBean) (cells.leftCell)).click_url)) {

                        HotPic hotPic = new HotPic();

                        hotPic.link_type = "web";

                        hotPic.need_login = "1";

                        hotPic.url = ((TiktokGoodsInfoBean) (cells.leftCell)).click_url;

                        HotPicJumper.jumpWithDefaults((BaseActivityContext) context, hotPic);

                    } else {

                        ToastUtil.showToast("服务端未返回跳转链接");

                    }

                }

            });

            holder.getView(R.id.uc).setOnClickListener(new View.OnClickListener() {

                @Override

                public void onClick(View v) {

                    // When logged in, the share starts now. Otherwise isLogin is called, a
                    // receiver is registered if none exists, and the goods are kept for replay.
                    if (((BaseAppCompatActivity) context).isLogined(context)) {

                        openShareChannel((TiktokGoodsInfoBean) cells.leftCell);

                    } else {

                        ((BaseAppCompatActivity) context).isLogin(context);

                        // Only one receiver is registered at a time. pendingGoods is shared by the
                        // whole binder, so the goods shared after login is the last one tapped,
                        // left or right.
                        registerLoginReceiver();

                        pendingGoods = (TiktokGoodsInfoBean) cells.leftCell;

                    }

                }

            });

        }

        if (cells.rightCell != null) {

            // Set back to VISIBLE on each bind because a recycled holder may have been hidden by a
            // row without a right cell.
            holder.getView(R.id.p7).setVisibility(View.VISIBLE);

            imageLoader.displayImage((ImageView) holder.getView(R.id.il), ((TiktokGoodsInfoBean) (cells.rightCell)).img);

            imageLoader.displayImage((ImageView) holder.getView(R.id.qp), ((TiktokGoodsInfoBean) (cells.rightCell)).logo);

            imageLoader.displayImage((ImageView) holder.getView(R.id.Fp), ((TiktokGoodsInfoBean) (cells.rightCell)).store_logo);

            holder.setText(R.id.hw, TextUtils.isEmpty(((TiktokGoodsInfoBean) (cells.rightCell)).logo) ? ((TiktokGoodsInfoBean) (cells.rightCell)).title : ("　 " + ((TiktokGoodsInfoBean) (cells.rightCell)).title));

            holder.setText(R.id.wp, "￥" + ((TiktokGoodsInfoBean) (cells.rightCell)).price);

            holder.setText(R.id.Gp, ((TiktokGoodsInfoBean) (cells.rightCell)).store_name);

            holder.setText(R.id.In, ((TiktokGoodsInfoBean) (cells.rightCell)).rebate);

            holder.getView(R.id.In).setVisibility(TextUtils.isEmpty(((TiktokGoodsInfoBean) (cells.rightCell)).rebate) ? View.INVISIBLE : View.VISIBLE);

            holder.setText(R.id.uq, ((TiktokGoodsInfoBean) (cells.rightCell)).volume);

            holder.getView(R.id.uq).setVisibility(TextUtils.isEmpty(((TiktokGoodsInfoBean) (cells.rightCell)).volume) ? View.INVISIBLE : View.VISIBLE);

            // The right card listens on its container p7, the same view that is shown or hidden
            // for this cell.
            holder.getView(R.id.p7).setOnClickListener(new View.OnClickListener() {

                @Override

                public void onClick(View v) {

                    if (!TextUtils.isEmpty(((TiktokGoodsInfoBean) (cells.rightCell)).click_url)) {

                        HotPic hotPic = new HotPic();

                        hotPic.link_type = "web";

                        hotPic.need_login = "1";

                        hotPic.url = ((TiktokGoodsInfoBean) (cells.rightCell)).click_url;

                        HotPicJumper.jumpWithDefaults((BaseActivityContext) context, hotPic);

                    } else {

                        ToastUtil.showToast("服务端未返回跳转链接");

                    }

                }

            });

            holder.getView(R.id.Ep).setOnClickListener(new View.OnClickListener() {

                @Override

                public void onClick(View v) {

                    if (((BaseAppCompatActivity) context).isLogined(context)) {

                        openShareChannel((TiktokGoodsInfoBean) cells.rightCell);

                    } else {

                        ((BaseAppCompatActivity) context).isLogin(context);

                        registerLoginReceiver();

                        pendingGoods = (TiktokGoodsInfoBean) cells.rightCell;

                    }

                }

            });

        } else {

            // A row with one goods hides the right card with INVISIBLE, so its space is kept.
            holder.getView(R.id.p7).setVisibility(View.INVISIBLE);

        }

    }

    /**
     * Posts click_url to share_channel_detail under the member service URL and handles the reply
     * in the callback, which requires context to be a LoadingDialogView.
     */
    public final void openShareChannel(final TiktokGoodsInfoBean goods) {

        HashMap<String, String> queryParams = new HashMap<>();

        queryParams.put("click_url", goods.click_url);

        String shareChannelUrl = Constant.getMemberServiceUrl() + "share_channel_detail";

        HttpHelper.post(context, shareChannelUrl, new NetRequestCallback((LoadingDialogView) context) {

            @Override

            public void successCallBack(String result) {

                super.successCallBack(result);

                Gson gson = new Gson();
                // Gson returns null for an empty body, which leads to the failure toast; malformed
                // JSON throws JsonSyntaxException instead.
                ShareEarnDetailBean bean = gson.fromJson(result, ShareEarnDetailBean.class);

                if (bean != null) {

                    // A non-empty authorize_url is opened first as a web page with need_login "1";
                    // only without it does the bean go to ShareInfoEidtActivity under the key
                    // "bean".
                    if (!TextUtils.isEmpty(bean.authorize_url)) {

                        HotPic hotPic = new HotPic();

                        hotPic.link_type = "web";

                        hotPic.need_login = "1";

                        hotPic.url = bean.authorize_url;

                        HotPicJumper.jumpWithDefaults((BaseActivityContext) context, hotPic);

                    } else {

                        Bundle bundle = new Bundle();
                        bundle.putSerializable("bean", bean);
                        ((LoadingDialogView) context).jumpActivity(ShareInfoEidtActivity.class,bundle, true);

                    }

                } else {

                    ToastUtil.showToast("获取数据失败");

                }

            }

        }, queryParams);

    }

    /**
     * Holds the goods from the last logged-out share tap, from either cell in any row; each such
     * tap overwrites it, and the receiver does not clear it after replaying.
     */
    public TiktokGoodsInfoBean pendingGoods;

    /**
     * Non-null while a receiver is registered, so repeated logged-out taps register only one.
     */
    private LoginReceiver loginReceiver;

    /**
     * Registration uses the binder's context, and that same context must unregister the receiver,
     * as onReceive does.
     */
    private void registerLoginReceiver() {
        if (loginReceiver == null) {
            loginReceiver = new LoginReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.lordelix.action.ACTION_USER_LOGINED");
            AppUtils.registerNotExported(context, loginReceiver, filter);
        }
    }

    public class LoginReceiver extends BroadcastReceiver {

        @Override

        public void onReceive(Context context, Intent intent) {

            // Unregisters on the first broadcast and clears the field, which makes the receiver
            // one-shot; the next logged-out tap registers a fresh one. It uses the binder's
            // context rather than the onReceive argument because registration was done there.
            TiktokTwinGoodsBinder.this.context.unregisterReceiver(this);
            loginReceiver = null;

            // Replays the share for whichever goods was tapped last.
            if (pendingGoods != null) {

                openShareChannel(pendingGoods);

            }

        }

    }

    @Override
    public void onViewHolderCreated(app.ui.ViewHolder holder,View itemView){
        DisplayMetrics dm = DensityUtil.getDisplayMetrics(context);
        // Half the screen width minus dipToPx of 10; for example, 1080 px wide with dipToPx
        // returning 30 gives 540 − 30 = 510 px per side.
        int width = dm.widthPixels / 2 - DensityUtil.dipToPx(context, 10.0F);
        // One square LayoutParams object is shared by both images; its RelativeLayout type assumes
        // each image's parent is a RelativeLayout.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, width);
        ImageView leftImageView = (ImageView) holder.getView(R.id.gl);
        ImageView rightImageView = (ImageView) holder.getView(R.id.il);
        leftImageView.setLayoutParams(params);
        rightImageView.setLayoutParams(params);
    }
}
