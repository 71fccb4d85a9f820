package com.dratetec.mobilesdk.sensorengine.internal

class FilterEngineAdapter(private val filterEngine: FilterEngine2) : SequenceSource {
    override suspend fun fetchSequence(isTransitioning: Boolean, gpsAccuracy: Int): Any? {
        // gpsAccuracy is passed only while transitioning and is otherwise ignored.
        return if (isTransitioning) {
            filterEngine.process(2, gpsAccuracy)
        } else {
            filterEngine.process(2)
        }
    }
}
