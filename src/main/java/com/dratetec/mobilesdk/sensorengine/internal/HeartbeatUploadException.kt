/*
 * Exception with a fixed message for a heartbeat upload that has no device ID.
 */
package com.dratetec.mobilesdk.sensorengine.internal

class HeartbeatUploadException : Exception("Heartbeat upload failed - missing device ID")
