/*
 * Adapts a FilterEngineIF to the FilterEngine2 operations. Each call except isAvailable goes
 * one-to-one to the held engine, with the same arguments in the same order, and results come back
 * unchanged. Nothing is buffered, translated or caught, so ordering and exceptions are those of
 * the wrapped engine. Suspend members call the engine directly from the calling coroutine, without
 * switching context.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.talvario.FilterEngine.DuplicateListener
import com.talvario.FilterEngine.EngineEventListener
import com.talvario.FilterEngine.FilterEngineIF
import com.dratetec.mobilesdk.sensorengine.internal.FilterEngine2 as FilterEngineOperations

internal class FilterEngineWrapper(val filterEngine: FilterEngineIF)
    : FilterEngineOperations {
    /**
     * Reports true every time, without asking the wrapped engine.
     */
    override fun isAvailable(): Boolean {
        return true
    }

    override suspend fun closeFileAsync(): String {
        return filterEngine.closeFile()
    }

    /**
     * The nine arguments go to configureOneCmt in declaration order, with the name and the int
     * between the sixth and seventh flags.
     */
    override fun configure(
            firstFlag: Boolean,
            secondFlag: Boolean,
            thirdFlag: Boolean,
            fourthFlag: Boolean,
            fifthFlag: Boolean,
            sixthFlag: Boolean,
            name: String?,
            value: Int,
            seventhFlag: Boolean
    ) {
        filterEngine.configureOneCmt(firstFlag, secondFlag, thirdFlag, fourthFlag, fifthFlag, sixthFlag, name, value, seventhFlag)
    }

    override suspend fun pushEvent(type: Int, timestamp: Long, values: FloatArray) {
        filterEngine.pushEvent(type, timestamp, values)
    }

    override suspend fun pushJSONListEntry(listName: String, json: String) {
        filterEngine.pushJSONListEntry(listName, json)
    }

    override suspend fun pushLocationAsJSON(json: String, flag: Boolean) {
        filterEngine.pushLocationAsJSON(json, flag)
    }

    override suspend fun pushRawTagPacket(packet: ByteArray, address: String) {
        filterEngine.pushRawTagPacket(packet, address)
    }

    /**
     * Returns the engine's int result for these status bytes as it is.
     */
    override suspend fun pushRawTagStatus(status: ByteArray): Int = filterEngine.pushRawTagStatus(status)

    override suspend fun retrieveTicksHistory(whichRingBuffer: Int, backSeconds: Int): String =
            filterEngine.retrieveTicksHistory(whichRingBuffer, backSeconds)

    override suspend fun updateTicksHistory(whichRingBuffer: Int): String = filterEngine.updateTicksHistory(whichRingBuffer)

    override fun allowClockJumps(allow: Boolean) {
        filterEngine.allowClockJumps(allow)
    }

    override suspend fun pushJSON(type: String, json: String) {
        filterEngine.pushJSON(type, json)
    }

    override suspend fun pushJSONCompensatingLag(type: String, json: String) {
        filterEngine.pushJSONCompensatingLag(type, json)
    }

    override fun flagTagSeriesBreak() {
        filterEngine.flagTagSeriesBreak()
    }

    /**
     * Clock readings come straight from the engine; no unit conversion happens here.
     */
    override fun getClockInMicros(): Long = filterEngine.getClockInMicros()

    override fun pushServerTimestamp(timestamp: Long) {
        filterEngine.pushServerTimestamp(timestamp)
    }

    override fun servtimeMicros(): Long = filterEngine.servtimeMicros()

    override fun servtimeReady(): Boolean = filterEngine.servtimeReady()

    /**
     * Either listener may be null, and nulls are handed to the engine as given.
     */
    override fun setListeners(duplicateListener: DuplicateListener?, engineEventListener: EngineEventListener?) {
        filterEngine.setListeners(duplicateListener, engineEventListener)
    }

    override fun setRate(rate: Int) {
        filterEngine.setRate(rate)
    }

    override fun tagDisconnected() {
        filterEngine.tagDisconnected()
    }
}
