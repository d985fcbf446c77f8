package app.ui;

import com.lordelix.base.model.SNSBean;
import com.lordelix.base.model.ShareDashLastBtnTypeEnum;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * A screen that shares (LordelixSNSActivity, SNSAppCompatActivity): it holds the share data, opens
 * the share panel and hears how a share went.
 */
public interface ShareActionListener {

    void setShareData(SNSBean shareData);

    /**
     * Opens the share panel, or says that there is nothing to share yet.
     */
    void showShare();

    default void onShareStarted() {
    }

    void onShareSuccess(SHARE_MEDIA platform);

    void onShareFailed();

    void onShareCancel();

    /**
     * The share panel's last button (its role given by the type) was pressed.
     */
    default void onLastButtonClick(ShareDashLastBtnTypeEnum buttonType) {
    }
}
