package com.dratetec.mobilesdk.sensorengine.internal

import com.google.android.gms.location.FusedLocationProviderClient

class FusedClientProvider(
    private val locationClientSource: LocationClientProvider,
    private val owner: Any
) : () -> FusedLocationProviderClient? {

    /**
     * A null client is returned to the caller as is. It only logs a warning tagged with the
     * owner's class name.
     */
    override fun invoke(): FusedLocationProviderClient? {
        return locationClientSource.getFusedLocationClient()
            .also {
                if (it == null) {
                    SensorLogger.instance.warning(
                        tag = owner.javaClass.simpleName,
                        message = "No FusedLocationProviderClient",
                        params = mapOf<String, Any>(),
                        null
                    )
                }
            }
    }
}
