/*
 * Builds and shows the app's modal dialogs, wheel pickers and a coupon web jump, all through
 * static methods. Most show methods follow one pattern: create an AlertDialog, show it, swap its
 * window content for an inflated layout, fill the views, and wire buttons that dismiss the dialog
 * and call a caller-supplied ActionCallback, StringCallback or ValueCallback2, before or after
 * dismissing. Static flags and Dialog references keep the search-platform, share-link, permission
 * and income dialogs single, and make the promotion and goods dialogs exclude each other; dismiss
 * listeners and button handlers reset them. The jumpCouponWeb variants all funnel into
 * jumpCouponWebInternal, which reads the system config and a stored preference to choose between a
 * one-time prompt and launching CustomWebViewActivity directly. Calls need a live Activity on the
 * UI thread, and several methods cast that Activity to LoginChecker or BaseActivityContext.
 */
package com.lordelix.base.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordelix.R;
import com.lordelix.activity.CustomWebViewActivity;
import com.lordelix.base.activity.BaseActivity;
import com.lordelix.base.activity.BaseAppCompatActivity;
import com.lordelix.base.model.HourMinuteBean;
import com.lordelix.base.model.KeyValueBean4SinglePicker;
import com.lordelix.base.model.YearMonthDayBean;
import com.lordelix.base.widget.RoundLayout;
import com.lordelix.common.LordelixApplication;
import com.lordelix.model.ActionBtnBean;
import com.lordelix.model.CashRewardBean;
import com.lordelix.model.ClipboardContentCheckResultBean;
import com.lordelix.model.CouponGoGoodsDetailSwitchBean;
import com.lordelix.model.HotPic;
import com.lordelix.model.PlaceItemBean;
import com.lordelix.model.SignInDialogDataBean;
import com.lordelix.model.SignInEveryDayRedPackageBean;
import com.lordelix.model.SystemConfigBean;
import com.lordelix.model.TaoLiJinGoodsBean;
import com.lordelix.model.mallRebate.BaseAlertBean;
import com.lordelix.newversion.fragment.IncomeStatisticFragment;
import com.lordelix.newversion.model.SearchTagBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import app.ui.BaseActivityContext;
import app.ui.ClipboardHelper;
import app.ui.ConfigManager;
import app.ui.DensityUtil;
import app.ui.HotPicJumper;
import app.ui.ImageLoader3;
import app.ui.ImageUtils;
import cn.addapp.pickers.listeners.OnItemPickListener;
import cn.addapp.pickers.picker.SinglePicker;
import app.ui.LoginChecker;
import com.lordelix.base.common.PrefsUtil;
import app.ui.SystemConfigListener;
import app.ui.ToastUtil;
import app.ui.UrlEncoder;

/**
 * Every member is static, so the fields below are process-wide state shared by all Activities that
 * open these dialogs.
 */
public class DialogHelper {
    /**
     * Gate for the send-code button in showVerifyCodeDialog. The countdown's onTick sets it false
     * and onFinish sets it true, and each new verify dialog resets it to true before building
     * anything.
     */
    public static boolean clickEnabled = true;
    /**
     * Shared guard for showPromotionDialog and showGoodsDialog. While it is true, either method
     * returns without showing anything, so at most one of the two dialogs is up at a time. It is
     * set true after the dialog is built and set back to false by the dialog's dismiss listener
     * and its buttons.
     */
    public static boolean alertShown = false;
    /**
     * The one live search-platform dialog. showSearchPlatformDialogInternal replaces it on each
     * call, and its button handlers dismiss it through getSearchDialog().
     */
    public static Dialog searchDialog;
    /**
     * Holds the share-link dialog from showShareLinkDialog, which dismisses any previous one
     * before building a new one.
     */
    public static Dialog goodsDialog;
    /**
     * Reloaded from ConfigManager when showPolicyDialog opens and again on each link tap, then
     * read back through getSystemConfig() inside the span handlers.
     */
    public static SystemConfigBean systemConfig;//为了获取系统配置中的合同url
    /**
     * True from the end of a successful showSearchPlatformDialogInternal call until that dialog is
     * dismissed; it is paired with searchDialog.
     */
    public static boolean searchDialogShown = false;
    /**
     * The permission-explanation dialog from showPermissionDialog. dismissCurrentDialog closes it,
     * and its dismiss listener nulls the field.
     */
    public static Dialog currentDialog = null;
    /**
     * Paired with goodsDialog. It is cleared by the dialog's dismiss listener and again by its
     * close and rebate buttons.
     */
    public static boolean goodsDialogShown = false;
    //是否已经弹出过
    public static boolean incomeDialogShown = false;

    /**
     * 显示确认对话框
     *
     * @param ctx       上下文
     * @param content   对话框内容
     * @param onConfirm 确认操作回调
     */
    public static void showConfirmDialog(Activity ctx, String content, ActionCallback onConfirm) {
        // Uses theme R.style.an, unlike most dialogs here. Like every custom dialog in this class,
        // it is shown first and its content replaced afterwards, because AlertDialog installs its
        // own default content when first shown and would overwrite a view set earlier.
        Dialog dialog = new AlertDialog.Builder(ctx, R.style.an).create();
        LinearLayout layout = (LinearLayout) LayoutInflater.from(ctx).inflate(R.layout.c3, null);
        dialog.show();
        dialog.getWindow().setContentView(layout);

        TextView cancel = layout.findViewById(R.id.Mb);
        TextView confirm = layout.findViewById(R.id.Wo);
        TextView text = layout.findViewById(R.id.u2);
        // The content is wrapped in an orange font tag, substituted into the R.string.I0 format
        // and then parsed as HTML, so any markup inside content is rendered rather than displayed
        // literally.
        text.setText(Html.fromHtml(String.format(ctx.getString(R.string.I0), "<font color='#ff9900'>" + content + "</font>")));

        cancel.setOnClickListener(v -> dialog.dismiss());
        // Dismisses before running the callback, so onConfirm can open another dialog without this
        // one left on top. onConfirm must be non-null because it is called without a check.
        confirm.setOnClickListener(v -> {
            dialog.dismiss();
            onConfirm.run();
        });
    }

    /**
     * 显示信息提示对话框
     *
     * @param ctx     上下文
     * @param title   标题
     * @param content 内容
     */
    public static void showInfoDialog(Activity ctx, String title, String content) {
        // Both the confirm text and the close icon only dismiss; nothing is reported back to the
        // caller.
        Dialog dialog = new AlertDialog.Builder(ctx).create();
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(ctx).inflate(R.layout.l3, null);
        dialog.show();

        dialog.getWindow().setContentView(layout);

        ImageView close = layout.findViewById(R.id.M1);
        TextView titleView = layout.findViewById(R.id.u2);
        TextView contentView = layout.findViewById(R.id.Kq);
        TextView confirm = layout.findViewById(R.id.p2);

        titleView.setText(title);
        contentView.setText(content);
        confirm.setOnClickListener(v -> dialog.dismiss());
        close.setOnClickListener(v -> dialog.dismiss());
    }

    /**
     * 关闭当前显示的权限弹窗
     */
    public static void dismissCurrentDialog() {
        // Only a dialog that is still showing is dismissed and its reference cleared. A closed one
        // is normally already nulled by the dismiss listener set in showPermissionDialog.
        if (currentDialog != null && currentDialog.isShowing()) {
            currentDialog.dismiss();
            currentDialog = null;
        }
    }

