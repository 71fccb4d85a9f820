/*
 * Gzips a string's UTF-8 bytes into an in-memory byte array.
 */
package com.dratetec.mobilesdk.core.internal

import java.io.ByteArrayOutputStream
import java.util.zip.GZIPOutputStream

/** [Compressor] writing the UTF-8 text as gzip. */
internal class GzipCompressor : Compressor {
    override fun compress(text: String): ByteArray {
        val bytes = ByteArrayOutputStream()
        // use closes the gzip stream, which writes the gzip trailer, so the bytes are read only
        // once the output is complete.
        GZIPOutputStream(bytes).use { it.write(text.toByteArray(Charsets.UTF_8)) }
        return bytes.toByteArray()
    }
}
