/*
 * Combines several flows into arrays of their latest values. One child coroutine per flow sends
 * indexed values into a shared buffered channel, and the calling coroutine drains that channel in
 * rounds. Once every flow has emitted at least once, each round ends by calling the transform on
 * the current values array or on a caller-supplied array. Whichever collector finishes last closes
 * the channel, which ends the receive loop.
 */
package unnamed

import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import kotlinx.coroutines.yield

suspend fun mergeFlows(
    collector: FlowCollector<Array<Any?>?>,
    flows: Array<Flow<Any?>>,
    nullableValues: () -> Array<Any?>?,
    transform: suspend FlowCollector<Array<Any?>?>.(values: Array<Any?>) -> Unit
) {
    coroutineScope {
        val size = flows.size
        // With no flows, nothing is launched and the transform is never called.
        if (size == 0) return@coroutineScope
        val values = arrayOfNulls<Any>(size)
        values.fill(UnsetValue)
        val remainingCount = AtomicInteger(size)
        // A sender suspends only once as many values are pending as there are flows.
        val channel = Channel<IndexedValue<Any?>>(size)
        for (idx in 0 until size) {
            launch {
                try {
                    flows[idx].collect {
                        channel.send(IndexedValue(idx, it))
                        yield()
                    }
                } finally {
                    // This runs on completion, failure or cancellation alike. The last collector
                    // to finish closes the channel, so the receive loop sees the closure and
                    // exits.
                    if (remainingCount.decrementAndGet() == 0) {
                        channel.close()
                    }
                }
            }
        }
        var remainingToBeSet = size
        // Each slot is stamped with the round that last wrote it. The byte round counter wraps
        // around instead of growing.
        val consumedIn = ByteArray(size)
        var generation: Byte = 1
        while (true) {
            val peek = channel.receiveCatching().getOrNull() ?: break
            var iterationValue: IndexedValue<Any?>? = peek
            // Drain pending values until a flow delivers a second value in the same round
            do {
                val index = iterationValue!!.index
                if (values[index] === UnsetValue) {
                    remainingToBeSet--
                }
                values[index] = iterationValue.value
                // Flows A and B with A1, A2 and B1 queued: A1 stamps A, then A2 overwrites it and
                // breaks the round, so B1 waits for the next round.
                if (consumedIn[index] == generation) {
                    break
                } else {
                    consumedIn[index] = generation
                }
                iterationValue = channel.tryReceive().getOrNull()
            } while (iterationValue != null)
            // Until every slot holds a value, rounds only record values and emit nothing.
            if (remainingToBeSet == 0) {
                val valuesOverride = nullableValues()
                if (valuesOverride == null) {
                    transform.invoke(collector, values)
                } else {
                    // The override array must be at least as long as the flows array. The
                    // transform gets that array while values keeps being updated.
                    values.copyInto(valuesOverride)
                    transform.invoke(collector, valuesOverride)
                }
            }
            generation = (generation + 1).toByte()
        }
    }
}

// Marks a slot whose flow has not emitted yet
private object UnsetValue
