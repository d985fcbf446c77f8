/*
 * Abstract contract that builds an Intent from a typed input and turns a result code plus an
 * optional Intent back into a typed output. getSynchronousResult lets a subclass answer without
 * building an Intent; this base version answers nothing.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class ActivityResultContract<I, O> {
    @NotNull
    public abstract Intent createIntent(@NotNull Context context, I input);

    public abstract O parseResult(int resultCode, @Nullable Intent intent);

    @Nullable
    public SynchronousResult<O> getSynchronousResult(@NotNull Context context, I input) {
        Preconditions.checkNotNullParameter(context, "context");
        // A null result means no answer is available without going through createIntent and
        // parseResult.
        return null;
    }

    public final static class SynchronousResult<T> {

        public final T value;

        public SynchronousResult(T value) {
            this.value = value;
        }

        public final T getValue() {
            return this.value;
        }
    }
}
