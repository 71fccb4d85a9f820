/*
 * Calls the AudioManagerFactory on every get and returns its result as Any.
 * checkNotNullFromProvides throws a NullPointerException when that result is null.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import dagger.internal.Factory
import dagger.internal.Preconditions as ProvisionChecks

internal class HeadphoneJackProvider(
    private val headphoneJackAudioPostProvider: AudioManagerFactory
) : Factory<Any> {

    override fun get(): Any {
        val headphoneJackAudioPost23 = headphoneJackAudioPostProvider.get()
        return ProvisionChecks.checkNotNullFromProvides(headphoneJackAudioPost23)
    }
}
