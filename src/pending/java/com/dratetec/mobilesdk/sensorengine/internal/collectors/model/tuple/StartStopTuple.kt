package com.dratetec.mobilesdk.sensorengine.internal.collectors.model.tuple

import com.google.gson.annotations.SerializedName
import com.dratetec.mobilesdk.sensorengine.internal.Labeled
import com.dratetec.mobilesdk.sensorengine.internal.MarkerInterface
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.BaseData

data class StartStopTuple(
    @SerializedName("drive_id")
    private var driveId: String?,
    @SerializedName("level")
    val recordingLevel: RecordingLevel,
    @SerializedName("method")
    private val driveStartStopMethod: DriveStartStopMethod,
    @SerializedName("session_trip_count")
    private var sessionTripCount: Int,
    @SerializedName("system_boot_time")
    private val systemBootTime: Long,
    @SerializedName("count")
    private var count: Int,
    @SerializedName("ts")
    private val timestamp: Long,
    @SerializedName("time_zone")
    private val timeZone: Int
) : BaseData(), Labeled, MarkerInterface, Tuple {

    override fun name(): String = "start_stop"

    enum class DriveStartStopMethod {
        @SerializedName("automatic")
        AUTOMATIC
    }

    enum class RecordingLevel {
        HIGH,
        LOW
    }
}
