/*
 * Pairs a detected activity type with an integer confidence, serialized by Gson as "type" and
 * "confidence"; both properties are public and read-only.
 */
package com.dratetec.mobilesdk.sensorengine.internal.collectors.model.tuple

import com.google.gson.annotations.SerializedName

internal data class DetectedUserActivity(
    @SerializedName(TYPE_KEY) val type: DetectedActivityType,
    @SerializedName(CONFIDENCE_KEY) val confidence: Int
) {

    private companion object {
        private const val TYPE_KEY = "type"
        private const val CONFIDENCE_KEY = "confidence"
    }
}
