/*
 * Wraps a trigger sensor stream into a flow that first emits a hardware-start record stamped with
 * the last sync time, then passes on the trigger events. Any upstream failure is logged and not
 * rethrown, so the flow then completes normally. An unavailable sensor is logged as a warning, and
 * all other failures are logged as errors.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onStart
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.HardwareSensorCollectorStartData
import kotlinx.coroutines.flow.Flow

class SensorCollector2(
    batteryInfo: SensorAvailability,
    triggerSensorWrapper: SensorFlowProvider,
    timeProvider: TimeProvider,
    filterEngineTimeProvider: ClockSource,
) : PipelineStateSource() {

    val triggerSensorWrapper = triggerSensorWrapper
    /**
     * Fixed id passed to the sensor flow provider to select which sensor stream this collector
     * reads.
     */
    val collectorId = 17
    val timeProvider = timeProvider
    internal val batteryInfo = batteryInfo
    internal val filterEngineTimeProvider = filterEngineTimeProvider

    override fun observeFor(
        config: FlowConfig
    ): Flow<Any?> {
        val sensorFlow = triggerSensorWrapper.getSensorFlow(collectorId)
        return TriggerSensorEventFlow(sensorFlow, this)
            // The collector's start on the device clock (the source form of the lowered
            // HardwareSensorStartEmitter2), which the timestamp stage aligns the triggers' times to.
            .onStart { emit(HardwareSensorCollectorStartData(SensorCollector2::class, timeProvider.getLastSyncTime())) }
            .catch { cause -> logCollectorError(cause) }
    }

    fun logCollectorError(cause: Throwable) {
        val baseLogTags = hashMapOf(
                "collector" to SensorCollector2::class.java.simpleName
        )
        // Chooses tags and a message by exception type. Unavailable-sensor and registration
        // failures both report "Collector unsupported" with their own reason tag, and any other
        // failure reports "Collector failure" with only the collector tag.
        val (
            logTags: HashMap<String, String>,
            logMessage: String
        ) = when (cause) {
            is SensorUnavailableException -> {
                baseLogTags.apply {
                    put("reason", "Hardware Sensor is null")
                } to "Collector unsupported"
            }

            is SensorRegistrationException -> {
                baseLogTags.apply {
                    put("reason", "Register listener returned false")
                } to "Collector unsupported"
            }

            else -> baseLogTags to "Collector failure"
        }

        if (cause is SensorUnavailableException) {
            Logger.instance.warning(this::class.java.simpleName, logMessage, logTags, cause)
        } else {
            Logger.instance.error(this::class.java.simpleName, logMessage, logTags, cause)
        }
    }
}
