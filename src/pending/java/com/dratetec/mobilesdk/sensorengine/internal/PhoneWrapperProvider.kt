package com.dratetec.mobilesdk.sensorengine.internal

import javax.inject.Provider

import unnamed.nz6
import unnamed.wr2

/**
 * Dagger factory that provides a [PhoneStateFlowProvider], backed by the
 * [TelephonyInfoFactory] supplied by [wrapperProvider].
 */
internal class PhoneWrapperProvider(
    wrapperProvider: TelephonyInfoFactoryProvider,
) : wr2<PhoneStateFlowProvider> {

    /** Supplies the [TelephonyInfoFactory] instance. */
    private val wrapperProvider: Provider<TelephonyInfoFactory> = wrapperProvider

    /**
     * Returns the supplied [TelephonyInfoFactory] as a non-null [PhoneStateFlowProvider].
     */
    override fun get(): PhoneStateFlowProvider {
        // Resolved on each get() call, so any sharing of instances depends on the binding behind
        // the TelephonyInfoFactoryProvider passed in.
        val androidPhoneWrapper = wrapperProvider.get()
        return nz6.d(androidPhoneWrapper)
    }
}
