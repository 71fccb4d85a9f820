/*
 * Converts a recognition configuration's rate in hertz to a sampling period in milliseconds, then
 * wraps the client's batching flow for that period together with this factory as the state source.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import kotlin.math.floor
import kotlinx.coroutines.flow.Flow
import com.dratetec.mobilesdk.sensorengine.internal.UserActivityTupleConfiguration as RecognitionConfig

class RecognitionFlowFactory(
    internal val recognitionClient: SamplingFlowSource,
    internal val userActivityConverter: ActivityTypeMapper,
) : PipelineStateSource() {
    override fun observeFor(config: FlowConfig): Flow<*> {
        // Any other FlowConfig subtype fails here with ClassCastException.
        val recognitionConfig = (config as RecognitionConfig)
        // -1.0 and 0.0 pass through as -1 and 0, so 0 is never divided; any other rate becomes
        // floor(1000 / hertz), e.g. 3.0 Hz gives floor(333.33) = 333 ms.
        val delayMillis = if (recognitionConfig.hertz == -1.0) {
            -1L
        } else if (recognitionConfig.hertz == 0.0) {
            0L
        } else {
            floor(1.0 / recognitionConfig.hertz * 1000.0).toLong()
        }
        // wrap the recognition flow, sampled every delayMillis milliseconds
        return ActivityFlowWrapper(
            recognitionClient.batchingFlow(
                delayMillis,
            ),
            this,
        )
    }
}
