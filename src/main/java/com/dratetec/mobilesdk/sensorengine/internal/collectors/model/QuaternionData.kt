/*
 * Holds one timestamped orientation sample as four float components plus a tracking state,
 * serialized under the Gson names shown. encode rewrites the timestamp and components in place
 * through a FixedFloatEncoder, while downSample hands the same values to a Pablo instance. Because
 * equals and hashCode read the mutable fields, a sample's identity changes once encode or any
 * setter runs, so it should not be mutated while held as a hash key.
 */
package com.dratetec.mobilesdk.sensorengine.internal.collectors.model

import com.google.gson.annotations.SerializedName
import com.dratetec.mobilesdk.sensorengine.internal.FixedFloatEncoder
import com.dratetec.mobilesdk.sensorengine.internal.HashCombiner
import com.dratetec.mobilesdk.sensorengine.internal.HashUtil
import com.dratetec.mobilesdk.sensorengine.internal.PipelineStateSource
import com.dratetec.mobilesdk.sensorengine.internal.SensorDataCollector
import com.dratetec.recording.pablo.Pablo
import kotlin.reflect.KClass

data class QuaternionData(
  @SerializedName("time_unix_epoch")
  override var timestamp: Long,
  @SerializedName("q_w")
  var w: Float,
  @SerializedName("q_x")
  var x: Float,
  @SerializedName("q_y")
  var y: Float,
  @SerializedName("q_z")
  var z: Float,
  @SerializedName("tracking_state")
  override var trackingState: String,
  @Transient
  val id: Long,
) : BaseData(),
  UnprocessedTimestampData,
  PersistsState,
  Persisted,
  FixedFloatEncodable,
  DownSampled {

  /**
   * Excluded from serialization, equals, hashCode and toString; defaults to SensorDataCollector
   * and is what collectorClass returns, so reassigning it changes the reported source.
   */
  @Transient
  var collectorOrigin: KClass<out PipelineStateSource> = SensorDataCollector::class

  /**
   * Fills the tracking state with "UNKNOWN" and id with 0.
   */
  constructor(
    timestamp: Long,
    w: Float,
    x: Float,
    y: Float,
    z: Float,
  ) : this(
    timestamp,
    w,
    x,
    y,
    z,
    "UNKNOWN",
    0,
  )

  /**
   * Overwrites fields, so calling it twice applies the encoding twice; the timestamp goes through
   * the one-argument encode before the two-argument one with 11, and every component uses 16.
   */
  override fun encode(encoder: FixedFloatEncoder) {
    timestamp = encoder.encode(encoder.encode(timestamp), 11).toLong()
    x = encoder.encode(x.toDouble(), 16).toFloat()
    y = encoder.encode(y.toDouble(), 16).toFloat()
    z = encoder.encode(z.toDouble(), 16).toFloat()
    w = encoder.encode(w.toDouble(), 16).toFloat()
  }

  override val collectorClass: KClass<out PipelineStateSource>
    get() = collectorOrigin

  override fun downSample(downSampler: Pablo) {
    // The timestamp is divided by 1000 as a Double, e.g. 1500 becomes 1.5; components are passed
    // in the order w, x, y, z.
    return downSampler.processQuaternion(timestamp.toDouble() / 1000, w.toDouble(), x.toDouble(), y.toDouble(), z.toDouble())
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) {
      return true
    }
    if (other !is QuaternionData) {
      return false
    }
    val otherData: QuaternionData = other
    // compareTo makes NaN equal to NaN and tells 0.0f apart from -0.0f, unlike ==.
    return (this.timestamp == otherData.timestamp && this.w.compareTo(otherData.w) == 0
      && this.x.compareTo(otherData.x) == 0
      && this.y.compareTo(otherData.y) == 0
      && this.z.compareTo(otherData.z) == 0
      && this.trackingState == otherData.trackingState
      && this.id == otherData.id)
  }

  override fun hashCode(): Int {
    return HashUtil.combineHash(
      trackingState,
      HashCombiner.combineFloatHash(
        z,
        HashCombiner.combineFloatHash(
          y,
          HashCombiner.combineFloatHash(
            x,
            HashCombiner.combineFloatHash(
              w,
              31 * timestamp.hashCode(),
              31,
            ),
            31,
          ),
          31,
        ),
        31,
      ),
      31,
    ) + id.hashCode()
  }

  override fun toString(): String {
    val sb = StringBuilder()
    sb.append("QuaternionData(")
    sb.append("timestamp=$timestamp, ")
    sb.append("w=$w, ")
    sb.append("x=$x, ")
    sb.append("y=$y, ")
    sb.append("z=$z, ")
    sb.append("trackingState=$trackingState, ")
    sb.append("id=")
    sb.append(id)
    sb.append(')')
    return sb.toString()
  }
}
