package app.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.lordelix.base.common.BaseApplication;

/**
 * Plain-text access to the system clipboard through the application context.
 */
public final class ClipboardHelper {

    /**
     * Puts the text on the clipboard; an empty string clears what the app reads back.
     */
    public static void copyText(String text) {
        ClipboardManager clipboard = clipboard();
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText("text", text == null ? "" : text));
        }
    }

    /**
     * The clipboard's first item as text, or "" when the clipboard is empty.
     */
    public static String getClipboardText() {
        ClipboardManager clipboard = clipboard();
        if (clipboard == null || !clipboard.hasPrimaryClip()) {
            return "";
        }
        ClipData clip = clipboard.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0) {
            return "";
        }
        CharSequence text = clip.getItemAt(0).coerceToText(BaseApplication.instance);
        return text == null ? "" : text.toString();
    }

    private static ClipboardManager clipboard() {
        Context context = BaseApplication.instance;
        if (context == null) {
            return null;
        }
        return (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    }
}
