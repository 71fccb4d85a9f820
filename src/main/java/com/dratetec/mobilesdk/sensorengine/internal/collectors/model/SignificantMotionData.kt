/*
 * Records a significant-motion event with two timestamps, a battery level, a tracking state and a
 * filter-engine time. Only the two timestamps and the tracking state are serialized; battery
 * level, filterEngineTimestamp and id are transient. encode rewrites both timestamps in place, and
 * tuple packs timestamp, trackingState and filterEngineTimestamp into a SignificantMotionBTuple
 * built on each read, so a tuple taken after encode carries the encoded timestamp.
 */
package com.dratetec.mobilesdk.sensorengine.internal.collectors.model

import com.google.gson.annotations.SerializedName
import com.dratetec.mobilesdk.sensorengine.internal.FixedFloatEncoder
import com.dratetec.mobilesdk.sensorengine.internal.HashCombiner
import com.dratetec.mobilesdk.sensorengine.internal.HashUtil
import com.dratetec.mobilesdk.sensorengine.internal.HashUtils
import com.dratetec.mobilesdk.sensorengine.internal.PipelineStateSource
import com.dratetec.mobilesdk.sensorengine.internal.SignificantMotionBTuple
import com.dratetec.mobilesdk.sensorengine.internal.SensorCollector2
import com.dratetec.mobilesdk.sensorengine.internal.TupleProvider
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.tuple.Tuple
import kotlin.reflect.KClass

data class SignificantMotionData(
  @SerializedName("reported_time")
  override var timestamp: Long,
  @SerializedName("time_unix_epoch")
  var systemTimestamp: Long,
  @Transient
  override val batteryLevel: Float,
  @SerializedName("tracking_state")
  override var trackingState: String,
  @Transient
  private val filterEngineTimestamp: Long,
  @Transient
  val id: Long,
) : BaseData(),
  Battery,
  PersistsState,
  Persisted,
  UnprocessedTimestampData,
  StateAffecting,
  FixedFloatEncodable,
  TupleProvider {

  /**
   * Both timestamps take the same path: one-argument encode, then encode with 11. The battery
   * level is left unchanged.
   */
  override fun encode(encoder: FixedFloatEncoder) {
    systemTimestamp = encoder.encode(encoder.encode(systemTimestamp), 11).toLong()
    timestamp = encoder.encode(encoder.encode(timestamp), 11).toLong()
  }

  /**
   * Fixed to SensorCollector2, with no per-instance field to override it.
   */
  override val collectorClass: KClass<out PipelineStateSource>
    get() = SensorCollector2::class

  override val tuple: Tuple
    get() = SignificantMotionBTuple(timestamp, trackingState, filterEngineTimestamp)

  /**
   * Compares every constructor field, including the transient ones; battery level goes through
   * compareTo, so NaN equals NaN.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) {
      return true
    }

    if (other !is SignificantMotionData) {
      return false
    }

    return (
      timestamp == other.timestamp &&
        systemTimestamp == other.systemTimestamp &&
        batteryLevel.compareTo(other.batteryLevel) == 0 &&
        trackingState == other.trackingState &&
        filterEngineTimestamp == other.filterEngineTimestamp &&
        id == other.id
      )
  }

  /**
   * Nesting starts with timestamp and folds in systemTimestamp, batteryLevel, trackingState and
   * filterEngineTimestamp, then adds id. It covers the same fields as equals.
   */
  override fun hashCode(): Int = (
    HashUtils.combineHash(
      filterEngineTimestamp,
      HashUtil.combineHash(
        trackingState,
        HashCombiner.combineFloatHash(
          batteryLevel,
          HashUtils.combineHash(
            systemTimestamp,
            31 * timestamp.hashCode(),
            31,
          ),
          31,
        ),
        31,
      ),
      31,
    )
      + id.hashCode()
    )

  override fun toString(): String {
    val sb = StringBuilder()
    sb.append("SignificantMotionData(")
    sb.append("timestamp=$timestamp, ")
    sb.append("systemTimestamp=$systemTimestamp, ")
    sb.append("batteryLevel=$batteryLevel, ")
    sb.append("trackingState=$trackingState, ")
    sb.append("filterEngineTimestamp=$filterEngineTimestamp, ")
    sb.append("id=")
    sb.append(id)
    sb.append(')')
    return sb.toString()
  }
}
