/*
 * Copies the request id from a Play services Geofence when the object is built.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.google.android.gms.location.Geofence

class GeofenceRequest(src: Geofence) : RequestIdentified {
    override val requestId: String = src.requestId
}
