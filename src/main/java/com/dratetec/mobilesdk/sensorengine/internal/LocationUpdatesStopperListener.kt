package com.dratetec.mobilesdk.sensorengine.internal

import android.location.Location
import android.location.LocationListener

/**
 * Keeps a provider's updates requested without taking its fixes. While moving, the GPS and network
 * providers are requested with this listener; their fixes reach the flow once, through the passive
 * provider's LocationProviderListener.
 */
internal class LocationUpdatesStopperListener : LocationListener {
    override fun onLocationChanged(location: Location) {}
}
