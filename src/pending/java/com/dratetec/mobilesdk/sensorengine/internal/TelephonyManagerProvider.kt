package com.dratetec.mobilesdk.sensorengine.internal

import android.content.Context
import android.content.Context.TELEPHONY_SERVICE
import android.telephony.TelephonyManager
import javax.inject.Provider
import unnamed.nz6
import unnamed.wr2

class TelephonyManagerProvider(contextProvider: wr2<Context>) : wr2<TelephonyManager> {
    @JvmField
    val contextProvider: Provider<Context> = contextProvider

    /**
     * A missing service is logged with wtf and the same exception is thrown, so this never returns
     * null.
     */
    override fun get(): TelephonyManager {
        // Casting to a nullable type lets a null service reach the check.
        val service = contextProvider.get().getSystemService(TELEPHONY_SERVICE) as TelephonyManager?
        if (service != null) {
            return nz6.d(service)
        }
        val exception =
            IllegalStateException("Attempted to pull system service $TELEPHONY_SERVICE and received null")
        SensorLogger.instance.wtf(
            SystemServices::class.java.simpleName,
            "Could not get system service",
            hashMapOf(
                "service" to TELEPHONY_SERVICE
            ),
            exception
        )
        throw exception
    }
}
