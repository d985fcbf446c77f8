/*
 * Races several Single sources. Each source is subscribed with an AmbObserver sharing one
 * AtomicBoolean and one CompositeDisposable, and the first to succeed or fail claims the flag,
 * disposes the set and signals downstream. Sources come from the array when it is non-null,
 * otherwise from the iterable, which is first copied into a growing array.
 */
package app.ui;

import java.util.Iterator;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Subscribes to several Single sources and mirrors the one that produces an event first.
 *
 * @param <T> the value type
 */
public final class SingleAmb<T> extends AbstractSingle2<T> {

    /**
     * When non-null it is used as is and sourcesIterable is ignored.
     */
    public final SingleSource<? extends T>[] sources;

    public final Iterable<? extends SingleSource<? extends T>> sourcesIterable;

    /**
     * Constructs a SingleAmb instance with the array or the iterable of sources.
     *
     * @param sources the array of sources
     * @param sourcesIterable the iterable of sources
     */
    public SingleAmb(SingleSource<? extends T>[] sources,
                     Iterable<? extends SingleSource<? extends T>> sourcesIterable
    ) {
        this.sources = sources;
        this.sourcesIterable = sourcesIterable;
    }

    @Override
    public void subscribeActual(SingleObserver<? super T> s) {
        SingleSource<? extends T>[] sources = this.sources;
        int count = 0;
        if (sources == null) {
            // Starts with room for eight and grows by a quarter when full, count + count/4: 8
            // becomes 10, then 12, 15 and 18.
            sources = new SingleSource[8];

            try {
                Iterator<? extends SingleSource<? extends T>> iterator = sourcesIterable.iterator();
                while (iterator.hasNext()) {
                    SingleSource<? extends T> element = iterator.next();
                    // A null from the iterable fails the downstream before any source has been
                    // subscribed.
                    if (element == null) {
                        SingleUtils.error(new NullPointerException("One of the sources is null"), s);
                        return;
                    }
                    if (count == sources.length) {
                        SingleSource<? extends T>[] b = new SingleSource[count + (count >> 2)];
                        System.arraycopy(sources, 0, b, 0, count);
                        sources = b;
                    }
                    sources[count++] = element;
                }
            } catch (Throwable e) {
                // Fatal errors are rethrown; any other failure from the iterable goes downstream
                // as an error.
                RxExceptions.throwIfFatal(e);
                SingleUtils.error(e, s);
                return;
            }

        } else {
            count = sources.length;
        }

        final AtomicBoolean once = new AtomicBoolean();
        final CompositeDisposable set = new CompositeDisposable();
        // The set goes downstream before any subscription, so a dispose from downstream, or a
        // source winning during the loop, stops later subscriptions at the isDisposed check.
        s.onSubscribe(set);

        for (int i = 0; i < count; i++) {
            SingleSource<? extends T> s1 = sources[i];

            if (set.isDisposed()) {
                return;
            }

            // A null in the array is found only here, after earlier sources were subscribed, so
            // those are disposed first and the error reaches downstream only if no source has
            // already won.
            if (s1 == null) {
                set.dispose();
                NullPointerException e = new NullPointerException("One of the sources is null");
                if (once.compareAndSet(false, true)) {
                    s.onError(e);
                } else {
                    RxPlugins.onError(e);
                }
                return;
            }

            s1.subscribe(new AmbObserver<T>(s, set, once));
        }

    }

    public static final class AmbObserver<T> implements SingleObserver<T> {
        public final SingleObserver<? super T> downstream;

        public final CompositeDisposable parent;

        public final AtomicBoolean once;

        public Disposable upstream;

        public AmbObserver(SingleObserver<? super T> downstream, CompositeDisposable set,
                    AtomicBoolean once
        ) {
            this.downstream = downstream;
            this.parent = set;
            this.once = once;
        }

        @Override
        public void onSubscribe(Disposable d) {
            upstream = d;
            parent.add(d);
        }

        @Override
        public void onSuccess(T value) {
            // Later successes find the flag taken and are dropped.
            if (once.compareAndSet(false, true)) {
                // Takes its own upstream out of the set before disposing it, so the dispose is
                // aimed at the remaining sources.
                parent.delete(upstream);
                parent.dispose();
                downstream.onSuccess(value);
            }
        }

        @Override
        public void onError(Throwable e) {
            if (once.compareAndSet(false, true)) {
                parent.delete(upstream);
                parent.dispose();
                downstream.onError(e);
            } else {
                // A losing source's error can no longer reach the downstream, so it goes to the
                // global RxPlugins handler.
                RxPlugins.onError(e);
            }
        }
    }
}
