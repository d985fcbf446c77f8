/*
 * Turns a picked shop or a typed goods address into three promotion links (PC, WAP and Weixin),
 * which the server returns and the screen shows next to copy buttons. Typing more text into the
 * shop field posts a keyword search, and the results open in a drop-down list. Picking an entry
 * stores shopId and shopName and writes the name back into the field. The shop link button posts
 * shopId only while the field still shows shopName; the goods button posts the address text. Both
 * replies are parsed with Gson into GoodsSpreadUrlBean and written into the link views that the
 * copy buttons read.
 */
package com.lordelix.newversion.activity.personalcenter;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lordelix.R;
import com.lordelix.View.CommonTitleBar;
import com.lordelix.activity.personalCenter.PersonalOrderActivity;
import com.lordelix.base.activity.NetBaseAppCompatActivity;
import com.lordelix.base.common.Constant;
import com.lordelix.base.util.DialogHelper;
import com.lordelix.base.util.DebugLog;
import com.lordelix.base.view.ListViewAdjustContentWidth;
import com.lordelix.model.CommonTitleBarMenuItem;
import com.lordelix.model.exchangeGift.ShopSimpleBean;
import com.lordelix.model.mallRebate.ShopListBean;
import com.lordelix.newversion.model.presonalcenter.GoodsSpreadUrlBean;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

import app.ui.ClipboardHelper;
import app.ui.DensityUtil;
import app.ui.HttpHelper;
import app.ui.NetRequestCallback;
import app.ui.RequestCallback;
import app.ui.StatusBarUtil;
import app.ui.ToastUtil;

public class LinkConvertActivity extends NetBaseAppCompatActivity {
    public CommonTitleBar titleBar;

    public EditText shopInput;
    public EditText goodsUrlInput;

    public ImageView headerImage;

    public TextView generateShopLinkButton;
    public TextView shopPcLink;
    public TextView copyShopPcLinkButton;
    public TextView shopWapLink;
    public TextView copyShopWapLinkButton;
    public TextView shopWeixinLink;
    public TextView copyShopWeixinLinkButton;

    public TextView generateGoodsLinkButton;
    public TextView goodsPcLink;
    public TextView copyGoodsPcLinkButton;
    public TextView goodsWapLink;
    public TextView copyGoodsWapLinkButton;
    public TextView goodsWeixinLink;
    public TextView copyGoodsWeixinLinkButton;

    /**
     * Stays null until a popup entry is picked. shopName starts empty, and both are then
     * overwritten together in the popup's item click.
     */
    public String shopId = null;
    public String shopName = "";
    /**
     * Holds the latest parsed search reply. showShopPopup reads its listdata, so this must be set
     * before the popup is built, as requestShopList does.
     */
    public ShopListBean shopList;

    public PopupWindow shopPopup;
    public int popupWidth;
    /**
     * Length of the shop field before each edit, recorded in beforeTextChanged and compared in
     * afterTextChanged to tell typing from deleting.
     */
    public int lastInputLength;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // These inherited flags are assigned ahead of super.onCreate, so anything the base class's
        // onCreate reads from them already sees false.
        needCheckClipBoardContent = false;
        showTaobaoOrJdBackDialog = false;

        super.onCreate(savedInstanceState);
        setContentView(R.layout.bl);
        StatusBarUtil.applyTransparentStatusBar(this);

        titleBar = findViewById(R.id.Lv);
        shopInput = findViewById(R.id.ua);
        goodsUrlInput = findViewById(R.id.ja);
        headerImage = findViewById(R.id.cp);
        generateShopLinkButton = findViewById(R.id.J0);
        shopPcLink = findViewById(R.id.ie);
        copyShopPcLinkButton = findViewById(R.id.A2);
        shopWapLink = findViewById(R.id.ke);
        copyShopWapLinkButton = findViewById(R.id.B2);
        shopWeixinLink = findViewById(R.id.le);
        copyShopWeixinLinkButton = findViewById(R.id.C2);

