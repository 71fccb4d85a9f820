/*
 * Upload settings: maxBytesHintForMerging defaults to 4 * 1024 * 1024, which is 4,194,304 bytes.
 */
package com.dratetec.mobilesdk.sensorengineinterface.internal

public data class SensorEngineUploadConfiguration(public val maxBytesHintForMerging: Int = 4 * 1024 * 1024)
