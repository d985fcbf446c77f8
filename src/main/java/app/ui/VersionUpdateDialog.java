/*
 * Builds the update notice as a FrameLayout: the picture is sized to four fifths of the screen
 * width, and one transparent View per button is laid on top. Each button's box is scaled by the
 * same factor as the picture, so it stays over the same part of the image. Tapping a box dismisses
 * the dialog and then forwards the button's action to HotPicJumper.
 */
package app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lordelix.R;
import com.lordelix.base.common.AppConfig;
import com.lordelix.model.VersionUpdateButtonBean;
import com.lordelix.model.VersionUpdateUIBean;

/**
 * The new-version notice: the server's notice picture (already downloaded into AppConfig.imageDir
 * under the last path segment of notice_pic_url) with its buttons laid over it. Each button is a
 * box given in the picture's own pixels (notice_pic_width x notice_pic_height); a tap closes the
 * notice and opens the button's action, a button without an action only closes it.
 */
public class VersionUpdateDialog extends Dialog {

    private final Activity activity;

    public VersionUpdateDialog(Activity activity, VersionUpdateUIBean bean) {
        super(activity);
        this.activity = activity;
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        // For example, a screen 1080 pixels wide gives a shown width of 864.
        int shownWidth = screenWidth * 4 / 5;
        // A missing or zero width makes the scale exactly 1. A missing height shows the picture as
        // a square of the shown width.
        int picWidth = bean.notice_pic_width > 0 ? bean.notice_pic_width : shownWidth;
        int picHeight = bean.notice_pic_height > 0 ? bean.notice_pic_height : shownWidth;
        // For example, a picture 600 by 800 shown at 864 wide gives a scale of 1.44 and a shown
        // height of 1152.
        float scale = shownWidth / (float) picWidth;
        int shownHeight = Math.round(picHeight * scale);

        FrameLayout frame = (FrameLayout) LayoutInflater.from(activity).inflate(R.layout.p4, null);
        ImageView picture = frame.findViewById(R.id.pic);
        String url = bean.notice_pic_url == null ? "" : bean.notice_pic_url;
        // The file name is the text after the last "/", for example "…/notice/v2.png" gives
        // "v2.png". If decoding returns null, the picture stays empty, but the frame keeps its
        // size.
        Bitmap bitmap = BitmapFactory.decodeFile(AppConfig.imageDir + url.substring(url.lastIndexOf("/") + 1));
        if (bitmap != null) {
            picture.setImageBitmap(bitmap);
        }
        picture.setLayoutParams(new FrameLayout.LayoutParams(shownWidth, shownHeight));

        if (bean.notice_buttons != null) {
            for (final VersionUpdateButtonBean button : bean.notice_buttons) {
                View box = new View(activity);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        Math.round(button.width * scale), Math.round(button.height * scale));
                params.leftMargin = Math.round(button.left * scale);
                params.topMargin = Math.round(button.top * scale);
                // Each box is a blank View that only catches taps, so the buttons drawn in the
                // picture show through it.
                box.setOnClickListener(v -> onButtonClick(button));
                frame.addView(box, params);
            }
        }

        setContentView(frame);
        // Touches outside the notice do not close it. The back key still cancels it, because
        // setCancelable is left at its default.
        setCanceledOnTouchOutside(false);
        if (getWindow() != null) {
            // The window background is made transparent so that only the picture and its boxes
            // show.
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
    }

    private void onButtonClick(VersionUpdateButtonBean button) {
        // The dialog is dismissed before the jump. A null action, or an activity that is not a
        // BaseActivityContext, only closes it.
        dismiss();
        if (button.action != null && activity instanceof BaseActivityContext) {
            HotPicJumper.jumpWithDefaults((BaseActivityContext) activity, button.action);
        }
    }

    public void showDialog() {
        show();
    }
}
