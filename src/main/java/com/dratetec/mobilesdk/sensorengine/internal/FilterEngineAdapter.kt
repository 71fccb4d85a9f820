/*
 * Serves a sequence from the filter engine: retrieveTicksHistory with the GPS accuracy while
 * transitioning, otherwise updateTicksHistory; both pass 2, and the result is cast to String?.
 */
package com.dratetec.mobilesdk.sensorengine.internal

class FilterEngineAdapter(private val filterEngine: FilterEngine2) : SequenceSource {
    override suspend fun fetchSequence(isTransitioning: Boolean, gpsAccuracy: Int): String? {
        return if (isTransitioning) {
            filterEngine.retrieveTicksHistory(2, gpsAccuracy) as String?
        } else {
            filterEngine.updateTicksHistory(2) as String?
        }
    }
}
