/*
 * A ClickableSpan that forwards its click to an accessibility node wrapper. When clicked, it asks
 * the node to perform the stored action id and passes the stored span id in a Bundle, so the
 * receiving side can tell which of its spans was meant.
 */
package app.ui;

import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

public final class AccessibilityClickableSpan extends ClickableSpan {
  @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
  public static final String SPAN_ID_KEY = "ACCESSIBILITY_CLICKABLE_SPAN_ID";

  public final int actionId;
  public final AccessibilityNodeInfoWrapper delegate;
  public final int spanId;

  @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
  public AccessibilityClickableSpan(int originalClickableSpanId, @NonNull AccessibilityNodeInfoWrapper delegate, int action) {
    this.spanId = originalClickableSpanId;
    this.delegate = delegate;
    this.actionId = action;
  }

  @Override
  public void onClick(@NonNull View widget) {
    Bundle bundle = new Bundle();
    // The id goes under SPAN_ID_KEY; without it, performAction would have no way to know which
    // clickable span on the node to run.
    bundle.putInt(SPAN_ID_KEY, this.spanId);
    this.delegate.performAction(this.actionId, bundle);
  }
}
