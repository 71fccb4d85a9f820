package com.dratetec.mobilesdk.sensorengine.internal

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.tuple.Tuple

/**
 * Tuple holding an event's type, its values and its timestamp.
 */
internal data class EventBTuple(

    @SerializedName("type") val type: String,
    @SerializedName("values") val values: JsonObject,
    @SerializedName("ts") val timestamp: Long
) : Tuple, Labeled, RecordableSensorMarker {
    /**
     * Fixed label shared by every event tuple regardless of its type field.
     */
    override fun name(): String = "event"
}
