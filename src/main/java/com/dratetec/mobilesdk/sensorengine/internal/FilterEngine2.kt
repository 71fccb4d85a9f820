/*
 * Declares the native filter engine's operations. Suspending calls push sensor events, JSON,
 * locations and tag data, or read and update the ticks history, and each returns Any. Plain calls
 * report availability, configure sensors and rate, set listeners, and read or feed the engine's
 * clock and server time.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.talvario.FilterEngine.DuplicateListener
import com.talvario.FilterEngine.EngineEventListener

/**
 * The native filter engine as the engine configures it (written from its callers,
 * `SensorConfigApplier` and `FilterEngineAdapter2`, and its implementations `FilterEngineAdapter3`
 * and `FilterEngineWrapper`).
 */
interface FilterEngine2 {
    fun isAvailable(): Boolean

    suspend fun closeFileAsync(): Any

    /**
     * The sample's timestamp is in microseconds, the same unit getClockInMicros and
     * pushServerTimestamp use.
     */
    suspend fun pushEvent(type: Int, timestampMicros: Long, sample: FloatArray): Any

    suspend fun pushJSONListEntry(name: String, data: String): Any

    suspend fun pushLocationAsJSON(name: String, data: Boolean): Any

    suspend fun pushRawTagPacket(data: ByteArray, name: String): Any

    suspend fun pushRawTagStatus(data: ByteArray): Any

    suspend fun retrieveTicksHistory(sampleIndex: Int, reason: Int): Any

    suspend fun updateTicksHistory(sampleIndex: Int): Any

    /**
     * Declares which sensors the device has, with an optional id, a rate and a saveOnly switch.
     */
    fun configure(
        hasAccelerometer: Boolean,
        hasGyroscope: Boolean,
        hasMagnetometer: Boolean,
        hasBarometer: Boolean,
        hasGps: Boolean,
        hasWifi: Boolean,
        id: String?,
        rate: Int,
        saveOnly: Boolean,
    )

    fun allowClockJumps(allow: Boolean)

    suspend fun pushJSON(name: String, data: String): Any

    suspend fun pushJSONCompensatingLag(name: String, data: String): Any

    fun flagTagSeriesBreak()

    fun getClockInMicros(): Long

    fun pushServerTimestamp(timestampMicros: Long)

    fun servtimeMicros(): Long

    fun servtimeReady(): Boolean

    /**
     * Either listener may be null.
     */
    fun setListeners(duplicateListener: DuplicateListener?, engineEventListener: EngineEventListener?)

    fun setRate(rate: Int)

    fun tagDisconnected()
}
