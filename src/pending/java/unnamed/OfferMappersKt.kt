/*
 * Converts between the Geofence2 model and GeofenceEntity in both directions. The two functions
 * mirror each other field by field, and a null initialTrigger stays null both ways.
 */
package unnamed

fun Geofence2.toEntity(): GeofenceEntity {
    return GeofenceEntity(
        type = geofenceId.type.toModel(),
        fixedAt = geofenceId.plantTime.convexToRecord(),
        transition = transition.toEventType(),
        initialTrigger = initialTrigger?.toEventType(),
        location = location.toRecord(),
        radiusInMeters = radius
    )
}

fun GeofenceEntity.toModel(): Geofence2 {
    return Geofence2(
        geofenceId = GeofenceId(
            type = type.toEnum(),
            plantTime = fixedAt.convexToData()
        ),
        transition = transition.toLifecycleType(),
        initialTrigger = initialTrigger?.toLifecycleType(),
        location = location.toRange(),
        radius = radiusInMeters
    )
}
