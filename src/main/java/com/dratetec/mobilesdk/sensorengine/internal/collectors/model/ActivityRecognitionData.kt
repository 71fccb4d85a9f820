package com.dratetec.mobilesdk.sensorengine.internal.collectors.model

import com.google.gson.annotations.SerializedName
import com.dratetec.mobilesdk.sensorengine.internal.FixedFloatEncoder

/**
 * One activity-recognition result (table `ActivityData`): the detected activities, most likely
 * first, with their confidence.
 */
data class ActivityRecognitionData(
    @SerializedName("tracking_config_version") val trackingConfigVersion: String?,
    @SerializedName("predictions") val predictions: List<Predictions>,
    @SerializedName("time_unix_epoch") val timeUnixEpoch: Long,
    @SerializedName("tracking_state") val trackingState: String?,
    @SerializedName("battery_level") override var batteryLevel: Float,
    @Transient val id: Long = 0
) : BaseData(), Battery, Persisted, StateAffecting, FixedFloatEncodable {
    /** The battery level in the fixed-point form the other rows' levels take (the time stays in milliseconds). */
    override fun encode(encoder: FixedFloatEncoder) { batteryLevel = encoder.encode(batteryLevel, 10).toFloat() }

    /** One detected activity, e.g. type "AUTOMOTIVE" with confidence 90. */
    data class Predictions(
        @SerializedName("type") val type: String,
        @SerializedName("confidence") val confidence: Int
    )
}
