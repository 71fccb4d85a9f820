package com.dratetec.mobilesdk.sensorengine.internal

/**
 * Sink for collector-produced metadata that accompanies the collected samples.
 */
interface MetadataSink {

    /** Records a metadata [key] / [value] pair. */
    fun put(key: String, value: Any?)

    /** Records all entries from [entries]. */
    fun putAll(entries: Map<String, Any?>)

    /**
     * Removes any metadata previously recorded under [key].
     */
    fun remove(key: String)

    /** Records the event keyed by [event]. */
    fun record(event: String)
}
