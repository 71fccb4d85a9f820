/*
 * Carries one string id for a heartbeat push, and equality compares only that id.
 */
package com.dratetec.mobilesdk.sensorengine.internal

data class HeartbeatPushData(val id: String)
