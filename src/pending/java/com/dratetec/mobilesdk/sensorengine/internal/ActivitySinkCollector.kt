/*
 * Drains the chunk channel through b03 helpers with the given buffer size, appending each emitted
 * item to chunks, then calls t(Unit) on the receiving scope.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import unnamed.b03
import kotlinx.coroutines.channels.ReceiveChannel as dh7
import kotlinx.coroutines.channels.ProducerScope as i47

internal suspend fun i47<Any?>.collectChunks(
    chunkFlow: dh7<*>,
    bufferSize: Int,
    chunks: MutableList<Chunk>,
    sink: i47<Any?>,
) {
    b03.a0(b03.P(b03.S(chunkFlow)) { sink.t(Unit) }, bufferSize)
        .collect { chunks.add(it) }
    // Runs only after collect returns, so this follows every chunk being added.
    t(Unit)
}
