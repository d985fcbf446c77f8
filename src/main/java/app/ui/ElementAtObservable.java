/*
 * Emits only the source item at a given zero-based position, then disposes the source and
 * completes. Each subscription wraps the downstream observer in a new ElementAtObserver, which
 * counts items as they arrive. If the source completes before that position is reached, the
 * observer emits defaultItem when it is non-null. When defaultItem is null and throwIfEmpty is
 * set, it signals NoSuchElementException instead; otherwise it just completes.
 */
package app.ui;

import java.util.NoSuchElementException;

public final class ElementAtObservable<T> extends AbstractObservable<T, T> {
    public final long count;
    public final T defaultItem;
    public final boolean throwIfEmpty;

    public ElementAtObservable(ObservableSource<T> source, long count, T defaultItem, boolean throwIfEmpty) {
        super(source);
        this.count = (long) count;
        this.defaultItem = defaultItem;
        this.throwIfEmpty = throwIfEmpty;
    }

    @Override
    public void subscribeActual(Observer<? super T> observer) {
        // A fresh observer for each subscription keeps the seen counter and the done flag separate
        // per subscriber.
        this.source.subscribe(new ElementAtObserver<>(observer, (long) this.count, this.defaultItem, this.throwIfEmpty));
    }

    public static final class ElementAtObserver<T> implements Observer<T>, Disposable {
        public final Observer<? super T> downstream;
        public final T defaultItem;
        public final long limit;
        public final boolean throwIfEmpty;
        public Disposable upstream;
        /**
         * Count of items skipped so far. With limit 2 and items a, b, c, seen goes from 0 to 1 on
         * a and from 1 to 2 on b; then c matches and is emitted.
         */
        public long seen;
        /**
         * Set once a terminal signal has gone downstream, so any later onNext or onComplete calls
         * are ignored.
         */
        public boolean done;

        public ElementAtObserver(Observer<? super T> downstream, long limit, T defaultItem, boolean throwIfEmpty) {
            this.downstream = downstream;
            this.limit = limit;
            this.defaultItem = defaultItem;
            this.throwIfEmpty = throwIfEmpty;
        }

        @Override
        public void onSubscribe(Disposable d) {
            // The disposable is stored and downstream is told only when SubscriptionUtils.validate
            // accepts it; isDisposed and dispose rely on upstream having been set here.
            if (SubscriptionUtils.validate(this.upstream, d)) {
                this.upstream = d;
                this.downstream.onSubscribe(this);
            }

        }

        @Override
        public void onNext(T t) {
            if (!this.done) {
                long seenCount = this.seen;
                if (seenCount == this.limit) {
                    // done is set and upstream is disposed before the chosen item is emitted, so
                    // nothing else reaches downstream after it.
                    this.done = true;
                    this.upstream.dispose();
                    this.downstream.onNext(t);
                    this.downstream.onComplete();
                } else {
                    this.seen = seenCount + 1L;
                }
            }
        }

        @Override
        public void onError(Throwable t) {
            if (this.done) {
                // Downstream has already terminated, so a late error goes to RxPlugins.reportError
                // instead.
                RxPlugins.reportError(t);
            } else {
                this.done = true;
                this.downstream.onError(t);
            }
        }

        @Override
        public void onComplete() {
            if (!this.done) {
                this.done = true;
                T v = this.defaultItem;
                if (v == null && this.throwIfEmpty) {
                    this.downstream.onError(new NoSuchElementException());
                } else {
                    if (v != null) {
                        this.downstream.onNext(v);
                    }

                    this.downstream.onComplete();
                }
            }

        }

        @Override
        public boolean isDisposed() {
            return this.upstream.isDisposed();
        }

        @Override
        public void dispose() {
            this.upstream.dispose();
        }
    }
}
