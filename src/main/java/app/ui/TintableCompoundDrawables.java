/*
 * Declares nullable getter and setter pairs for a compound-drawables tint ColorStateList and its
 * PorterDuff.Mode, so an implementer exposes both settings.
 */
package app.ui;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;

import androidx.annotation.Nullable;

public interface TintableCompoundDrawables {
    @Nullable
    ColorStateList getSupportCompoundDrawablesTintList();

    void setSupportCompoundDrawablesTintList(@Nullable ColorStateList tint);

    @Nullable
    PorterDuff.Mode getSupportCompoundDrawablesTintMode();

    void setSupportCompoundDrawablesTintMode(@Nullable PorterDuff.Mode tintMode);
}
