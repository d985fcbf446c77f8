/*
 * Passes both constructor arguments to the superclass unchanged and overrides bu so that it
 * returns false for any throwable.
 */
package app.ui;

import org.jetbrains.annotations.NotNull;

public final class SilentCancellableContinuation<T> extends ug3<T> {
    public SilentCancellableContinuation(@NotNull b30 context, @NotNull g20<? super T> delegate) {
        super(context, delegate);
    }

    @Override
    public boolean bu(@NotNull Throwable exception) {
        return false;
    }
}
