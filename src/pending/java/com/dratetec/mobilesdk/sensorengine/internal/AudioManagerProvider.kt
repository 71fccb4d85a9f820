package com.dratetec.mobilesdk.sensorengine.internal

import android.content.Context
import android.media.AudioManager
import unnamed.ProviderFactory2
import unnamed.nz6

internal class AudioManagerProvider(
    private val contextProvider: ProviderFactory2<Context>,
) : ProviderFactory2<AudioManager> {
    override fun get(): AudioManager {
        val context = contextProvider.get()

        // Nullable cast, because getSystemService can return null.
        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager?

        if (audioManager == null) {
            "audio".let { service ->
                val exception =
                    IllegalStateException("Attempted to pull system service $service and received null")
                // A missing audio service is logged at wtf level under SystemServiceModule's tag.
                Logger.wtf(
                    SystemServiceModule::class.java.simpleName,
                    "Could not get system service",
                    hashMapOf("service" to service),
                    exception,
                )
                // Thrown so that a null AudioManager never reaches callers.
                throw exception
            }
        }
        return nz6.d(audioManager)
    }
}
