package com.dratetec.mobilesdk.sensorengine.internal.collectors.model.tuple

import com.google.gson.annotations.SerializedName
import com.dratetec.mobilesdk.sensorengine.internal.Labeled
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.BaseData

/**
 * This tuple is about a device transition from one [DetectedActivityType] to another. Example, running to walking.
 *
 * @param transitionType The kind of transition this is
 * @param activityType The activity type that was being performed
 * @param elapsedRealTime The elapsed real time of the transition
 */
data class UserActivityTransitionTuple(
    @SerializedName("transition_type")
    val transitionType: UserActivityTransitionType,
    @SerializedName("activity_type")
    val activityType: DetectedActivityType,
    @SerializedName("elapsed_real_time")
    val elapsedRealTime: Long
) : BaseData(), Labeled, Tuple {

    /**
     * Label for this record. Unlike the other timestamped tuples here, it has no ts field, only
     * elapsed_real_time.
     */
    override fun name(): String = "user_activity_transition"

}
