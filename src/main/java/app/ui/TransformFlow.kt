/*
 * Exposes a shared flow through a transform: replay cache comes from upstream, and each collector
 * is wrapped with the transform in TransformCollector.
 */
package app.ui

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharedFlow

class TransformFlow<T>(
	private val upstream: SharedFlow<T>,
	private val transform: suspend FlowCollector<in T>.() -> Unit
) : SharedFlow<T> {
	override val replayCache: List<T> get() = upstream.replayCache

	override suspend fun collect(collector: FlowCollector<T>): Nothing {
		upstream.collect(TransformCollector(collector, transform))
	}
}
