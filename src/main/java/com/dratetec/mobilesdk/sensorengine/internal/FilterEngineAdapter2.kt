/*
 * Implements SensorEngineCore as a thin pass-through: each override calls exactly one
 * FilterEngine2 method and keeps no state beyond the two constructor references. The pairing
 * follows position rather than name, so isRunning reads servtimeReady, setEnabled calls
 * allowClockJumps, start calls flagTagSeriesBreak and stop calls tagDisconnected. Only
 * setConfiguration consults ConfigurationProvider, and only setEngineListener builds wrapper
 * objects, so changing behaviour usually means editing FilterEngine2 or those two places.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.talvario.FilterEngine.DuplicateListener
import com.dratetec.mobilesdk.sensorengineinterface.internal.FilterEngineConfiguration
import com.dratetec.mobilesdk.sensorengineinterface.internal.ImpactListener
import com.dratetec.mobilesdk.sensorengineinterface.internal.SensorEngineCore
import java.io.ByteArrayOutputStream

/**
 * Adapts [FilterEngine2] to the [SensorEngineCore] contract.
 */
class FilterEngineAdapter2(
    private val filterEngine: FilterEngine2,
    private val configProvider: ConfigurationProvider,
) : SensorEngineCore {

    private companion object {

        /**
         * The returned DuplicateListener reads listener.isActive anew on each call rather than
         * capturing its value once.
         */
        private fun toDuplicateListener(listener: ImpactListener): DuplicateListener =
            DuplicateListener { listener.isActive }
    }

    override fun isRunning(): Boolean =
        filterEngine.servtimeReady()

    override suspend fun getDeviceIdentifier(): String = filterEngine.closeFileAsync() as String

    override fun getTimestamp(): Long =
        filterEngine.getClockInMicros()

    override fun getElapsedMillis(): Long =
        filterEngine.servtimeMicros()

    override fun setHighWatermark(highWatermark: Int) {
        // The watermark goes straight to setRate with no range check.
        filterEngine.setRate(highWatermark)
    }

    override fun setEnabled(enabled: Boolean) {
        filterEngine.allowClockJumps(enabled)
    }

    override fun setSamplingIntervalMillis(millis: Long) {
        // The millisecond value goes to pushServerTimestamp unconverted.
        filterEngine.pushServerTimestamp(millis)
    }

    override fun setConfiguration(configuration: FilterEngineConfiguration) {
        // Arguments are positional, so their order must match the parameter list of configure; the
        // last one negates javaSideFeSensorCollection, read fresh at each call, so a true setting
        // passes false.
        filterEngine.configure(
            configuration.enableGyro,
            configuration.enableMag,
            configuration.enablePressure,
            configuration.enableGrav,
            configuration.enableQuat,
            configuration.enableRawData,
            configuration.jsonTree,
            configuration.defaultSampleRate,
            !configProvider.recordingConfiguration.javaSideFeSensorCollection,
        )
    }

    override fun start() {
        filterEngine.flagTagSeriesBreak()
    }

    override fun stop() {
        filterEngine.tagDisconnected()
    }

    override fun setEngineListener(listener: ImpactListener) {
        if (listener == null) {
            filterEngine.setListeners(null, null)
        } else {
            // One ImpactListener fills both engine slots, once wrapped for the duplicate check and
            // once through EngineEventAdapter.
            filterEngine.setListeners(toDuplicateListener(listener), EngineEventAdapter(listener))
        }
    }

    override suspend fun sendBlob(bytes: ByteArray): Int = filterEngine.pushRawTagStatus(bytes) as Int

    override suspend fun sendPacket(bytes: ByteArray, namespace: String) {
        filterEngine.pushRawTagPacket(bytes, namespace)
    }

    override suspend fun updateLocation(jsonTreeValue: String, critical: Boolean) {
        filterEngine.pushLocationAsJSON(jsonTreeValue, critical)
    }

    override suspend fun saveLogEntry(category: String, jsonTreeValue: String) {
        filterEngine.pushJSONListEntry(category, jsonTreeValue)
    }

    override suspend fun writeEntity(
        filePathPrefix: String,
        suffix: String
    ) {
        filterEngine.pushJSON(filePathPrefix, suffix)
    }

    override suspend fun getRecentRingBufferData(limit: Int, recencyMicroseconds: Int): String =
        filterEngine.retrieveTicksHistory(limit, recencyMicroseconds) as String

    override suspend fun getRingBufferData(recencyMicroseconds: Int): String =
        filterEngine.updateTicksHistory(recencyMicroseconds) as String
}
