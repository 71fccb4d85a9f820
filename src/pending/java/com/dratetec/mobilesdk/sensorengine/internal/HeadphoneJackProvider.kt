package com.dratetec.mobilesdk.sensorengine.internal

import unnamed.InstanceFactory
import unnamed.ProvisionChecks

internal class HeadphoneJackProvider(
    private val headphoneJackAudioPostProvider: AudioManagerFactory
) : InstanceFactory {

    override fun get(): Any {
        // Nothing is cached here; every get asks the factory again.
        val headphoneJackAudioPost23 = headphoneJackAudioPostProvider.get()
        return ProvisionChecks.checkNotNullFromProvides(headphoneJackAudioPost23)
    }
}
