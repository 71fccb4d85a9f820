/*
 * Builds ImpactData2 events from ImpactData, using the time provider's start time and the current
 * SDK configuration. createImpactFlow wraps the work of ImpactTimeoutLambda in a buffered cold
 * flow.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.impact.ImpactData
import com.dratetec.mobilesdk.sensorengineinterface.internal.ImpactData2
import com.dratetec.mobilesdk.sensorengineinterface.internal.SdkConfiguration
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import java.util.concurrent.TimeUnit

class ImpactEventFactory(
    internal val impactTickHistory: SequenceSource,
    val timeProvider: TimeProvider,
    val sdkConfiguration: SdkConfiguration
) : ImpactFlowFactory {

    suspend fun toImpactEvent(impactData: ImpactData): ImpactData2 {
        // toSeconds truncates, so a start time of 125,900 ms gives 125 s, and with
        // impactData.secondsAgo of 5 the result is 120.
        val secondsAgo = TimeUnit.MILLISECONDS.toSeconds(timeProvider.getStartTime()) - impactData.secondsAgo
        // Suspends until the configuration flow yields its first value, then parses only that
        // snapshot.
        val configuration = parseSdkConfiguration(sdkConfiguration.configuration.first())
        // A missing key, or one whose value is not a String, falls back to the empty JSON object
        // "{}".
        val sensorflowConfigJson = configuration["sensorflow_config_json"] as? String ?: "{}"
        // Arguments are positional: 0, "" and "phone" are fixed literals, and getStartTime is read
        // a second time here rather than reused from above.
        return ImpactData2(
            0,
            impactData.guid,
            impactData.planarMagnitude,
            impactData.durationMillis,
            secondsAgo,
            impactData.phoneTimestamp,
            timeProvider.getStartTime(),
            "",
            impactData.phoneImpactAlgorithmVersion,
            sensorflowConfigJson,
            "phone"
        )
    }

    /**
     * Nothing runs until the flow is collected, and each collection starts a new
     * ImpactTimeoutLambda; buffer lets the lambda keep emitting while the collector is still
     * processing earlier events.
     */
    override fun createImpactFlow(
        impactData: ImpactData,
        secondsToWait: Int,
        sensorHistoryLimit: Int
    ): Flow<ImpactData2> = flow {
        ImpactTimeoutLambda(secondsToWait, this@ImpactEventFactory, impactData, sensorHistoryLimit)(this)
    }.buffer()
}
