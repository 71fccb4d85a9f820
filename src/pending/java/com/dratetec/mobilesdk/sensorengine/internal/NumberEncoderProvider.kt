/*
 * Supplies a NumberEncoder from a provider taken from DefaultNumberEncoderFactoryHolder.INSTANCE
 * at construction. get() casts the provided value to DefaultNumberEncoder and passes it through
 * Dagger's checkNotNullFromProvides, which throws on null, before returning it.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import javax.inject.Provider
import dagger.internal.Preconditions as nz6
import dagger.internal.Factory as wr2

internal class NumberEncoderProvider : wr2<NumberEncoder> {
    private val numberEncoderProvider: Provider<*>

    override fun get(): NumberEncoder {
        val defaultNumberEncoder = numberEncoderProvider.get() as DefaultNumberEncoder
        return nz6.checkNotNullFromProvides(defaultNumberEncoder) as NumberEncoder
    }

    init {
        val numberEncoderProvider: DefaultNumberEncoderFactory = DefaultNumberEncoderFactoryHolder.INSTANCE
        this.numberEncoderProvider = numberEncoderProvider
    }
}