        generateGoodsLinkButton = findViewById(R.id.K0);
        goodsPcLink = findViewById(R.id.gm);
        copyGoodsPcLinkButton = findViewById(R.id.D2);
        goodsWapLink = findViewById(R.id.im);
        copyGoodsWapLinkButton = findViewById(R.id.E2);
        goodsWeixinLink = findViewById(R.id.jm);
        copyGoodsWeixinLinkButton = findViewById(R.id.F2);

        titleBar.setBGPic(R.drawable.z6);
        ArrayList<CommonTitleBarMenuItem> menuItems = new ArrayList<>();
        menuItems.add(new CommonTitleBarMenuItem(R.mipmap.a3, getString(R.string.O4)));
        titleBar.setMenuItems(menuItems);
        // The menu has a single item, so the listener only ever reports index 0, which
        // onTitleBarMenuClick maps to the order screen.
        titleBar.setTitleBarMenuItemClickListener(index -> onTitleBarMenuClick(index));

        // The popup is half the screen width after taking away 80dp. For example, on a 1080px
        // screen at density 3, 80dp is 240px, so the width is (1080 - 240) / 2 = 420px.
        popupWidth = (DensityUtil.getDisplayMetrics(this).widthPixels - DensityUtil.dipToPx(this, 80)) / 2;
        shopInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // This reads the field itself rather than s, and takes the untrimmed length so it
                // matches the comparison in afterTextChanged.
                lastInputLength = shopInput.getText().toString().length();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The equals check matters because the popup's item click calls setText with the
                // shop name. Without it, that programmatic change would count as growth and start
                // another search for the name just picked.
                if (TextUtils.isEmpty(shopInput.getText().toString().trim()) || shopInput.getText().toString().trim().equals(shopName)) {
                    return;
                }

