/*
 * Adapts a Play Services geofence to Geofence3, keeping its request id.
 */
package unnamed

import com.google.android.gms.location.Geofence

class GeofenceWrapper(
    src: Geofence,
) : Geofence3 {
    override val requestId: String = src.requestId
    override fun toString(): String = formatGeofence()
}
