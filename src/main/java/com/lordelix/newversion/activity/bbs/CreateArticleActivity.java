/*
 * Lets a user compose and submit a forum post of one of three types (normal, link or order), with
 * optional pictures and recognized goods. onCreate wires the views, loads forum options and covers
 * the form with a loading overlay until checkPermission gets "has_permission" back; only then is
 * an order passed in the launch intent applied. Pictures arrive through onNewIntent, and goods
 * come back from recognizeGoods; goods are kept per type in normalGoods and orderGoods, and the
 * active list is copied into currentGoods, which the goods adapter shows. On submit, onSubmitClick
 * validates the form and then either posts the fields directly (submitPost) or compresses the
 * images on a worker thread and hands them to uploadHandler, which uploads them with the fields
 * behind a progress dialog. On success both paths open BBSMainActivity with jumpToNewTab, or first
 * show a bind dialog taken from the response.
 */
package com.lordelix.newversion.activity.bbs;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.StatusBarUtil;
import com.lordelix.R;
import com.lordelix.activity.personalCenter.PersonalOrderActivity;
import com.lordelix.base.activity.NetBaseAppCompatActivity;
import com.lordelix.base.common.Constant;
import com.lordelix.base.http.BaseHttpCallback;
import com.lordelix.base.http.HttpCallback;
import com.lordelix.base.http.HttpClient;
import com.lordelix.base.util.DialogHelper;
import com.lordelix.base.util.DebugLog;
import app.ui.ToastUtil;
import com.lordelix.base.view.GrideViewInScrollView;
import com.lordelix.base.widget.RoundLayout;
import com.lordelix.model.CommonTitleBarMenuItem;
import com.lordelix.model.PermissionNoticeBean;
import com.lordelix.model.SystemConfigBean;
import com.lordelix.newversion.activity.BBSMainActivity;
import com.lordelix.newversion.adapter.ArticleItemType;
import com.lordelix.newversion.adapter.PicAdapter;
import com.lordelix.newversion.adapter.bbs.GoodsAdapter;
import com.lordelix.newversion.model.bbs.BBSConfigBean;
import com.lordelix.newversion.model.bbs.BBSGoodsInfoBean;
import com.lordelix.newversion.model.bbs.BBSGoodsInfoListBean;
import com.lordelix.newversion.model.bbs.CreateArticleRespBean;
import com.lordelix.newversion.model.bbs.CreateArticleResultBean;
import com.lordelix.util.ActionUtil;
import com.lordelix.util.HudUtil;
import app.ui.DensityUtil;
import com.google.gson.Gson;
import com.nui.multiphotopicker.model.ImageItem;
import com.nui.multiphotopicker.util.BitmapHelper;
import com.zq.qk.utils.FileUtil;
import com.zq.qk.utils.ImageUtil;
import com.zq.qk.utils.ListUtil;
import com.zq.qk.utils.LoadingDialog;
import app.ui.PermissionCallback;
import app.ui.ApiCallback;
import app.ui.CenterDialog;
import app.ui.LoadingHelper;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import app.ui.ConfigManager;
import com.lordelix.base.common.PrefsUtil;

public class CreateArticleActivity extends NetBaseAppCompatActivity implements PicAdapter.OnRemoveListener, PicAdapter.OnPicActionListener, GoodsAdapter.OnGoodsRemoveListener {

    /**
     * Link text copied from linkEdit at the start of every submit, so both submission paths send
     * what was in the field when the user tapped submit.
     */
    private String link;
    /**
     * Source paths of the real pictures, rebuilt in onNewIntent from the items that have a
     * non-empty sourcePath; onSubmitClick uses only its size to validate and to choose between
     * upload and plain post.
     */
    private final ArrayList<String> picPaths = new ArrayList<>();
    /**
     * Backing list of PicAdapter. In order mode index 0 is a placeholder with isOrderItem set, and
     * the list normally ends with an empty ImageItem; uploadImagesThenSubmit skips that last
     * element when it collects files.
     */
    private final ArrayList<ImageItem> imageItems = new ArrayList<>();
    /**
     * Cleared at the start of each upload; addUploadPath appends only non-empty paths to it.
     */
    private List<String> uploadPaths = new ArrayList<>();
    /**
     * Spinner shown while images are compressed off the main thread; uploadHandler dismisses it
     * before the upload dialog appears.
     */
    private LoadingDialog progressDialog;
    /**
     * The three type values are read from the "type" intent extra and sent as the "post_type" form
     * value, e.g. TYPE_ORDER becomes "3".
     */
    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_LINK = 2;
    public static final int TYPE_ORDER = 3;

    /**
     * Decides which fields are sent, which per-type goods list currentGoods mirrors, and whether
     * imageItems carries the order placeholder at index 0.
     */
    private int postType = TYPE_NORMAL;
    /**
     * Set only when the user follows the action in the bind dialog; onResume then opens
     * BBSMainActivity and finishes, so returning from that action leaves the editor.
     */
    private boolean jumpToNewTab = false;

    /**
     * The upload dialog and its progress views are built once in onCreate and reused for every
     * upload, which is why uploadHandler resets the bar to 0 first.
     */
    private View dialogView;
    private ProgressBar dialogProgress;
    private TextView dialogPercent;
    private CenterDialog dialog;

    //帖子类型按钮
    private TextView normalTab, linkTab, orderTab;

    //有关文章内容信息的内容
    private EditText titleEdit, textEdit;
    private GrideViewInScrollView picGrid;
    private RoundLayout linkLayout;
    private EditText linkEdit;

