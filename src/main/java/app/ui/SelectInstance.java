/*
 * Declares what a select expression instance exposes: its continuation, token-based resumption,
 * atomic operations, selected and completed checks, disposal on selection, and failure.
 */
package app.ui;

import kotlinx.coroutines.InternalCoroutinesApi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Instance of a select expression with result type R.
 */
@InternalCoroutinesApi
public interface SelectInstance<R> {
    @NotNull
    Continuation<R> getContinuation();

    @Nullable
    Object tryResume(@Nullable LinkedListNode.Token token);

    @Nullable
    Object performAtomic(@NotNull AtomicOperation operation);

    boolean isSelected();

    boolean isCompleted();

    void disposeOnSelect(@NotNull DisposableHandle handle);

    void fail(@NotNull Throwable exception);
}
