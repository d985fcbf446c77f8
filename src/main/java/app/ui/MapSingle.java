/*
 * Single operator that subscribes its upstream with a MapSingleObserver. That observer applies the
 * mapper to the success value and sends the mapped value downstream. Errors and completion pass
 * through unchanged. The observer is also the Disposable given to downstream, and it forwards
 * disposal to the upstream.
 */
package app.ui;

/**
 * 对上游的结果应用映射函数，并把映射后的结果发射给下游
 */
public final class MapSingle<T, R> extends AbstractSingle<T, R> {

    public final Function<? super T, ? extends R> mapper;

    public MapSingle(SingleSource2<T> source, Function<? super T, ? extends R> mapper) {
        super(source);
        this.mapper = mapper;
    }

    @Override
    public void subscribeActual(SingleObserver2<? super R> t) {
        source.subscribe(new MapSingleObserver<T, R>(t, mapper));
    }

    /**
     * 对上游结果进行映射后发射给下游
     */
    public static final class MapSingleObserver<T, R> implements SingleObserver2<T>, Disposable {
        public final SingleObserver2<? super R> downstream;

        public final Function<? super T, ? extends R> mapper;

        /**
         * Null until onSubscribe stores it; isDisposed and dispose dereference it, so both need
         * onSubscribe to have run first.
         */
        public Disposable upstream;

        public MapSingleObserver(SingleObserver2<? super R> t, Function<? super T, ? extends R> mapper) {
            this.downstream = t;
            this.mapper = mapper;
        }

        @Override
        public void onError(Throwable e) {
            downstream.onError(e);
        }

        @Override
        public boolean isDisposed() {
            return upstream.isDisposed();
        }

        @Override
        public void onSubscribe(Disposable d) {
            // Only when validate accepts d is d stored and this observer passed downstream as its
            // Disposable.
            if (DisposableHelper.validate(this.upstream, d)) {
                this.upstream = d;

                downstream.onSubscribe(this);
            }
        }

        @Override
        public void dispose() {
            Disposable d = this.upstream;
            // The marker is stored before the old upstream is disposed, so later isDisposed calls
            // ask DISPOSED instead of the old upstream.
            this.upstream = DisposableHelper.DISPOSED;
            d.dispose();
        }

        @Override
        public void onComplete() {
            downstream.onComplete();
        }

        @Override
        public void onSuccess(T value) {
            R v;

            try {
                // A null mapped value or a thrown exception is sent as onError instead of
                // onSuccess; fatal errors are rethrown first.
                v = ObjectHelper.requireNonNull(mapper.apply(value), "The mapper returned a null item");
            } catch (Throwable ex) {
                RxExceptions.throwIfFatal(ex);
                downstream.onError(ex);
                return;
            }

            downstream.onSuccess(v);
        }

    }

}
