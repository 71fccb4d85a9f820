package com.dratetec.mobilesdk.core.internal

/** Compresses log text before upload. */
internal interface Compressor {
    fun compress(text: String): ByteArray
}
