/*
 * Generic callback taking a value and a completion object, returning a nullable result.
 */
package app.ui;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.ui.g20;
import app.ui.ud4;

public interface SuspendCallback<T> {
    @Nullable
    Object invoke(T t, @NotNull g20<? super ud4> completion);
}
