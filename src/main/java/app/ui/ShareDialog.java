package app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordelix.base.model.SNSBean;
import com.lordelix.base.model.ShareDashLastBtnTypeEnum;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * The share panel of the share screens (LordelixSNSActivity, SNSAppCompatActivity): a title, the
 * reward text (when shown), one button per platform and, for SNSAppCompatActivity, a last button
 * whose role the screen chose. A platform button closes the panel and asks the screen to share
 * there (onShare); the last button closes it and tells the screen (onLastButtonClick). A tap
 * outside the buttons closes it.
 */
public class ShareDialog extends Dialog {

    private static final SHARE_MEDIA[] PLATFORMS = {SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,
            SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA};
    private static final String[] PLATFORM_NAMES = {"微信好友", "朋友圈", "QQ好友", "QQ空间", "新浪微博"};

    private final Activity activity;
    private final TextView titleView;
    private final TextView contentView;

    public <L extends ShareActionListener & ShareCallback2> ShareDialog(Activity activity, int themeResId, L listener,
                                                                         SNSBean shareData) {
        this(activity, themeResId, listener, shareData, null);
    }

    public <L extends ShareActionListener & ShareCallback2> ShareDialog(Activity activity, int themeResId, final L listener,
                                                                         SNSBean shareData, final ShareDashLastBtnTypeEnum lastButtonType) {
        super(activity, themeResId);
        this.activity = activity;

        LinearLayout root = new LinearLayout(activity);
        root.setGravity(Gravity.BOTTOM);
        root.setOnClickListener(v -> dismiss());

        LinearLayout panel = new LinearLayout(activity);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        panel.setPadding(dp(16), dp(16), dp(16), dp(16));
        panel.setClickable(true);

        titleView = text("分享到", 16, Color.BLACK);
        panel.addView(titleView);
        contentView = text("", 13, Color.GRAY);
        contentView.setVisibility(View.GONE);
        panel.addView(contentView);

        LinearLayout buttons = new LinearLayout(activity);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setPadding(0, dp(16), 0, dp(8));
        for (int i = 0; i < PLATFORMS.length; i++) {
            final SHARE_MEDIA platform = PLATFORMS[i];
            TextView button = text(PLATFORM_NAMES[i], 13, Color.DKGRAY);
            button.setOnClickListener(v -> {
                dismiss();
                listener.onShare(platform);
            });
            buttons.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        if (lastButtonType != null) {
            TextView last = text(labelOf(lastButtonType), 13, Color.DKGRAY);
            last.setOnClickListener(v -> {
                dismiss();
                listener.onLastButtonClick(lastButtonType);
            });
            buttons.addView(last, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        panel.addView(buttons);

        TextView cancel = text("取消", 15, Color.BLACK);
        cancel.setPadding(0, dp(12), 0, 0);
        cancel.setOnClickListener(v -> dismiss());
        panel.addView(cancel);

        root.addView(panel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
        setCanceledOnTouchOutside(true);
    }

    /**
     * The panel's title and reward text; an empty value keeps what is there.
     */
    public void setDialogText(String title, String content) {
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        if (!TextUtils.isEmpty(content)) {
            contentView.setText(content);
        }
    }

    /**
     * Whether the reward text shows under the title.
     */
    public void setRewardVisible(boolean visible) {
        contentView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private static String labelOf(ShareDashLastBtnTypeEnum type) {
        switch (type) {
            case Copy:
                return "复制";
            case Expose:
                return "曝照片";
            case RewardRule:
            default:
                return "奖励规则";
        }
    }

    private TextView text(String value, int sizeSp, int color) {
        TextView view = new TextView(activity);
        view.setText(value);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        view.setTextColor(color);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    private int dp(int value) {
        return (int) (value * activity.getResources().getDisplayMetrics().density);
    }
}
