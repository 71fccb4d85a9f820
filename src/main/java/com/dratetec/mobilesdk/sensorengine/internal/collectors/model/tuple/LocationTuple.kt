/*
 * Holds one location fix as a Gson record, with each field written under its SerializedName key.
 * The seconds value time is worked out once at construction from epoch milliseconds, so an epoch
 * of 1500 gives 1.5. The timestamp and collectorOrigin fields are marked @Transient, so Gson
 * leaves them out of the JSON.
 */
package com.dratetec.mobilesdk.sensorengine.internal.collectors.model.tuple

import com.google.gson.annotations.SerializedName
import com.dratetec.mobilesdk.sensorengine.internal.LocationFlowProvider as CollectorStop
import com.dratetec.mobilesdk.sensorengine.internal.PipelineStateSource
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.BaseData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.UnprocessedTimestampData
import kotlin.reflect.KClass

/**
 * The timestamp override is a var so that UnprocessedTimestampData users can reassign it. The
 * nullable accuracy fields are left out of the JSON when null, unless the Gson instance is set to
 * serialize nulls.
 */
data class LocationTuple(
    @SerializedName("ts")
    private val ts: Long,
    @SerializedName("lat")
    val lat: Double,
    @SerializedName("lon")
    val lon: Double,
    @SerializedName("altitude")
    val altitude: Double,
    @SerializedName("horizontal_accuracy")
    val horizontalAccuracy: Float,
    @SerializedName("speed")
    val speed: Float,
    @SerializedName("heading")
    val heading: Float,
    @SerializedName("epoch")
    private val epoch: Long,
    @SerializedName("gps")
    val isGPS: Boolean,
    @SerializedName("source")
    private val source: String,
    @SerializedName("vertical_accuracy")
    val verticalAccuracy: Double?,
    @SerializedName("speed_accuracy")
    val speedAccuracy: Double?,
    @SerializedName("heading_accuracy")
    val headingAccuracy: Double?,
    @Transient
    override var timestamp: Long,
) : BaseData(), Tuple, UnprocessedTimestampData {

    // Epoch milliseconds expressed in seconds
    @SerializedName("time")
    private val time: Double = (epoch.toDouble() /1000)

    /**
     * Set by its initializer, so every instance reports the class imported as CollectorStop
     * through collectorClass.
     */
    @Transient
    private val collectorOrigin: KClass<out PipelineStateSource> = CollectorStop::class
    override val collectorClass: KClass<out PipelineStateSource>
        get() = collectorOrigin

    companion object {
        /**
         * Holds the same string as the SerializedName of source, so code can refer to that JSON
         * key without repeating the literal.
         */
        const val SOURCE_KEY = "source"
    }

}
