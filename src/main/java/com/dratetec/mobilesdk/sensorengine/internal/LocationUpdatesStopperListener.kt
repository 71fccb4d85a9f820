package com.dratetec.mobilesdk.sensorengine.internal

import android.location.Location
import android.location.LocationListener
import android.os.Bundle

/**
 * Keeps a provider's updates requested without taking its fixes. While moving, the GPS and network
 * providers are requested with this listener; their fixes reach the flow once, through the passive
 * provider's LocationProviderListener.
 */
internal class LocationUpdatesStopperListener : LocationListener {
    override fun onLocationChanged(location: Location) {}
    // Android 8-10 have no defaults for the other callbacks, which they call on provider and status changes.
    override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) = Unit
    override fun onProviderEnabled(provider: String) = Unit
    override fun onProviderDisabled(provider: String) = Unit
}
