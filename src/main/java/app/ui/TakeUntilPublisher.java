/*
 * Holds back the subscription to source until other signals. The downstream gets its subscription
 * at once, other is subscribed and requested without limit, and other's first item or its
 * completion subscribes source. An error from other before that point goes downstream. Requests
 * made while source is not yet subscribed build up in the subscriber's AtomicLong and are replayed
 * once source's subscription arrives.
 */
package app.ui;

import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

public final class TakeUntilPublisher<T, U> extends Flowable<T> {

    public final Publisher<? extends T> source;

    public final Publisher<U> other;

    public TakeUntilPublisher(Publisher<? extends T> source, Publisher<U> other) {
        this.source = source;
        this.other = other;
    }

    @Override
    public void subscribeActual(final Subscriber<? super T> s) {
        // The downstream holds parent as its subscription before other is subscribed, so requests
        // and cancels may come first and are kept by the deferred helpers.
        final TakeUntilSubscriber<T> parent = new TakeUntilSubscriber<T>(s, source);
        s.onSubscribe(parent);

        other.subscribe(parent.otherSubscriber);
    }

    public static final class TakeUntilSubscriber<T>
            extends AtomicLong
            implements FlowableSubscriber<T>, Subscription {

        private static final long serialVersionUID = 2259811067697317255L;

        public final Subscriber<? super T> downstream;

        public final AtomicReference<Subscription> mainSubscription;

        public final TakeUntilOtherSubscriber otherSubscriber;

        public final Publisher<? extends T> mainSource;

        public TakeUntilSubscriber(Subscriber<? super T> downstream, Publisher<? extends T> source) {
            this.downstream = downstream;
            this.mainSource = source;
            this.otherSubscriber = new TakeUntilOtherSubscriber();
            this.mainSubscription = new AtomicReference<Subscription>();
        }

        @Override
        public void onSubscribe(Subscription s) {
            // Stores the main subscription once and forwards to it the requests accumulated in
            // this AtomicLong while waiting.
            RequestHelper.deferredSetOnce(mainSubscription, this, s);
        }

        @Override
        public void onNext(T t) {
            downstream.onNext(t);
        }

        @Override
        public void onError(Throwable t) {
            downstream.onError(t);
        }

        @Override
        public void onComplete() {
            downstream.onComplete();
        }

        @Override
        public void request(long n) {
            if (RequestHelper.validate(n)) {
                // Before the main subscription exists, n is added to the pending count; after that
                // it is forwarded directly.
                RequestHelper.deferredRequest(mainSubscription, this, n);
            }
        }

        @Override
        public void cancel() {
            // Cancelling other leaves it CANCELLED, so a later signal from it neither subscribes
            // the main source nor reaches downstream; the main subscription is cancelled whether
            // pending or active.
            RequestHelper.cancel(otherSubscriber);
            RequestHelper.cancel(mainSubscription);
        }

        public final class TakeUntilOtherSubscriber extends AtomicReference<Subscription>
                implements FlowableSubscriber<Object> {

            private static final long serialVersionUID = -3892798459447644106L;

            @Override
            public void onSubscribe(Subscription s) {
                if (RequestHelper.setOnce(this, s)) {
                    // Requests without limit because only other's first signal matters.
                    s.request(Long.MAX_VALUE);
                }
            }

            @Override
            public void onNext(Object t) {
                Subscription s = get();
                if (s != RequestHelper.CANCELLED) {
                    // Marks itself CANCELLED before cancelling, so a following onComplete does not
                    // subscribe the main source a second time and a following onError goes to
                    // RxPlugins instead of downstream.
                    lazySet(RequestHelper.CANCELLED);
                    s.cancel();
                    subscribeMain();
                }
            }

            @Override
            public void onError(Throwable t) {
                if (get() != RequestHelper.CANCELLED) {
                    downstream.onError(t);
                } else {
                    RxPlugins.onError(t);
                }
            }

            @Override
            public void onComplete() {
                // Completing without any item also starts the main source; after onNext the state
                // is already CANCELLED and this does nothing.
                if (get() != RequestHelper.CANCELLED) {
                    subscribeMain();
                }
            }
        }

        public void subscribeMain() {
            mainSource.subscribe(this);
        }
    }
}
