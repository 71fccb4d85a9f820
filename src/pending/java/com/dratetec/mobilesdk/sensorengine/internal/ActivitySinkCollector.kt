package com.dratetec.mobilesdk.sensorengine.internal

import unnamed.b03
import unnamed.dh7
import unnamed.i47

internal suspend fun i47.collectChunks(
    chunkFlow: dh7,
    bufferSize: Int,
    chunks: MutableList<Chunk>,
    sink: i47,
) {
    b03.a0(b03.P(b03.S(chunkFlow)) { sink.t(Unit) }, bufferSize)
        .collect { chunks.add(it) }
    t(Unit)
}
