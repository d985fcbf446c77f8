/*
 * Runs the given producer block in a ProducerScope through BlockChannelFlow, then demands that the
 * channel is already closed for send when the block returns. A block that ends early, before
 * awaitClose, therefore fails.
 */
package app.ui

import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.internal.ChannelFlow
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

@OptIn(InternalCoroutinesApi::class)
class CallbackChannelFlow<T>(
    private val collectorBlock: suspend ProducerScope<T>.() -> Unit,
    context: CoroutineContext = EmptyCoroutineContext,
    capacity: Int = Channel.BUFFERED,
    onBufferOverflow: BufferOverflow = BufferOverflow.SUSPEND
) : BlockChannelFlow<T>(collectorBlock, context, capacity, onBufferOverflow) {
    override suspend fun collectTo(scope: ProducerScope<T>) {
        super.collectTo(scope)
        // check throws IllegalStateException with this message when the block returned but the
        // scope can still send.
        check(scope.isClosedForSend) {
            "'awaitClose { yourCallbackOrListener.cancel() }' should be used in the end of callbackFlow block.\n" +
                    "Otherwise, a callback/listener may leak in case of external cancellation.\n" +
                    "See callbackFlow API documentation for the details."
        }
    }

    /**
     * ChannelFlow calls this when operators such as buffer or flowOn fuse into the flow. The copy
     * keeps the same block, so the closed-channel check still runs.
     */
    override fun create(context: CoroutineContext, capacity: Int, onBufferOverflow: BufferOverflow): ChannelFlow<T> =
        CallbackChannelFlow(collectorBlock, context, capacity, onBufferOverflow)
}
