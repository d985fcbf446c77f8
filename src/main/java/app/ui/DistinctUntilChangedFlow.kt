/*
 * Forwards a flow's values, dropping any value whose key the comparator deems equivalent to the
 * last emitted key; the first value always passes, and each collect keeps its own last key.
 */
package app.ui

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.JvmField

class DistinctUntilChangedFlow<T>(
	private val source: Flow<T>,
	@JvmField val keySelector: (T) -> Any?,
	@JvmField val areEquivalent: (Any?, Any?) -> Boolean
) : Flow<T> {
	override suspend fun collect(collector: FlowCollector<T>) {
		var previousKey: Any? = Uninitialized.value

		source.collect(object : FlowCollector<T> {
			override suspend fun emit(value: T) {

				val currentKey = keySelector(value)

				val prevKey = previousKey

				if (prevKey !== Uninitialized.value &&
					areEquivalent(prevKey, currentKey)
				) {
					return
				}

				previousKey = currentKey
				collector.emit(value)
			}
		})
	}
}
