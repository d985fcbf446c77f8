/*
 * Edit text that can fill itself from saved clipboard content and offer a one-tap suggestion below
 * itself. Each time its window becomes visible it waits 500 ms; if ClipboardHelper then yields
 * empty text, it writes the content held by LordelixApplication. That fill is skipped when
 * autofill is off or the content equals lastText. showSuggestion sets lastText so a suggested
 * value is not written again by the fill, and clearLastText lifts that block.
 */
package com.lordelix.View;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import com.lordelix.R;
import com.lordelix.common.LordelixApplication;

import app.ui.ClipboardHelper;

public class LordelixEditText extends AppCompatEditText {

    public PopupWindow popupWindow;
    public CountDownTimer countDownTimer ;
    public String lastText="";
    /**
     * Set through setAutoFillClipboardConent and checked only when the delayed timer finishes, so
     * a change within the 500 ms wait still takes effect.
     */
    public boolean autoFillEnabled=true;

    public LordelixEditText(Context context) {
        super(context);
        initTimer();
    }

    public LordelixEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTimer();
    }

    public LordelixEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTimer();
    }

    public static boolean isAutoFillEnabled(LordelixEditText outer) {
        return outer.autoFillEnabled;
    }

    public static PopupWindow getPopupWindow(LordelixEditText outer) {
        return outer.popupWindow;
    }

    public static String getLastText(LordelixEditText outer) {
        return outer.lastText;
    }

    /**
     * Creates an unstarted timer with empty callbacks; onWindowVisibilityChanged replaces it with
     * the working timer when the window becomes visible.
     */
    public final void initTimer(){
        countDownTimer=new CountDownTimer(1000, 1000) {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {

            }
        };
    }

    public void setAutoFillClipboardConent(boolean enabled){
        this.autoFillEnabled=enabled;
    }

    public void clearLastText(){
        lastText="";
    }

    /**
     * Needs the view's context to be an Activity for the inflater cast. Each call builds a new
     * popup and keeps only the latest in popupWindow; tapping the suggestion writes it into the
     * field and dismisses that popup.
     */
    public final void showSuggestion(final String suggestion){
        lastText=suggestion;
        View view=((Activity)getContext()).getLayoutInflater().inflate(R.layout.h4,null);
        TextView suggestionTV=view.findViewById(R.id.Wu);
        suggestionTV.setText(suggestion);
        suggestionTV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                LordelixEditText.this.setText(suggestion);
                popupWindow.dismiss();
            }
        });

        popupWindow=new PopupWindow(view,ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT,true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.update();
        // Focusable with INPUT_METHOD_NEEDED, so the popup takes touches while the soft keyboard
        // stays usable.
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        // getBottom() minus getHeight() equals getTop(), and half of it becomes the vertical
        // offset; for example, a top of 200 px puts the popup 100 px below the field.
        int offset=getBottom()-getHeight();
        popupWindow.showAsDropDown(this, 0, offset/2);

    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == VISIBLE) {
            // Runs 500 ms in total with 100 ms ticks; only onFinish does any work.
            countDownTimer=new CountDownTimer(500, 100) {

                @Override
                public void onTick(long l) {

                }

                @Override
                public void onFinish() {
                    String clipRead= ClipboardHelper.getClipboardText();
                    // Fills only when the clipboard reads empty and the saved content is non-empty
                    // and different from lastText.
                    if(TextUtils.isEmpty(clipRead)){
                        String clipsave=LordelixApplication.getRemovedClipboardContent();
                        if(!TextUtils.isEmpty(clipsave) && !lastText.equals(clipsave) && autoFillEnabled){
                           //当前粘贴板的内容覆盖掉输入框内容
                            setText(clipsave);
                        }
                    }
                }
            }.start();


        } else if (visibility == GONE) {
            // Only GONE cancels the pending fill; INVISIBLE leaves it running.
            if(countDownTimer!=null) {
                countDownTimer.cancel();
                countDownTimer=null;
            }

        }
    }
}
