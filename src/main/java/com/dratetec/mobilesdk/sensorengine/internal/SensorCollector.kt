/*
 * Base for hardware-sensor collectors: observeFor turns sensor events into BaseData through the
 * subclass's buildData. It emits a start marker first and a failure marker if the stream throws.
 * conflate keeps only the latest sample when downstream is slow. observeEvents puts a stop marker
 * ahead of the parent's events.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import android.hardware.SensorEvent
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.BaseData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.HardwareSensorCollectorStartData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.CollectorStopData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.CollectorFailData

abstract class SensorCollector : PipelineStateSource() {

    companion object {
        /**
         * A missing sensor is a warning titled "Collector unsupported"; a refused listener
         * registration keeps that title at error level; anything else logs "Collector failure" as
         * an error.
         */
        private fun reportCollectorError(collector: SensorCollector, throwable: Throwable) {
            var message = "Collector unsupported"
            val attributes = hashMapOf(
                "collector" to collector.javaClass.simpleName
            )
            if (throwable is SensorUnavailableException) {
                attributes["reason"] = "Hardware Sensor is null"
                SensorLogger.instance.warning(collector.javaClass.simpleName, message, attributes, throwable)
            } else {
                if (throwable is SensorRegistrationException) {
                    attributes["reason"] = "Register listener returned false"
                } else {
                    message = "Collector failure"
                }
                SensorLogger.instance.error(collector.javaClass.simpleName, message, attributes, throwable)
            }
        }
    }

    /**
     * param must be a SamplingRateProvider, otherwise this cast throws before any flow is built.
     */
    override fun observeFor(param: FlowConfig): Flow<Any?> {
        val collectorConfig = param as SamplingRateProvider
        return sensorSource()
            .createSensorFlow(sensorDelay(), collectorConfig) {
                idProvider().buildData(it)
            }
            .conflate()
            .onEach {
                // Runs for every sample that gets through conflate, not only the first, so this
                // debug line repeats per emission.
                SensorLogger.instance.debug(javaClass.simpleName, "Starting emitting data from $javaClass")
            }
            // The collector's start on the device clock (the source form of the lowered
            // HardwareSensorStartEmitter): the collector tracker reports it as started and the
            // timestamp stage aligns the samples' times to it.
            .onStart { emit(HardwareSensorCollectorStartData(this@SensorCollector::class, configProvider().getLastSyncTime())) }
            .catch { throwable ->
                reportCollectorError(this@SensorCollector, throwable)
                // The first commit's catch step (`CollectorFailureHandler2`): the collector tracker marks it failed.
                emit(CollectorFailData(this@SensorCollector::class))
            }
    }

    /**
     * The stop marker goes out before any event of the parent's stream, which is then relayed
     * unchanged.
     */
    override fun observeEvents(): Flow<Any> {
        return flow<Any> {
            emit(CollectorStopData(this@SensorCollector::class))
            emitAll(super.observeEvents() as Flow<Any>)
        }
    }

    abstract fun SensorEventMapper2.buildData(event: SensorEvent): BaseData
    /**
     * These defaults and the properties below point at each other in pairs, so a subclass must
     * override one side of each pair or the call recurses until the stack overflows.
     */
    open fun idProvider(): SensorEventMapper2 = dataConverter
    /**
     * sensorDelay() reads sensorType, which reads the sensorDelay property, which calls
     * sensorDelay() again; overriding any one of the three breaks the cycle.
     */
    open fun sensorDelay(): Int = sensorType
    open fun configProvider(): TimeProvider = timeProvider
    open fun sensorSource(): SensorFlowFactory = sensorProvider

    // The same parts under the property names that the other collectors override; each collector
    // overrides one of the two forms.
    open val sensorProvider: SensorFlowFactory get() = sensorSource()
    open val dataConverter: SensorEventMapper2 get() = idProvider()
    open val timeProvider: TimeProvider get() = configProvider()
    open val sensorType: Int get() = sensorDelay
    open val sensorDelay: Int get() = sensorDelay()
}
