package com.dratetec.mobilesdk.sensorengine.internal

import android.app.KeyguardManager
import android.content.Context
import javax.inject.Provider

/**
 * Provides the system [KeyguardManager] service, logging and throwing if it is unavailable.
 *
 * @param contextProvider Provider of the Android [Context]
 */
internal class KeyguardManagerProvider(
    private val contextProvider: Provider<Context>,
) : Provider<KeyguardManager> {
    override fun get(): KeyguardManager {
        val context = contextProvider.get()
        // The cast is to a nullable type, so a missing service reaches the elvis branch instead of
        // failing inside the cast.
        return context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager? ?: run {
            val exception = IllegalStateException("Attempted to pull system service keyguard and received null")
            logger.wtf(
                SystemServiceModule::class.java.simpleName,
                "Could not get system service",
                hashMapOf(
                    "service" to Context.KEYGUARD_SERVICE
                ),
                exception
            )
            // The exception is rethrown after logging, so callers never receive null.
            throw exception
        }
    }
}
