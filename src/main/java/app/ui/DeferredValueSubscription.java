package app.ui;

import io.reactivex.annotations.Nullable;

/**
 * Delivers at most one value, once both a value and a request have arrived, in either order. The
 * state is held in the inherited integer read by get and changed by compareAndSet.
 */
public class DeferredValueSubscription<T> extends SubscriptionBase<T> {

	/** No value and no request yet. */
	public static final int STATE_NONE = 0;
	/** A value is stored but no request has arrived yet. */
	public static final int STATE_REQUESTED = 1;
	/** A request has arrived but no value yet. */
	public static final int STATE_SUBSCRIBED = 2;
	/** State when the value has been emitted to the downstream. */
	public static final int STATE_COMPLETE = 3;
	/** State when the Subscription has been cancelled. */
	public static final int STATE_CANCELLED = 4;
	/** Async fusion was granted but no value has arrived yet. */
	public static final int STATE_FUSED_READY = 8;
	/** A fused value is available for poll(). */
	public static final int STATE_FUSED_VALUE = 16;
	/** When the consumer consumed the value. */
	public static final int STATE_FUSED_CONSUMED = 32;

	private static final long serialVersionUID = -2151279923272604993L;

	public T value;

	public final Subscriber<? super T> downstream;

	public DeferredValueSubscription(Subscriber<? super T> downstream) {
		this.downstream = downstream;
	}

	public final void emit(T v) {
		int state = get();
		for (;;) {
			// Value and state are set before onNext, so a poll() made from inside onNext returns
			// the value.
			if (state == STATE_FUSED_READY) {
				value = v;
				lazySet(STATE_FUSED_VALUE);
				Subscriber<? super T> upstream = downstream;
				upstream.onNext(v);
				// onComplete is skipped if the downstream cancelled during onNext.
				if (get() != STATE_CANCELLED) {
					upstream.onComplete();
				}
				return;
			} else
			// cancelled, terminated or a value is already stored: nothing to do
			if ((state & ~STATE_SUBSCRIBED) != 0) {
				return;
			} else
			// a request has already arrived: emit the value and move to the complete state
			if (state == STATE_SUBSCRIBED) {
				lazySet(STATE_COMPLETE);
				Subscriber<? super T> upstream = downstream;
				upstream.onNext(v);
				if (get() != STATE_CANCELLED) {
					upstream.onComplete();
				}
				return;
			}

			// no request yet: store the value and wait for one; retry if the state changed meanwhile
			this.value = v;
			if (compareAndSet(STATE_NONE, STATE_REQUESTED)) {
				return;
			}

			// The CAS failed, so the state changed. If it changed to cancelled, drop the value
			// instead of keeping a reference.
			state = get();
			if (state == STATE_CANCELLED) {
				this.value = null;
				return;
			}
		}
	}

	@Override
	public void cancel() {
		set(STATE_CANCELLED);
		// Clearing the value keeps a cancelled subscription from holding on to it.
		value = null;
	}

	@Override
	public final void clear() {
		lazySet(STATE_FUSED_CONSUMED);
		value = null;
	}

	/**
	 * Returns true if this subscription has been cancelled.
	 * @return true if cancelled
	 */
	public final boolean isCancelled() {
		return get() == STATE_CANCELLED;
	}

	/**
	 * Sets the state to cancelled.
	 * @return true if the state was not cancelled before
	 */
	public final boolean tryCancel() {
		return getAndSet(STATE_CANCELLED) != STATE_CANCELLED;
	}

	@Override
	public final boolean isEmpty() {
		// Empty in every state except FUSED_VALUE.
		return get() != STATE_FUSED_VALUE;
	}

	@Override
	public final void request(long n) {
		// A request that fails validation is ignored.
		if (RequestHelper.validate(n)) {
			for (;;) {
				int state = get();
				// Only states 0 and 1 pass. For example, a repeated request in state 2 gives 2 &
				// ~1 = 2 and is ignored.
				if ((state & ~STATE_REQUESTED) != 0) {
					return;
				} else
				// a value is waiting for the request
				if (state == STATE_REQUESTED) {
					// atomically transition into terminal state
					if (compareAndSet(STATE_REQUESTED, STATE_COMPLETE)) {
						T v = value;
						// A cancel between the CAS and this read may have cleared the value. In
						// that case nothing is emitted.
						if (v != null) {
							value = null;
							Subscriber<? super T> upstream = downstream;
							upstream.onNext(v);
							if (get() != STATE_CANCELLED) {
								upstream.onComplete();
							}
						}
					}
					return;
				} else

				// no value yet: record the request; retry if the state changed meanwhile
				if (compareAndSet(STATE_NONE, STATE_SUBSCRIBED)) {
					return;
				}
			}
		}
	}

	@Override
	@Nullable
	public final T poll() {
		// The value is returned once. The state then moves to CONSUMED, so later calls return
		// null.
		if (get() == STATE_FUSED_VALUE) {
			lazySet(STATE_FUSED_CONSUMED);
			T v = value;
			value = null;
			return v;
		}
		return null;
	}

	// only async fusion (mode bit 2) is supported
	@Override
	public final int requestFusion(int mode) {
		// Any other mode returns 0 and leaves the state untouched.
		if ((mode & 2) != 0) {
			lazySet(STATE_FUSED_READY);
			return 2;
		}
		return 0;
	}
}
