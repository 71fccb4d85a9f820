/*
 * Turns each Int it receives into a PHONE_CALL InfractionData and emits it to upstream. The time
 * provider of phoneDataFlowFactory supplies the start time and the offset in seconds for it. A
 * separate millisecond timestamp comes from converting filterEngineTimeProvider.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.InfractionData
import kotlinx.coroutines.flow.FlowCollector
import com.dratetec.mobilesdk.sensorengine.internal.TimeUnitConverter.toMillis as currentTimestamp

class PhoneCallInfractionCollector(
    private val upstream: FlowCollector<InfractionData>,
    private val phoneDataFlowFactory: PhoneDataFlowFactory,
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        val currentTime = phoneDataFlowFactory.timeProvider.getStartTime()
        // The offset is looked up for currentTime itself, so both values describe the same
        // instant.
        val timeZoneId = phoneDataFlowFactory.timeProvider.getOffsetSeconds(currentTime)

        upstream.emit(
            InfractionData(
                currentTimestamp(phoneDataFlowFactory.filterEngineTimeProvider),
                currentTime,
                timeZoneId,
                "PHONE_CALL",
                value,
            ),
        )
    }
}
