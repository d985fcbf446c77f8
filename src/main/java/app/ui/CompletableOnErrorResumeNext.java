/*
 * Wraps a completable source so that its first error is mapped to a fallback source, which is then
 * subscribed in its place. subscribeActual gives the downstream one observer that is both the
 * upstream subscriber and the Disposable. That observer keeps the current upstream Disposable in
 * its atomic reference and replaces it when the fallback subscribes. Only one resume happens: any
 * later error, including one from the fallback, goes straight downstream.
 */
package app.ui;

import java.util.concurrent.atomic.AtomicReference;

public final class CompletableOnErrorResumeNext extends AbstractCompletable {

    public final CompletableSource source;

    /**
     * Map to next CompletableSource
     */
    public final Function<? super Throwable, ? extends CompletableSource> errorMapper;

    public CompletableOnErrorResumeNext(CompletableSource source,
                                        Function<? super Throwable, ? extends CompletableSource> errorMapper) {
        this.source = source;
        this.errorMapper = errorMapper;
    }

    @Override
    public void subscribeActual(final CompletableObserver s) {

        OnErrorResumeNextObserver parent = new OnErrorResumeNextObserver(s, errorMapper);
        // The downstream gets the Disposable before the source is subscribed, so it can dispose
        // even while the source or the fallback is subscribing.
        s.onSubscribe(parent);
        source.subscribe(parent);
    }

    public static final class OnErrorResumeNextObserver extends AtomicReference<Disposable>
            implements CompletableObserver, Disposable {

        private static final long serialVersionUID = 5018523762564524046L;

        public final CompletableObserver downstream;

        public final Function<? super Throwable, ? extends CompletableSource> errorMapper;

        /**
         * Set before the fallback is subscribed, so an error from the fallback is passed on
         * instead of being mapped again.
         */
        public boolean resumed;

        public OnErrorResumeNextObserver(CompletableObserver downstream,
                                  Function<? super Throwable, ? extends CompletableSource> errorMapper) {
            this.downstream = downstream;
            this.errorMapper = errorMapper;
        }

        @Override
        public void dispose() {
            DisposableHelper.dispose(this);
        }

        @Override
        public boolean isDisposed() {
            return DisposableHelper.isDisposed(this.get());
        }

        @Override
        public void onSubscribe(Disposable d) {
            // Stores the new upstream Disposable in this reference, so dispose() reaches whichever
            // source is subscribed at the time.
            DisposableHelper.set(this, d);
        }

        @Override
        public void onError(Throwable t) {
            if (resumed) {
                downstream.onError(t);
                return;
            }

            resumed = true;

            CompletableSource errorSource;
            try {
                // A mapper that returns null or throws ends the stream. Fatal errors are rethrown
                // first. Otherwise the original error and the mapper failure go downstream
                // together in a CompositeException.
                errorSource = ObjectHelper.requireNonNull(
                        errorMapper.apply(t), "The errorMapper returned a null CompletableSource");
            } catch (Throwable ex) {
                RxExceptions.throwIfFatal(ex);
                downstream.onError(new CompositeException(t, ex));
                return;
            }

            // The same observer is subscribed again, so the fallback's onComplete or onError
            // reaches the original downstream.
            errorSource.subscribe(this);
        }

        @Override
        public void onComplete() {
            downstream.onComplete();
        }
    }

}