                // The comparison uses untrimmed lengths, while the search keyword is trimmed. For
                // example, "ab" to "abc" (2 < 3) searches for "abc", but "abc" to "ab" does not.
                // Pasting longer text over a selection also counts as growth.
                if (lastInputLength < shopInput.getText().toString().length()) {
                    //如果是加字符，才去搜索，如果是删除字符就算了
                    requestShopList(shopInput.getText().toString().trim());
                }
            }
        });

        setClickListener();
    }

    /**
     * Called once from onCreate, after every view field has been looked up, because each listener
     * here dereferences those fields.
     */
    public final void setClickListener() {
        //生成商城推广链接
        generateShopLinkButton.setOnClickListener(v -> {
            // The picked shop counts only while the field still shows its name.
            if (TextUtils.isEmpty(shopId) || !shopInput.getText().toString().trim().equals(shopName)) {
                ToastUtil.showToast("请先选择商城");
                return;
            }

            // The request is posted only when isLogin returns true for this activity. Otherwise
            // nothing is sent from this handler.
            if (isLogin(this)) {
                generateShopLink(shopId);
            }
        });

        //生成商品推广链接
        generateGoodsLinkButton.setOnClickListener(v -> {
            if (TextUtils.isEmpty(goodsUrlInput.getText().toString().trim())) {
                ToastUtil.showToast("请先输入商品网址");
                return;
            }

            if (isLogin(this)) {
                generateGoodsLink(goodsUrlInput.getText().toString());
            }
        });

        //复制商城PC网站推广链接
        copyShopPcLinkButton.setOnClickListener(v -> {
            // Each copy button does nothing until a link has been generated into its text view. An
            // empty view gives neither a copy nor a toast.
            if (!TextUtils.isEmpty(shopPcLink.getText().toString())) {
                ClipboardHelper.copyText(shopPcLink.getText().toString());
                ToastUtil.showToast("复制成功");
            }
        });

        //复制商城WAP网站推广链接
        copyShopWapLinkButton.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(shopWapLink.getText().toString())) {
                ClipboardHelper.copyText(shopWapLink.getText().toString());
                ToastUtil.showToast("复制成功");
            }
        });

        //复制商城微信推广链接
        copyShopWeixinLinkButton.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(shopWeixinLink.getText().toString())) {
                ClipboardHelper.copyText(shopWeixinLink.getText().toString());
                ToastUtil.showToast("复制成功");
            }
        });

        //复制商品PC网站推广链接
        copyGoodsPcLinkButton.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(goodsPcLink.getText().toString())) {
                ClipboardHelper.copyText(goodsPcLink.getText().toString());
                ToastUtil.showToast("复制成功");
            }
        });

        //复制商品WAP网站推广链接
        copyGoodsWapLinkButton.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(goodsWapLink.getText().toString())) {
                ClipboardHelper.copyText(goodsWapLink.getText().toString());
                ToastUtil.showToast("复制成功");
            }
        });

        //复制商品微信推广链接
        copyGoodsWeixinLinkButton.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(goodsWeixinLink.getText().toString())) {
                ClipboardHelper.copyText(goodsWeixinLink.getText().toString());
                ToastUtil.showToast("复制成功");
            }
        });

        //商城推广说明
        findViewById(R.id.Jm).setOnClickListener(v -> {
            DialogHelper.showMessageDialog(LinkConvertActivity.this, "商城推广说明", "复制商城推广链接给您好友，好友通过该链接购买，您就能获得相应返利！\n\n" +
                    "• 分享链接到微信、QQ等社交平台\n" +
                    "• 好友点击链接进入商城购买\n" +
                    "• 订单完成后您将获得返利奖励");
        });

        //商品推广说明
        findViewById(R.id.Km).setOnClickListener(v -> {
            DialogHelper.showMessageDialog(LinkConvertActivity.this, "商品推广说明", "复制商品推广链接给您好友，好友通过该链接购买，您就能获得相应返利！\n\n" +
                    "• 输入商品详情页网址生成推广链接\n" +
                    "• 支持淘宝、天猫、京东等主流电商平台\n" +
                    "• 好友通过您的链接购买即可获得返利");
        });
    }

    /**
     * Any index other than 0 is ignored.
     */
    private void onTitleBarMenuClick(int index) {
        if (index == 0) {
            //我的订单
            jumpActivity(PersonalOrderActivity.class, true);
        }
    }

    /**
     * Each row of the search popup shows only shop_name. The item click reads the whole
     * ShopSimpleBean back through getItemAtPosition.
     */
    public class ShopAdapter extends BaseAdapter {
        public ArrayList<ShopSimpleBean> shops = new ArrayList<>();

        public ShopAdapter(ArrayList<ShopSimpleBean> list) {
            // A null list becomes an empty one, so getCount returns 0 instead of throwing.
            this.shops = list == null ? new ArrayList<>() : list;
        }

        @Override
        public int getCount() {
            return shops.size();
        }

        @Override
        public Object getItem(int position) {
            return shops.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is just the row position, so it carries no shop identity. The click handler
            // uses the item, not this id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call and convertView is never reused, so the cost
            // grows with each row shown.
            View itemView = getLayoutInflater().inflate(R.layout.O3, null);
            ((TextView) itemView.findViewById(R.id.te)).setText(shops.get(position).shop_name);
            return itemView;
        }
    }

    /**
     * Posts shop_id to the member service's generate_shop_spread_url endpoint. On success, the
     * three shop link views are filled, and the copy buttons read them from there.
     */
    public final void generateShopLink(String shopId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("shop_id", shopId);
        HttpHelper.post(this,
                Constant.getMemberServiceUrl() + "generate_shop_spread_url",
                new NetRequestCallback(this) {
                    @Override
                    public void successCallBack(String resultDesc) {
                        super.successCallBack(resultDesc);

                        GoodsSpreadUrlBean bean = new Gson().fromJson(resultDesc, GoodsSpreadUrlBean.class);
                        resultDesc = new Gson().toJson(bean);
                        // Gson returns null for an empty reply body. In that case the views keep
                        // whatever links they showed before.
                        if (bean != null) {
                            shopPcLink.setText(bean.pc_link);
                            shopWapLink.setText(bean.wap_link);
                            shopWeixinLink.setText(bean.weixin_link);
                        }
                    }
                }, params);
    }

    /**
     * Works like generateShopLink, but sends goods_url to generate_goods_spread_url and writes
     * into the three goods link views instead.
     */
    public final void generateGoodsLink(String url) {
        HashMap<String, String> params = new HashMap<>();
        params.put("goods_url", url);
        HttpHelper.post(this,
                Constant.getMemberServiceUrl() + "generate_goods_spread_url",
                new NetRequestCallback(this) {
                    @Override
                    public void successCallBack(String resultDesc) {
                        super.successCallBack(resultDesc);

                        GoodsSpreadUrlBean bean = new Gson().fromJson(resultDesc, GoodsSpreadUrlBean.class);
                        resultDesc = new Gson().toJson(bean);
                        if (bean != null) {
                            goodsPcLink.setText(bean.pc_link);
                            goodsWapLink.setText(bean.wap_link);
                            goodsWeixinLink.setText(bean.weixin_link);
                        }
                    }
                }, params);
    }

    /**
     * 搜索商城列表
     */
    public final void requestShopList(String keywords) {
        // Posts the trimmed keywords to the public service's shop_list. Every successful reply
        // overwrites shopList, even when listdata is null.
        HashMap<String, String> params = new HashMap<>();
        params.put("keywords", keywords);
        HttpHelper.post(this,
                Constant.getPublicServiceUrl() + "shop_list",
                new RequestCallback() {
                    @Override
                    public void successCallBack(String resultDesc) {
                        DebugLog.info("json", resultDesc);
                        Gson gson = new Gson();
                        shopList = gson.fromJson(resultDesc, ShopListBean.class);

                        // The popup call is made only when the reply has a list. A reply without
                        // one leaves any open popup as it is.
                        if (shopList != null && shopList.listdata != null) {
                            showShopPopup(shopInput);
                        }
                    }
                }, params);
    }

    /**
     * 显示商城搜索列表
     */
    public final void showShopPopup(EditText editText) {
        // This toggles the popup. If it is already showing, a new call only dismisses it, so a
        // search reply that arrives while it is open closes it, and the next reply opens a fresh
        // list.
        if (shopPopup != null && shopPopup.isShowing()) {
            shopPopup.dismiss();
        } else {
            View popView = getLayoutInflater().inflate(R.layout.N3, null);

            ListViewAdjustContentWidth listView = popView.findViewById(R.id.Wc);
            // The cast assumes the list's parent in layout N3 is a LinearLayout. Another parent
            // type would throw ClassCastException here.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) listView.getLayoutParams();
            params.width = popupWidth;
            listView.setLayoutParams(params);

            listView.setAdapter(new LinkConvertActivity.ShopAdapter(shopList.listdata));
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    ShopSimpleBean item = (ShopSimpleBean) parent.getItemAtPosition(position);
                    // shopId changes only here. The shop link button uses it only while the field
                    // still shows this shop's name.
                    shopId = item.shop_id;
                    shopName = item.shop_name;

                    // shopName was assigned just above, so when this setText fires the text
                    // watcher, the trimmed text equals shopName and no new search starts. Swapping
                    // these two lines would start one.
                    shopInput.setText(item.shop_name);

                    //关闭商城筛选窗口
                    if (shopPopup != null && shopPopup.isShowing()) {
                        shopPopup.dismiss();
                    }
                }
            });

            // The last argument makes the popup focusable from the start, so it takes key and
            // touch focus while it is shown.
            shopPopup = new PopupWindow(popView, popupWidth, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            // On older Android versions, PopupWindow dismisses on an outside touch only when a
            // background drawable is set, so this empty background goes together with
            // setOutsideTouchable below.
            shopPopup.setBackgroundDrawable(new BitmapDrawable());
            shopPopup.update();
            shopPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            shopPopup.setTouchable(true);
            shopPopup.setOutsideTouchable(true);
            shopPopup.setFocusable(true);
            // The only caller passes shopInput, so this is (top + height - height) / 2, half the
            // field's top within its parent. For example, a top of 40px gives a downward offset of
            // 20px.
            int y = (editText.getBottom() - shopInput.getHeight()) / 2;
            // The popup is shifted 5dp to the left of the field's left edge.
            shopPopup.showAsDropDown(editText, -DensityUtil.dipToPx(this, 5f), y);
        }
    }
}