    /**
     * 创建圆形进度加载框
     *
     * @param ctx 上下文
     * @return 创建一个圆形的进度加载框对象
     */
    public static ProgressDialog createProgressDialog(Context ctx) {
        // Returns the dialog unshown and with an empty message; the caller decides when to call
        // show() and dismiss().
        ProgressDialog mProgressDialog = new ProgressDialog(ctx);
        mProgressDialog.setMessage("");
        mProgressDialog.setCancelable(true);//是否允许取消进度框的显示
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);//设置进度框的样式为圆形
        mProgressDialog.setIndeterminate(false);// 设置进度条是否不明确
        return mProgressDialog;
    }

    public static void jumpToService(Activity activity, View view) {
        // Only activities extending BaseAppCompatActivity are routed to their service page. For
        // any other Activity the call does nothing, and the view argument is never read.
        if (activity instanceof BaseAppCompatActivity) {
            ((BaseAppCompatActivity) activity).jumpToMyService(null);
        }
    }

    /**
     * A plain image, hint and single-action dialog; it stays cancelable by back key and outside
     * tap, which close it without running toRun.
     */
    public static void showImageDialog(int image, String title, String action, Activity context, ActionCallback toRun) {
        Dialog dialog = new AlertDialog.Builder(context).create();
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.j3, null);
        dialog.show();

        dialog.getWindow().setContentView(layout);

        ImageView imageView = layout.findViewById(R.id.e9);
        TextView button = layout.findViewById(R.id.Wo);
        TextView hint = layout.findViewById(R.id.u2);

        // An image id of 0 means no image: the ImageView is removed from layout instead of being
        // given resource 0.
        if (image == 0) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setImageResource(image);
        }
        hint.setText(title);
        button.setText(action);
        // Replaces the button's layout params with a fixed width from DensityUtil.dipToPx(120), a
        // wrap-content height, horizontal centring and placement below R.id.u2. Any margins
        // declared in the XML for that button are dropped with the old params.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DensityUtil.dipToPx(context, 120.0F), LinearLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.BELOW, R.id.u2);
        button.setLayoutParams(params);
        // toRun must be non-null; it runs after the dialog is dismissed.
        button.setOnClickListener(v -> {
            dialog.dismiss();
            toRun.run();
        });
    }

    public static void showPlatformPicker(String title, ArrayList<PlaceItemBean> items, Activity activity, StringCallback callback) {
        // A null list shows nothing. Titles are copied into the array in list order, so the index
        // the dialog reports lines up with items.get(which).
        if (items != null) {
            String[] platforms = new String[items.size()];
            int i = 0;
            for (PlaceItemBean item : items) {
                platforms[i] = item.title;
                i++;
            }
            // The choice is reported as id and title joined by a colon; an item with id 7 and
            // title "A" sends "7:A" to the callback.
            new AlertDialog.Builder(activity)
                    .setTitle(title)
                    .setItems(platforms, (dialog, which) -> callback.onSelect(items.get(which).id + ":" + items.get(which).title)).show();
        }
    }

    public static void showVerifyCodeDialog(String title, String tip, Activity activity, StringCallback callback, ActionCallback onClose) {
        // Resets the shared gate in case an earlier verify dialog was dismissed mid-countdown.
        // Cancelling a CountDownTimer does not call onFinish, so without this line the gate would
        // stay false and the send-code button would ignore every press.
        clickEnabled = true;
        Dialog dialog = new AlertDialog.Builder(activity).create();
        LinearLayout layout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.w3, null);
        dialog.show();
        dialog.getWindow().setContentView(layout);
        // Clearing these two flags lets the window take input focus and bring up the soft keyboard
        // for the code fields inside the custom layout.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);//一定要写在AlertDialog.show()之后
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);//一定要写在AlertDialog.show()之后
        TextView btnConfirm = layout.findViewById(R.id.Wo);
        // An empty tip keeps the confirm label that the layout defines.
        if (!TextUtils.isEmpty(tip)) {
            btnConfirm.setText(tip);
        }
        TextView textTitle = layout.findViewById(R.id.Mk);
        TextView btnSendCode = layout.findViewById(R.id.Fo);
        RelativeLayout layout2 = layout.findViewById(R.id.Gk);
        LinearLayout hintLayout = layout.findViewById(R.id.Ik);
        EditText editCode = layout.findViewById(R.id.Ck);
        hintLayout.setVisibility(View.GONE);//先默认隐藏

        if (TextUtils.isEmpty(title)) {//没传title,就显示提示布局
            String hintText = activity.getResources().getString(R.string.S6);
            textTitle.setText(hintText);
            hintLayout.setVisibility(View.VISIBLE);
        } else {
            textTitle.setText(title);
        }

        TextView contact = layout.findViewById(R.id.E6);
        // The contact entry goes through jumpToService, so it only leads anywhere when activity is
        // a BaseAppCompatActivity.
        contact.setOnClickListener(v -> DialogHelper.jumpToService(activity, v));

        // Total length is ConfigManager.getMobileCodeInterval() seconds times 1000, ticking once
        // per second. With an interval of 60 the timer runs 60000 ms, and the button shows whole
        // seconds left, because millisUntilFinished / 1000 is integer division (59987 ms shows
        // 59).
        final CountDownTimer countDownTimer = new CountDownTimer(ConfigManager.getMobileCodeInterval() * 1000, 1000) {//完成的总时长，单位是毫秒
            @Override
            public void onFinish() {//计时完成时触发
                // Re-enables the send-code button and resets its text once the full interval has
                // elapsed.
                DialogHelper.setClickEnabled(true);
                btnSendCode.setText("");
            }

            @Override
            public void onTick(long millisUntilFinished) {//计时过程显示
                // Disabling on every tick keeps the gate closed for the whole countdown, even if
                // something else sets it back to true in between.
                DialogHelper.setClickEnabled(false);
                btnSendCode.setText((millisUntilFinished / 1000) + "");
            }
        };

        // Confirm reads this field (R.id.P1), while the send-code precondition below checks a
        // different field, editCode (R.id.Ck).
        EditText editText = layout.findViewById(R.id.P1);

        // Empty or whitespace-only input shows a message through the activity, which must
        // implement LoginChecker or the cast throws. Otherwise the trimmed text goes to callback
        // and then the dialog closes.
        btnConfirm.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(editText.getText().toString().trim())) {
                callback.onSelect(editText.getText().toString().trim());
                dialog.dismiss();
            } else {
                ((LoginChecker) activity).show(R.string.E6);
            }

        });
        // Presses during the countdown are ignored because the gate is false. Despite its name,
        // onClose is the action run to request a code, and it must be non-null.
        btnSendCode.setOnClickListener(v -> {
            if (DialogHelper.isClickEnabled()) {
                // Without a title (the hint layout is visible) the code field must be filled
                // before a request goes out, and a successful request also reveals the contact
                // entry. With a title the request is sent straight away.
                if (TextUtils.isEmpty(title)) {
                    //编辑框里面有填写内容才能点击获取验证码
                    if (TextUtils.isEmpty(editCode.getText().toString().trim())) {
                        ((LoginChecker) activity).show(R.string.R6);
                    } else {
                        onClose.run();
                        countDownTimer.start();
                        contact.setVisibility(View.VISIBLE);//显示联系客服入口
                    }
                } else {
                    onClose.run();
                    countDownTimer.start();
                }
            }
        });
        // Stops the countdown whenever the dialog closes, however it closes, so the timer does not
        // keep updating the views of a dialog that is gone.
        dialog.setOnDismissListener(dialog1 -> {
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
        });

        // The close icon only dismisses; the dismiss listener above then cancels the timer.
        ImageView close = layout.findViewById(R.id.M1);
        close.setOnClickListener((v) -> {
            dialog.dismiss();
        });
    }

    /*
     * 加载标签logo
     * */
    public static void loadTagLogo(ImageView imageView, SearchTagBean tag) {
        // Creates a new ImageLoader3 on each call and loads tag.logo into the view; tag must be
        // non-null.
        new ImageLoader3().displayImage(imageView, tag.logo);
    }

    /**
     * 显示广告图片弹窗
     */
    public static void showAdImageDialog(String img, Activity ctx, ActionCallback onClose, ActionCallback toRun) {
        // Any exception while building the dialog is printed and swallowed, so the caller gets no
        // signal when nothing appears.
        try {
            Dialog dialog = new AlertDialog.Builder(ctx).create();
            RelativeLayout layout = (RelativeLayout) LayoutInflater.from(ctx).inflate(R.layout.A3, null);
            dialog.show();

            dialog.getWindow().setContentView(layout);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.setCanceledOnTouchOutside(false);//设置点击Dialog外部任意区域不能关闭Dialog
            // With both settings off, neither the back key nor an outside tap closes it; only the
            // close icon or a tap on the image does.
            dialog.setCancelable(false);

            ImageView close = layout.findViewById(R.id.M1);
            ImageView image = layout.findViewById(R.id.Pk);

            ImageLoader3 loader = new ImageLoader3();
            loader.displayImage(image, img);

            // Close and image tap each dismiss first and then run their own optional callback;
            // onClose and toRun may be null.
            close.setOnClickListener(v -> {
                dialog.dismiss();

                if (onClose != null) {
                    onClose.run();
                }
            });

            image.setOnClickListener(v -> {
                dialog.dismiss();

                if (toRun != null) {
                    toRun.run();
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void showRoundDialog(Activity ctx, String message, ActionCallback action) {
        Dialog dialog = new AlertDialog.Builder(ctx).create();

        RoundLayout layout = (RoundLayout) LayoutInflater.from(ctx).inflate(R.layout.C3, null);
        dialog.show();

        Display d = ctx.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值

        // If dipToPx(20) returns 60 on a screen 1080 px wide, the dialog becomes 1020 px wide. The
        // width is applied through the attributes after show(), and the same sizing appears in
        // several dialogs below.
        p.width = d.getWidth() - DensityUtil.dipToPx(ctx, 20.0F); // 宽度为屏幕宽度减去20dp
        dialog.getWindow().setAttributes(p);
        dialog.getWindow().setContentView(layout);

        TextView textContent = layout.findViewById(R.id.Ze);
        textContent.setText(message);

        View btnCancel = layout.findViewById(R.id.I0);
        View btnConfirm = layout.findViewById(R.id.Nf);

        btnCancel.setOnClickListener(v -> dialog.dismiss());
        // Here the action runs before dismissing, the reverse of showConfirmDialog; a null action
        // just closes the dialog.
        btnConfirm.setOnClickListener(v -> {
            if (action != null) {
                action.run();
            }

            dialog.dismiss();
        });
    }

    public static void showTextDialog(Activity ctx, String message) {
        Dialog dialog = new AlertDialog.Builder(ctx).create();

        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(ctx).inflate(R.layout.D3, null);
        // The transparent background is applied before show(), so only the inflated layout draws a
        // background.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();

        Display d = ctx.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值

        p.width = d.getWidth() - DensityUtil.dipToPx(ctx, 20.0F); // 宽度为屏幕宽度减去20dp
        dialog.getWindow().setAttributes(p);
        dialog.getWindow().setContentView(layout);

        TextView textContent = layout.findViewById(R.id.Ze);
        textContent.setText(message);

        View btnCancel = layout.findViewById(R.id.I0);

        // Only the cancel view is wired; otherwise the dialog closes through the back key or an
        // outside tap, left at their defaults.
        btnCancel.setOnClickListener(v -> dialog.dismiss());
    }

    public static void showPromotionDialog(Activity activity, String title, String content, String keywords, String image,
                                           String buttonTitle, String buttonText, ActionCallback onClose, ActionCallback onConfirm) {
        // Returns silently while alertShown is true, which includes a goods dialog from
        // showGoodsDialog being open.
        if (!alertShown) {
            Dialog dialog = new AlertDialog.Builder(activity).create();
            LinearLayout layout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.Y2, null);
            dialog.show();

            Display d = activity.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
            WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值

            p.width = d.getWidth() - DensityUtil.dipToPx(activity, 20.0F); // 宽度为屏幕宽度减去20dp
            dialog.getWindow().setAttributes(p);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);//设置点击Dialog外部任意区域不能关闭Dialog
            // The dismiss listener clears the shared guard on every close path; the resets in the
            // button handlers repeat it.
            dialog.setOnDismissListener(dialog1 -> alertShown = false);
            dialog.getWindow().setContentView(layout);

            TextView btnConfirm = layout.findViewById(R.id.Wo);
            btnConfirm.setText(buttonText);
            TextView btnCancel = layout.findViewById(R.id.Mb);
            // buttonTitle labels the cancel button and buttonText labels the confirm button.
            btnCancel.setText(buttonTitle);

            TextView textTitle = layout.findViewById(R.id.Hv);
            textTitle.setText(title);

            TextView textContent = layout.findViewById(R.id.Ze);
            String html = content;

            // keywords is passed to replaceAll as a regular expression, so characters such as '.',
            // '(' or '+' are read as pattern syntax. For content "Save 5 now" and keywords "5",
            // the HTML becomes "Save <font color='#FF0000'>5</font> now" before parsing.
            if (!TextUtils.isEmpty(keywords)) {
                html = html.replaceAll(keywords, "<font color='#FF0000'>" + keywords + "</font>");
            }

            textContent.setText(Html.fromHtml(html));

            ImageView couponImage = layout.findViewById(R.id.v9);

            // Without an image URL the coupon ImageView is removed from layout.
            if (!TextUtils.isEmpty(image)) {
                ImageLoader3 loader = new ImageLoader3();
                loader.displayImage(couponImage, image);
            } else {
                couponImage.setVisibility(View.GONE);
            }

            btnCancel.setOnClickListener(v -> {
                if (onClose != null) {
                    onClose.run();
                }

                dialog.dismiss();
                alertShown = false;
            });
            btnConfirm.setOnClickListener(v -> {
                if (onConfirm != null) {
                    onConfirm.run();
                }

                dialog.dismiss();
                alertShown = false;
            });

            // Set only after the dialog is fully bound; it then blocks both guarded methods until
            // this dialog is dismissed.
            alertShown = true;
        }
    }

    /**
     * Shares the alertShown guard with showPromotionDialog. data and data.goods_data must be
     * non-null, because fields of goods_data are read throughout the method.
     */
    public static void showGoodsDialog(Activity activity, ClipboardContentCheckResultBean data, ActionCallback onClose, ActionCallback onConfirm) {
        if (!alertShown) {
            Dialog dialog = new AlertDialog.Builder(activity).create();
            LinearLayout layout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.Z2, null);
            dialog.show();

            Display d = activity.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
            WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值

            p.width = d.getWidth() - DensityUtil.dipToPx(activity, 20.0F); // 宽度为屏幕宽度减去20dp
            dialog.getWindow().setAttributes(p);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);//设置点击Dialog外部任意区域不能关闭Dialog
            dialog.setOnDismissListener(dialog1 -> alertShown = false);
            dialog.getWindow().setContentView(layout);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            RoundLayout roundLayout = layout.findViewById(R.id.j6);
            roundLayout.setRoundLayoutRadius(35);

            RelativeLayout topLayout = layout.findViewById(R.id.O0);
            // A do-nothing click listener makes the top area consume its own taps, so they are
            // handled here instead of by a clickable parent such as the card.
            topLayout.setOnClickListener(new View.OnClickListener() {
                                             @Override
                                             public void onClick(View v) {

                                             }
                                         }

            );

            RoundLayout rlContent = layout.findViewById(R.id.Zk);
            rlContent.setRoundLayoutRadius(15);
            ImageView gpImage = layout.findViewById(R.id.v9);

            ImageLoader3 loader = new ImageLoader3();
            loader.displayImage(gpImage, data.goods_data.img);

            TextView title = layout.findViewById(R.id.Hv);

            ImageView ivQualityImage = layout.findViewById(R.id.Pd);
            // A non-empty quality logo is loaded next to the title; the title text is set in both
            // branches.
            if (!TextUtils.isEmpty(data.goods_data.logo)) {
                loader.displayImage(ivQualityImage, data.goods_data.logo);
                title.setText("" + data.goods_data.title);
            } else {
                title.setText(data.goods_data.title);
            }

            TextView shopName = layout.findViewById(R.id.Ns);
            shopName.setText(data.goods_data.shop_title);

            TextView couponPrice = layout.findViewById(R.id.V2);
            couponPrice.setText(data.goods_data.coupon_price);
            // Coupon price, award and member rebate are each hidden when empty, so an absent value
            // leaves no blank label behind.
            couponPrice.setVisibility(TextUtils.isEmpty(data.goods_data.coupon_price) ? View.GONE : View.VISIBLE);

            TextView tvMemberAward = layout.findViewById(R.id.Po);
            tvMemberAward.setVisibility(!TextUtils.isEmpty(data.goods_data.award) ? View.VISIBLE : View.GONE);
            tvMemberAward.setText(data.goods_data.award);

            TextView tvMemberRebate = layout.findViewById(R.id.Xm);
            tvMemberRebate.setVisibility(!TextUtils.isEmpty(data.goods_data.member_rebate) ? View.VISIBLE : View.GONE);
            tvMemberRebate.setText(data.goods_data.member_rebate);


            TextView price_hand = layout.findViewById(R.id.Vl);
            price_hand.setText(data.goods_data.price_hand);

            //划掉价格
            TextView newPrice = layout.findViewById(R.id.Wl);
            newPrice.setText(data.goods_data.price_now);
            // Draws the current price (price_now in R.id.Wl) struck through.
            newPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

            TextView sales_num = layout.findViewById(R.id.sq);
            sales_num.setText(data.goods_data.volume);
            //底部两个按钮
            LinearLayout leftBtnLayout = layout.findViewById(R.id.Nb);
            LinearLayout rightBtnLayout = layout.findViewById(R.id.Xo);
            TextView tvPriceSave = layout.findViewById(R.id.Wo);
            TextView tvShareRebate = layout.findViewById(R.id.Mb);
            tvPriceSave.setText(data.goods_data.price_save);
            tvShareRebate.setText(data.goods_data.member_rebate_share);

            // The left button area runs onClose and the right runs onConfirm; either may be null,
            // and both close the dialog.
            leftBtnLayout.setOnClickListener(v -> {
                if (onClose != null) {
                    onClose.run();
                }

                dialog.dismiss();
                alertShown = false;
            });
            rightBtnLayout.setOnClickListener(v -> {
                if (onConfirm != null) {
                    onConfirm.run();
                }

                dialog.dismiss();
                alertShown = false;
            });

            // Tapping the card starts a search for the clipboard goods. For type_sec
            // "douyin_tuangou" it only clears the clipboard and leaves the dialog open.
            roundLayout.setOnClickListener(v -> {

                        if (data.goods_data != null && data.goods_data.type_sec != null &&
                                !data.goods_data.type_sec.isEmpty() && data.goods_data.type_sec.equals("douyin_tuangou")) {
                            ClipboardHelper.copyText("");
                        } else {
                            // Otherwise a "new_search" jump is built from the goods title and
                            // type, with the goods id added only when present. searchFromClipboard
                            // is set on the application before jumping, and activity must
                            // implement BaseActivityContext for the cast.
                            HotPic hotPic = new HotPic();
                            hotPic.link_type = "new_search";
                            hotPic.keyword = data.goods_data.title;

                            //剪贴板商品的类型
                            hotPic.type = data.goods_data.type;

                            if (!TextUtils.isEmpty(data.goods_data.goods_id)) {
                                hotPic.goodsId = data.goods_data.goods_id;
                            }
                            LordelixApplication.searchFromClipboard = true;
                            HotPicJumper.jumpWithDefaults((BaseActivityContext) activity, hotPic);
                            ClipboardHelper.copyText("");
                            dialog.dismiss();
                        }


                    }

            );
            // Found through the dialog rather than the layout; this works because the content view
            // is already set on the dialog's window.
            ImageView close = dialog.findViewById(R.id.M1);
            close.setOnClickListener(v -> {
                dialog.dismiss();
            });
            // The extra promotion row is shown only when kuadian_promotion_info is non-empty.
            if (data.goods_data != null) {
                LinearLayout kuQdianLayout = dialog.findViewById(R.id.mf);
                kuQdianLayout.setVisibility(TextUtils.isEmpty(data.goods_data.kuadian_promotion_info) ? View.GONE : View.VISIBLE);
                TextView kuadianTv = dialog.findViewById(R.id.jf);
                kuadianTv.setText(data.goods_data.kuadian_promotion_info);
            }
            alertShown = true;
        }
    }


    /**
     * Same as the internal method with the row of secondary platform buttons enabled.
     */
    public static void showSearchPlatformDialog(String title, Activity activity, ActionCallback onClose, StringCallback onSelect) {
        showSearchPlatformDialogInternal(title, activity, onClose, onSelect, true);
    }

    public static void showSearchPlatformDialogInternal(String title, Activity activity, ActionCallback onClose, StringCallback onSelect, boolean showOtherSearchButtons) {
        //强制关闭旧dialog
        if (searchDialogShown && searchDialog != null) {
            // A dialog still marked as shown is closed before the new one is built, so a repeat
            // call replaces the dialog rather than stacking a second one.
            searchDialog.dismiss();
            searchDialogShown = false;
        }

        // Passes unless the flag is true while no dialog is stored; in that case nothing is shown.
        if (!searchDialogShown) {
            try {
                searchDialog = new AlertDialog.Builder(activity).create();

                LinearLayout layout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.a3, null);
                searchDialog.show();

                searchDialog.getWindow().setContentView(layout);
                searchDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                searchDialog.setCanceledOnTouchOutside(false);//设置点击Dialog外部任意区域不能关闭Dialog
                searchDialog.setCancelable(false);
                //父布局
                RoundLayout parent = layout.findViewById(R.id.fq);
                ImageView close = layout.findViewById(R.id.M1);
                TextView platformName = layout.findViewById(R.id.Wo);
                TextView titleText = layout.findViewById(R.id.u2);
                LinearLayout llOtherSearch = layout.findViewById(R.id.yv);

                //其他搜索提示和四个按钮
                LinearLayout jdSearchLayout = layout.findViewById(R.id.sb);//京东父布局
                ImageView jdImage = layout.findViewById(R.id.j9);
                TextView jdTitle = layout.findViewById(R.id.Uf);
                LinearLayout pddSearchLayout = layout.findViewById(R.id.sk);
                ImageView pddImage = layout.findViewById(R.id.l9);
                TextView pddTitle = layout.findViewById(R.id.Vf);
                LinearLayout whSearchLayout = layout.findViewById(R.id.Uy);
                ImageView whImage = layout.findViewById(R.id.o9);
                TextView whTitle = layout.findViewById(R.id.Xf);
                LinearLayout dySearchLayout = layout.findViewById(R.id.D4);
                ImageView dyImage = layout.findViewById(R.id.h9);
                TextView dyTitle = layout.findViewById(R.id.Rf);

                //设置内容背景的圆角
                parent.setRoundLayoutRadius(25);

                // 1. 获取默认平台
                String defaultPlatform = PrefsUtil.getString("defaultSearchType4Dialog");

                // 2. 从系统配置获取平台列表
                SystemConfigBean systemConfig = ConfigManager.getSystemConfig();

                // The config path needs a non-empty search_tags list, and each tag needs a
                // non-null type, because tag.type.equals is called on it.
                if (systemConfig != null && systemConfig.search_tags != null && !systemConfig.search_tags.isEmpty()) {
                    // 使用配置，默认平台作为主平台
                    String mainPlatformType = "";

                    if (!TextUtils.isEmpty(defaultPlatform)) {
                        mainPlatformType = defaultPlatform;
                    }

                    SearchTagBean mainPlatform = null;
                    ArrayList<SearchTagBean> otherPlatform4ButtonList = new ArrayList<>();

                    // 找到主平台
                    for (SearchTagBean tag : systemConfig.search_tags) {
                        // A tag whose type equals the saved default becomes the main button, and
                        // every other tag goes to the secondary list in config order. If two tags
                        // share that type, the later one wins and neither is kept as a secondary
                        // button.
                        if (tag.type.equals(mainPlatformType)) {
                            mainPlatform = tag;
                        } else {
                            otherPlatform4ButtonList.add(tag);
                        }
                    }

                    // When the saved default is empty or matches no tag, the first tag becomes
                    // main and is removed from the secondaries. Example: tags taobao, jingdong,
                    // pinduoduo with saved default jingdong give main jingdong and secondaries
                    // taobao, pinduoduo; with no saved default, main is taobao and secondaries are
                    // jingdong, pinduoduo.
                    if (mainPlatform == null && !systemConfig.search_tags.isEmpty()) {
                        // 如果没找到主平台，使用第一个平台作为默认
                        mainPlatform = systemConfig.search_tags.get(0);
                        mainPlatformType = mainPlatform.type;
                        otherPlatform4ButtonList.remove(mainPlatform);
                    }

                    // 设置主按钮文本
                    if (mainPlatform != null) {
                        // pop_name is preferred over title for the label. The type is stored as
                        // the view's tag so that the click handler can report it.
                        String displayName = !TextUtils.isEmpty(mainPlatform.pop_name) ? mainPlatform.pop_name : mainPlatform.title;
                        platformName.setText("" + displayName);
                        platformName.setTag(mainPlatformType);
                    }

                    // 是否显示其他搜索按钮
                    if (showOtherSearchButtons && !otherPlatform4ButtonList.isEmpty()) {
                        llOtherSearch.setVisibility(View.VISIBLE);//然后显示附加提示文字

                        // 动态显示其他平台按钮
                        int otherPlatformList4ButtonCount = otherPlatform4ButtonList.size();
                        // 京东按钮
                        if (otherPlatformList4ButtonCount > 0) {
                            SearchTagBean tag = otherPlatform4ButtonList.get(0);
                            jdSearchLayout.setVisibility(View.VISIBLE);
                            // Storing the type on the slot lets its click handler report the real
                            // platform instead of the slot's fixed fallback name.
                            jdSearchLayout.setTag(tag.type);
                            // 设置标题，优先使用 pop_name，如果没有则使用 title
                            String buttonText = !TextUtils.isEmpty(tag.pop_name) ? tag.pop_name : tag.title;
                            jdTitle.setText(buttonText);
                            loadTagLogo(jdImage, tag);
                        } else {
                            jdSearchLayout.setVisibility(View.GONE);
                        }

                        // 拼多多按钮
                        if (otherPlatformList4ButtonCount > 1) {
                            SearchTagBean tag = otherPlatform4ButtonList.get(1);
                            pddSearchLayout.setVisibility(View.VISIBLE);
                            pddSearchLayout.setTag(tag.type);
                            // 设置标题，优先使用 pop_name，如果没有则使用 title
                            String buttonText = !TextUtils.isEmpty(tag.pop_name) ? tag.pop_name : tag.title;
                            pddTitle.setText(buttonText);
                            loadTagLogo(pddImage, tag);
                        } else {
                            pddSearchLayout.setVisibility(View.GONE);
                        }

                        // 抖音按钮
                        if (otherPlatformList4ButtonCount > 2) {
                            SearchTagBean tag = otherPlatform4ButtonList.get(2);
                            dySearchLayout.setVisibility(View.VISIBLE);
                            dySearchLayout.setTag(tag.type);
                            // 设置标题，优先使用 pop_name，如果没有则使用 title
                            String buttonText = !TextUtils.isEmpty(tag.pop_name) ? tag.pop_name : tag.title;
                            dyTitle.setText(buttonText);
                            loadTagLogo(dyImage, tag);
                        } else {
                            dySearchLayout.setVisibility(View.GONE);
                        }

                        // 唯品会按钮
                        if (otherPlatformList4ButtonCount > 3) {
                            SearchTagBean tag = otherPlatform4ButtonList.get(3);
                            whSearchLayout.setVisibility(View.VISIBLE);
                            whSearchLayout.setTag(tag.type);
                            // 设置标题，优先使用 pop_name，如果没有则使用 title
                            String buttonText = !TextUtils.isEmpty(tag.pop_name) ? tag.pop_name : tag.title;
                            whTitle.setText(buttonText);
                            loadTagLogo(whImage, tag);
                        } else {
                            whSearchLayout.setVisibility(View.GONE);
                        }
                        // Receives the number of secondary platforms, which counts any entries
                        // beyond the four slots.
                        logTagCount(otherPlatform4ButtonList.size());
                    } else {
                        // When secondary buttons are disabled or there are no other platforms, the
                        // hint row and all four slots are hidden.
                        llOtherSearch.setVisibility(View.GONE);
                        jdSearchLayout.setVisibility(View.GONE);
                        pddSearchLayout.setVisibility(View.GONE);
                        dySearchLayout.setVisibility(View.GONE);
                        whSearchLayout.setVisibility(View.GONE);
                    }
                } else {//默认没有配置的fallback的处理
                    // Fallback when the config is missing or has no tags. The saved default is
                    // mapped to a slot number by its type string, and an unknown string leaves -1,
                    // which the default case ignores.
                    if (!TextUtils.isEmpty(defaultPlatform)) {
                        int platformIndex = -1;

                        switch (defaultPlatform) {
                            case "taobao":
                                platformIndex = 0;
                                break;
                            case "jingdong":
                                platformIndex = 1;
                                break;
                            case "pinduoduo":
                                platformIndex = 2;
                                break;
                            case "douyin":
                                platformIndex = 3;
                                break;
                            case "weipinhui":
                                platformIndex = 4;

                                break;
                        }

                        switch (platformIndex) {
                            case 0:
                                platformName.setText("");
                                break;
                            case 1:
                                platformName.setText("");
                                jdImage.setImageResource(R.mipmap.ba);
                                jdTitle.setText("");
                                break;
                            case 2:
                                platformName.setText("");
                                pddImage.setImageResource(R.mipmap.ba);
                                pddTitle.setText("");
                                break;
                            case 3:
                                platformName.setText("");
                                dyImage.setImageResource(R.mipmap.ba);
                                dyTitle.setText("");
                                break;
                            case 4:
                                platformName.setText("");
                                whSearchLayout.setVisibility(View.VISIBLE);
                                whImage.setImageResource(R.mipmap.ba);
                                whTitle.setText("");
                                break;
                            default:
                                break;
                        }
                    } else {
                        platformName.setText("");
                    }

                    // However the switch ran, the fallback path ends with the hint row and every
                    // secondary slot hidden, leaving only the main button.
                    llOtherSearch.setVisibility(View.GONE);
                    jdSearchLayout.setVisibility(View.GONE);
                    pddSearchLayout.setVisibility(View.GONE);
                    dySearchLayout.setVisibility(View.GONE);
                    whSearchLayout.setVisibility(View.GONE);
                }

                titleText.setText(title);

                // Clears the flag on every close path, including dismissals that start outside
                // this class.
                searchDialog.setOnDismissListener(dialog -> {
                    setSearchDialogShown(false);
                });

                close.setOnClickListener(v -> {
                    // Goes through getSearchDialog(), that is, whatever dialog the static field
                    // holds at click time, rather than a local reference.
                    getSearchDialog().dismiss();

                    if (onClose != null) {
                        onClose.run();
                    }

                    setSearchDialogShown(false);
                });
                // Reports the main platform: the tag type set in the config path, else the saved
                // default, else an empty string. onSelect may be null; the dialog closes either
                // way.
                platformName.setOnClickListener(v -> {
                    getSearchDialog().dismiss();
                    if (onSelect != null) {
                        String type = "";

                        if (platformName.getTag() != null) {
                            // the main platform shown from the config
                            type = (String) platformName.getTag();
                        } else if (!TextUtils.isEmpty(defaultPlatform)) {
                            type = defaultPlatform;
                        }

                        onSelect.onSelect(type);
                    }

                    setSearchDialogShown(false);
                });
                // Each slot reports the type stored on it. A slot that carries no tag reports its
                // fixed fallback name instead, and a null onSelect just closes the dialog.
                jdSearchLayout.setOnClickListener(v -> {
                    getSearchDialog().dismiss();
                    String platformType = (String) jdSearchLayout.getTag();
                    if (onSelect != null) {
                        if (!TextUtils.isEmpty(platformType)) {
                            onSelect.onSelect(platformType);
                        } else {
                            onSelect.onSelect("jingdong");
                        }
                    }

                    setSearchDialogShown(false);
                });
                pddSearchLayout.setOnClickListener(v -> {
                    getSearchDialog().dismiss();
                    String platformType = (String) pddSearchLayout.getTag();
                    if (onSelect != null) {
                        if (!TextUtils.isEmpty(platformType)) {
                            onSelect.onSelect(platformType);
                        } else {
                            onSelect.onSelect("pinduoduo");
                        }
                    }

                    setSearchDialogShown(false);
                });
                whSearchLayout.setOnClickListener(v -> {
                    getSearchDialog().dismiss();
                    String platformType = (String) whSearchLayout.getTag();
                    if (onSelect != null) {
                        if (!TextUtils.isEmpty(platformType)) {
                            onSelect.onSelect(platformType);
                        } else {
                            onSelect.onSelect("weipinhui");
                        }
                    }

                    setSearchDialogShown(false);
                });
                dySearchLayout.setOnClickListener(v -> {
                    getSearchDialog().dismiss();
                    String platformType = (String) dySearchLayout.getTag();
                    if (onSelect != null) {
                        if (!TextUtils.isEmpty(platformType)) {
                            onSelect.onSelect(platformType);
                        } else {
                            onSelect.onSelect("douyin");
                        }
                    }

                    setSearchDialogShown(false);
                });

                // Marked shown only after every view and handler is bound. An exception above is
                // printed and leaves the flag false.
                setSearchDialogShown(true);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Not cancelable, so only the two buttons close it; each dismisses before running its optional
     * callback.
     */
    public static void showTripleButtonDialog(Activity activity, String title, String buttonTitle, String buttonText,
                                              ActionCallback onClose, ActionCallback onConfirm) {
        Dialog dialog = new AlertDialog.Builder(activity).create();
        LinearLayout layout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.W2, null);
        dialog.show();
        dialog.setCancelable(false);
        dialog.getWindow().setContentView(layout);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        TextView textTitle = layout.findViewById(R.id.u2);
        TextView btnCancel = layout.findViewById(R.id.m1);
        TextView btnConfirm = layout.findViewById(R.id.p2);

        textTitle.setText(title);
        // A button given no word keeps the layout's.
        if (!TextUtils.isEmpty(buttonTitle)) {
            btnCancel.setText(buttonTitle);
        }
        if (!TextUtils.isEmpty(buttonText)) {
            btnConfirm.setText(buttonText);
        }

        btnCancel.setOnClickListener(v -> {
            dialog.dismiss();

            if (onClose != null) {
                onClose.run();
            }
        });
        btnConfirm.setOnClickListener(v -> {
            dialog.dismiss();

            if (onConfirm != null) {
                onConfirm.run();
            }
        });
    }

    /**
     * Uses the same fixed colours and text sizes as the date and time pickers below. currentSelect
     * is handed to setSelectedItem to preselect an entry, and the pick is looked up by index in
     * data, so the callback receives the caller's own object.
     */
    public static void showSinglePicker(Activity activity, String title, String currentSelect, ArrayList<KeyValueBean4SinglePicker> data, ValueCallback2<KeyValueBean4SinglePicker> callback) {
        SinglePicker<KeyValueBean4SinglePicker> singlePicker = new SinglePicker<>(activity, data);
        singlePicker.setCanLoop(false);
        singlePicker.setWeightEnable(false);
        singlePicker.setTopLineColor(Color.parseColor("#EEEEEE"));
        singlePicker.setTopLineHeight(1);
        singlePicker.setCancelTextColor(Color.parseColor("#666666"));
        singlePicker.setCancelText(activity.getResources().getString(R.string.cancel));
        singlePicker.setCancelTextSize(14);
        singlePicker.setSubmitText(activity.getResources().getString(R.string.confirm));
        singlePicker.setSubmitTextColor(Color.parseColor("#F23A3A"));
        singlePicker.setSubmitTextSize(14);
        singlePicker.setTextSize(15);
        singlePicker.setTitleText(title);
        singlePicker.setTitleTextSize(16);
        singlePicker.setLineVisible(true);
        singlePicker.setSelectedItem(currentSelect);
        singlePicker.setSelectedTextColor(Color.parseColor("#333333"));
        singlePicker.setUnSelectedTextColor(Color.parseColor("#999999"));
        singlePicker.setOnItemPickListener(new OnItemPickListener() {
            @Override
            public void onItemPicked(int index, Object item) {
                if (callback != null) {
                    callback.onPicked(data.get(index));
                }
            }
        });

        singlePicker.show();
    }

    /**
     * Activity-only entry point that keeps goodsDetailUrl and shopTitle.
     */
    public static void jumpCouponWebWithShop(BaseActivity activity, boolean showGoodsDetailBtn, String url, String goodsDetailUrl, CouponType couponType, String shopTitle) {
        jumpCouponWebByActivity(null, activity, showGoodsDetailBtn, url, goodsDetailUrl, couponType, shopTitle);
    }

    /**
     * Every coupon-web entry point ends in jumpCouponWebInternal; when both fragment and activity
     * are non-null, fragment is used.
     */
    public static void jumpCouponWebByActivity(BaseAppCompatActivity fragment, BaseActivity activity, boolean showGoodsDetailBtn, String url, String goodsDetailUrl, CouponType couponType, String shopTitle) {

        jumpCouponWebInternal(fragment, activity, showGoodsDetailBtn, url, goodsDetailUrl, couponType, shopTitle);
    }

    /**
     * Fragment-based variant that passes no goods detail URL.
     */
    public static void jumpCouponWebFromApp(BaseAppCompatActivity fragment, boolean showGoodsDetailBtn, String url, CouponType couponType, String shopTitle) {
        jumpCouponWebInternal(fragment, null, showGoodsDetailBtn, url, null, couponType, shopTitle);
    }

    /**
     * Fragment-based variant that keeps the goods detail URL.
     */
    public static void jumpCouponWebFromAppWithShop(BaseAppCompatActivity fragment, boolean showGoodsDetailBtn, String url, String goodsDetailUrl, CouponType couponType, String shopTitle) {
        jumpCouponWebByActivity(fragment, null, showGoodsDetailBtn, url, goodsDetailUrl, couponType, shopTitle);
    }


    /**
     * Activity-based variant without a goods detail URL.
     */
    public static void jumpCouponWeb(BaseActivity activity, boolean showGoodsDetailBtn, String url, CouponType couponType, String shopTitle) {

        jumpCouponWebInternal(null, activity, showGoodsDetailBtn, url, null, couponType, shopTitle);
    }

    /*
     * 内部实现：根据系统配置决定是否直接跳转商品详情
     * */
    public static void jumpCouponWebInternal(BaseAppCompatActivity fragment, BaseActivity activity, boolean showGoodsDetailBtn, String url, String goodsDetailUrl, CouponType couponType, String shopTitle) {

        // Decides between a one-time explanation dialog and an immediate jump to
        // CustomWebViewActivity. A coupon type goes straight to goods detail only when its
        // coupon_direct_open switch is exactly "1"; a missing config, a missing switch object or
        // any other value leaves the flag false.
        SystemConfigBean configBean = ConfigManager.getSystemConfig();
        CouponGoGoodsDetailSwitchBean coupon_direct_open;
        if (configBean != null) {
            coupon_direct_open = configBean.coupon_direct_open;
        } else { //ConfigManager拿不到值
            coupon_direct_open = null;
        }
        boolean jumpToGoodsDetail = false;

        if (coupon_direct_open != null) {
            // couponType must be non-null whenever a switch object exists, because switching on a
            // null enum throws NullPointerException. SuperRebate reads superRebate, UMP reads ump,
            // and TmallCoupon reads tksift.
            switch (couponType) {
                case SuperRebate:
                    if (!TextUtils.isEmpty(coupon_direct_open.superRebate) && coupon_direct_open.superRebate.equals("1")) {
                        jumpToGoodsDetail = true;
                    }
                    break;
                case UMP:
                    if (!TextUtils.isEmpty(coupon_direct_open.ump) && coupon_direct_open.ump.equals("1")) {
                        jumpToGoodsDetail = true;
                    }
                    break;
                case TmallCoupon:
                    if (!TextUtils.isEmpty(coupon_direct_open.tksift) && coupon_direct_open.tksift.equals("1")) {
                        jumpToGoodsDetail = true;
                    }
                    break;
            }
        }


        //未弹过提示且不直接跳详情时先弹提示框，否则直接跳转
        if (!PrefsUtil.getBoolean("ninePointNineCouponDialogHasShown") && !jumpToGoodsDetail) {
            // The flag is written before the dialog appears, so the prompt shows at most once
            // while the preference persists, even if the user closes it without tapping collect.
            PrefsUtil.putBoolean("ninePointNineCouponDialogHasShown", true);
            AlertDialog.Builder alertDialogBuilder;
            // The builder, the inflater and the string lookup below all use fragment when it is
            // non-null, else activity.
            if (fragment != null) {
                alertDialogBuilder = new AlertDialog.Builder(fragment);
            } else {
                alertDialogBuilder = new AlertDialog.Builder(activity);
            }

            Dialog dialog = alertDialogBuilder.create();

            RelativeLayout layout;
            if (fragment != null) {
                layout = (RelativeLayout) LayoutInflater.from(fragment).inflate(R.layout.G3, null);
            } else {
                layout = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.G3, null);
            }
            TextView couponTitle = layout.findViewById(R.id.X9);

            if (fragment != null) {
                // The coupon type's label is substituted into R.string.M to form the title.
                couponTitle.setText(String.format(fragment.getString(R.string.M), couponType.getLabel()));
            } else {
                couponTitle.setText(String.format(activity.getString(R.string.M), couponType.getLabel()));
            }

            dialog.setCancelable(true);
            dialog.show();

            dialog.getWindow().setContentView(layout);

            TextView btnCollect = layout.findViewById(R.id.f7);
            ImageView closeIv = layout.findViewById(R.id.M1);

            // Copied into a final local so the click lambda can capture it. This branch is only
            // reached when jumpToGoodsDetail is false, so the value is false here.
            final boolean directToGoodsDetail = jumpToGoodsDetail;
            btnCollect.setOnClickListener(v -> {
                dialog.dismiss();
                // Builds the same bundle as the direct path below: the URL encoded by UrlEncoder,
                // one of the two button flags, the goods detail URL and shop title only when
                // non-empty (the shop title under the "shopId" key), and showGoodsDetailBtn.
                Bundle bundle = new Bundle();
                bundle.putString("url", UrlEncoder.encode(url));
                if (directToGoodsDetail) {
                    bundle.putBoolean("showGoGoodsDetailBtn", true);
                } else {
                    bundle.putBoolean("showGoBackAndShoppingBtn", true);
                }
                if (!TextUtils.isEmpty(goodsDetailUrl)) {
                    bundle.putString("goodsDetailUrl", goodsDetailUrl);
                }
                bundle.putBoolean("", showGoodsDetailBtn);
                if (!TextUtils.isEmpty(shopTitle)) {
                    bundle.putString("shopId", shopTitle);
                }
                // When both contexts are null, nothing is launched.
                if (fragment != null) {
                    fragment.jumpActivity(CustomWebViewActivity.class, bundle, directToGoodsDetail);
                } else if (activity != null) {
                    activity.jumpActivity(CustomWebViewActivity.class, bundle, directToGoodsDetail);
                }

            });
            // Closing the prompt launches nothing. Since the flag is already saved, the next call
            // takes the direct path.
            closeIv.setOnClickListener(v -> {
                dialog.dismiss();
            });
        } else {//直接跳转
            // Direct path: builds the same bundle at once and passes jumpToGoodsDetail as the
            // third jumpActivity argument.
            Bundle bundle = new Bundle();
            bundle.putString("url", UrlEncoder.encode(url));
            if (jumpToGoodsDetail) {
                bundle.putBoolean("showGoGoodsDetailBtn", true);
            } else {
                bundle.putBoolean("showGoBackAndShoppingBtn", true);
            }
            if (!TextUtils.isEmpty(goodsDetailUrl)) {
                bundle.putString("goodsDetailUrl", goodsDetailUrl);
            }
            bundle.putBoolean("", showGoodsDetailBtn);

            if (!TextUtils.isEmpty(shopTitle)) {
                bundle.putString("shopId", shopTitle);
            }

            if (fragment != null) {
                fragment.jumpActivity(CustomWebViewActivity.class, bundle, jumpToGoodsDetail);
            } else if (activity != null) {
                activity.jumpActivity(CustomWebViewActivity.class, bundle, jumpToGoodsDetail);
            }
        }
    }

    /**
     * Full year-month-day picker.
     */
    public static void showDatePicker(Activity activity, String title, ValueCallback2<YearMonthDayBean> callback) {
        showDatePickerWithMode(activity, title, callback, true);
    }

    /**
     * Both modes allow from 100 years before to 100 years after the current year and preselect the
     * current date. Calendar.MONTH is zero-based, hence the +1. For a current year Y, the day mode
     * spans January 1 of Y-100 to December 31 of Y+100.
     */
    public static void showDatePickerWithMode(Activity activity, String title, ValueCallback2<YearMonthDayBean> callback, boolean withDay) {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);// 当前日期
        cn.addapp.pickers.picker.DatePicker best_picker = new cn.addapp.pickers.picker.DatePicker(activity);
        if (withDay) {
            best_picker.setRangeStart(year - 100, 1, 1);
            best_picker.setRangeEnd(year + 100, 12, 31);
            //设置默认年月日
            best_picker.setSelectedItem(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                    calendar.get(Calendar.DAY_OF_MONTH));
        } else {
            // Month-only mode needs a DatePicker built with YEAR_MONTH, so the instance created
            // above is replaced here before any styling is applied.
            best_picker = new cn.addapp.pickers.picker.DatePicker(activity, cn.addapp.pickers.picker.DatePicker.YEAR_MONTH);
            best_picker.setRangeStart(year - 100, 1);
            best_picker.setRangeEnd(year + 100, 12);
            best_picker.setSelectedItem(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1);
        }
        best_picker.setCanLoop(false);
        best_picker.setWeightEnable(false);
        best_picker.setTopLineColor(Color.parseColor("#EEEEEE"));
        best_picker.setTopLineHeight(1);
        best_picker.setCancelTextColor(Color.parseColor("#666666"));
        best_picker.setCancelText(activity.getResources().getString(R.string.cancel));
        best_picker.setCancelTextSize(14);
        best_picker.setSubmitText(activity.getResources().getString(R.string.confirm));
        best_picker.setSubmitTextColor(Color.parseColor("#F23A3A"));
        best_picker.setSubmitTextSize(14);
        best_picker.setTextSize(15);
        best_picker.setTitleText(title);
        best_picker.setTitleTextSize(16);
        best_picker.setLineVisible(true);
        // The year and month labels get six trailing spaces, and the day label is blank.
        best_picker.setLabel(activity.getResources().getString(R.string.Nd) + "      ",
                activity.getResources().getString(R.string.v4) + "      ", "");
        best_picker.setSelectedTextColor(Color.parseColor("#333333"));
        best_picker.setUnSelectedTextColor(Color.parseColor("#999999"));
        // The listener type has to match the picker's mode. Year-month picks put an empty day in
        // the bean, and full picks pass all three strings through unchanged.
        if (!withDay) {
            best_picker.setOnDatePickListener(new cn.addapp.pickers.picker.DatePicker.OnYearMonthPickListener() {
                @Override
                public void onDatePicked(String year, String month) {
                    YearMonthDayBean bean = new YearMonthDayBean();
                    bean.year = year;
                    bean.month = month;
                    bean.day = "";
                    if (callback != null) {
                        callback.onPicked(bean);
                    }
                }
            });
        } else {
            best_picker.setOnDatePickListener(new cn.addapp.pickers.picker.DatePicker.OnYearMonthDayPickListener() {
                @Override
                public void onDatePicked(String year, String month, String day) {
                    YearMonthDayBean bean = new YearMonthDayBean();
                    bean.year = year;
                    bean.month = month;
                    bean.day = day;
                    if (callback != null) {
                        callback.onPicked(bean);
                    }
                }
            });
        }
        best_picker.show();
    }

    /**
     * Message dialog without an action button.
     */
    public static void showMessageDialog(Activity activity, String title, String content) {
        showMessageDialogWithAction(activity, title, content, null);
    }

    public static void showMessageDialogWithAction(Activity activity, String title, String content, ActionCallback action) {
        Dialog dialog = new AlertDialog.Builder(activity).create();

        LinearLayout layout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.r3, null);
        dialog.setCanceledOnTouchOutside(true);//设置点击Dialog外部任意区域能关闭Dialog
        dialog.setCancelable(true);//允许取消
        dialog.show();

        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setContentView(layout);

        TextView head = layout.findViewById(R.id.mw);

        // A null or empty title clears the header text instead of keeping the layout's default.
        if (!TextUtils.isEmpty(title)) {
            head.setText(title);
        } else {
            head.setText("");
        }

        TextView textContent = layout.findViewById(R.id.Ze);
        textContent.setText(content);

        ImageView close = layout.findViewById(R.id.M1);
        close.setOnClickListener(v -> dialog.dismiss());

        LinearLayout btnLayout = layout.findViewById(R.id.S0);
        TextView btn = layout.findViewById(R.id.x);

        // The button row is made visible only when an action is given; without one, the layout's
        // default visibility applies and the button has no listener. The action runs before the
        // dismissal.
        if (action != null) {
            btnLayout.setVisibility(View.VISIBLE);
            btn.setOnClickListener(v -> {
                action.run();
                dialog.dismiss();
            });
        }
    }

    /**
     * Neither the back key nor an outside tap closes it, and the close icon dismisses without
     * calling either callback.
     */
    public static void showTwoOptionDialog(Activity activity, String content, ActionCallback cancel, ActionCallback confirm) {
        Dialog dialog = new AlertDialog.Builder(activity).create();
        LinearLayout layout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.n3, null);
        dialog.setCanceledOnTouchOutside(false);//设置点击Dialog外部任意区域不能关闭Dialog
        dialog.setCancelable(false);   //设置按后退键不能返回
        dialog.show();

        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setContentView(layout);

        TextView head = layout.findViewById(R.id.Ze);
        head.setText(content);

        TextView btnCancel = layout.findViewById(R.id.Xi);
        TextView btnConfirm = layout.findViewById(R.id.Hj);

        ImageView close = layout.findViewById(R.id.M1);
        close.setOnClickListener(v -> dialog.dismiss());

        // Each button runs its optional callback first and then dismisses.
        btnConfirm.setOnClickListener(v -> {
            if (confirm != null) {
                confirm.run();
            }

            dialog.dismiss();
        });

        btnCancel.setOnClickListener(v -> {
            if (cancel != null) {
                cancel.run();
            }

            dialog.dismiss();
        });
    }

    /**
     * Unlike showTwoOptionDialog, the close icon also reports back, through close. firstButton is
     * bound to R.id.Xi and secondButton to R.id.Hj, and each runs before the dismissal.
     */
    public static void showThreeOptionDialog(Activity activity, String content, ActionCallback firstButton, ActionCallback secondButton, ActionCallback close) {
        Dialog dialog = new AlertDialog.Builder(activity).create();
        LinearLayout layout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.o3, null);
        dialog.setCanceledOnTouchOutside(false);//设置点击Dialog外部任意区域不能关闭Dialog
        dialog.setCancelable(false);   //设置按后退键不能返回
        dialog.show();

        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setContentView(layout);

        TextView head = layout.findViewById(R.id.Ze);
        head.setText(content);

        TextView btnCancel = layout.findViewById(R.id.Xi);
        TextView btnConfirm = layout.findViewById(R.id.Hj);

        ImageView imageClose = layout.findViewById(R.id.M1);

        imageClose.setOnClickListener(v -> {
            if (close != null) {
                close.run();
            }

            dialog.dismiss();
        });

        btnCancel.setOnClickListener(v -> {
            if (firstButton != null) {
                firstButton.run();
            }

            dialog.dismiss();
        });

        btnConfirm.setOnClickListener(v -> {
            if (secondButton != null) {
                secondButton.run();
            }

            dialog.dismiss();
        });
    }

    public static void showWechatFollowDialog(Activity activity, HotPic hotPic, String qrcode) {
        // 显示弹窗
        Dialog dialog = new AlertDialog.Builder(activity).create();
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.p3, null);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
        // Records that this dialog has been opened as soon as it is shown, before any user action.
        PrefsUtil.putBoolean("wechatFollowDialogHasOpened", true);

        Display d = activity.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值

        p.width = d.getWidth() - DensityUtil.dipToPx(activity, 20.0F); // 宽度为屏幕宽度减去20dp
        dialog.getWindow().setAttributes(p);
        dialog.getWindow().setContentView(layout);
        RoundLayout captureLayout = layout.findViewById(R.id.fq);
        // Gives the capture area a red border of width 10 and a radius of 30; this area is also
        // the view the save button snapshots.
        captureLayout.setBorderStyle(Color.parseColor("#F23A3A"), 10);
        captureLayout.setRoundLayoutRadius(30);
        ImageView close = layout.findViewById(R.id.M1);
        ImageView image = layout.findViewById(R.id.Pk);

        ImageLoader3 loader = new ImageLoader3();
        loader.displayImage(image, qrcode);

        View btnFollow = layout.findViewById(R.id.N6);
        View btnSave = layout.findViewById(R.id.Fq);

        close.setOnClickListener(v -> {
            dialog.dismiss();
        });

        // Saves a snapshot of captureLayout to the gallery under a file name made from the current
        // time in milliseconds plus ".png". The dialog stays open.
        btnSave.setOnClickListener(v -> {
            // 保存截图
            String fn = "" + System.currentTimeMillis() + ".png";
            ImageUtils.saveViewToGallery(activity, captureLayout, fn, "保存图片成功", "");
        });

        // Follow closes the dialog and, when hotPic is given, jumps through HotPicJumper; activity
        // must implement BaseActivityContext.
        btnFollow.setOnClickListener(v -> {
            dialog.dismiss();

            if (hotPic != null) {
                HotPicJumper.jumpWithDefaults((BaseActivityContext) activity, hotPic);
            }
        });
    }

    /**
     * Lets the user choose between one and three of four statistics columns. flags is edited in
     * place on every tap and handed back to callback when the dialog closes, so the caller's
     * object already holds the choice. incomeDialogShown stops a second copy from opening while
     * one is up.
     */
    public static void showIncomeStatisticDialog(Activity activity, ValueCallback2<IncomeStatisticFragment.ColumnFlags> callback, IncomeStatisticFragment.ColumnFlags flags) {
        if (!incomeDialogShown) {
            //弹窗主窗体
            Dialog dialog = new AlertDialog.Builder(activity).create();
            RelativeLayout layout = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.q3, null);
            dialog.show();
            Display d = activity.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
            WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
            // Full screen width, unlike the other dialogs here, which subtract 20 dp.
            p.width = d.getWidth(); // 宽度设置为屏幕宽度
            dialog.getWindow().setAttributes(p);
            dialog.setCancelable(false);
            //点击Dialog之外任意区域不能关闭
            dialog.setCanceledOnTouchOutside(false);
            dialog.getWindow().setContentView(layout);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

            //布局
            RelativeLayout layout_order_number_btn = layout.findViewById(R.id.Qp);
            // The initial selection mirrors flags; the one-to-three rule below assumes the
            // incoming flags already satisfy it.
            layout_order_number_btn.setSelected(flags.showOrderCount);
            RelativeLayout layout_rebate_btn = layout.findViewById(R.id.Sp);
            layout_rebate_btn.setSelected(flags.showRebate);
            RelativeLayout layout_click_num_btn = layout.findViewById(R.id.Pp);
            layout_click_num_btn.setSelected(flags.showClicks);
            RelativeLayout layout_order_amount_btn = layout.findViewById(R.id.Rp);

            layout_order_amount_btn.setSelected(flags.showOrderAmount);

            // The selected count is shown only after the first tap; it is not set when the dialog
            // opens.
            TextView selectedCountView = layout.findViewById(R.id.Jw);

            //关闭弹窗
            final ImageView close = layout.findViewById(R.id.M1);
            close.setOnClickListener(v -> {
                dialog.dismiss();
            });

            //添加到指标的点击事件
            layout_order_number_btn.setOnClickListener(v -> {
                // The four handlers share the same steps. Count the selected flags, toggle this
                // button only if the count stays within one to three, write the button state back
                // to its flag, then recount for the label. Example: with order count, rebate and
                // clicks selected (num 3), tapping unselected order amount toasts and changes
                // nothing, while deselecting one of the three leaves 2 shown.
                int num = 0;
                if (flags.showOrderCount) {
                    ++num;
                }

                if (flags.showOrderAmount) {
                    ++num;
                }

                if (flags.showRebate) {
                    ++num;
                }

                if (flags.showClicks) {
                    ++num;
                }

                // Selecting is refused when three are already chosen, and deselecting is refused
                // when this is the last one left.
                if (!layout_order_number_btn.isSelected()) {//出现选中情况
                    //实现最多选中三个的判断
                    if (num < 3) {
                        layout_order_number_btn.setSelected(!layout_order_number_btn.isSelected());
                    } else {
                        ToastUtil.showToast("所选指标数量不能超过3个");
                    }
                } else {//取消选中
                    //单数量最小数量判断--1个,不能选着0个
                    if (num == 1) {
                        ToastUtil.showToast("所选指标数量不少于个");
                    } else {
                        layout_order_number_btn.setSelected(!layout_order_number_btn.isSelected());
                    }
                }
                // Written even when the toggle was refused, in which case the flag just keeps its
                // unchanged state.
                flags.showOrderCount = layout_order_number_btn.isSelected();
                int newNum = 0;
                if (flags.showOrderCount) {
                    ++newNum;
                }

                if (flags.showOrderAmount) {
                    ++newNum;
                }

                if (flags.showRebate) {
                    ++newNum;
                }

                if (flags.showClicks) {
                    ++newNum;
                }

                selectedCountView.setText(Html.fromHtml("已选</font color=''>" + newNum + ""));
            });

            //添加到指标的点击事件
            layout_rebate_btn.setOnClickListener(v -> {
                // Same rule as above, for the rebate column.
                int num = 0;
                if (flags.showOrderCount) {
                    ++num;
                }

                if (flags.showOrderAmount) {
                    ++num;
                }

                if (flags.showRebate) {
                    ++num;
                }

                if (flags.showClicks) {
                    ++num;
                }

                if (!layout_rebate_btn.isSelected()) {//出现选中情况
                    //实现最多选中三个的判断
                    if (num < 3) {
                        layout_rebate_btn.setSelected(!layout_rebate_btn.isSelected());
                    } else {
                        ToastUtil.showToast("所选指标数量不能超过3个");
                    }
                } else {//取消选中
                    //单数量最小数量判断--1个,不能选着0个
                    if (num == 1) {
                        ToastUtil.showToast("所选指标数量不少于个");
                    } else {
                        layout_rebate_btn.setSelected(!layout_rebate_btn.isSelected());
                    }
                }

                flags.showRebate = layout_rebate_btn.isSelected();
                int newNum = 0;
                if (flags.showOrderCount) {
                    ++newNum;
                }

                if (flags.showOrderAmount) {
                    ++newNum;
                }

                if (flags.showRebate) {
                    ++newNum;
                }

                if (flags.showClicks) {
                    ++newNum;
                }

                selectedCountView.setText(Html.fromHtml("已选</font color=''>" + newNum + ""));
            });

            //点击的个数
            layout_click_num_btn.setOnClickListener(v -> {
                // Same rule, for the clicks column.
                int num = 0;
                if (flags.showOrderCount) {
                    ++num;
                }

                if (flags.showOrderAmount) {
                    ++num;
                }

                if (flags.showRebate) {
                    ++num;
                }

                if (flags.showClicks) {
                    ++num;
                }

                if (!layout_click_num_btn.isSelected()) {//出现选中情况
                    //实现最多选中三个的判断
                    if (num < 3) {
                        layout_click_num_btn.setSelected(!layout_click_num_btn.isSelected());
                    } else {
                        ToastUtil.showToast("所选指标数量不能超过3个");
                    }
                } else {//取消选中
                    //单数量最小数量判断--1个,不能选着0个
                    if (num == 1) {
                        ToastUtil.showToast("所选指标数量不少于个");
                    } else {
                        layout_click_num_btn.setSelected(!layout_click_num_btn.isSelected());
                    }
                }

                flags.showClicks = layout_click_num_btn.isSelected();
                int newNum = 0;
                if (flags.showOrderCount) {
                    ++newNum;
                }

                if (flags.showOrderAmount) {
                    ++newNum;
                }

                if (flags.showRebate) {
                    ++newNum;
                }

                if (flags.showClicks) {
                    ++newNum;
                }

                selectedCountView.setText(Html.fromHtml("已选</font color=''>" + newNum + ""));
            });

            layout_order_amount_btn.setOnClickListener(v -> {
                // Same rule, for the order amount column.
                int num = 0;
                if (flags.showOrderCount) {
                    ++num;
                }

                if (flags.showOrderAmount) {
                    ++num;
                }

                if (flags.showRebate) {
                    ++num;
                }

                if (flags.showClicks) {
                    ++num;
                }

                if (!layout_order_amount_btn.isSelected()) {//出现选中情况
                    //实现最多选中三个的判断
                    if (num < 3) {
                        layout_order_amount_btn.setSelected(!layout_order_amount_btn.isSelected());
                    } else {
                        ToastUtil.showToast("所选指标数量不能超过3个");
                    }
                } else {//取消选中
                    //单数量最小数量判断--1个,不能选着0个
                    if (num == 1) {
                        ToastUtil.showToast("所选指标数量不少于个");
                    } else {
                        layout_order_amount_btn.setSelected(!layout_order_amount_btn.isSelected());
                    }
                }

                flags.showOrderAmount = layout_order_amount_btn.isSelected();
                int newNum = 0;
                if (flags.showOrderCount) {
                    ++newNum;
                }

                if (flags.showOrderAmount) {
                    ++newNum;
                }

                if (flags.showRebate) {
                    ++newNum;
                }

                if (flags.showClicks) {
                    ++newNum;
                }

                selectedCountView.setText(Html.fromHtml("已选</font color=''>" + newNum + ""));
            });

            //关闭弹窗触发事件
            dialog.setOnDismissListener(dialog1 -> {
                setIncomeDialogShown(false);

                if (callback != null) {
                    callback.onPicked(flags);
                }
            });

            // Set after the dialog is built; it blocks further calls until the dismiss listener
            // clears it.
            incomeDialogShown = true;
        }
    }

    /**
     * Reuses the r3 layout of showMessageDialogWithAction without a title and hides its button
     * row; the null check allows a layout that lacks that row.
     */
    public static void showPlainDialog(Activity activity, String content) {
        Dialog dialog = new AlertDialog.Builder(activity).create();

        LinearLayout layout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.r3, null);
        dialog.setCanceledOnTouchOutside(true);///设置点击Dialog外部任意区域能关闭Dialog
        dialog.setCancelable(true);///设置按后退键能返回
        dialog.show();

        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setContentView(layout);

        TextView textContent = layout.findViewById(R.id.Ze);
        textContent.setText(content);

        ImageView close = layout.findViewById(R.id.M1);
        close.setOnClickListener(v -> dialog.dismiss());

        View btnLayout = layout.findViewById(R.id.S0);

        if (btnLayout != null) {
            btnLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Closes only through the close icon, the back key or an outside tap.
     */
    public static void showOkDialog(Activity activity, String content) {
        Dialog dialog = new AlertDialog.Builder(activity).create();

        LinearLayout layout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.s3, null);
        dialog.setCanceledOnTouchOutside(true);//设置点击Dialog外部任意区域能关闭Dialog
        dialog.setCancelable(true);//允许取消dialog
        dialog.show();

        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setContentView(layout);

        TextView textContent = layout.findViewById(R.id.Ze);
        textContent.setText(content);

        ImageView close = layout.findViewById(R.id.M1);
        close.setOnClickListener(v -> dialog.dismiss());
    }

    public static void showPolicyDialog(Activity activity, ActionCallback onCancel, ActionCallback onConfirm, String policyUpdated, boolean needActiveUmeng) {
        Dialog dialog = new AlertDialog.Builder(activity).create();
        LinearLayout layout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.t3, null);
        dialog.show();
        dialog.setCancelable(false);//不允许取消dialog
        dialog.setCanceledOnTouchOutside(false);//设置点击Dialog外部任意区域不能关闭Dialog

        // Refreshes the shared config when the dialog opens; each link tap refreshes it again
        // before reading it.
        systemConfig = ConfigManager.getSystemConfig();

        Display d = activity.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值

        p.width = d.getWidth() - DensityUtil.dipToPx(activity, 20.0F); // 宽度为屏幕宽度减去20dp
        dialog.getWindow().setAttributes(p);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setContentView(layout);

        TextView textContent = layout.findViewById(R.id.Ze);

        String text = "欢迎使用本应用！我们非常重视您的个人信息和隐私保护。在您使用本应用提供的服务前，请您务必审慎阅读、充分理解各条款内容，特别是免除或限制责任的条款。为向您提供商品搜索、返利查询、订单跟踪、账户提现等服务，我们会在您同意后按照法律法规的要求收集和使用必要的设备信息与账户信息。您可以随时在设置中查看、更正或删除您的个人信息。请您阅读完整的《用户协议》和《隐私政策》，点击“同意”即表示您已阅读并同意全部条款。";
        // The spans below are attached at character offsets into text, so changing the wording
        // shifts which characters become clickable, and the offsets must be recomputed to match.
        SpannableString spannable = new SpannableString(text);
        // The first link opens user_contract_url as a "just_web" page with no login. If the cached
        // config lacks that URL, LordelixApplication.refreshSystemConfig is called and the URL
        // tried again, with a fixed default agreement page used when it is still missing or on
        // error. activity must implement BaseActivityContext.
        spannable.setSpan(new LinkSpan(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setSystemConfig(ConfigManager.getSystemConfig());
                if (getSystemConfig() != null && !TextUtils.isEmpty(getSystemConfig().user_contract_url)) {
                    HotPic hotPic = new HotPic();
                    hotPic.url = getSystemConfig().user_contract_url;
                    hotPic.link_type = "just_web";
                    hotPic.need_login = "0";
                    HotPicJumper.jumpWithDefaults((BaseActivityContext) activity, hotPic);
                } else {
                    LordelixApplication.refreshSystemConfig(new SystemConfigListener() {
                        @Override
                        public void OnLoaded(SystemConfigBean configBean) {
                            setSystemConfig(configBean);
                            if (getSystemConfig() != null && !TextUtils.isEmpty(getSystemConfig().user_contract_url)) {
                                HotPic hotPic = new HotPic();
                                hotPic.url = getSystemConfig().user_contract_url;
                                hotPic.link_type = "just_web";
                                hotPic.need_login = "0";
                                HotPicJumper.jumpWithDefaults((BaseActivityContext) activity, hotPic);
                            } else {
                                HotPic hotPic = new HotPic();
                                hotPic.url = "https://m.shop-rebate.example/default/agreement.html";
                                hotPic.link_type = "just_web";
                                hotPic.need_login = "0";
                                HotPicJumper.jumpWithDefaults((BaseActivityContext) activity, hotPic);
                            }
                        }

                        @Override
                        public void onError() {
                            HotPic hotPic = new HotPic();
                            hotPic.url = "https://m.shop-rebate.example/default/agreement.html";
                            hotPic.link_type = "just_web";
                            hotPic.need_login = "0";
                            HotPicJumper.jumpWithDefaults((BaseActivityContext) activity, hotPic);
                        }
                    });
                }
            }
        }), 167, 173, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The second link does the same for private_policy_url, with link_type "web" and a fixed
        // default privacy page as the fallback.
        spannable.setSpan(new LinkSpan(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setSystemConfig(ConfigManager.getSystemConfig());
                if (getSystemConfig() != null && !TextUtils.isEmpty(getSystemConfig().private_policy_url)) {
                    HotPic hotPic = new HotPic();
                    hotPic.url = getSystemConfig().private_policy_url;
                    hotPic.link_type = "web";
                    hotPic.need_login = "0";
                    HotPicJumper.jumpWithDefaults((BaseActivityContext) activity, hotPic);
                } else {
                    LordelixApplication.refreshSystemConfig(new SystemConfigListener() {
                        @Override
                        public void OnLoaded(SystemConfigBean configBean) {
                            setSystemConfig(configBean);
                            if (getSystemConfig() != null && !TextUtils.isEmpty(getSystemConfig().private_policy_url)) {
                                HotPic hotPic = new HotPic();
                                hotPic.url = getSystemConfig().private_policy_url;
                                hotPic.link_type = "web";
                                hotPic.need_login = "0";
                                HotPicJumper.jumpWithDefaults((BaseActivityContext) activity, hotPic);
                            } else {
                                HotPic hotPic = new HotPic();
                                hotPic.url = "https://m.shop-rebate.example/default/privacy.html";
                                hotPic.link_type = "web";
                                hotPic.need_login = "0";
                                HotPicJumper.jumpWithDefaults((BaseActivityContext) activity, hotPic);
                            }
                        }

                        @Override
                        public void onError() {
                            HotPic hotPic = new HotPic();
                            hotPic.url = "https://m.shop-rebate.example/default/privacy.html";
                            hotPic.link_type = "web";
                            hotPic.need_login = "0";
                            HotPicJumper.jumpWithDefaults((BaseActivityContext) activity, hotPic);
                        }
                    });
                }
            }
        }), 174, 180, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        textContent.setText(spannable);
        // LinkMovementMethod is needed for taps on the ClickableSpans to reach their onClick.
        textContent.setMovementMethod(LinkMovementMethod.getInstance());

        View btnConfirm = layout.findViewById(R.id.Xi);
        View btnCancel = layout.findViewById(R.id.Vh);

        // Agreeing runs onConfirm, stores the accepted flag and the policyUpdated value that was
        // shown, and sends the init broadcast only when needActiveUmeng is set.
        btnConfirm.setOnClickListener(v -> {
            if (onConfirm != null) {
                onConfirm.run();
            }
            PrefsUtil.putBoolean("lawDialogPoped", true);
            PrefsUtil.putString("private_policy_update_time", policyUpdated);
            if (needActiveUmeng) {
                Intent intent = new Intent("com.lordelix.action.ACTION_UMENG_SDK_INIT");
                activity.sendBroadcast(intent);
            }

            dialog.dismiss();
        });

        // Declining runs onCancel and closes without saving anything, so the stored flag and
        // update time stay as they were.
        btnCancel.setOnClickListener(v -> {
            if (onCancel != null) {
                onCancel.run();
            }

            dialog.dismiss();
        });
    }

    /**
     * The text comes from the layout. Only confirm runs onConfirm; the close icon just dismisses.
     */
    public static void showNoticeDialog(Activity activity, ActionCallback onConfirm) {
        Dialog dialog = new AlertDialog.Builder(activity).create();

        LinearLayout layout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.u3, null);
        dialog.setCanceledOnTouchOutside(false);//设置点击Dialog外部任意区域不能关闭Dialog
        dialog.setCancelable(false);//不允许取消dialog
        dialog.show();

        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setContentView(layout);

        TextView head = layout.findViewById(R.id.Ze);

        TextView btnConfirm = layout.findViewById(R.id.Xi);

        ImageView close = layout.findViewById(R.id.M1);
        close.setOnClickListener(v -> {
            dialog.dismiss();
        });

        btnConfirm.setOnClickListener(v -> {
            if (onConfirm != null) {
                onConfirm.run();
            }

            dialog.dismiss();
        });
    }

    /**
     * 显示权限说明弹窗
     */
    public static void showPermissionDialog(String title, String content, Activity activity, ActionCallback onClose) {
        //关闭之前的弹窗
        dismissCurrentDialog();
        // Only one permission dialog is kept: the earlier one was closed just above, and the new
        // one is stored in currentDialog for dismissCurrentDialog to reach. Exceptions are printed
        // and swallowed.
        try {
            currentDialog = new AlertDialog.Builder(activity).create();
            LinearLayout layout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.H3, null);
            currentDialog.show();

            currentDialog.getWindow().setContentView(layout);
            currentDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

            Window window = currentDialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams params = window.getAttributes();
                // 设置为顶部居中
                params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                // 添加顶部边距
                params.y = 100;
                // Pins the dialog to the top, centred, 100 px below the top edge; params.y is in
                // pixels, not dp.
                window.setAttributes(params);
            }

            TextView titleView = layout.findViewById(R.id.Hv);
            TextView tvData = layout.findViewById(R.id.u2);
            ImageView close = layout.findViewById(R.id.M1);

            // 显示标题
            if (TextUtils.isEmpty(title)) {
                titleView.setVisibility(View.GONE); // 标题为空时隐藏标题区域
            } else {
                titleView.setText(title);
            }

            // 显示内容
            tvData.setText(content);

            // 关闭按钮点击事件
            close.setOnClickListener(v -> {
                // Closes through dismissCurrentDialog, then runs the optional onClose.
                dismissCurrentDialog();

                if (onClose != null) {
                    onClose.run();
                }
            });

            // 设置弹窗消失监听，清空引用
            currentDialog.setOnDismissListener(dialog1 -> {
                setCurrentDialog(null);
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null hotPic shows nothing. Any open share-link dialog is dismissed first, so repeated
     * calls replace it.
     */
    public static void showShareLinkDialog(Activity activity, HotPic hotPic) {
        if (hotPic != null) {
            //关闭旧弹窗
            if (goodsDialogShown) {
                if (goodsDialog != null) {
                    goodsDialog.dismiss();
                    goodsDialogShown = false;
                }
            }

            if (!goodsDialogShown) {
                try {
                    goodsDialog = new AlertDialog.Builder(activity).create();
                    LinearLayout layout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.x3, null);
                    goodsDialog.show();

                    goodsDialog.getWindow().setContentView(layout);
                    goodsDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    goodsDialog.setCanceledOnTouchOutside(false);//设置点击Dialog外部任意区域不能关闭Dialog
                    goodsDialog.setCancelable(false);

                    RoundLayout parent = layout.findViewById(R.id.fq);
                    ImageView close = layout.findViewById(R.id.M1);
                    TextView btnRebate = layout.findViewById(R.id.W0);
                    ImageView btnCopy = layout.findViewById(R.id.z2);
                    TextView tvAlert = layout.findViewById(R.id.xv);
                    TextView tvShareUrl = layout.findViewById(R.id.Qc);
                    parent.setRoundLayoutRadius(25);

                    // 高亮提示文字中的关键字; a missing alert or keyword leaves the text plain
                    String alertStr = hotPic.alert_text == null ? "" : TextUtils.isEmpty(hotPic.hightlight_text) ? hotPic.alert_text
                            : hotPic.alert_text.replace(hotPic.hightlight_text, "<font color='#FF3366'>" + hotPic.hightlight_text + "</font>");
                    // The replace is literal, not a regex. Example: alert_text "Copy the link"
                    // with hightlight_text "link" becomes "Copy the <font
                    // color='#FF3366'>link</font>", and the result is then parsed as HTML.
                    tvAlert.setText(Html.fromHtml(alertStr));
                    tvShareUrl.setText(hotPic.share_url);

                    goodsDialog.setOnDismissListener(dialog1 -> goodsDialogShown = false);

                    // Without a fanli_button, the rebate button is hidden.
                    ActionBtnBean fanliButton = hotPic.fanli_button;
                    if (fanliButton != null) {
                        btnRebate.setText(fanliButton.text);
                    } else {
                        btnRebate.setVisibility(View.GONE);
                    }

                    // Copies share_url, passes it to recordCopiedText and toasts; the dialog stays
                    // open.
                    btnCopy.setOnClickListener(v -> {
                        ClipboardHelper.copyText(hotPic.share_url);
                        LordelixApplication.recordCopiedText(hotPic.share_url);
                        ToastUtil.showToast("");
                    });

                    // Closes the dialog, clears the clipboard, then jumps to the button's action
                    // when one exists.
                    btnRebate.setOnClickListener(v -> {
                        getGoodsDialog().dismiss();
                        ClipboardHelper.copyText("");
                        ActionBtnBean button = hotPic.fanli_button;
                        if (button != null) {
                            HotPic action = button.action;
                            if (action != null) {
                                HotPicJumper.jumpWithDefaults((BaseActivityContext) activity, action);
                            }
                        }
                        goodsDialogShown = false;
                    });

                    close.setOnClickListener(v -> {
                        getGoodsDialog().dismiss();
                        ClipboardHelper.copyText("");
                        goodsDialogShown = false;
                    });

                    // Set after every handler is bound; an exception above is printed and leaves
                    // it false.
                    goodsDialogShown = true;
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * hotPic must be non-null because its img is read. doNotShow is bound to R.id.Xi and onConfirm
     * to R.id.bb, and each runs before the dismissal.
     */
    public static void showAdPopup(Activity activity, HotPic hotPic, ActionCallback doNotShow, ActionCallback onConfirm) {
        Dialog dialog = new AlertDialog.Builder(activity).create();
        LinearLayout layout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.G0, null);
        dialog.setCanceledOnTouchOutside(false);//设置点击Dialog外部任意区域不能关闭Dialog
        dialog.setCancelable(false);//不允许取消dialog
        dialog.show();

        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setContentView(layout);

        ImageView head = layout.findViewById(R.id.be);
        //加载广告图
        ImageLoader3 loader = new ImageLoader3();
        loader.displayImage(head, hotPic.img);

        RelativeLayout rlCancel = layout.findViewById(R.id.Xi);
        RelativeLayout rlConfirm = layout.findViewById(R.id.bb);


        rlConfirm.setOnClickListener(v -> {
            if (onConfirm != null) {
                onConfirm.run();
            }

            dialog.dismiss();
        });

        rlCancel.setOnClickListener(v -> {
            if (doNotShow != null) {
                doNotShow.run();
            }

            dialog.dismiss();
        });
    }

    public static void showCashRewardDialog(Activity activity, CashRewardBean data, ActionCallback onConfirm) {
        Dialog dialog = new AlertDialog.Builder(activity).create();
        LinearLayout layout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.y3, null);
        dialog.setCanceledOnTouchOutside(false);//设置点击Dialog外部任意区域不能关闭Dialog
        dialog.setCancelable(false);//不允许取消dialog
        dialog.show();

        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setContentView(layout);

        TextView tvPrice = layout.findViewById(R.id.Me);

        try {
            // Float.valueOf throws on a null or non-numeric price, and that case shows "0.00".
            String priceInText = String.format("", Float.valueOf(data.price));
            tvPrice.setText(priceInText);
        } catch (Exception e) {
            tvPrice.setText("0.00");
        }

        TextView tvShake3Tips = layout.findViewById(R.id.xv);
        String tips = data.notice == null ? "" : data.notice;
        tvShake3Tips.setText(tips);

        ImageView followWx = layout.findViewById(R.id.s0);

        try {
            // An is_subscribe of 1 picks R.mipmap.C9, and any other value picks R.mipmap.E9.
            if (data.is_subscribe == 1) {
                followWx.setImageResource(R.mipmap.C9);
            } else {
                followWx.setImageResource(R.mipmap.E9);
            }
        } catch (Exception e) {
            followWx.setImageResource(R.mipmap.E9);
        }

        followWx.setOnClickListener(v -> {
            try {
                // Only an unsubscribed user (is_subscribe 0) is sent to the mini program, and only
                // when both its user name and page path are set; otherwise a toast is shown.
                // onConfirm runs and the dialog closes in every case, including after a caught
                // error.
                if (data != null && data.is_subscribe == 0) {
                    //关注公众号
                    if (!TextUtils.isEmpty(data.wxapp_user_name) && !TextUtils.isEmpty(data.wxapp_page_path)) {//直接走小程序接口
                        HotPic hotPic = new HotPic();
                        hotPic.user_name = data.wxapp_user_name;
                        hotPic.path = data.wxapp_page_path;
                        hotPic.title = "";
                        LordelixApplication.openWeixinMiniProgram(hotPic, null);
                    } else {
                        ToastUtil.showToast("请打开微信搜索 优选 公众号并关注");
                    }
                }
            } catch (Exception e) {
                ToastUtil.showToast("操作失败，请稍后重试");
            }
            if (onConfirm != null) {
                onConfirm.run();
            }

            dialog.dismiss();
        });
    }

    /**
     * data must be non-null; the score and the next day's maximum score are read from it. Neither
     * back nor outside taps close it.
     */
    public static void showSignInDialog(Activity activity, SignInDialogDataBean data, ActionCallback onConfirm, ActionCallback onClose) {
        Dialog dialog = new AlertDialog.Builder(activity).create();
        LinearLayout layout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.z3, null);
        dialog.setCanceledOnTouchOutside(false);//设置点击Dialog外部任意区域不能关闭Dialog
        dialog.setCancelable(false);//不允许取消dialog
        dialog.show();

        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setContentView(layout);

        TextView head = layout.findViewById(R.id.Ze);
        head.setText("" + data.score + "");

        TextView info = layout.findViewById(R.id.n4);
        info.setText(Html.fromHtml("明日签到最多可获得<font color='#FF2C46'>" + data.scoreTommorrow + ""));

        TextView confirm = layout.findViewById(R.id.Xi);//button

        ImageView close = layout.findViewById(R.id.M1);
        close.setOnClickListener(v -> {

            if (onClose != null) {
                onClose.run();
            }

            dialog.dismiss();
        });

        confirm.setOnClickListener(v -> {
            if (onConfirm != null) {
                onConfirm.run();
            }

            dialog.dismiss();
        });
    }

    /**
     * Reuses the cash-reward layout y3. Its R.id.s0 image is the only way out: it runs toRun and
     * then closes.
     */
    public static void showRedPacketDialog(Activity activity, SignInEveryDayRedPackageBean data, ActionCallback toRun) {
        Dialog dialog = new AlertDialog.Builder(activity).create();
        LinearLayout layout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.y3, null);
        dialog.setCanceledOnTouchOutside(false);//设置点击Dialog外部任意区域不能关闭Dialog
        dialog.setCancelable(false);//不允许取消dialog
        dialog.show();

        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setContentView(layout);

        TextView tvPrice = layout.findViewById(R.id.Me);
        tvPrice.setText(data.price);

        TextView tvShake3Tips = layout.findViewById(R.id.xv);
        tvShake3Tips.setText(data.notice);

        ImageView close = layout.findViewById(R.id.s0);
        close.setOnClickListener(v -> {
            if (toRun != null) {
                toRun.run();
            }

            dialog.dismiss();
        });
    }


    public static void showTaoLiJinDialog(Activity activity, TaoLiJinGoodsBean data, ActionCallback onConfirm, ActionCallback onClose) {
        Dialog dialog = new AlertDialog.Builder(activity).create();
        LinearLayout layout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.B3, null);
        dialog.setCanceledOnTouchOutside(false);//设置点击Dialog外部任意区域不能关闭Dialog
        dialog.setCancelable(false);//不允许取消dialog
        dialog.show();

        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setContentView(layout);

        TextView taoTitle = layout.findViewById(R.id.Pf);
        TextView taoPrice = layout.findViewById(R.id.Gl);
        ImageView taoImage = layout.findViewById(R.id.Pk);
        TextView btnConfirm = layout.findViewById(R.id.Xi);
        TextView taoTimeText = layout.findViewById(R.id.Ze);
        TextView btnClose = layout.findViewById(R.id.sr);

        // With null data, the views keep their layout defaults and the two buttons get no
        // listeners, so only the R.id.Vh icon can close the dialog.
        if (data != null) {
            taoTitle.setText(data.title);
            taoTimeText.setText(data.exchange_tip);
            taoPrice.setText("" + data.price_hand_mobile);
            ImageLoader3 loader = new ImageLoader3();
            loader.displayImage(taoImage, data.img);
            btnConfirm.setOnClickListener(v -> {
                if (onConfirm != null) {
                    onConfirm.run();
                }

                dialog.dismiss();
            });
            btnClose.setOnClickListener(v -> {
                if (onClose != null) {
                    onClose.run();
                }

                dialog.dismiss();
            });
        }

        ImageView close = layout.findViewById(R.id.Vh);
        close.setOnClickListener(v -> {
            dialog.dismiss();
        });
    }


    /**
     * platformType must be non-null, because equals is called on it. An empty type shows logo ap,
     * "jingdong" shows ao, and any other type keeps the layout's image.
     */
    public static void showBackConfirmDialog(Activity activity, String platformType, String message, ActionCallback onBack, ActionCallback onRemain) {
        Dialog dialog = new AlertDialog.Builder(activity).create();
        LinearLayout layout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.J0, null);
        dialog.setCanceledOnTouchOutside(false);//设置点击Dialog外部任意区域不能关闭Dialog
        dialog.setCancelable(false);//不允许取消dialog
        dialog.show();

        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setContentView(layout);

        ImageView applogo = layout.findViewById(R.id.e9);
        if (!platformType.equals("")) {
            if (platformType.equals("jingdong")) {
                applogo.setImageResource(R.mipmap.ao);
            }
        } else {
            applogo.setImageResource(R.mipmap.ap);
        }

        TextView head = layout.findViewById(R.id.u2);
        head.setText(message);

        TextView btnCancel = layout.findViewById(R.id.Xi);
        TextView btnConfirm = layout.findViewById(R.id.u1);

        if (!TextUtils.isEmpty(platformType) && platformType.equals("jingdong")) {
            btnConfirm.setText("");
        }

        TextView close = layout.findViewById(R.id.M1);

        // Closing records a don't-show-again preference for an empty type or for "jingdong"; other
        // types record nothing.
        close.setOnClickListener(v -> {
            dialog.dismiss();
            //记录不再弹出返回提示
            if (!platformType.equals("")) {
                if (platformType.equals("jingdong")) {
                    PrefsUtil.putBoolean("dontShowJingDongBackAlertDialog", true);
                }
            } else {
                PrefsUtil.putBoolean("dontShowTaobaoBackAlertDialog", true);
            }
        });

        // R.id.Xi runs onBack and R.id.u1 runs onRemain; both dismiss afterwards.
        btnCancel.setOnClickListener(v -> {
            if (onBack != null) {
                onBack.run();
            }

            dialog.dismiss();
        });


        btnConfirm.setOnClickListener(v -> {
            if (onRemain != null) {
                onRemain.run();
            }

            dialog.dismiss();
        });
    }

    /**
     * A 24-hour picker. The hour and minute strings go into the bean exactly as the picker reports
     * them.
     */
    public static void showTimePicker(Activity activity, String title, ValueCallback2<HourMinuteBean> callback) {
        cn.addapp.pickers.picker.TimePicker picker = new cn.addapp.pickers.picker.TimePicker(activity, cn.addapp.pickers.picker.TimePicker.HOUR_24);
        picker.setCanLoop(false);
        picker.setWeightEnable(true);
        picker.setSelectedItem(2, 2);
        picker.setTopLineColor(Color.parseColor("#EEEEEE"));
        picker.setTopLineHeight(1);
        picker.setCancelTextColor(Color.parseColor("#666666"));
        picker.setCancelText(activity.getResources().getString(R.string.cancel));
        picker.setCancelTextSize(14);
        picker.setSubmitText(activity.getResources().getString(R.string.confirm));
        picker.setSubmitTextColor(Color.parseColor("#F23A3A"));
        picker.setSubmitTextSize(14);
        picker.setTextSize(15);
        picker.setTitleText(title);
        picker.setTitleTextSize(16);
        picker.setLineVisible(true);
        picker.setSelectedItem(4, 4);
        picker.setLabel(activity.getResources().getString(R.string.W2) + "      ",
                activity.getResources().getString(R.string.o4));
        picker.setSelectedTextColor(Color.parseColor("#333333"));
        picker.setUnSelectedTextColor(Color.parseColor("#999999"));
        picker.setOnTimePickListener(new cn.addapp.pickers.picker.TimePicker.OnTimePickListener() {
            @Override
            public void onTimePicked(String hour, String minute) {
                HourMinuteBean bean = new HourMinuteBean();
                bean.hour = hour;
                bean.minute = minute;

                if (callback != null) {
                    callback.onPicked(bean);
                }
            }
        });
        picker.show();
    }

    /**
     * Unlike showDatePickerWithMode, the range here is fixed by constants rather than set relative
     * to the current year.
     */
    public static void showSimpleDatePicker(Activity activity, StringCallback callback) {
        cn.addapp.pickers.picker.DatePicker best_picker = new cn.addapp.pickers.picker.DatePicker(activity);
        best_picker.setLabelTextSize(15);
        best_picker.setRangeStart(2007, 1, 1);
        best_picker.setRangeEnd(2030, 1, 1);

        Date date = new Date(System.currentTimeMillis());
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        // 设置默认年月日
        best_picker.setSelectedItem(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH));
        best_picker.setCanLoop(false);
        best_picker.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        best_picker.setSelectedTextColor(Color.parseColor("#333333"));
        best_picker.setUnSelectedTextColor(Color.parseColor("#999999"));

        best_picker.setOnDatePickListener(new cn.addapp.pickers.picker.DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {
                if (callback != null) {
                    // The result is year, month and day joined with hyphens, in the picker's own
                    // string form.
                    String date = year + "-" + month + "-" + day;
                    callback.onSelect(date);
                }
            }
        });

        // Each wheel move rewrites the title as the live selection in the same hyphenated form,
        // taking the moved wheel's new item and the picker's current values for the other two.
        best_picker.setOnWheelListener(new cn.addapp.pickers.picker.DatePicker.OnWheelListener() {
            @Override
            public void onYearWheeled(int index, String item) {
                best_picker.setTitleText(item + "-" + best_picker.getSelectedMonth() + "-" + best_picker.getSelectedDay());
            }

            @Override
            public void onMonthWheeled(int index, String item) {
                best_picker.setTitleText(best_picker.getSelectedYear() + "-" + item + "-" + best_picker.getSelectedDay());
            }

            @Override
            public void onDayWheeled(int index, String item) {
                best_picker.setTitleText(best_picker.getSelectedYear() + "-" + best_picker.getSelectedMonth() + "-" + item);
            }

        });

        best_picker.show();
    }

    /**
     * The image and both buttons each dismiss first and then run their optional callback.
     */
    public static void showAdChoiceDialog(String image, String button1, String button2, Activity activity, ActionCallback btnLeft, ActionCallback btnRight, ActionCallback imageCallBack) {
        Dialog dialog = new AlertDialog.Builder(activity).create();
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.m3, null);
        dialog.show();

        dialog.getWindow().setContentView(layout);

        ImageView imageView = layout.findViewById(R.id.Pk);
        TextView btn1 = layout.findViewById(R.id.Mb);
        TextView btn2 = layout.findViewById(R.id.Wo);

        ImageLoader3 loader = new ImageLoader3();
        loader.displayImage(imageView, image);

        imageView.setOnClickListener(v -> {
            dialog.dismiss();
            if (imageCallBack != null) {
                imageCallBack.run();
            }
        });

        btn1.setText(button1);
        btn2.setText(button2);

        btn1.setOnClickListener(v -> {
            dialog.dismiss();

            if (btnLeft != null) {
                btnLeft.run();
            }
        });

        btn2.setOnClickListener(v -> {
            dialog.dismiss();

            if (btnRight != null) {
                btnRight.run();
            }
        });
    }

    public static boolean isClickEnabled() {
        return clickEnabled;
    }

    /**
     * May return a dialog that has already been dismissed; searchDialogShown tells whether it is
     * still live.
     */
    public static Dialog getSearchDialog() {
        return searchDialog;
    }

    public static Dialog getGoodsDialog() {
        return goodsDialog;
    }

    public static SystemConfigBean getSystemConfig() {
        return systemConfig;
    }

    public static void setClickEnabled(boolean enabled) {
        clickEnabled = enabled;
    }

    public static void setSearchDialogShown(boolean shown) {
        searchDialogShown = shown;
    }

    public static void setCurrentDialog(Dialog dialog) {
        currentDialog = dialog;
    }

    public static void setIncomeDialogShown(boolean shown) {
        incomeDialogShown = shown;
    }

    public static void setSystemConfig(SystemConfigBean config) {
        systemConfig = config;
    }

    /**
     * Not cancelable, so only the positive button closes it.
     */
    public static void showMessageAlert(String message, Activity ctx) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);

        // 2. 通过Builder设置属性
        builder.setMessage(message)
                .setCancelable(false) // 取消键的监听
                .setPositiveButton("", (dialog, id) -> {
                    //当点击OK键后要执行的操作
                    dialog.dismiss();
                });
        // 3. 利用Builder创建弹出框对象并显示
        builder.show();
    }

    /**
     * callback must be non-null; it runs after the dismissal.
     */
    public static void showMessageAlertWithCallback(String message, Activity ctx, ActionCallback callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);

        // 2. 通过Builder设置属性
        builder.setMessage(message)
                .setCancelable(false) // 取消键的监听
                .setPositiveButton("", (dialog, id) -> {
                    //当点击OK键后要执行的操作
                    dialog.dismiss();
                    callback.run();
                });

        // 3. 利用Builder创建弹出框对象
        builder.show();
    }

    public static void showTitledAlert(String title, String message, Activity ctx) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);

        // 2. 通过Builder设置属性
        builder.setTitle(title)
                .setMessage(message)
                .setCancelable(false) // 取消键的监听
                .setPositiveButton("", (dialog, id) -> {
                    //当点击OK键后要执行的操作
                    dialog.dismiss();
                });

        // 3. 利用Builder创建弹出框对象
        builder.show();
    }

    /**
     * Cancelable, unlike the other builder alerts, so the back key closes it without running
     * callback. Errors while showing are printed and swallowed.
     */
    public static void showTitledAlertWithButton(String title, String message, String button, Activity ctx, ActionCallback callback) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(ctx);

            builder.setTitle(title)
                    .setMessage(message)
                    .setCancelable(true) // 取消键的监听
                    .setPositiveButton(button, (dialog, id) -> {
                        //当点击OK键后要执行的操作
                        dialog.dismiss();
                        callback.run();
                    });

            // 3. 利用Builder创建弹出框对象
            builder.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void logTagCount(int count) {
        // 仅作调试占位，无实际操作
    }


    /**
     * Single-button use of the b3 layout: the left button is hidden and the right one resized as
     * in showImageDialog. content becomes the button label, not body text, and action must be
     * non-null.
     */
    public static void showIconDialog(int image, String title, String content, Activity ctx, ActionCallback action) {
        Dialog dialog = new AlertDialog.Builder(ctx).create();
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(ctx).inflate(R.layout.b3, null);
        dialog.show();

        dialog.getWindow().setContentView(layout);

        ImageView imageView = layout.findViewById(R.id.e9);
        TextView button = layout.findViewById(R.id.Mb);
        TextView btnConfirm = layout.findViewById(R.id.Wo);
        TextView textTitle = layout.findViewById(R.id.u2);
        button.setVisibility(View.GONE);

        if (image == 0) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setImageResource(image);
        }
        textTitle.setText(title);
        btnConfirm.setText(content);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DensityUtil.dipToPx(ctx, 120.0F), LinearLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.BELOW, R.id.u2);
        btnConfirm.setLayoutParams(params);
        btnConfirm.setOnClickListener(v -> {
            dialog.dismiss();
            action.run();
        });
    }

    /**
     * Same as showIconDialog, but with no zero check on image and with the cancelable flag applied
     * after show().
     */
    public static void showIconDialogCancelable(int image, String title, String content, Activity ctx, ActionCallback action, boolean cancelable) {
        Dialog dialog = new AlertDialog.Builder(ctx).create();
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(ctx).inflate(R.layout.b3, null);
        dialog.show();
        dialog.setCancelable(cancelable);
        dialog.getWindow().setContentView(layout);

        ImageView imageView = layout.findViewById(R.id.e9);
        TextView button = layout.findViewById(R.id.Mb);
        TextView btnConfirm = layout.findViewById(R.id.Wo);
        TextView textTitle = layout.findViewById(R.id.u2);
        button.setVisibility(View.GONE);

        imageView.setImageResource(image);
        textTitle.setText(title);
        btnConfirm.setText(content);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DensityUtil.dipToPx(ctx, 120.0F), LinearLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.BELOW, R.id.u2);
        btnConfirm.setLayoutParams(params);
        btnConfirm.setOnClickListener(v -> {
            dialog.dismiss();
            action.run();
        });
    }

    /**
     * Two-button use of the same b3 layout; both callbacks must be non-null.
     */
    public static void showIconDialogTwoButtons(int image, String title, String leftButton, String rightButton, Activity ctx, ActionCallback leftAction, ActionCallback rightAction) {
        Dialog dialog = new AlertDialog.Builder(ctx).create();
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(ctx).inflate(R.layout.b3, null);
        dialog.show();

        dialog.getWindow().setContentView(layout);

        ImageView imageView = layout.findViewById(R.id.e9);
        TextView btnLeft = layout.findViewById(R.id.Mb);
        TextView btnRight = layout.findViewById(R.id.Wo);
        TextView textTitle = layout.findViewById(R.id.u2);

        imageView.setImageResource(image);

        textTitle.setText(title);
        btnLeft.setText(leftButton);
        btnRight.setText(rightButton);
        btnLeft.setOnClickListener(v -> {
            dialog.dismiss();
            leftAction.run();
        });
        btnRight.setOnClickListener(v -> {
            dialog.dismiss();
            rightAction.run();
        });
    }

    /**
     * The negative button only dismisses. The positive button dismisses and then runs toExecute,
     * which must be non-null.
     */
    public static void showConfirmAlert(String message, Activity ctx, ActionCallback toExecute) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        // 2. 通过Builder设置属性
        builder.setMessage(message);
        builder.setTitle("");
        builder.setPositiveButton("", (dialog, which) -> {
            dialog.dismiss();
            toExecute.run();
        });
        builder.setNegativeButton("", (dialog, which) -> dialog.dismiss());
        builder.create().show();
    }

    /**
     * The title is set only when non-empty, so no title area is added for a missing title.
     */
    public static void showConfirmAlertWithTitle(String title, String message, Activity ctx, ActionCallback toExecute) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        // 2. 通过Builder设置属性
        builder.setMessage(message);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setPositiveButton("", (dialog, which) -> {
            dialog.dismiss();
            toExecute.run();
        });
        builder.setNegativeButton("", (dialog, which) -> dialog.dismiss());
        builder.create().show();
    }

    /**
     * Not cancelable. An empty title hides both the title and subtitle views; the title is still
     * assigned afterwards, to the hidden view.
     */
    public static void showThreeLineDialog(String title, String content, String action, Activity ctx, ActionCallback toRun) {
        Dialog dialog = new AlertDialog.Builder(ctx).create();
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(ctx).inflate(R.layout.i3, null);
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.getWindow().setContentView(layout);

        TextView textTitle = layout.findViewById(R.id.Hv);
        TextView textSub = layout.findViewById(R.id.Jc);

        TextView button = layout.findViewById(R.id.Wo);
        TextView hint = layout.findViewById(R.id.u2);

        if (TextUtils.isEmpty(title)) {
            textTitle.setVisibility(View.GONE);
            textSub.setVisibility(View.GONE);
        }

        textTitle.setText(title);
        hint.setText(content);
        button.setText(action);
        button.setOnClickListener(v -> {
            dialog.dismiss();

            if (toRun != null) {
                toRun.run();
            }
        });
    }

    /**
     * The left button R.id.Mb runs toRun and the right button R.id.Wo runs toCancel; both may be
     * null. The dialog stays cancelable with defaults.
     */
    public static void showFourLineDialog(String title, String content, String action, String subtitle, Activity ctx, ActionCallback toRun, ActionCallback toCancel) {
        Dialog dialog = new AlertDialog.Builder(ctx).create();
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(ctx).inflate(R.layout.e3, null);
        dialog.show();
        dialog.getWindow().setContentView(layout);

        TextView textTitle = layout.findViewById(R.id.Hv);
        TextView textSub = layout.findViewById(R.id.Jc);

        TextView button = layout.findViewById(R.id.Mb);
        TextView btnConfirm = layout.findViewById(R.id.Wo);
        TextView hint = layout.findViewById(R.id.u2);

        if (TextUtils.isEmpty(title)) {
            textTitle.setVisibility(View.GONE);
            textSub.setVisibility(View.GONE);
        }

        textTitle.setText(title);
        hint.setText(content);

        button.setText(action);
        btnConfirm.setText(subtitle);
        button.setOnClickListener(v -> {
            dialog.dismiss();

            if (toRun != null) {
                toRun.run();
            }
        });
        btnConfirm.setOnClickListener(v -> {
            dialog.dismiss();

            if (toCancel != null) {
                toCancel.run();
            }
        });
    }

    /**
     * 与showFourLineDialog相同，使用另一布局，回调不判空
     *
     * @param title    标题
     * @param content  正文
     * @param action   左按钮文字
     * @param subtitle 右按钮文字
     * @param ctx      上下文
     * @param toRun    左按钮回调
     * @param toCancel 右按钮回调
     */
    public static void showFourLineDialogClose(String title, String content, String action, String subtitle, Activity ctx, ActionCallback toRun, ActionCallback toCancel) {
        Dialog dialog = new AlertDialog.Builder(ctx).create();
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(ctx).inflate(R.layout.f3, null);
        dialog.show();
        dialog.getWindow().setContentView(layout);

        TextView textTitle = layout.findViewById(R.id.Hv);
        TextView textSub = layout.findViewById(R.id.Jc);

        TextView button = layout.findViewById(R.id.Mb);
        TextView btnConfirm = layout.findViewById(R.id.Wo);
        TextView hint = layout.findViewById(R.id.u2);

        if (TextUtils.isEmpty(title)) {
            textTitle.setVisibility(View.GONE);
            textSub.setVisibility(View.GONE);
        }

        textTitle.setText(title);
        hint.setText(content);

        button.setText(action);
        btnConfirm.setText(subtitle);
        button.setOnClickListener(v -> {
            dialog.dismiss();
            toRun.run();
        });
        btnConfirm.setOnClickListener(v -> {
            dialog.dismiss();
            toCancel.run();
        });
    }

    /**
     * Same bindings as showFourLineDialogClose, but on layout g3; the callbacks are called without
     * null checks.
     */
    public static void showFourLineDialogCancel(String title, String content, String action, String subtitle, Activity ctx, ActionCallback toRun, ActionCallback toCancel) {
        Dialog dialog = new AlertDialog.Builder(ctx).create();
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(ctx).inflate(R.layout.g3, null);
        dialog.show();
        dialog.getWindow().setContentView(layout);

        TextView textTitle = layout.findViewById(R.id.Hv);
        TextView textSub = layout.findViewById(R.id.Jc);

        TextView button = layout.findViewById(R.id.Mb);
        TextView btnConfirm = layout.findViewById(R.id.Wo);
        TextView hint = layout.findViewById(R.id.u2);

        if (TextUtils.isEmpty(title)) {
            textTitle.setVisibility(View.GONE);
            textSub.setVisibility(View.GONE);
        }

        textTitle.setText(title);
        hint.setText(content);

        button.setText(action);
        btnConfirm.setText(subtitle);
        button.setOnClickListener(v -> {
            dialog.dismiss();
            toRun.run();
        });
        btnConfirm.setOnClickListener(v -> {
            dialog.dismiss();
            toCancel.run();
        });
    }

    /**
     * Like showFourLineDialog, but on layout h3; the callbacks may be null.
     */
    public static void showFourLineDialogConfirm(String title, String content, String action, String subtitle, Activity ctx, ActionCallback toRun, ActionCallback toCancel) {
        Dialog dialog = new AlertDialog.Builder(ctx).create();
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(ctx).inflate(R.layout.h3, null);
        dialog.show();
        dialog.getWindow().setContentView(layout);

        TextView textTitle = layout.findViewById(R.id.Hv);
        TextView textSub = layout.findViewById(R.id.Jc);

        TextView button = layout.findViewById(R.id.Mb);
        TextView btnConfirm = layout.findViewById(R.id.Wo);
        TextView hint = layout.findViewById(R.id.u2);

        if (TextUtils.isEmpty(title)) {
            textTitle.setVisibility(View.GONE);
            textSub.setVisibility(View.GONE);
        }

        textTitle.setText(title);
        hint.setText(content);

        button.setText(action);
        btnConfirm.setText(subtitle);

        button.setOnClickListener(v -> {
            dialog.dismiss();

            if (toRun != null) {
                toRun.run();
            }
        });

        btnConfirm.setOnClickListener(v -> {
            dialog.dismiss();

            if (toCancel != null) {
                toCancel.run();
            }
        });
    }

    /**
     * alert must be non-null. Each optional part appears only when its field is non-empty, and the
     * dialog stays cancelable.
     */
    public static void showBaseAlertDialog(BaseAlertBean alert, ActionCallback close, Activity activity) {
        Dialog dialog = new AlertDialog.Builder(activity).create();
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.X2, null);
        dialog.setCancelable(true);
        dialog.show();
        dialog.getWindow().setContentView(layout);

        ImageView headImgView = layout.findViewById(R.id.e9);
        TextView titleTv = layout.findViewById(R.id.Hv);
        TextView messageTv = layout.findViewById(R.id.u2);
        TextView leftBtnTv = layout.findViewById(R.id.Mb);
        TextView rightBtnTv = layout.findViewById(R.id.Wo);

        if (!TextUtils.isEmpty(alert.image)) {
            ImageLoader3 loader = new ImageLoader3();
            loader.displayImage(headImgView, alert.image);
        } else {
            headImgView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(alert.title)) {
            titleTv.setVisibility(View.VISIBLE);
            titleTv.setText(alert.title);
        }

        messageTv.setText(alert.msg);

        if (!TextUtils.isEmpty(alert.left_button_text)) {
            leftBtnTv.setVisibility(View.VISIBLE);
            leftBtnTv.setText(alert.left_button_text);
            leftBtnTv.setOnClickListener(v -> {
                // A configured hotpic is opened through jumpWithTaobaoLogin, and close runs only
                // when the hotpic is absent. activity must implement BaseActivityContext.
                if (alert.left_hotpic != null) {
                    HotPicJumper.jumpWithTaobaoLogin((BaseActivityContext) activity, alert.left_hotpic, true);
                } else if (close != null) {
                    close.run();
                }

                dialog.dismiss();
            });
        }

        if (!TextUtils.isEmpty(alert.right_button_text)) {
            rightBtnTv.setVisibility(View.VISIBLE);
            rightBtnTv.setText(alert.right_button_text);
            rightBtnTv.setOnClickListener(v -> {
                if (alert.right_hotpic != null) {
                    HotPicJumper.jumpWithTaobaoLogin((BaseActivityContext) activity, alert.right_hotpic, true);
                } else if (close != null) {
                    close.run();
                }

                dialog.dismiss();
            });
        }

        // XOR is true only when exactly one button is visible; that button is then centred.
        // Example: left text "OK" with an empty right text centres the left button. With both or
        // neither visible, the layout's positions stand.
        boolean left = leftBtnTv.getVisibility() == View.VISIBLE;
        boolean right = rightBtnTv.getVisibility() == View.VISIBLE;

        if (left ^ right) {//只有一个显示在正中间
            if (leftBtnTv.getVisibility() == View.VISIBLE) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) leftBtnTv.getLayoutParams();
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                leftBtnTv.setLayoutParams(params);
            } else {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rightBtnTv.getLayoutParams();
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                rightBtnTv.setLayoutParams(params);
            }
        }
    }

    /**
     * 优惠券的web跳转类型，用于判断是否直接跳转到商品详情
     */
    public enum CouponType {
        /**
         * Each constant selects one coupon_direct_open switch in jumpCouponWebInternal, and its
         * label fills the prompt title there.
         */
        UMP(""),
        TmallCoupon(""),
        SuperRebate(""),
        ;
        /**
         * Read through getLabel when formatting the coupon prompt title.
         */
        public String label;

        CouponType(String label) {
            this.label = label;
        }

        /**
         * Returns a new array in declaration order on each call, so a caller may modify it without
         * affecting others.
         */
        public static CouponType[] allValues() {
            return new CouponType[]{
                    UMP,
                    TmallCoupon,
                    SuperRebate,
            };
        }

        public String getLabel() {
            return label;
        }
    }

    /**
     * Routes a span tap to an ordinary click listener and draws the linked text red without an
     * underline.
     */
    public static class LinkSpan extends ClickableSpan {
        public final View.OnClickListener listener;

        public LinkSpan(View.OnClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(View widget) {
            listener.onClick(widget);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // super applies the default link colour and underline first; the two lines after it
            // override both.
            super.updateDrawState(ds);

            ds.setUnderlineText(false);
            ds.setColor(Color.parseColor("#F23A3A"));
        }
    }

    /**
     * Parameterless callback used for button actions throughout this class.
     */
    public interface ActionCallback {
        void run();
    }

    /**
     * Typed result callback for the pickers and the income statistics dialog.
     */
    public interface ValueCallback2<T> {
        void onPicked(T bean);
    }

    /**
     * Single-string result callback, used for picked platforms, entered codes and dates.
     */
    public interface StringCallback {
        void onSelect(String value);
    }

    public interface PairCallback {
        void onPair(String k, String v);
    }
}
