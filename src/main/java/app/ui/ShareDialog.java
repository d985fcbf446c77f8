package app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lordelix.R;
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
    private static final int[] PLATFORM_BUTTONS = {R.id.share_wechat, R.id.share_moments,
            R.id.share_qq, R.id.share_qzone, R.id.share_sina};

    private final TextView titleView;
    private final TextView contentView;

    public <L extends ShareActionListener & ShareCallback2> ShareDialog(Activity activity, int themeResId, L listener,
                                                                         SNSBean shareData) {
        this(activity, themeResId, listener, shareData, null);
    }

    public <L extends ShareActionListener & ShareCallback2> ShareDialog(Activity activity, int themeResId, final L listener,
                                                                         SNSBean shareData, final ShareDashLastBtnTypeEnum lastButtonType) {
        super(activity, themeResId);
        setContentView(R.layout.s2);
        findViewById(R.id.rl_root).setOnClickListener(v -> dismiss());
        titleView = findViewById(R.id.title);
        contentView = findViewById(R.id.content);
        for (int i = 0; i < PLATFORMS.length; i++) {
            final SHARE_MEDIA platform = PLATFORMS[i];
            findViewById(PLATFORM_BUTTONS[i]).setOnClickListener(v -> {
                dismiss();
                listener.onShare(platform);
            });
        }
        if (lastButtonType != null) {
            TextView last = findViewById(R.id.share_last);
            last.setText(labelOf(lastButtonType));
            last.setVisibility(View.VISIBLE);
            last.setOnClickListener(v -> {
                dismiss();
                listener.onLastButtonClick(lastButtonType);
            });
        }
        findViewById(R.id.cancel).setOnClickListener(v -> dismiss());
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

    private static int labelOf(ShareDashLastBtnTypeEnum type) {
        switch (type) {
            case Copy:
                return R.string.share_copy;
            case Expose:
                return R.string.share_expose;
            case RewardRule:
            default:
                return R.string.share_reward_rule;
        }
    }
}
