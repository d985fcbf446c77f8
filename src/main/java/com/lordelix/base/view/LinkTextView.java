/*
 * Shows HTML-derived text whose clickable spans react to taps while other touches pass through.
 * ClickMovementMethod maps a touch point to a character offset, then fires or highlights the
 * ClickableSpan found there. It also writes to the view's linkClicked flag whether a link was hit
 * on DOWN and UP. The view's onTouchEvent returns that flag, so touches outside links are reported
 * as unhandled to its parents. The flag only changes once this movement method is installed on the
 * view; a single lazily created instance is shared by every caller.
 */
package com.lordelix.base.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.method.Touch;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

public class LinkTextView extends TextView {

    /**
     * Written by ClickMovementMethod on each ACTION_DOWN and ACTION_UP and read by onTouchEvent as
     * its return value; other actions such as MOVE leave the last value in place.
     */
    public boolean linkClicked;

    public static class ClickMovementMethod extends LinkMovementMethod {

        public static ClickMovementMethod instance;

        /**
         * Created on the first call and then returned to every later caller.
         */
        public static ClickMovementMethod getInstance() {
            if (instance == null) {
                instance = new ClickMovementMethod();

            }
            return instance;
        }

        @Override
        public boolean onTouchEvent(TextView widget, Spannable text, MotionEvent event) {
            int action = event.getAction();

            if (action == MotionEvent.ACTION_UP
                    || action == MotionEvent.ACTION_DOWN) {
                // Converts the touch point to layout coordinates by subtracting padding and adding
                // scroll, e.g. touch x=50 with 10px total left padding and scrollX 0 gives x=40.
                int x = (int) event.getX();
                int y = (int) event.getY();

                x -= widget.getTotalPaddingLeft();
                y -= widget.getTotalPaddingTop();

                x += widget.getScrollX();
                y += widget.getScrollY();

                Layout layout = widget.getLayout();
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);

                // A zero-width query at off returns the spans covering that character; when
                // several overlap, only the first is used.
                ClickableSpan[] link = text.getSpans(off, off,
                        ClickableSpan.class);

                if (link.length != 0) {
                    // The hit is recorded before returning so that the view's onTouchEvent, which
                    // reads the flag after super returns, reports true.
                    if(widget instanceof LinkTextView)
                        LinkTextView.setLinkClicked((LinkTextView)widget, true);
                    // DOWN only highlights the span's range, and the click fires on UP, using
                    // whichever link lies under the finger at that moment.
                    if (action == MotionEvent.ACTION_UP) {
                        link[0].onClick(widget);
                    } else if (action == MotionEvent.ACTION_DOWN) {
                        Selection.setSelection(text,
                                text.getSpanStart(link[0]),
                                text.getSpanEnd(link[0]));
                    }
                    return true;
                } else {
                    if(widget instanceof LinkTextView)
                        LinkTextView.setLinkClicked((LinkTextView)widget, false);
                    // Clearing the selection drops any highlight left by an earlier DOWN on a
                    // link; Touch still handles scrolling, but false is returned either way.
                    Selection.removeSelection(text);
                    Touch.onTouchEvent(widget, text, event);
                    return false;
                }
            }

            // Other actions, such as MOVE or CANCEL, go straight to Touch for scrolling and leave
            // linkClicked unchanged.
            return Touch.onTouchEvent(widget, text, event);
        }

    }

    public LinkTextView(Context context) {
        super(context);
    }

    public LinkTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LinkTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public static void setLinkClicked(LinkTextView v,boolean b) {
        v.linkClicked = b;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // super passes the event through the movement method, which updates linkClicked, so the
        // flag must be read after this call.
        super.onTouchEvent(event);
        return  linkClicked;
    }

    public void setTextViewHTML(String html)
    {
        // Html.fromHtml turns tags into spans, and links become URLSpans, a subclass of
        // ClickableSpan that the movement method reacts to. Wrapping the result in a builder makes
        // the text Spannable, so it can take a selection.
        CharSequence sequence = Html.fromHtml(html);
        SpannableStringBuilder builder = new SpannableStringBuilder(sequence);
        setText(builder);
    }

    /**
     * Reporting no focusable content lets containers that check hasFocusable, such as list rows,
     * keep handling clicks on the parent.
     */
    @Override
    public boolean hasFocusable() {
        return false;
    }
}
