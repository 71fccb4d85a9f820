package com.dratetec.mobilesdk.sensorengine.internal

import android.content.Context
import android.hardware.SensorManager
import dagger.internal.Factory
import unnamed.Preconditions
import javax.inject.Provider

class SensorManagerProvider(
    private val contextProvider: Provider<Context>,
) : Factory<SensorManager> {

    override fun get(): SensorManager {
        val context: Context = contextProvider.get()
        // The nullable cast lets a missing service reach the null branch instead of throwing a
        // cast exception.
        val service = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager?
        return if (service != null) {
            Preconditions.checkNotNullFromProvides(service)
        } else {
            // The wtf log is written before the exception propagates, so it is recorded even if a
            // caller swallows the exception.
            throw IllegalStateException("Attempted to pull system service sensor and received null").also {
                SensorLogger.instance.wtf(
                    tag = SystemServicesModule::class.java.simpleName,
                    message = "Could not get system service",
                    tags = hashMapOf("service" to Context.SENSOR_SERVICE),
                    throwable = it,
                )
            }
        }
    }
}
