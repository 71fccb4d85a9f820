/*
 * Forwards every FilterEngine2 call to a FilterEngineWrapper, and setRate is the one call that can
 * be changed or dropped. configure records its saveOnly argument as the enabled flag. setRate then
 * sends the requested rate while enabled and 0 otherwise, and skips the delegate when that value
 * equals the last one sent. Both methods are synchronized on the instance, so the flag and the
 * cached rate change together.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.talvario.FilterEngine.DuplicateListener
import com.talvario.FilterEngine.EngineEventListener

/**
 * Forwards all calls to the wrapped filter engine. Rate changes are only passed on
 * when they differ from the last rate set, and the rate is forced to 0 while
 * disabled by the last [configure] call.
 */
internal class FilterEngineAdapter3(
    private val delegate: FilterEngineWrapper
) : FilterEngine2 {
    /**
     * Last rate sent to the delegate; it starts at 0, so an early setRate(0) is never forwarded.
     */
    private var rate: Int = 0
    /**
     * Takes saveOnly from the latest configure call; it is true before any call, so rates pass
     * through until then.
     */
    private var enabled: Boolean = true

    override fun isAvailable(): Boolean = delegate.isAvailable()

    override suspend fun closeFileAsync(): Any = delegate.closeFileAsync()

    override suspend fun pushEvent(type: Int, timestampMicros: Long, sample: FloatArray): Any {
        return delegate.pushEvent(type, timestampMicros, sample)
    }

    override suspend fun pushJSONListEntry(name: String, data: String): Any {
        return delegate.pushJSONListEntry(name, data)
    }

    override suspend fun pushLocationAsJSON(name: String, data: Boolean): Any {
        return delegate.pushLocationAsJSON(name, data)
    }

    override suspend fun pushRawTagPacket(data: ByteArray, name: String): Any {
        return delegate.pushRawTagPacket(data, name)
    }

    override suspend fun pushRawTagStatus(data: ByteArray): Any {
        return delegate.pushRawTagStatus(data)
    }

    override suspend fun retrieveTicksHistory(sampleIndex: Int, reason: Int): Any {
        return delegate.retrieveTicksHistory(sampleIndex, reason)
    }

    override suspend fun updateTicksHistory(sampleIndex: Int): Any {
        return delegate.updateTicksHistory(sampleIndex)
    }

    /**
     * Forwards the configuration and remembers whether rate changes are applied.
     */
    @Synchronized
    override fun configure(
        hasAccelerometer: Boolean,
        hasGyroscope: Boolean,
        hasMagnetometer: Boolean,
        hasBarometer: Boolean,
        hasGps: Boolean,
        hasWifi: Boolean,
        id: String?,
        rate: Int,
        saveOnly: Boolean
    ) {
        // The rate given here reaches the delegate without touching the cached rate, so later
        // setRate calls still compare with the last value setRate itself sent.
        delegate.configure(
            hasAccelerometer,
            hasGyroscope,
            hasMagnetometer,
            hasBarometer,
            hasGps,
            hasWifi,
            id,
            rate,
            saveOnly
        )
        // No rate is pushed here: after configure with saveOnly false, the next setRate sends 0,
        // or nothing if 0 was already sent.
        enabled = saveOnly
    }

    override fun allowClockJumps(allow: Boolean) {
        delegate.allowClockJumps(allow)
    }

    override suspend fun pushJSON(name: String, data: String): Any {
        return delegate.pushJSON(name, data)
    }

    override suspend fun pushJSONCompensatingLag(name: String, data: String): Any {
        return delegate.pushJSONCompensatingLag(name, data)
    }

    override fun flagTagSeriesBreak() {
        delegate.flagTagSeriesBreak()
    }

    override fun getClockInMicros(): Long {
        return delegate.getClockInMicros()
    }

    override fun pushServerTimestamp(timestampMicros: Long) {
        delegate.pushServerTimestamp(timestampMicros)
    }

    override fun servtimeMicros(): Long {
        return delegate.servtimeMicros()
    }

    override fun servtimeReady(): Boolean {
        return delegate.servtimeReady()
    }

    override fun setListeners(
        duplicateListener: DuplicateListener?,
        engineEventListener: EngineEventListener?
    ) {
        delegate.setListeners(duplicateListener, engineEventListener)
    }

    /**
     * Sets the rate, or 0 while disabled, and forwards it only when it changed.
     */
    @Synchronized
    override fun setRate(rate: Int) {
        // Example: with enabled false and a last rate of 30, setRate(50) gives 0, which differs
        // from 30, so the delegate gets setRate(0).
        val effectiveRate = if (enabled) rate else 0
        if (this.rate != effectiveRate) {
            delegate.setRate(effectiveRate)
            // Updated only after the delegate returns, so if the delegate throws, the next call
            // tries the same value again.
            this.rate = effectiveRate
        }
    }

    override fun tagDisconnected() {
        delegate.tagDisconnected()
    }
}
