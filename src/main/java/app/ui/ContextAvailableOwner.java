/*
 * Lets callers register or remove listeners for context availability and read the current context,
 * which may be null.
 */
package app.ui;

import android.content.Context;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ContextAvailableOwner {

    void addOnContextAvailableListener(@NotNull ContextReadyListener listener);

    @Nullable
    Context peekAvailableContext();

    void removeOnContextAvailableListener(@NotNull ContextReadyListener listener);
}