    //商品信息的内容
    private EditText urlEdit;

    private RecyclerView goodsRecycler;

    //加载view
    private RelativeLayout loadingContainer;
    private ProgressBar loadingProgress;
    private LinearLayout emptyView;
    private TextView tipView;

    private RoundLayout goodsLayout;

    //订单
    private String shopId;
    private String orderSn;

    private GoodsAdapter goodsAdapter;
    private PicAdapter picAdapter;

    /**
     * Goods recognized in order mode; kept across tab switches so returning to the order tab
     * restores them.
     */
    final private List<Pair<ArticleItemType, Object>> orderGoods = new ArrayList<>();
    /**
     * Goods recognized in normal mode, kept across tab switches like orderGoods.
     */
    final private List<Pair<ArticleItemType, Object>> normalGoods = new ArrayList<>();

    //用于标记当前展示的商品
    final private List<Pair<ArticleItemType, Object>> currentGoods = new ArrayList<>();

    /**
     * Rule article id from bbs_options; the post_rule button is visible only while this is
     * non-empty and opens ArticleDetailActivity with it.
     */
    private String postRuleId;
    private TextView viewArticleButton;

    /**
     * Created without a Looper argument, so it is bound to the thread that builds the activity,
     * and handleMessage runs there rather than on the compression thread. It ignores msg.what and
     * expects msg.obj to be the map from compressAndUpload, whose "file" entry holds the possibly
     * compressed files.
     */
    private Handler uploadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            LoadingHelper.dismiss(progressDialog, CreateArticleActivity.this);
            // The unchecked casts match the HashMap and ArrayList that compressAndUpload places in
            // the message.
            HashMap<String, Object> maps = (HashMap<String, Object>) msg.obj;
            List<File> fileList = (List<File>) maps.get("file");
            dialogProgress.setProgress(0);
            // The upload dialog was created non-cancelable, so it stays until requestFinish,
            // requestFailure or a reported result dismisses it.
            LoadingHelper.show(dialog, CreateArticleActivity.this);
            DebugLog.info("AAAA", "heeraf!!!!!!!!!!!!!!!!!!");
            HashMap<String, String> paramsMaps = new HashMap<>();
            paramsMaps.put("title", titleEdit.getText().toString());
            if (!TextUtils.isEmpty(textEdit.getText().toString())) {
                paramsMaps.put("text", textEdit.getText().toString());
            }
            // Link posts send the link but never goods_datas, even when goods were recognized on
            // another tab.
            if (postType == TYPE_LINK) {
                paramsMaps.put("link", link);
                paramsMaps.put("post_type", TYPE_LINK + "");
            }

            if (postType == TYPE_ORDER) {
                paramsMaps.put("post_type", TYPE_ORDER + "");
                paramsMaps.put("order_sn", orderSn);
                paramsMaps.put("shop_id", shopId);

                // Goods are sent as a JSON array of BBSGoodsInfoBean, Base64-encoded with the
                // DEFAULT flag, which also inserts line breaks into longer output. The bytes come
                // from String.getBytes() with the platform charset.
                if (currentGoods != null && currentGoods.size() > 0) {
                    List<BBSGoodsInfoBean> lists = new ArrayList<>();
                    for (Pair<ArticleItemType, Object> goods : currentGoods) {
                        lists.add((BBSGoodsInfoBean) goods.second);
                    }
                    String jsonStr = new Gson().toJson(lists);
                    paramsMaps.put("goods_datas", Base64.encodeToString(jsonStr.getBytes(), Base64.DEFAULT));
                }
            }

            if (postType == TYPE_NORMAL) {
                paramsMaps.put("post_type", TYPE_NORMAL + "");

                if (currentGoods != null && currentGoods.size() > 0) {
                    List<BBSGoodsInfoBean> lists = new ArrayList<>();
                    for (Pair<ArticleItemType, Object> goods : currentGoods) {
                        lists.add((BBSGoodsInfoBean) goods.second);
                    }
                    String jsonStr = new Gson().toJson(lists);
                    paramsMaps.put("goods_datas", Base64.encodeToString(jsonStr.getBytes(), Base64.DEFAULT));
                }
            }

