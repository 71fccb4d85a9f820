/*
 * Holds one timestamped three-axis acceleration sample with a tracking state, serialized under the
 * Gson names shown; id is transient. encode rewrites the timestamp and axes in place through a
 * FixedFloatEncoder, and downSample forwards them to a Pablo instance. equals and hashCode read
 * these mutable fields, so mutating a sample held in a hash-based collection leaves it under a
 * stale hash.
 */
package com.dratetec.mobilesdk.sensorengine.internal.collectors.model

import com.google.gson.annotations.SerializedName
import com.dratetec.mobilesdk.sensorengine.internal.FixedFloatEncoder
import com.dratetec.mobilesdk.sensorengine.internal.HashCombiner
import com.dratetec.mobilesdk.sensorengine.internal.HashUtil
import com.dratetec.mobilesdk.sensorengine.internal.PipelineStateSource
import com.dratetec.mobilesdk.sensorengine.internal.SensorDataCollector2
import com.dratetec.recording.pablo.Pablo
import kotlin.reflect.KClass

data class UserAccelerationData(
  @SerializedName("time_unix_epoch")
  override var timestamp: Long,
  @SerializedName("accel_x")
  var xAccel: Float,
  @SerializedName("accel_y")
  var yAccel: Float,
  @SerializedName("accel_z")
  var zAccel: Float,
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
   * Defaults trackingState to "UNKNOWN" and id to 0.
   */
  constructor(
    timestamp: Long,
    xAccel: Float,
    yAccel: Float,
    zAccel: Float,
  ) : this(
    timestamp,
    xAccel,
    yAccel,
    zAccel,
    "UNKNOWN",
    0,
  )

  /**
   * Mutates in place, so each call re-encodes. The timestamp passes through the one-argument
   * encode and then encode with 11, and each axis uses 10.
   */
  override fun encode(encoder: FixedFloatEncoder) {
    timestamp = encoder.encode(encoder.encode(timestamp), 11).toLong()
    xAccel = encoder.encode(xAccel.toDouble(), 10).toFloat()
    yAccel = encoder.encode(yAccel.toDouble(), 10).toFloat()
    zAccel = encoder.encode(zAccel.toDouble(), 10).toFloat()
  }

  /**
   * Always SensorDataCollector2, with no per-instance override.
   */
  override val collectorClass: KClass<out PipelineStateSource>
    get() = SensorDataCollector2::class

  /**
   * Returns whatever processUserAcceleration returns. The timestamp is divided by 1000 as a
   * Double, so 2500 becomes 2.5.
   */
  override fun downSample(downSampler: Pablo) =
    downSampler.processUserAcceleration(timestamp.toDouble() / 1000, xAccel.toDouble(), yAccel.toDouble(), zAccel.toDouble())

  override fun equals(other: Any?): Boolean {
    if (this === other) {
      return true
    }
    if (other !is UserAccelerationData) {
      return false
    }
    val otherData: UserAccelerationData = other
    // Axes use compareTo, so NaN matches NaN while 0.0f and -0.0f differ.
    return ((((this.timestamp == otherData.timestamp
      && this.xAccel.compareTo(otherData.xAccel) == 0)
      && this.yAccel.compareTo(otherData.yAccel) == 0)
      && this.zAccel.compareTo(otherData.zAccel) == 0)
      && this.trackingState == otherData.trackingState)
      && this.id == otherData.id
  }

  override fun hashCode(): Int {
    // Starts from timestamp, folds in x, y, z and trackingState with multiplier 31, then adds id,
    // covering the same fields as equals.
    return HashUtil.combineHash(
      trackingState,
      HashCombiner.combineFloatHash(
        zAccel,
        HashCombiner.combineFloatHash(
          yAccel,
          HashCombiner.combineFloatHash(
            xAccel,
            31 * timestamp.hashCode(),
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
    sb.append("UserAccelerationData(")
    sb.append("timestamp=$timestamp, ")
    sb.append("xAccel=$xAccel, ")
    sb.append("yAccel=$yAccel, ")
    sb.append("zAccel=$zAccel, ")
    sb.append("trackingState=$trackingState, ")
    sb.append("id=")
    sb.append(id)
    sb.append(')')
    return sb.toString()
  }
}
