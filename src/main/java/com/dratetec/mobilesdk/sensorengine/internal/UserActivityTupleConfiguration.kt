package com.dratetec.mobilesdk.sensorengine.internal

/**
 * The user activity tuple collector's rate in hertz (written from its callers, which name it
 * `RecognitionConfig`).
 */
data class UserActivityTupleConfiguration(val hertz: Double) : FlowConfig()
