/*
 * Builds and shows a platform AlertDialog from a server AlertMessageBean. showAlert lays out the
 * title, body and buttons, and jumpListener gives each button a handler that closes the dialog and
 * then follows that button's hot pic through HotPicJumper.
 */
package app.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lordelix.R;
import com.lordelix.model.HotPic;
import com.lordelix.newversion.model.bbs.AlertMessageBean;

/**
 * The common message alert the server sends with some answers (AlertMessageBean).
 */
public final class AlertDialogHelper {

    /**
     * Shows the alert (parent, the screen's window view, is not needed by the dialog): title,
     * optional image, description, and up to two
     * buttons; a button closes the alert and follows its hot pic through jumper when it has one.
     */
    public static void showAlert(final Activity activity, View parent, final BaseActivityContext jumper, AlertMessageBean message) {
        // A finishing screen or a missing message shows nothing, so no dialog is attached to a
        // screen that is going away.
        if (activity == null || activity.isFinishing() || message == null) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        if (!TextUtils.isEmpty(message.title)) {
            builder.setTitle(message.title);
        }
        // With an image, the body is the q4 layout with the description placed under the picture;
        // without one, the description becomes the dialog's plain message; with neither, the
        // dialog has no body.
        if (!TextUtils.isEmpty(message.image)) {
            View content = LayoutInflater.from(activity).inflate(R.layout.q4, null);
            Glide.with(activity).load(message.image).into((ImageView) content.findViewById(R.id.pic));
            if (!TextUtils.isEmpty(message.desc)) {
                TextView descView = content.findViewById(R.id.content);
                descView.setText(message.desc);
                descView.setVisibility(View.VISIBLE);
            }
            builder.setView(content);
        } else if (!TextUtils.isEmpty(message.desc)) {
            builder.setMessage(message.desc);
        }
        if (!TextUtils.isEmpty(message.left_button_text)) {
            builder.setNegativeButton(message.left_button_text, jumpListener(jumper, message.left_hotpic));
        }
        // The right button falls back to msg for its label, so a message that has only msg still
        // gets one button that closes it.
        String rightText = !TextUtils.isEmpty(message.right_button_text) ? message.right_button_text : message.msg;
        if (!TextUtils.isEmpty(rightText)) {
            builder.setPositiveButton(rightText, jumpListener(jumper, message.right_hotpic));
        }
        builder.show();
    }

    /**
     * A button whose hot pic or jumper is null only closes the dialog.
     */
    private static DialogInterface.OnClickListener jumpListener(final BaseActivityContext jumper, final HotPic hotPic) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (hotPic != null && jumper != null) {
                    HotPicJumper.jumpWithDefaults(jumper, hotPic);
                }
            }
        };
    }
}
