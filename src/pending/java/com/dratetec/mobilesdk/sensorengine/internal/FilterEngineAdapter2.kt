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
         * Each call reads listener.isActive afresh, so the duplicate check follows the listener's
         * current state, not the state at wrapping time.
         */
        private fun toDuplicateListener(listener: ImpactListener): DuplicateListener =
            DuplicateListener { listener.isActive }
    }

    /**
     * True once server time is ready; start() and stop() don't set this flag themselves.
     */
    override val isRunning: Boolean
        get() = filterEngine.servtimeReady()

    override suspend fun getDeviceIdentifier(): String = filterEngine.getDeviceIdentifier()

    override val timestamp: Long
        get() = filterEngine.getClockInMicros()

    override val elapsedMillis: Long
        get() = filterEngine.servtimeMicros()

    override fun setHighWatermark(highWatermark: Int) {
        filterEngine.setRate(highWatermark)
    }

    override fun setEnabled(enabled: Boolean) {
        filterEngine.allowClockJumps(enabled)
    }

    override fun setSamplingIntervalMillis(millis: Long) {
        filterEngine.pushServerTimestamp(millis)
    }

    override fun setConfiguration(configuration: FilterEngineConfiguration) {
        // The last argument is inverted: with recording enabled the engine receives false, and
        // with it disabled, true.
        filterEngine.configure(
            configuration.gyroEnabled,
            configuration.magEnabled,
            configuration.pressureEnabled,
            configuration.gravityEnabled,
            configuration.quaternionEnabled,
            configuration.rawDataEnabled,
            configuration.jsonTreeValue,
            configuration.sampleRate,
            !configProvider.getRecordingConfiguration().enabled,
        )
    }

    override fun start() {
        filterEngine.flagTagSeriesBreak()
    }

    override fun stop() {
        filterEngine.tagDisconnected()
    }

    override fun setEngineListener(listener: ImpactListener?) {
        // A null listener clears both slots together, so they are never left pointing at different
        // listeners.
        if (listener == null) {
            filterEngine.setListeners(null, null)
        } else {
            // Each call builds new wrappers, and both wrap the same listener.
            filterEngine.setListeners(toDuplicateListener(listener), EngineEventAdapter(listener))
        }
    }

    override suspend fun sendBlob(bytes: ByteArray): Boolean = filterEngine.sendBlob(bytes)

    override suspend fun sendPacket(bytes: ByteArray, namespace: String) {
        filterEngine.sendPacket(bytes, namespace)
    }

    override suspend fun updateLocation(jsonTreeValue: String, critical: Boolean) {
        filterEngine.updateLocation(jsonTreeValue, critical)
    }

    override suspend fun saveLogEntry(category: String, jsonTreeValue: String) {
        filterEngine.saveLogEntry(category, jsonTreeValue)
    }

    override suspend fun writeEntity(
        filePathPrefix: String,
        suffix: String
    ) {
        filterEngine.writeEntity(filePathPrefix, suffix)
    }

    override suspend fun getRecentRingBufferData(limit: Int, recencyMicroseconds: Int): ByteArrayOutputStream =
        filterEngine.getRecentRingBufferData(limit, recencyMicroseconds)

    override suspend fun getRingBufferData(recencyMicroseconds: Int): ByteArrayOutputStream =
        filterEngine.getRingBufferData(recencyMicroseconds)
}
