package com.dratetec.mobilesdk.sensorengine.internal.collectors.model.tuple

import com.google.gson.annotations.SerializedName
import com.dratetec.mobilesdk.sensorengine.internal.Labeled
import com.dratetec.mobilesdk.sensorengine.internal.MarkerInterface
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.BaseData

/**
 * Header block describing the SDK, app, device and pipeline. DeviceTuple is nested as an object
 * under "device", and the label is "config_block".
 */
internal data class ConfigTuple(
    @SerializedName(SDK_VERSION_KEY) private val version: String = SDK_VERSION.toString(),
    @SerializedName(DEVICE_ID_KEY) private val deviceId: String,
    @SerializedName(UTC_OFFSET_KEY) private val utcOffset: String,
    @SerializedName(APP_VERSION_KEY) private val appVersion: String,
    @SerializedName(DEVICE_KEY) private val device: DeviceTuple,
    @SerializedName(TIMESTAMP_KEY) private val ts: Long,
    @SerializedName(PIPELINE_CONFIG_KEY) private val pipelineConfig: String,
    @SerializedName(FE_JAVA_SENSOR_COLLECTION_KEY) private val feJavaSensorCollection: Int,
    @SerializedName(EXT_DRIVE_DETECTOR_KEY) private val externalDriveDetector: Int
) : BaseData(), Tuple, Labeled, MarkerInterface {

    override fun name() = "config_block"

    private companion object {
        const val SDK_VERSION = 2
        const val SDK_VERSION_KEY = "version"
        const val DEVICE_ID_KEY = "device_id"
        const val UTC_OFFSET_KEY = "utc_offset"
        const val APP_VERSION_KEY = "app_version"
        const val DEVICE_KEY = "device"
        const val TIMESTAMP_KEY = "ts"
        const val PIPELINE_CONFIG_KEY = "pipeline_config"
        const val FE_JAVA_SENSOR_COLLECTION_KEY = "fe_java_sensor_collection"
        const val EXT_DRIVE_DETECTOR_KEY = "ext_drive_detector"
    }
}
