package com.dratetec.mobilesdk.sensorengine.internal.collectors.model

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

/**
 * A named event with a JSON payload (table `EventData`), e.g. external diagnostics or the
 * down-sampler's validation results.
 */
data class EventData(
    @SerializedName("type") val type: String,
    @SerializedName("values") val values: JsonObject,
    @SerializedName("time_unix_epoch") val timeUnixEpoch: Long,
    @Transient val timeBucket: Int = 0,
    @Transient var id: Long = 0
) : BaseData(), Persisted
