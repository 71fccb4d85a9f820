/*
 * Implements PabloDelegate as the bridge from the recording library's callbacks into the sensor
 * engine. Downsampled sensor callbacks turn seconds-based doubles into millisecond timestamps and
 * float samples. They push the results onto the shared producer channel with trySend, which never
 * suspends, so a full or closed channel only leads to a log call. Crash, hard-brake and validation
 * callbacks go to their own handlers or become EventData on that same channel. Device, battery and
 * time-zone queries, and location requests, are answered from the injected providers.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.google.gson.JsonObject
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.AccelerometerData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.EventData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.GravityData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.GyroscopeData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.MagnetometerData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.PressureData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.QuaternionData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.UserAccelerationData
import com.dratetec.mobilesdk.sensorengineinterface.internal.HardBrakeEvent2
import com.dratetec.recording.pablo.PabloDelegate
import kotlinx.coroutines.channels.ProducerScope
import com.dratetec.mobilesdk.sensorengine.internal.AuthorizationStatus as LocationAuthorizationState
import com.dratetec.mobilesdk.sensorengine.internal.ChannelSendLogger.logTrySendFailure as logIfFailed
import java.math.BigDecimal
import java.time.Instant
import java.time.ZoneId
import java.time.ZonedDateTime

internal class SensorPabloDelegate(
    private val eventWriter: ProducerScope<Any?>,
    private val crashDetectionEnabler: HandleProvider,
    private val crashEventHandler: EventSink,
    private val eventDataBuilder: FilterEngineGsonHolder,
    private val gpsStateProvider: SensorStateSource,
    private val timedRequests: LocationRequester,
    private val sessionProvider: PlaybackMetadata,
    private val batteryInfo: SensorAvailability,
    private val timeProvider: TimeProvider,
    private val hardBrakeEventHandler: HardBrakeEventHandler
) : PabloDelegate {

    override fun getSdkVersion(): String = "5.9.0"

    override fun getDeviceId(): String {
        return sessionProvider.source
    }

    /**
     * Scales the provider's score by 100, so a score of 0.42 is reported as 42.0. No clamping is
     * applied.
     */
    override fun getBatteryPercentage(): Double {
        return batteryInfo.getScore() * 100.0
    }

    /**
     * Reports the provider's getClockSource value. With SystemTimeProvider, that value is the
     * default time-zone ID.
     */
    override fun getTimeZone(): String {
        return timeProvider.getClockSource()
    }

    override fun onCrash(eventPayload: HashMap<*, *>) {
        // Comparing with != true means a null handle value mutes the event just as false does.
        // Only an explicit true forwards it.
        if (crashDetectionEnabler.handle.value != true) {
            SensorLogger.warning(this::class.java.simpleName, "Crash detection muted", emptyMap(), null)
            return
        }

        SensorLogger.info(this::class.java.simpleName, "Crash detected", emptyMap(), null)

        // Unchecked cast: the payload's keys are taken to be strings.
        crashEventHandler.onEvent(eventPayload as Map<String, Any?>)
    }

    /**
     * ts arrives in seconds. Multiplying by 1000 and truncating with toLong gives milliseconds,
     * e.g. 12.3456 s becomes 12345 ms. The axis values are narrowed to float. The other forwarding
     * callbacks use the same conversion.
     */
    override fun onDownsampledAccelerometer(ts: Double, x: Double, y: Double, z: Double) {
        // trySend does not suspend. Its result, including a failure from a full or closed channel,
        // is handed to logIfFailed with this tag instead of being thrown.
        logIfFailed(
            "PabloDelegateImplementation.onDownsampledAccelerometer",
            eventWriter.trySend(
                AccelerometerData(
                    (ts * 1000.0).toLong(),
                    x.toFloat(),
                    y.toFloat(),
                    z.toFloat()
                )
            )
        )
    }

    override fun onDownsampledCalibratedMagnetometer(
        ts: Double,
        x: Double,
        y: Double,
        z: Double,
        accuracy: Int
    ) {
    }

    override fun onDownsampledGravity(ts: Double, x: Double, y: Double, z: Double) {
        logIfFailed(
            "PabloDelegateImplementation.onDownsampledGravity",
            eventWriter.trySend(
                GravityData(
                    (ts * 1000.0).toLong(),
                    x.toFloat(),
                    y.toFloat(),
                    z.toFloat()
                )
            )
        )
    }

    override fun onDownsampledGyroscope(ts: Double, x: Double, y: Double, z: Double) {
        logIfFailed(
            "PabloDelegateImplementation.onDownsampledGyroscope",
            eventWriter.trySend(
                GyroscopeData(
                    (ts * 1000.0).toLong(),
                    x.toFloat(),
                    y.toFloat(),
                    z.toFloat()
                )
            )
        )
    }

    override fun onDownsampledPressure(ts: Double, pressure: Double) {
        logIfFailed(
            "PabloDelegateImplementation.onDownsampledPressure",
            eventWriter.trySend(
                PressureData(
                    (ts * 1000.0).toLong(),
                    pressure.toFloat()
                )
            )
        )
    }

    override fun onDownsampledQuaternion(
        ts: Double,
        quat0: Double,
        quat1: Double,
        quat2: Double,
        quat3: Double
    ) {
        logIfFailed(
            "PabloDelegateImplementation.onDownsampledQuaternion",
            eventWriter.trySend(
                QuaternionData(
                    (ts * 1000.0).toLong(),
                    quat0.toFloat(),
                    quat1.toFloat(),
                    quat2.toFloat(),
                    quat3.toFloat()
                )
            )
        )
    }

    override fun onDownsampledRawMagnetometer(
        ts: Double,
        xUncalibrated: Double,
        yUncalibrated: Double,
        zUncalibrated: Double,
        accuracy: Int,
        iron: Int,
        xBias: Double,
        yBias: Double,
        zBias: Double
    ) {
        // Arguments are passed in the order MagnetometerData takes them, which differs from the
        // callback's order: accuracy, timestamp, the three biases, the three uncalibrated axes,
        // then iron.
        logIfFailed(
            "PabloDelegateImplementation.onDownsampledRawMagnetometer",
            eventWriter.trySend(
                MagnetometerData(
                    accuracy,
                    (ts * 1000.0).toLong(),
                    xBias.toFloat(),
                    yBias.toFloat(),
                    zBias.toFloat(),
                    xUncalibrated.toFloat(),
                    yUncalibrated.toFloat(),
                    zUncalibrated.toFloat(),
                    iron
                )
            )
        )
    }

    override fun onDownsampledUserAcceleration(ts: Double, x: Double, y: Double, z: Double) {
        logIfFailed(
            "PabloDelegateImplementation.onDownsampledUserAcceleration",
            eventWriter.trySend(
                UserAccelerationData(
                    (ts * 1000.0).toLong(),
                    x.toFloat(),
                    y.toFloat(),
                    z.toFloat()
                )
            )
        )
    }

    /**
     * Only the hard_brake type is acted on; any other type is logged and dropped. Any Throwable,
     * including one from the handler, is caught and logged, so this callback does not throw back
     * into the library.
     */
    override fun onRealTimeAlert(alertType: String, timestamp: Double, severity: Double) {
        try {
            when (alertType) {
                "hard_brake" -> {
                    // The event is placed in the device's default zone as read at the moment of
                    // the alert.
                    val zone = ZoneId.systemDefault()
                    // BigDecimal(timestamp) keeps the double's exact value. divideAndRemainder by
                    // one splits it into whole seconds and a fraction, e.g. 12.25 gives 12 and
                    // 0.25. movePointRight(9) then turns 0.25 into 250000000 nanoseconds. A NaN or
                    // infinite timestamp makes the constructor throw, and the catch below logs it.
                    val (epochSecond, fractionalSeconds) = BigDecimal(timestamp).divideAndRemainder(BigDecimal.ONE)
                    hardBrakeEventHandler.handleHardBrake(
                        HardBrakeEvent2(
                            ZonedDateTime.ofInstant(
                                Instant.ofEpochSecond(
                                    epochSecond.toLong(),
                                    fractionalSeconds.movePointRight(9).toLong()
                                ),
                                zone
                            ),
                            severity
                        )
                    )
                }
                else -> {
                    SensorLogger.info(
                        this::class.java.simpleName,
                        "unhandled real time alert type",
                        mapOf("alert_type" to alertType),
                        null
                    )
                }
            }
        } catch (t: Throwable) {
            SensorLogger.error(this::class.java.simpleName, "Real time alert failure", emptyMap(), t)
        }
    }

    override fun onValidation(validation: HashMap<*, *>?, validationData: HashMap<*, *>?) {
        // Both events are stamped from wall-clock milliseconds read once here, not from any time
        // the library supplies.
        val offset = timeProvider.getStartTime()
        var eventTimestamp = offset
        if (validation != null) {
            // Gson turns the map into a JSON tree, and a map becomes a JSON object, which
            // asJsonObject then returns.
            val payload: JsonObject = eventDataBuilder.gson.toJsonTree(validation).asJsonObject
            val timeBucket = TimeUnitConverter.toMillis(eventDataBuilder.filterEngineTimeProvider)
            logIfFailed(
                "PabloDelegateImplementation.onValidation.event",
                eventWriter.trySend(
                    EventData("seml_validation", payload, eventTimestamp, timeBucket, 0L)
                )
            )

            // Bumps the timestamp by one millisecond so the data event follows the validation
            // event. For example, a start of 5000 gives 5000 and 5001. If validation is null, the
            // data event keeps 5000.
            eventTimestamp++
        }

        if (validationData != null) {
            val payload: JsonObject = eventDataBuilder.gson.toJsonTree(validationData).asJsonObject
            val timeBucket = TimeUnitConverter.toMillis(eventDataBuilder.filterEngineTimeProvider)
            logIfFailed(
                "PabloDelegateImplementation.onValidation.eventData",
                eventWriter.trySend(
                    EventData("seml_validation_data", payload, eventTimestamp, timeBucket, 0L)
                )
            )
        }
    }

    /**
     * Only the always-authorized state lets a request through. Any other state returns false
     * without calling the requester. A true result means the request was issued, not that a fix
     * arrived.
     */
    override fun requestLocation(distance: Double): Boolean {
        if (gpsStateProvider.state != LocationAuthorizationState.LOCATION_AUTHORIZED_ALWAYS) {
            return false
        }

        timedRequests.requestLocation(distance)
        return true
    }
}
