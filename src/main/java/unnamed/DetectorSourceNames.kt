/*
 * Maps an event's runtime type to a fixed source label; charging, geofence-error and
 * manual-geofence-break events share one label, and any unmatched type gets the fallback.
 */
package unnamed

internal fun Event.sourceLabel(): String = when (this) {
    is ChargingEvent,
    is GeofenceErrorEvent,
    is ManualGeofenceBreakEvent -> "Acme.DriveDetector:Geofence"
    is LocationEvent -> "Acme.DriveDetector:Location"
    is ActivityEvent -> "Acme.DriveDetector:Activity"
    is GpsEvent -> "Acme.DriveDetector:Uat"
    is BootEvent -> "Acme.DriveDetector:Boot"
    else -> "Acme.DriveDetector:Other"
}
