/*
 * Moves at most one reading per call from the producer onto its readings flow and skips null.
 */
package com.dratetec.mobilesdk.sensorengine.internal

class ReadingForwarder(private val source: ReadingProducer) {

    suspend operator fun invoke() {
        source.nextReading()?.let {
            source.readings.emit(it);
        }
    }

}
