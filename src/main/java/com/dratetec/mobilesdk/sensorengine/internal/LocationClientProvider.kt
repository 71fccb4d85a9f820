/*
 * Exposes a nullable fused location client, so callers must handle its absence.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.google.android.gms.location.FusedLocationProviderClient

interface LocationClientProvider {

    val fusedLocationClient: FusedLocationProviderClient?

}
