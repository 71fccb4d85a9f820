package com.dratetec.mobilesdk.sensorengine.internal.collectors.model.tuple

/** Whether a [UserActivityTransitionTuple] enters or exits its activity. */
enum class UserActivityTransitionType {
    ENTER,
    EXIT
}
