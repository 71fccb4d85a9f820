/*
 * Wraps another FlowOperator's event flow. Each ScaledItem is replaced by a copy whose
 * oldContainer is offset by timeoutMillis, and the copy is kept in cache under the original item.
 * When a later DragCancel or DragStop names the original, its entry is removed and the event is
 * re-emitted with the copy. This keeps downstream holding the same item objects it was given. The
 * cache lives in the operator, so every collection of flow shares it.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ScaledFlowOperator(
    flowOperator: FlowOperator,
    private val timeoutMillis: OffsetUtils
) : FlowOperator {
    private val cache = mutableMapOf<ScaledItem, ScaledItem>()

    override val flow: Flow<InteractionEvent> = CacheFlow(flowOperator.flow, this)

    private class CacheFlow(
        private val source: Flow<InteractionEvent>,
        private val owner: ScaledFlowOperator
    ) : Flow<InteractionEvent> {
        override suspend fun collect(collector: FlowCollector<InteractionEvent>) {
            source.collect(CacheFlowCollector(collector, owner))
        }

        private class CacheFlowCollector(
            private val downstream: FlowCollector<InteractionEvent>,
            private val owner: ScaledFlowOperator
        ) : FlowCollector<InteractionEvent> {
            override suspend fun emit(value: InteractionEvent) {
                val newValue = when (value) {
                    is ScaledItem -> {
                        val scaled = owner.scaleItem(value)
                        // A repeated ScaledItem overwrites its entry; entries stay until a
                        // matching cancel or stop arrives.
                        owner.cache[value] = scaled
                        scaled
                    }
                    is DragCancel -> owner.cache.remove(value.oldItem)
                        ?.let { DragCancel(it) } ?: value
                    is DragStop -> owner.cache.remove(value.oldItem)
                        ?.let { DragStop(it) } ?: value
                    else -> value
                }
                downstream.emit(newValue)
            }
        }
    }

    /**
     * Only oldContainer of the incoming item is read to build the copy.
     */
    private fun scaleItem(item: ScaledItem): ScaledItem =
        ScaledItem(item.oldContainer.offsetBy(timeoutMillis))
}
