package com.dratetec.mobilesdk.sensorengine.internal

import javax.inject.Provider
import unnamed.nz6
import unnamed.wr2

internal class NumberEncoderProvider : wr2<NumberEncoder> {
    private val numberEncoderProvider: Provider<*>

    override fun get(): NumberEncoder {
        val defaultNumberEncoder = numberEncoderProvider.get() as DefaultNumberEncoder
        // A result that is not a NumberEncoder makes the cast throw ClassCastException.
        return nz6.d(defaultNumberEncoder) as NumberEncoder
    }

    /**
     * Always bound to the shared factory instance.
     */
    init {
        val numberEncoderProvider: DefaultNumberEncoderFactory = DefaultNumberEncoderFactoryHolder.INSTANCE
        this.numberEncoderProvider = numberEncoderProvider
    }
}
