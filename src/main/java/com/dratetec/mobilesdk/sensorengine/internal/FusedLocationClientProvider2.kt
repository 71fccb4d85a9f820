/*
 * Gives out a fused location client only while Google Play services reports SUCCESS for this
 * context. Each read of fusedLocationClient checks availability again and returns null otherwise,
 * so callers must handle null every time.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import android.content.Context
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.dratetec.mobilesdk.sensorengine.internal.LocationClientProvider as FusedLocationProvider

class FusedLocationClientProvider2(
    private val context: Context
) : FusedLocationProvider {
    override val fusedLocationClient: FusedLocationProviderClient? get() {
        val googleApiAvailability = GoogleApiAvailability.getInstance()
        val errorCode = googleApiAvailability.isGooglePlayServicesAvailable(context)
        return if (errorCode == ConnectionResult.SUCCESS) {
            LocationServices.getFusedLocationProviderClient(context)
        } else {
            null
        }
    }
}
