package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.recording.pablo.PabloDelegate
import kotlinx.coroutines.channels.ProducerScope

/**
 * Makes the pablo stage's delegate for the stream a session writes to (written from its callers,
 * [PabloCollectorFlow] and SessionFactory4): the down-sampled samples and validation events pablo
 * reports go to that stream.
 */
fun interface StreamWriterFactory {
    fun create(writer: ProducerScope<Any?>): PabloDelegate
}
