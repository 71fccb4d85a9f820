/*
 * Contract for the engine core, which takes a FilterEngineConfiguration and an ImpactListener
 * through setters, is started and stopped, and reports its state through isRunning. Suspend
 * methods cover location updates, entity writes, packet and blob sends, log entries, the device
 * identifier and ring-buffer reads. Timestamps, elapsed milliseconds and the running state are
 * read without suspending.
 */
package com.dratetec.mobilesdk.sensorengineinterface.internal

public interface SensorEngineCore {
    public fun setConfiguration(configuration: FilterEngineConfiguration)
    public fun setEngineListener(filterEngineListener: ImpactListener)
    public fun start()
    public fun stop()
    public fun setEnabled(enabled: Boolean)
    public suspend fun updateLocation(location: String, isGPS: Boolean)
    public suspend fun writeEntity(name: String, entity: String)
    public fun setHighWatermark(high: Int)
    public suspend fun sendPacket(packet: ByteArray, mac: String)
    /**
     * Unlike sendPacket, this returns an Int result.
     */
    public suspend fun sendBlob(blob: ByteArray): Int  // like sendPacket but without a mac
    public suspend fun saveLogEntry(name: String, entry: String)
    public fun setSamplingIntervalMillis(millis: Long)
    public fun getTimestamp(): Long
    public suspend fun getDeviceIdentifier(): String
    public suspend fun getRingBufferData(whichRingBuffer: Int): String
    public suspend fun getRecentRingBufferData(whichRingBuffer: Int, backSeconds: Int): String
    public fun getElapsedMillis(): Long
    public fun isRunning(): Boolean
}
