/*
 * Disposable that holds a Runnable and runs it from the onDisposed hook. toString reports the
 * disposed flag and the held value, and String.valueOf prints null when no value is held.
 */
package app.ui;

import io.reactivex.annotations.NonNull;

public final class RunnableDisposable extends AtomicReferenceDisposable<Runnable> {

    private static final long serialVersionUID = -8219729196779211169L;

    public RunnableDisposable(Runnable value) {
        super(value);
    }

    @Override
    public void onDisposed(@NonNull Runnable value) {
        value.run();
    }

    @Override
    public String toString() {
        return "RunnableDisposable(disposed=" + isDisposed() + ", " + String.valueOf(get()) + ")";
    }
}
