/*
 * Holds one location sample whose fields Gson maps under snake_case keys, such as
 * horizontal_accuracy for horizontalAccuracy.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.google.gson.annotations.SerializedName

data class GeofenceBTupleLocation(
    @SerializedName("horizontal_accuracy")
    val horizontalAccuracy: Float,
    @SerializedName("latitude")
    val latitude: Double,
    @SerializedName("longitude")
    val longitude: Double,
    @SerializedName("source")
    val source: String,
    @SerializedName("speed")
    val speed: Float,
)
