package com.dratetec.mobilesdk.sensorengine.internal.collectors.model.tuple

import com.google.gson.annotations.SerializedName
import com.dratetec.mobilesdk.sensorengine.internal.Labeled
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.BaseData

/**
 * One activity recognition result as a tuple: the detected activities with their confidence, the
 * most confident one and the motion, standing-still and in-transit confidences (written from its
 * caller `UserActivityTupleCollector`).
 */
internal data class UserActivityTuple(
    @SerializedName("ts")
    private val timestamp: Long,
    @SerializedName("user_activity_probability")
    private val userActivityProbability: Int,
    @SerializedName("detected_user_activity")
    private val detectedUserActivity: DetectedActivityType,
    @SerializedName("motion_probability")
    private val motionProbability: Int,
    @SerializedName("standing_still_probability")
    private val standingStillProbability: Int,
    @SerializedName("intransit_probability")
    private val intransitProbability: Int,
    @SerializedName("detected_user_activities")
    private val detectedUserActivities: List<DetectedUserActivity>,
) : BaseData(), Tuple, Labeled {

    override fun name(): String = "user_activity"
}
