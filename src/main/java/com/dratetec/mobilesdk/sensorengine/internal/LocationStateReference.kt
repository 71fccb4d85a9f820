/*
 * Acts as a state-transition function that reacts only to location samples whose horizontal
 * accuracy is at most 50. It stores their OS location in the receiver's geofence holder and moves
 * to the geofencing state.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.UbiSessionFactory as UbiRequestBuilder
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.BaseData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.LocationData

internal class LocationStateReference(private val receiver: UbiRequestBuilder) : (BaseData) -> StateTransition? {
    override fun invoke(data: BaseData): StateTransition? {
        // For example, LocationData with accuracy 30 passes, while accuracy 80 or any non-location
        // data returns null, so no transition happens.
        if (data is LocationData && data.horizontalAccuracy <= 50) {
            LogReporter.logError(UbiRequestBuilder::class.java, "this::class.java.simpleName", SensorLogger, "Accurate location point received.", mapOf(), null)

            val location = data.osLocation
            if (location != null) {
                receiver.geofenceLocationHolder.location = location
            } else {
                Logger.getInstance().wtf(UbiRequestBuilder::class.java.simpleName, "LocationData has no OsLocation", mapOf(), null)
            }
            // The transition is returned even when osLocation was null and the holder kept its old
            // location.
            return StateTransition(UbiGeofencingType.INSTANCE, "Received Location Point", UploaderSchedulerTrigger.NO_CHANGE)
        }
        return null
    }
}