            // Same bbs_save_post endpoint as submitPost, but sent as a multipart upload with the
            // file list. Here the reply is parsed as CreateArticleResultBean, with status, info
            // and data, rather than as CreateArticleRespBean.
            HttpClient.upload(CreateArticleActivity.this, Constant.getPublicServiceUrl() + "bbs_save_post", new ApiCallback() {
                @Override
                public void requestCancelled() {

                }

                @Override
                public void requestOffLine() {
                    ToastUtil.showToast(R.string.network_offline);
                }

                @Override
                public void requestStart() {
                }

                @Override
                public void requestProgress(long totalSize, long currentPosition) {
                    // The bar uses raw byte counts cast to int, and the label shows a whole
                    // percentage: totalSize 2,000,000 and currentPosition 500,000 give 500,000 *
                    // 100 / 2,000,000 = 25, shown as "25%".
                    dialogProgress.setMax((int) totalSize);
                    dialogProgress.setProgress((int) currentPosition);
                    long load = currentPosition * 100 / totalSize;
                    // Clamps negative results so the label never shows a value below 0%.
                    if (load <= 0) {
                        load = 0;
                    }
                    dialogPercent.setText(load + "%");
                }

                @Override
                public void requestFinish() {
                    LoadingHelper.dismiss(dialog, CreateArticleActivity.this);
                }

                @Override
                public void requestFailure(String failureMessage) {
                    // 如果有loading视图，在这里隐藏
                    HudUtil.hide("");
                    LoadingHelper.dismiss(dialog, CreateArticleActivity.this);
                    DialogHelper.showIconDialogCancelable(R.mipmap.ic_dialog_error, failureMessage, getString(R.string.dialog_ok),
                            CreateArticleActivity.this, new DialogHelper.ActionCallback() {
                                @Override
                                public void run() {
                                }
                            }, false);
                }

                @Override
                public void successCallBack(String result) {
                    // 如果有loading视图，在这里隐藏
                    HudUtil.hide("");
                    DebugLog.info("aaa", "post file successCallBack response = " + result);
                    // 服务器响应成功
                    CreateArticleResultBean bean = new Gson().fromJson(result, CreateArticleResultBean.class);
                    // Only status 1 counts as success. A null bean or any other status shows an
                    // error dialog with bean.info, or the generic post_failed text when info is
                    // empty.
                    if (bean != null && bean.status == 1) {
                        // 处理成功的业务逻辑，如显示Toast，UI操作等
                        if (!TextUtils.isEmpty(bean.info)) {
                            ToastUtil.showToast(bean.info);
                        } else {
                            ToastUtil.showToast(getResources().getString(R.string.post_success));
                        }
                        LoadingHelper.dismiss(dialog, CreateArticleActivity.this);
                        // When the response carries a bind config, the dialog offers two
                        // callbacks. The first goes straight to BBSMainActivity and closes this
                        // screen. The second sets jumpToNewTab and runs the configured
                        // ok_btn_action, so onResume finishes the navigation when the user comes
                        // back.
                        if (bean.data.bind_taobao_config != null) {
                            DialogHelper.showFourLineDialog(null, bean.data.bind_taobao_config.notice_msg, bean.data.bind_taobao_config.cancel_btn_text,
                                    bean.data.bind_taobao_config.ok_btn_text, CreateArticleActivity.this, new DialogHelper.ActionCallback() {
                                        @Override
                                        public void run() {
                                            Bundle bundle = new Bundle();
                                            bundle.putBoolean("jumpToNewTab", true);
                                            jumpActivity(BBSMainActivity.class, bundle, false);
                                            finish();
                                        }
                                    }, new DialogHelper.ActionCallback() {
                                        @Override
                                        public void run() {
                                            jumpToNewTab = true;
                                            ActionUtil.handle(CreateArticleActivity.this, bean.data.bind_taobao_config.ok_btn_action);
                                        }
                                    });
                        } else {
                            // Without a bind config the post is done: open the forum main screen
                            // with jumpToNewTab and finish this one.
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("jumpToNewTab", true);
                            jumpActivity(BBSMainActivity.class, bundle, false);
                            finish();
                        }
                    } else {
                        // 处理错误或失败的业务逻辑，如显示错误Toast，错误UI操作等
                        LoadingHelper.dismiss(dialog, CreateArticleActivity.this);
                        DialogHelper.showIconDialogCancelable(R.mipmap.ic_dialog_error, (bean != null && !TextUtils.isEmpty(bean.info)) ? bean.info : getResources().getString(R.string.post_failed),
                                getString(R.string.dialog_ok),
                                CreateArticleActivity.this, new DialogHelper.ActionCallback() {
                                    @Override
                                    public void run() {
                                    }
                                }, false);
                    }
                }
            }, fileList, paramsMaps);
        }
    };


    /**
     * Ignores null or empty paths so uploadPaths only holds usable entries.
     */
    private void addUploadPath(String path) {
        if (!TextUtils.isEmpty(path)) {
            uploadPaths.add(path);
        }
    }

    /**
     * The server answers with a plain string. Only the exact body "has_permission" unlocks the
     * form. Any other body, or a request failure after the base handling, finishes the activity,
     * so the loading overlay from onCreate stays up until this succeeds.
     */
    private void checkPermission() {
        Map<String, String> params = new HashMap<>();
        HttpClient.post(this, Constant.getPublicServiceUrl() + "bbs_check_user_permission", new BaseHttpCallback(this) {
            @Override
            public void requestFailure(String failureMessage) {
                super.requestFailure(failureMessage);
                finish();
            }

            @Override
            public void successCallBack(String result) {
                if (!TextUtils.isEmpty(result) && result.equals("has_permission")) {
                    hideContainer();
                    // The order from the launch intent is applied only after permission is
                    // granted, because applying it starts goods recognition.
                    applySelectedOrder();
                } else {
                    finish();
                }

            }
        }, params);
    }

    /**
     * Shows the spinner unless the activity is finishing, then compresses on a new thread. Files
     * over 1.2 MB are decoded and re-saved into FileUtil.CACHE_DIR at quality 100 with the same
     * extension, replacing that list entry. For example, 2,516,582 bytes / 1,048,576 ≈ 2.4 MB, so
     * it is re-saved. An IOException keeps the original file, and the upload still goes ahead.
     */
    private void compressAndUpload(final ArrayList<File> files) {
        if (!isFinishing()) {
            progressDialog = new LoadingDialog(this, "");
            LoadingHelper.show(progressDialog, CreateArticleActivity.this);
        }
        new Thread() {
            @Override
            public void run() {
                for (int i = 0; i < files.size(); i++) {
                    // 大于1.2M的图片先压缩
                    float length = files.get(i).length() * 1.0f / (1024 * 1024);
                    if (length > 1.2) {
                        String path = files.get(i).getPath();
                        String ext = FileUtil.getExtension(path);
                        String targetPath = FileUtil.CACHE_DIR + FileUtil.createFileName() + "." + ext;
                        try {
                            FileUtil.createDir(FileUtil.CACHE_DIR);
                            ImageUtil.saveBitmap(targetPath,
                                    BitmapHelper.getInstance(CreateArticleActivity.this).decode(path, false), 100, ext);
                            files.set(i, new File(targetPath));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // The list is edited in place on the worker thread and handed to the handler only
                // after the loop ends, so uploadHandler sees the finished list.
                Map<String, Object> maps = new HashMap<>();
                maps.put("file", files);
                Message message = new Message();
                // 101 only labels the message; the handler does not check it.
                message.what = 101;
                message.obj = maps;
                uploadHandler.sendMessage(message);
            }
        }.start();
    }

    /**
     * Caches the parsed options in prefs under "BBSConfig". postRuleId is replaced only by a
     * non-empty value, so an empty answer keeps any earlier id, and the button's visibility
     * follows the resulting value.
     */
    private void loadBbsOptions() {
        Map<String, String> params = new HashMap<>();
        HttpClient.post(this, Constant.getPublicServiceUrl() + "bbs_options", new HttpCallback() {
            @Override
            public void successCallBack(String result) {
                DebugLog.info("json", result);
                BBSConfigBean configBean = new Gson().fromJson(result, BBSConfigBean.class);
                if (configBean != null) {
                    PrefsUtil.putObject(configBean, "BBSConfig");
                    if (!TextUtils.isEmpty(configBean.post_rule_id)) {
                        postRuleId = configBean.post_rule_id;
                    }
                    viewArticleButton.setVisibility(TextUtils.isEmpty(postRuleId) ? View.GONE : View.VISIBLE);
                }
            }
        }, params);
    }

    /**
     * byUrl sends the trimmed URL from urlEdit; otherwise it sends the selected shop_id and
     * order_sn. The reply's msg is shown in a dialog even when goods come back. Results merge into
     * the list of the type current when the reply arrives, which in link mode means no list
     * changes, though the adapter is still notified.
     */
    private void recognizeGoods(boolean byUrl) {
        Map<String, String> params = new HashMap<>();
        if (byUrl) {
            params.put("url", urlEdit.getText().toString().trim());
        } else {
            params.put("shop_id", shopId);
            params.put("order_sn", orderSn);
        }
        HttpClient.post(this, Constant.getPublicServiceUrl() + "app_bbs_recognize", new HttpCallback() {
            @Override
            public void requestFailure(String failureMessage) {
                if (!TextUtils.isEmpty(failureMessage)) {
                    DialogHelper.showIconDialog(0, failureMessage, "知道了",
                            CreateArticleActivity.this, new DialogHelper.ActionCallback() {
                                @Override
                                public void run() {
                                }
                            });
                }
            }

            @Override
            public void successCallBack(String result) {
                super.successCallBack(result);
                DebugLog.info("json", result);
                // listdata entries are wrapped as BBSGoodsItemView pairs, the row type
                // GoodsAdapter receives through currentGoods.
                BBSGoodsInfoListBean bbsGoodsInfoListBean = new Gson().fromJson(result, BBSGoodsInfoListBean.class);

                if (!TextUtils.isEmpty(bbsGoodsInfoListBean.msg)) {
                    DialogHelper.showIconDialog(0, bbsGoodsInfoListBean.msg, "知道了",
                            CreateArticleActivity.this, new DialogHelper.ActionCallback() {
                                @Override
                                public void run() {
                                }
                            });
                }

                List<Pair<ArticleItemType, Object>> list = new ArrayList<>();

                List<BBSGoodsInfoBean> items = bbsGoodsInfoListBean.listdata;
                if (items != null) {
                    for (BBSGoodsInfoBean goodsInfo : items) {
                        list.add(new Pair<ArticleItemType, Object>(ArticleItemType.BBSGoodsItemView, goodsInfo));
                    }
                }

                //合并已有数据和新植入数据
                switch (postType) {
                    // Merge skips goods whose goods_id already exists. Example: orderGoods holds A
                    // and B, and the reply has A and C, so orderGoods becomes A, B, C and
                    // currentGoods is refilled with that copy.
                    case TYPE_ORDER:
                        if (orderGoods.size() == 0) {
                            orderGoods.addAll(list);
                        } else {
                            for (Pair<ArticleItemType, Object> goods : list) {
                                BBSGoodsInfoBean goodsInfoBean = (BBSGoodsInfoBean) goods.second;
                                boolean has = false;
                                for (Pair<ArticleItemType, Object> orderGoodsInfo : orderGoods) {
                                    BBSGoodsInfoBean orderGoodsInfoBean = (BBSGoodsInfoBean) orderGoodsInfo.second;
                                    if (goodsInfoBean.goods_id.equals(orderGoodsInfoBean.goods_id)) {
                                        has = true;
                                        break;
                                    }
                                }
                                if (!has) {
                                    orderGoods.add(goods);
                                }
                            }
                        }
                        // currentGoods is the same list instance the adapter holds, so it is
                        // refilled in place rather than replaced.
                        currentGoods.clear();
                        currentGoods.addAll(orderGoods);
                        break;
                    case TYPE_NORMAL:
                        if (normalGoods.size() == 0) {
                            normalGoods.addAll(list);
                        } else {
                            for (Pair<ArticleItemType, Object> goods : list) {
                                BBSGoodsInfoBean goodsInfoBean = (BBSGoodsInfoBean) goods.second;
                                boolean has = false;
                                for (Pair<ArticleItemType, Object> normalGoodsInfo : normalGoods) {
                                    BBSGoodsInfoBean normalGoodsInfoBean = (BBSGoodsInfoBean) normalGoodsInfo.second;
                                    if (goodsInfoBean.goods_id.equals(normalGoodsInfoBean.goods_id)) {
                                        has = true;
                                        break;
                                    }
                                }
                                if (!has) {
                                    normalGoods.add(goods);
                                }
                            }
                        }
                        currentGoods.clear();
                        currentGoods.addAll(normalGoods);
                        break;
                }
                goodsAdapter.notifyDataSetChanged();
            }
        }, params);
    }

    /**
     * Keeps the order placeholder at imageItems[0] in step with postType: it is removed for normal
     * and link, and inserted for order when missing. Entering order mode also clears orderSn and
     * shopId, so an order must be picked again. It relies on imageItems having at least one
     * element, which onCreate provides. Tab listeners call it after setting postType.
     */
    private void refreshOrderItem() {
        switch (postType) {
            case TYPE_NORMAL:
            case TYPE_LINK: {
                if (imageItems.get(0) != null && imageItems.get(0).isOrderItem) {
                    imageItems.remove(0);
                }
                break;
            }
            case TYPE_ORDER: {
                if (imageItems.get(0) != null && !imageItems.get(0).isOrderItem) {
                    ImageItem orderItem = new ImageItem();
                    orderItem.isOrderItem = true;
                    imageItems.add(0, orderItem);
                }
                orderSn = "";
                shopId = "";
                break;
            }
        }
        picAdapter.notifyDataSetChanged();
    }

    private void resetTabs() {
        normalTab.setSelected(false);
        linkTab.setSelected(false);
        orderTab.setSelected(false);
    }

    /**
     * Both extras must be non-empty. The ids are stored, the item at index 0 (the order
     * placeholder in order mode) is marked orderSelected, and goods for that order are then
     * recognized.
     */
    private void applySelectedOrder() {
        String selectedOrderId = getIntent().getStringExtra("selectedOrderId");
        String selectedShopId = getIntent().getStringExtra("selectedShopId");
        if (!TextUtils.isEmpty(selectedOrderId) && !TextUtils.isEmpty(selectedShopId)) {
            orderSn = selectedOrderId;
            shopId = selectedShopId;
            imageItems.get(0).orderSelected = true;
            picAdapter.notifyDataSetChanged();

            recognizeGoods(false);

            ToastUtil.showToast("选择订单成功");
        }
    }

    /**
     * Overlay with spinner; the form underneath stays covered until hideContainer runs.
     */
    private void showLoading() {
        loadingContainer.setVisibility(View.VISIBLE);
        loadingProgress.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }

    /**
     * Same overlay with the empty view in place of the spinner.
     */
    private void showEmptyState() {
        loadingContainer.setVisibility(View.VISIBLE);
        loadingProgress.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    private void onSubmitClick() {
        link = linkEdit.getText().toString();
        if (titleEdit.getText().toString().equals("")) {
            show(R.id.title_empty);
            return;
        }

        if (postType == TYPE_LINK) {
            if (TextUtils.isEmpty(link)) {
                ToastUtil.showToast(R.string.link_empty);
                return;
            } else {
                try {
                    new URL(link);
                } catch (MalformedURLException e) {
                    ToastUtil.showToast(R.string.link_invalid);
                    return;
                }
            }
        }

        if (postType == TYPE_NORMAL && picPaths.size() == 0 && textEdit.getText().toString().equals("")) {
            show(R.string.content_empty);
            return;
        }

        if (postType == TYPE_ORDER && picPaths.size() == 0) {
            show(R.string.order_pics_empty);
            return;
        }

        if (postType == TYPE_ORDER && (TextUtils.isEmpty(orderSn) || TextUtils.isEmpty(shopId))) {
            show(R.string.order_not_selected);
            return;
        }

        // Any real picture sends everything through the compress-and-upload path; otherwise the
        // fields go out as a plain form post.
        if (picPaths.size() > 0) {
            uploadImagesThenSubmit();
        } else {
            submitPost();
        }
    }

    /**
     * Builds the same fields as uploadHandler without files. The reply is read as
     * CreateArticleRespBean with the bind config at the top level, and no status field is checked
     * here before navigating.
     */
    private void submitPost() {
        Map<String, String> params = new HashMap<>();
        params.put("title", titleEdit.getText().toString());
        if (!TextUtils.isEmpty(textEdit.getText().toString())) {
            params.put("text", textEdit.getText().toString());
        }
        if (postType == TYPE_LINK) {
            params.put("link", link);
            params.put("post_type", TYPE_LINK + "");
        }
        if (postType == TYPE_ORDER) {
            params.put("post_type", TYPE_ORDER + "");
            params.put("order_sn", orderSn);
            params.put("shop_id", shopId);
            if (currentGoods != null && currentGoods.size() > 0) {
                List<BBSGoodsInfoBean> lists = new ArrayList<>();
                for (Pair<ArticleItemType, Object> goods : currentGoods) {
                    lists.add((BBSGoodsInfoBean) goods.second);
                }
                String jsonStr = new Gson().toJson(lists);
                params.put("goods_datas", Base64.encodeToString(jsonStr.getBytes(), Base64.DEFAULT));
            }
        }

        if (postType == TYPE_NORMAL) {
            params.put("post_type", TYPE_NORMAL + "");
            if (currentGoods != null && currentGoods.size() > 0) {
                List<BBSGoodsInfoBean> lists = new ArrayList<>();
                for (Pair<ArticleItemType, Object> goods : currentGoods) {
                    lists.add((BBSGoodsInfoBean) goods.second);
                }
                String jsonStr = new Gson().toJson(lists);
                params.put("goods_datas", Base64.encodeToString(jsonStr.getBytes(), Base64.DEFAULT));
            }
        }
        HttpClient.post(CreateArticleActivity.this, Constant.getPublicServiceUrl() + "bbs_save_post", new BaseHttpCallback(this) {
            @Override
            public void requestFailure(String failureMessage) {
                HudUtil.hide("");
                DialogHelper.showIconDialogCancelable(R.mipmap.ic_dialog_error, failureMessage, getString(R.string.dialog_ok),
                        CreateArticleActivity.this, new DialogHelper.ActionCallback() {
                            @Override
                            public void run() {
                            }
                        }, false);
            }

            @Override
            public void successCallBack(String result) {
                // The base callback's handling runs first, then the HUD is hidden before the reply
                // is acted on.
                super.successCallBack(result);

                HudUtil.hide("");
                DebugLog.info("aaa", result);

                CreateArticleRespBean bean = new Gson().fromJson(result, CreateArticleRespBean.class);
                // Same two-choice bind dialog as the upload path: the first callback opens the
                // main screen and finishes, and the second sets jumpToNewTab and runs
                // ok_btn_action.
                if (bean.bind_taobao_config != null) {
                    DialogHelper.showFourLineDialog(null, bean.bind_taobao_config.notice_msg, bean.bind_taobao_config.cancel_btn_text,
                            bean.bind_taobao_config.ok_btn_text, CreateArticleActivity.this, new DialogHelper.ActionCallback() {
                                @Override
                                public void run() {
                                    Bundle bundle = new Bundle();
                                    bundle.putBoolean("jumpToNewTab", true);
                                    jumpActivity(BBSMainActivity.class, bundle, false);
                                    finish();
                                }
                            }, new DialogHelper.ActionCallback() {
                                @Override
                                public void run() {
                                    jumpToNewTab = true;
                                    ActionUtil.handle(CreateArticleActivity.this, bean.bind_taobao_config.ok_btn_action);
                                }
                            });
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("jumpToNewTab", true);
                    jumpActivity(BBSMainActivity.class, bundle, false);
                    finish();
                }
            }
        }, params);
    }

    /**
     * Collects files from every item except the last, the empty add slot, and skips items without
     * a sourcePath, such as the order placeholder. Example: [placeholder, img1, img2, add] loops i
     * = 0..2 and yields img1 and img2.
     */
    private void uploadImagesThenSubmit() {
        uploadPaths.clear();
        ArrayList<File> files = new ArrayList<>();
        for (int i = 0; i < imageItems.size() - 1; i++) {
            if (!TextUtils.isEmpty(imageItems.get(i).sourcePath)) {
                files.add(new File(imageItems.get(i).sourcePath));
            }
        }
        compressAndUpload(files);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the value is already set while the base class's
        // onCreate runs.
        needCheckClipBoardContent = false; //禁止本页面检查剪贴板
        super.onCreate(savedInstanceState);
        setContentView(R.layout.h_bbs_create_article);
        StatusBarUtil.applyTransparentStatusBar(CreateArticleActivity.this);

        viewArticleButton = findViewById(R.id.post_rule);

        //初始化页面
        normalTab = findViewById(R.id.tab_normal);
        linkTab = findViewById(R.id.tab_link);
        orderTab = findViewById(R.id.tab_order);

        titleEdit = findViewById(R.id.title_edit);
        textEdit = findViewById(R.id.text_edit);
        picGrid = findViewById(R.id.pic_grid);
        linkLayout = findViewById(R.id.link_layout);
        linkEdit = findViewById(R.id.link_edit);

        //加载内容
        loadingContainer = findViewById(R.id.loading_container);
        loadingProgress = findViewById(R.id.loading_progress);
        emptyView = findViewById(R.id.empty_view);
        tipView = findViewById(R.id.tip);

        goodsLayout = findViewById(R.id.goods_layout);
        urlEdit = findViewById(R.id.url_edit);
        goodsRecycler = findViewById(R.id.goods_recycler);


        // A missing or absent "type" extra falls back to a normal post.
        this.postType = getIntent().getIntExtra("type", TYPE_NORMAL);

        goodsLayout.setBorderStyle(Color.parseColor("#DDDDDD"), 1);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        goodsRecycler.setLayoutManager(linearLayoutManager);
        // The adapter keeps a reference to currentGoods, so every later change to goods must go
        // through that list followed by notifyDataSetChanged.
        goodsAdapter = new GoodsAdapter(this, currentGoods, this);
        goodsRecycler.setAdapter(goodsAdapter);

        loadBbsOptions();

        //设置标题栏菜单内容
        ArrayList<CommonTitleBarMenuItem> commonTitleBarMenuItems = new ArrayList<>();
        commonTitleBarMenuItems.add(new CommonTitleBarMenuItem(R.mipmap.ic_menu_orders, getResources().getString(R.string.my_orders)));
        commonTitleBarMenuItems.add(new CommonTitleBarMenuItem(R.mipmap.ic_menu_articles, getResources().getString(R.string.my_articles)));
        setTitleBarMenuItems(commonTitleBarMenuItems);

        // The initial empty item is the add slot. In order mode the placeholder is inserted in
        // front of it, giving [placeholder, add].
        imageItems.add(new ImageItem());

        switch (postType) {
            case TYPE_NORMAL:
                normalTab.setSelected(true);
                goodsLayout.setVisibility(View.VISIBLE);
                break;
            case TYPE_LINK:
                linkTab.setSelected(true);
                linkLayout.setVisibility(View.VISIBLE);
                goodsLayout.setVisibility(View.GONE);
                break;
            case TYPE_ORDER:
                orderTab.setSelected(true);
                goodsLayout.setVisibility(View.GONE);
                ImageItem orderItem = new ImageItem();
                orderItem.isOrderItem = true;
                imageItems.add(0, orderItem);
                break;
        }

        picAdapter = new PicAdapter(this, imageItems, this, this);
        picGrid.setAdapter(picAdapter);

        PrefsUtil.putString("picPickerPage", "");

        dialogView = getLayoutInflater().inflate(R.layout.h_dialog_receive, null);
        dialogProgress = (ProgressBar) dialogView.findViewById(R.id.upload_progress);
        dialogPercent = (TextView) dialogView.findViewById(R.id.upload_percent);
        // Non-cancelable so the user cannot dismiss it mid-upload. Its width is 84% of the screen,
        // e.g. 1080 px wide gives 907 px.
        dialog = new CenterDialog(this, R.style.UploadDialog, R.style.UploadDialogWindow);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setContentView(dialogView);
        dialog.setSize((int) (DensityUtil.getScreenWidth(this) * 0.84), ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setCancelable(false);

        // The overlay hides the form until checkPermission succeeds; a failure finishes the screen
        // instead.
        showLoading();
        checkPermission();

        // Tapping the back button behaves like the system back press, including hiding the HUD.
        findViewById(R.id.back).setOnClickListener(view -> onBackPressed());
        findViewById(R.id.submit).setOnClickListener(view -> onSubmitClick());
        viewArticleButton.setOnClickListener(view -> {
            if (!TextUtils.isEmpty(postRuleId)) {
                Bundle bundle = new Bundle();
                bundle.putString("id", postRuleId);
                jumpActivity(ArticleDetailActivity.class, bundle, false);
            }
        });
        findViewById(R.id.menu).setOnClickListener(v -> showMenu(v));
        // Taps on the already selected tab are ignored. postType is set before refreshOrderItem
        // because that method reads it. The tab then shows the goods panel and the normal goods.
        normalTab.setOnClickListener(view -> {
            if (!normalTab.isSelected()) {
                postType = TYPE_NORMAL;
                resetTabs();
                refreshOrderItem();
                normalTab.setSelected(true);
                linkLayout.setVisibility(View.GONE);
                goodsLayout.setVisibility(View.VISIBLE);
                currentGoods.clear();
                currentGoods.addAll(normalGoods);
                goodsAdapter.notifyDataSetChanged();
            }
        });
        // The link tab shows the link field but leaves the goods panel visibility and currentGoods
        // as they were.
        linkTab.setOnClickListener(view -> {
            if (!linkTab.isSelected()) {
                postType = TYPE_LINK;
                resetTabs();
                refreshOrderItem();
                linkTab.setSelected(true);
                linkLayout.setVisibility(View.VISIBLE);
            }
        });
        // The order tab hides both the link field and the goods panel and shows the goods
        // recognized for the order.
        orderTab.setOnClickListener(view -> {
            if (!orderTab.isSelected()) {
                postType = TYPE_ORDER;
                resetTabs();
                refreshOrderItem();
                orderTab.setSelected(true);
                linkLayout.setVisibility(View.GONE);
                goodsLayout.setVisibility(View.GONE);

                currentGoods.clear();
                currentGoods.addAll(orderGoods);
                goodsAdapter.notifyDataSetChanged();
            }
        });
        //清除link
        findViewById(R.id.clear_url).setOnClickListener(view -> {
            urlEdit.setText("");
        });

        //识别商品
        findViewById(R.id.recognize).setOnClickListener(view -> {
            if (TextUtils.isEmpty(urlEdit.getText().toString().trim())) {
                return;
            }
            recognizeGoods(true);
        });
    }

    /**
     * index comes from the adapter over currentGoods, which keeps the same order as the per-type
     * list it was copied from, so the same index removes the same goods from both. In link mode
     * only currentGoods changes.
     */
    @Override
    public void removeGoods(int index) {
        switch (postType) {
            case TYPE_NORMAL:
                normalGoods.remove(index);
                break;
            case TYPE_ORDER:
                orderGoods.remove(index);
                break;
        }
        currentGoods.remove(index);
        goodsAdapter.notifyDataSetChanged();
    }

    /**
     * Opens the order list in picker mode with request code 10021; the chosen order returns
     * through onActivityResult.
     */
    @Override
    public void openOrderPicker() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("fromBBSPost", true);
        jumpActivityForResult(PersonalOrderActivity.class, bundle, 10021, true);
    }

    /**
     * Shows the storage explanation from the system config's storage_legacy block when all three
     * levels are present, otherwise built-in text, and then asks for write storage permission with
     * code 20012. A grant only shows a toast asking the user to tap add again; picking does not
     * resume by itself.
     */
    @Override
    public void requestStoragePermission() {
        SystemConfigBean systemConfigBean = ConfigManager.getSystemConfig();
        PermissionNoticeBean permissionNotice;
        PermissionNoticeBean.PermissionIntroBean storageLegacy;
        if (systemConfigBean != null && (permissionNotice = systemConfigBean.android_permission_notice) != null
                && (storageLegacy = permissionNotice.storage_legacy) != null)
            DialogHelper.showPermissionDialog(storageLegacy.title,
                    storageLegacy.content, this,
                    new DialogHelper.ActionCallback() {
                        @Override
                        public void run() {
                        }
                    });
        else
            DialogHelper.showPermissionDialog("存储权限使用说明", "上传图片功能需要访问您的存储空间", this,
                    new DialogHelper.ActionCallback() {
                        @Override
                        public void run() {
                        }
                    });

        requestWriteExternalStoragePermission(20012, "需要存储权限，请授予。", new PermissionCallback() {
            @Override
            public void onPermissionGranted(int requestCode) {
                ToastUtil.showToast("权限已获得，请重新点击添加图片");
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        DebugLog.info("AAAA", "onActivityResult");
        // Any RESULT_OK result is treated as an order pick, whatever the request code. A non-empty
        // orderId and shopId mark the placeholder selected, but unlike applySelectedOrder this
        // path starts no goods recognition.
        if (resultCode == RESULT_OK) {
            String selectedOrderId = data.getStringExtra("orderId");
            String selectedShopId = data.getStringExtra("shopId");

            if (TextUtils.isEmpty(selectedOrderId) || TextUtils.isEmpty(selectedShopId)) {
                ToastUtil.showToast("获取订单数据失败，请重试！");
            } else {
                orderSn = selectedOrderId;
                shopId = selectedShopId;
                imageItems.get(0).orderSelected = true;
                picAdapter.notifyDataSetChanged();
                ToastUtil.showToast("选择订单成功");
            }

        }
    }

    /**
     * The HUD is hidden after the default back handling runs.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        HudUtil.hide("");
    }

    /**
     * The picker returns here with an "image_list" extra. Other types rebuild imageItems from it
     * plus a trailing add slot. Order mode rebuilds only when the extra is present and puts the
     * placeholder first, then applies any selected order from the same intent. The case order does
     * not matter: TYPE_ORDER matches its own case even though default is written first.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        DebugLog.info("AAAA", "onNewIntent");

        // Stores the new intent so the getIntent() reads below see the picker's extras rather than
        // the launch intent's.
        setIntent(intent);

        switch (postType) {
            default:
                imageItems.clear();
                ListUtil.insertAll(imageItems, (ArrayList<ImageItem>) getIntent()
                        .getSerializableExtra("image_list"), -1);
                imageItems.add(new ImageItem());
                break;
            case TYPE_ORDER: {
                ArrayList newPics = (ArrayList<ImageItem>) getIntent().getSerializableExtra("image_list");
                if (newPics != null) {
                    DebugLog.info("aaaa", "newPics size = " + newPics.size());
                    imageItems.clear();
                    imageItems.addAll(newPics);
                    ImageItem orderItem = new ImageItem();
                    orderItem.isOrderItem = true;
                    imageItems.add(0, orderItem);
                }

                String selectedOrderId = getIntent().getStringExtra("selectedOrderId");
                String selectedShopId = getIntent().getStringExtra("selectedShopId");
                if (!TextUtils.isEmpty(selectedOrderId) && !TextUtils.isEmpty(selectedShopId)) {
                    orderSn = selectedOrderId;
                    shopId = selectedShopId;
                    imageItems.get(0).orderSelected = true;
                    ToastUtil.showToast("选择订单成功");

                    recognizeGoods(false);
                }

                // Makes sure an add slot follows when the list ends with the placeholder or a real
                // picture, e.g. [placeholder] becomes [placeholder, add].
                ImageItem lastItem = imageItems.get(imageItems.size() - 1);
                if (lastItem.isOrderItem || !TextUtils.isEmpty(lastItem.sourcePath)) {
                    imageItems.add(new ImageItem());
                }
                picAdapter.notifyDataSetChanged();
                break;
            }
        }

        // Hands the rebuilt list to the adapter before redrawing.
        picAdapter.setData(imageItems);
        picAdapter.notifyDataSetChanged();

        // Rebuilt on every return from the picker; only items with a non-empty sourcePath count,
        // so the add slot and the placeholder are left out.
        picPaths.clear();
        for (ImageItem imageItem : imageItems) {
            if (!TextUtils.isEmpty(imageItem.sourcePath)) {
                picPaths.add(imageItem.sourcePath);
            }
        }
        DebugLog.info("aaa", "orderid =" + orderSn + "| shopid=" + shopId + " | type = " + postType);
    }

    /**
     * Positions follow the order in which onCreate added the title bar menu items: 0 is my orders
     * and 1 is my articles.
     */
    @Override
    public void onMenuItemClicked(int position) {
        super.onMenuItemClicked(position);
        switch (position) {
            case 0:
                jumpActivity(PersonalOrderActivity.class, true);
                break;
            case 1:
                jumpActivity(MyArticlesActivity.class, true);
                break;
        }
    }

    /**
     * After the bind action has taken the user elsewhere, coming back here goes on to the forum
     * main screen and closes this editor.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (jumpToNewTab) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("jumpToNewTab", true);
            jumpActivity(BBSMainActivity.class, bundle, false);
            finish();
        }
    }

    /**
     * Removes the whole overlay, spinner and empty view alike, exposing the form once permission
     * is confirmed.
     */
    private void hideContainer() {
        loadingContainer.setVisibility(View.GONE);
    }
}
