package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.BaseData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.LocationData

class LocationStateReference(private val receiver: UbiRequestBuilder) : (BaseData) -> StateTransition? {
    override fun invoke(data: BaseData): StateTransition? {
        // Only points with horizontalAccuracy at or below 50 qualify, so 50 passes and 50.1
        // returns null.
        if (data is LocationData && data.horizontalAccuracy <= 50) {
            LogReporter.logError(UbiRequestBuilder::class.java, "this::class.java.simpleName", Logger.getInstance(), "Accurate location point received.", mapOf<String, Any>(), null)

            val location = data.osLocation
            if (location != null) {
                receiver.locationListener.onLocation(location)
            } else {
                Logger.getInstance().wtf(UbiRequestBuilder::class.java.simpleName, "LocationData has no OsLocation", mapOf<String, Any>(), null)
            }
            // The transition is returned even when osLocation was null and no listener was called.
            return StateTransition(UbiGeofencingType, "Received Location Point", UploaderSchedulerTrigger.NO_CHANGE)
        }
        return null
    }
}
