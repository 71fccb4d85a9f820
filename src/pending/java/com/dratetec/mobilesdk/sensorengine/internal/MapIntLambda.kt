/*
 * Converts each received Int with the owner's converter and sends the result to the owner's
 * recorder sink.
 */
package com.dratetec.mobilesdk.sensorengine.internal

internal class MapIntLambda(val owner: ConvertingSampleSource) : suspend (Int) -> Unit {
  override suspend operator fun invoke(value: Int) {
    owner.recorderSink.onEvent(owner.converter.convert(value))
  }
}
