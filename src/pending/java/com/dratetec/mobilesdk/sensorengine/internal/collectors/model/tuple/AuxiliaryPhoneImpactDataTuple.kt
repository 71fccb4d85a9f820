package com.dratetec.mobilesdk.sensorengine.internal.collectors.model.tuple

import com.google.gson.annotations.SerializedName
import com.dratetec.mobilesdk.sensorengine.internal.Labeled
import com.dratetec.mobilesdk.sensorengine.internal.RecordableSensorMarker
import com.dratetec.mobilesdk.sensorengine.internal.MarkerInterface
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.BaseData

/**
 * Ties a marker to an impact through phoneImpactId. tripStartTimeDelta is nullable, so readers of
 * "trip_start_time_delta" must cope with it having no value.
 */
internal data class AuxiliaryPhoneImpactDataTuple(
    @SerializedName(TRIP_START_TIME_DELTA) private val tripStartTimeDelta: Long?,
    @SerializedName(PHONE_IMPACT_ID) private val phoneImpactId: Long
) : BaseData(), Tuple, Labeled, MarkerInterface, RecordableSensorMarker {

    override fun name() = "impact_auxiliary_data"

    private companion object {
        private const val TRIP_START_TIME_DELTA = "trip_start_time_delta"
        private const val PHONE_IMPACT_ID = "phone_impact_id"
    }
}
