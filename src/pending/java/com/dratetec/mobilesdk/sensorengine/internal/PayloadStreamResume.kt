/*
 * Wraps one suspending call that streams payloads from the playback manager with a null argument,
 * declaring the file and encoding exceptions it may throw.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import java.io.FileNotFoundException
import java.io.UnsupportedEncodingException

class PayloadStreamResume(
    val playback: PlaybackManager2
) {
    @Throws(FileNotFoundException::class, UnsupportedEncodingException::class)
    suspend fun resume(): Any? = playback.streamPayloads(null)
}
