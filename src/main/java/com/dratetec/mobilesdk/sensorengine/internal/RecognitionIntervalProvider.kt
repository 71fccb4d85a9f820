/*
 * Turns an activity recognition config into a sampling interval in milliseconds and opens the
 * recognition client's sampling flow with it. That flow and this provider are then wrapped in a
 * RecognitionUpdatesFlow.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import kotlin.math.floor
import kotlinx.coroutines.flow.Flow

class RecognitionIntervalProvider(
    internal val recognitionClient: SamplingFlowSource,
    internal val batteryInfo: SensorAvailability
) : PipelineStateSource() {
    override fun observeFor(config: FlowConfig): Flow<*> {
        // Any other FlowConfig type makes this cast throw ClassCastException.
        val recognitionConfig = config as ActivityRecognitionConfiguration
        // Converts the configured rate in hertz to a sampling interval in milliseconds
        val interval = if (recognitionConfig.passiveOnly) Long.MAX_VALUE else {
            // Only reached when passiveOnly is false; passive-only configs use Long.MAX_VALUE.
            // Rates of -1.0 and 0.0 pass through as -1 and 0. A rate of 4.0 Hz gives floor(250.0)
            // = 250 ms.
            when (recognitionConfig.hertz) {
                -1.0 -> -1L
                0.0 -> 0L
                else -> floor((1 / recognitionConfig.hertz) * 1000).toLong()
            }
        }
        val updates = recognitionClient.samplingFlow(interval)
        return RecognitionUpdatesFlow(updates, this)
    }
}
