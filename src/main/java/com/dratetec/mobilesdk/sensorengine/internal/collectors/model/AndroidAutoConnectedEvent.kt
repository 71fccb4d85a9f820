package com.dratetec.mobilesdk.sensorengine.internal.collectors.model

/** The phone's Android Auto connection as read when the car-mode broadcast arrived. */
data class AndroidAutoConnectedEvent(val connected: Boolean) : BaseData(), StateAffecting
