package com.dratetec.mobilesdk.sensorengine.internal.collectors.model

import com.google.gson.annotations.SerializedName

data class HeartbeatData(
    @SerializedName("app_version")
    val appVersion: String,
    @SerializedName("bar")
    val backgroundRefresh: Int,
    @SerializedName("battery_level")
    val batteryLevel: Float,
    @SerializedName("reason")
    val heartbeatReason: String,
    @SerializedName("powered")
    val isPowered: Int,
    @SerializedName("low_power_mode")
    val lowPowerMode: Int,
    @SerializedName("app_usage_perm")
    val permissionAppUsage: Int,
    @SerializedName("activity_perm")
    val permissionActivity: Int,
    @SerializedName("bluetooth_perm")
    val permissionBluetooth: Int,
    @SerializedName("gps_loc")
    val permissionGps: Int,
    @SerializedName("user_notify")
    val permissionNotify: Int,
    @SerializedName("phone_call_perm")
    val permissionPhone: Int,
    @SerializedName("sms_perm")
    val permissionSms: Int,
    @SerializedName("wifi_loc")
    val permissionWifi: Int,
    @SerializedName("push_enabled")
    val pushEnabled: Int,
    @SerializedName("sdk_version")
    val sdkVersion: String,
    @SerializedName("time_unix_epoch")
    val timestamp: Long,
    @SerializedName("time_zone")
    val timeZone: Int,
    @SerializedName("tracking_state")
    val trackingState: String,
    @SerializedName("tracking_config_version")
    val version: String,
    @SerializedName("on_phone_features")
    val onPhoneFeatures: HeartbeatOnPhoneFeatures,
    @SerializedName("push_id")
    val pushNotificationId: String?,
    @SerializedName("push_name")
    val pushNotificationName: String?,
    @SerializedName("push_notification_config_id")
    val pushNotificationConfigId: String?,
    @SerializedName("os_version")
    val osVersion: String,
    @SerializedName("device_model")
    val deviceModel: String,
    @SerializedName("device_type")
    val deviceType: String,
    @SerializedName("additional_info")
    val additionalInfo: HeartbeatAdditionalInfo,
    @Transient
    val id: Long
) : BaseData() {
    // Extra device and SDK state, nested under "additional_info". The versions map is written as a
    // JSON object with string keys and string values.
    data class HeartbeatAdditionalInfo(
        @SerializedName("battery_optimization_disabled")
        val batteryOptimizationDisabled: Int,

        @SerializedName("auto_perm_removal")
        val isAutoRevokeWhitelisted: Int,

        @SerializedName("sdk_mode")
        val sdkMode: String,

        @SerializedName("standby_state")
        val standbyState: Int,

        @SerializedName("location_accuracy")
        val locationAccuracy: Int,

        @SerializedName("versions")
        val versions: Map<String, String>,

        @SerializedName("pipeline_config")
        val pipelineConfig: String,

        @SerializedName("fe_java_sensor_collection")
        val feJavaSensorCollection: Int,

        @SerializedName("ext_drive_detector")
        val externalDriveDetector: Int
    )

    /**
     * State of on phone features
     */
    data class HeartbeatOnPhoneFeatures(
        @SerializedName("gps_crash_enabled")
        val crashDetectionEnabled: Int,

        @SerializedName("enhanced_trip_data_enabled")
        val enhancedTripDataEnabled: Int,

        @SerializedName("hard_brake_alert_enabled")
        val hardBrakeAlertEnabled: Int
    )
}
