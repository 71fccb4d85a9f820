package com.dratetec.mobilesdk.sensorengine.internal

import unnamed.rz

/**
 * Lambda that writes the first [length] bytes of a buffer to the output.
 */
internal class ByteWriterLambda(private val output: rz) : (ByteArray, Int) -> Unit {
  override fun invoke(buffer: ByteArray, length: Int) {
    // Only bytes 0 until length are written, so length must not exceed buffer.size.
    this.output.write(buffer, 0, length)
  }
}
