/*
 * Works as a suspend function: each sample rate is converted by the owner's converter and handed
 * to the owner's recorder sink.
 */
package com.dratetec.mobilesdk.sensorengine.internal

internal class SensorSamplingLambda(
    private val owner: ConvertingSampleSource
) : suspend (Int) -> Unit {
    override suspend fun invoke(sampleRate: Int) {
        owner.recorderSink.accept(
            owner.converter.convert(
                sampleRate
            )
        )
    }
}
