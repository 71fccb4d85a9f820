/*
 * Adapts SDK services to the SensorFlow delegate contract. The getters report the device id, SDK
 * version, clock source and battery percentage. Model download requests and cancellations go to
 * the download queue, keyed by id. Algorithm outputs are routed by name: only non-internal
 * "brakes" output of type "hard_brake_evt" becomes a HardBrakeEvent2 for the handler, and
 * everything else is only logged.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.talvario.sdk.sensorflowinterface.SensorFlowDelegate
import com.dratetec.mobilesdk.sensorengineinterface.internal.HardBrakeEvent2
import java.math.BigDecimal
import java.time.Instant
import java.time.ZoneId
import java.time.ZonedDateTime
import com.dratetec.mobilesdk.sensorengine.internal.ClassTaggedLogger as ClassLogging

internal class SensorFlowDelegateImpl(
    private val hardBrakeEventHandler: HardBrakeEventHandler,
    private val batteryInfo: SensorAvailability,
    private val sessionProvider: PlaybackMetadata,
    private val timeProvider: TimeProvider,
    private val modelDownloadTriggers: ModelDownloadQueue
): SensorFlowDelegate {

    /**
     * Dispatches brake algorithm output by event type. Unrecognised types are logged together with
     * their type rather than thrown as errors.
     */
    private fun handleBrakeOutput(event: String, data: Map<String, Any>) {
        when (event) {
            "hard_brake_evt" -> handleBrakeEvent(data)
            else -> ClassLogging.logWithClassName(
                SensorFlowDelegateImpl::class.java,
                "this::class.java.simpleName",
                SensorLogger,
                "Unknown brake algorithm output",
                mapOf("type" to event),
                null
            )
        }
    }

    /**
     * Expects "time" as Double epoch seconds, "severity" as Double and "id" as String. A missing
     * key or a wrong type throws here, and onSensorFlowOutput catches it.
     */
    private fun handleBrakeEvent(data: Map<String, Any>) {
        val timestamp = data["time"] as Double
        val zone = ZoneId.systemDefault()
        // Split epoch seconds into whole seconds and nanoseconds.
        val parts = BigDecimal(timestamp).divideAndRemainder(BigDecimal.ONE)
        // For example, a time of 1700000000.25 splits into 1700000000 and 0.25, and the fraction
        // moved nine places gives 250000000 nanoseconds, attached in the system default zone.
        val time = ZonedDateTime.ofInstant(
            Instant.ofEpochSecond(parts[0].toLong(), parts[1].movePointRight(9).toLong()),
            zone
        )
        val event = HardBrakeEvent2(
            time,
            data["severity"] as Double,
            data["id"] as String
        )
        hardBrakeEventHandler.handleHardBrake(event)
    }

    override fun getDeviceId(): String =
        sessionProvider.source

    override fun getSdkVersion(): String =
        "5.9.0"

    override fun getTimeZone(): String =
        timeProvider.getClockSource()

    /**
     * Scales the score by 100, so a score of 0.42 is reported as 42.0.
     */
    override fun getBatteryPercentage(): Double =
        batteryInfo.getScore() * 100.0

    /**
     * Catching Throwable keeps any failure in routing or conversion from propagating back to the
     * caller. Instead it is logged at wtf level with the algorithm name and the stringified data.
     */
    override fun onSensorFlowOutput(algorithm: String, type: String, data: Map<String, Any>, internal: Boolean) {
        try {
            if (internal) {
                Logger.debug(this::class.java.simpleName, "Internal SensorFlow output", mapOf("algorithm" to algorithm), null)
            } else when (algorithm) {
                "brakes" -> handleBrakeOutput(type, data)
                else -> Logger.debug(this::class.java.simpleName, "Unknown SensorFlow algorithm", mapOf("algorithm" to algorithm), null)
            }
        } catch (throwable: Throwable) {
            Logger.wtf(
                this::class.java.simpleName,
                "Failed to handle SensorFlow output",
                mapOf("algorithm" to algorithm, "data" to "$data"),
                throwable
            )
        }
    }

    override fun onAlgorithmStateChanged() {
    }

    override fun pushToTick(key: String, data: Map<String, Any?>) {
    }

    override fun requestModelServiceDownload(id: Int, modelType: String, modelName: String, modelVersion: String, destinationDirectory: String, destinationFileName: String) {
        // The id stored in the request is the same key that cancelModelServiceDownload later
        // passes to cancelDownload.
        modelDownloadTriggers.enqueue(ModelDownloadRequest(id, ModelIdentifier(modelType, modelName, modelVersion), destinationDirectory, destinationFileName))
    }

    override fun cancelModelServiceDownload(id: Int) {
        modelDownloadTriggers.cancelDownload(id)
    }
}
