/*
 * Base Sink that passes every write, flush, close and timeout call straight to a wrapped Sink, so
 * a subclass overrides only the calls it wants to intercept. The delegate is fixed at construction
 * and checked to be non-null.
 */
package app.ui;

import java.io.IOException;

import kotlin.DeprecationLevel;
import kotlin.ReplaceWith;
import kotlin.jvm.JvmName;

import org.jetbrains.annotations.NotNull;

public abstract class ForwardingSink implements Sink {
    @NotNull
    public final Sink delegate;


    public ForwardingSink(@NotNull Sink delegate) {
        Preconditions.checkParameterIsNotNull(delegate, "delegate");
        this.delegate = delegate;
    }

    /**
     * Exposed on the JVM as -deprecated_delegate. The ERROR level makes Kotlin callers fail to
     * compile and points them to delegate.
     */
    @kotlin.Deprecated(
            message = "moved to val",
            replaceWith = @ReplaceWith(
                    expression = "delegate",
                    imports = {}
            ),
            level = DeprecationLevel.ERROR
    )
    @JvmName(
            name = "-deprecated_delegate"
    )
    @NotNull
    public final Sink deprecatedDelegate() {
        return this.delegate;
    }

    @Override
    @NotNull
    public Timeout timeout() {
        return this.delegate.timeout();
    }

    @Override
    public void write(@NotNull Buffer source, long byteCount) throws IOException {
        // Only source is checked for null; byteCount is passed to the delegate unchecked.
        Preconditions.checkParameterIsNotNull(source, "source");
        this.delegate.write(source, byteCount);
    }

    @JvmName(
            name = "delegate"
    )
    @NotNull
    public final Sink delegate() {
        return this.delegate;
    }

    @Override
    public void close() throws IOException {
        this.delegate.close();
    }

    @Override
    public void flush() throws IOException {
        this.delegate.flush();
    }

    @Override
    @NotNull
    public String toString() {
        // Uses the runtime class name, so a subclass shows its own name followed by the delegate's
        // text in parentheses.
        return this.getClass().getSimpleName() + '(' + this.delegate + ')';
    }
}
