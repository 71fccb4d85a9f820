/*
 * Implements SensorEngineCore by forwarding every call to a delegate. Only
 * setSamplingIntervalMillis goes through runLogged and ApiLogger, and every other member passes
 * straight through. All engine state lives in the delegate, and this class holds only the two
 * references.
 */
package com.dratetec.mobilesdk.recording.internal

import com.dratetec.mobilesdk.core.internal.ApiLogger
import com.dratetec.mobilesdk.core.tminternal.apilog.runLogged
import com.dratetec.mobilesdk.sensorengineinterface.internal.FilterEngineConfiguration
import com.dratetec.mobilesdk.sensorengineinterface.internal.ImpactListener
import com.dratetec.mobilesdk.sensorengineinterface.internal.SensorEngineCore

/**
 * Decorates [delegate] with [ApiLogger] instrumentation.
 */
internal class ApiLoggingSensorEngine(
    private val delegate: SensorEngineCore,
    private val apiLogger: ApiLogger
) : SensorEngineCore {
    /**
     * Start and stop forward without logging, so any exception from the delegate reaches the
     * caller directly.
     */
    override fun start(): Unit = delegate.start()

    override fun stop(): Unit = delegate.stop()

    /**
     * The listener is handed to the delegate as it is, and this wrapper does not intercept impact
     * callbacks.
     */
    override fun setEngineListener(filterEngineListener: ImpactListener): Unit =
        delegate.setEngineListener(filterEngineListener)

    override fun setHighWatermark(high: Int): Unit = delegate.setHighWatermark(high)

    /**
     * The only logged call records the interval as a decimal string, so 250 becomes "250", under
     * the name "pushServerTimestamp", then runs the delegate inside runLogged.
     */
    override fun setSamplingIntervalMillis(millis: Long) =
        runLogged(
            logger = apiLogger,
            name = "pushServerTimestamp",
            args = mapOf("millis" to millis.toString())
        ) { delegate.setSamplingIntervalMillis(millis) }

    /**
     * Ring buffer reads suspend on the delegate and return its string result unaltered.
     */
    override suspend fun getRecentRingBufferData(
        whichRingBuffer: Int,
        backSeconds: Int
    ): String = delegate.getRecentRingBufferData(whichRingBuffer, backSeconds)

    override suspend fun getRingBufferData(whichRingBuffer: Int): String =
        delegate.getRingBufferData(whichRingBuffer)

    /**
     * Packet and blob sends pass the byte arrays to the delegate, and sendBlob returns the
     * delegate's Int as it is.
     */
    override suspend fun sendPacket(packet: ByteArray, mac: String): Unit =
        delegate.sendPacket(packet, mac)

    override suspend fun sendBlob(blob: ByteArray): Int = delegate.sendBlob(blob)

    override suspend fun getDeviceIdentifier(): String = delegate.getDeviceIdentifier()

    override suspend fun writeEntity(name: String, entity: String): Unit =
        delegate.writeEntity(name, entity)

    override fun setConfiguration(configuration: FilterEngineConfiguration): Unit =
        delegate.setConfiguration(configuration)

    /**
     * The enable flag goes straight to the delegate, unlike setEnabled in the hard-brake wrapper,
     * which is logged.
     */
    override fun setEnabled(enabled: Boolean): Unit = delegate.setEnabled(enabled)

    override suspend fun updateLocation(location: String, isGPS: Boolean): Unit =
        delegate.updateLocation(location, isGPS)

    /**
     * Time and running-state queries go to the delegate on each call, and nothing is cached here.
     */
    override fun getTimestamp(): Long = delegate.getTimestamp()

    override fun getElapsedMillis(): Long = delegate.getElapsedMillis()

    override fun isRunning(): Boolean = delegate.isRunning()

    override suspend fun saveLogEntry(name: String, entry: String): Unit =
        delegate.saveLogEntry(name, entry)
}
