/*
 * Callback that writes one JSON element under a key, which may be null.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.google.gson.JsonElement
import java.io.IOException

internal fun interface JsonFieldWriter {
    @Throws(IOException::class)
    public fun write(value: JsonElement, key: String?)
}
