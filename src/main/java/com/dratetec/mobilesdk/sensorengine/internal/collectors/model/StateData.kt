/*
 * Describes a tracking-state change together with the battery level, the reason and the last known
 * geofence given by its latitude, longitude, radius and horizontal accuracy. All fields but
 * filterEngineTimestamp and id are serialized. encode rewrites the float fields and the timestamp
 * in place through the encoder. tuple repackages the state fields into a StateBTuple.
 */
package com.dratetec.mobilesdk.sensorengine.internal.collectors.model

import com.google.gson.annotations.SerializedName
import com.dratetec.mobilesdk.sensorengine.internal.DoubleHashUtil
import com.dratetec.mobilesdk.sensorengine.internal.FixedFloatEncoder
import com.dratetec.mobilesdk.sensorengine.internal.HashCombiner
import com.dratetec.mobilesdk.sensorengine.internal.HashUtil
import com.dratetec.mobilesdk.sensorengine.internal.HashUtils
import com.dratetec.mobilesdk.sensorengine.internal.TupleProvider
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.tuple.StateBTuple
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.tuple.Tuple

/**
 * Has no collectorClass. Latitude, longitude, reason and tracking state are vals and stay fixed
 * after construction.
 */
data class StateData(
  @SerializedName("battery_level")
  var batteryLevel: Float,
  @SerializedName("geofence_horizontal_accuracy")
  var lastKnownAccuracy: Float,
  @SerializedName("geofence_latitude")
  val lastKnownLatitude: Double,
  @SerializedName("geofence_longitude")
  val lastKnownLongitude: Double,
  @SerializedName("geofence_radius")
  var lastKnownRadius: Float,
  @SerializedName("reason")
  val stateChangeReason: String,
  @SerializedName("tracking_state")
  val trackingState: String,
  @SerializedName("time_unix_epoch")
  var timestamp: Long,
  @Transient
  private val filterEngineTimestamp: Long,
  @Transient
  val id: Long,
) : SignificantData(), Persisted, FixedFloatEncodable, TupleProvider {

  /**
   * Each float goes through the two-argument encode with its own second argument: 10 for battery
   * level, 4 for accuracy and radius. The timestamp is first passed through the one-argument
   * encode and then encoded with 11. Latitude and longitude are never encoded, and repeated calls
   * re-encode values that are already encoded.
   */
  override fun encode(encoder: FixedFloatEncoder) {
    batteryLevel = encoder.encode(batteryLevel.toDouble(), 10).toFloat()
    lastKnownAccuracy = encoder.encode(lastKnownAccuracy.toDouble(), 4).toFloat()
    lastKnownRadius = encoder.encode(lastKnownRadius.toDouble(), 4).toFloat()
    timestamp = encoder.encode(encoder.encode(timestamp), 11).toLong()
  }

  /**
   * Built fresh on each read, in an order that differs from the constructor: battery, longitude,
   * latitude, reason, radius, filterEngineTimestamp, trackingState, accuracy. Timestamp and id are
   * left out, so records that differ only in those give tuples with the same inputs.
   */
  override val tuple: Tuple
    get() = StateBTuple(
      batteryLevel,
      lastKnownLongitude,
      lastKnownLatitude,
      stateChangeReason,
      lastKnownRadius,
      filterEngineTimestamp,
      trackingState,
      lastKnownAccuracy,
    )

  override fun equals(other: Any?): Boolean {
    if (this === other) {
      return true
    }

    if (other !is StateData) {
      return false
    }

    // Float and Double fields use compareTo, which treats NaN as equal to itself and -0.0 as
    // different from 0.0.
    return batteryLevel.compareTo(other.batteryLevel) == 0 &&
      lastKnownAccuracy.compareTo(other.lastKnownAccuracy) == 0 &&
      lastKnownLatitude.compareTo(other.lastKnownLatitude) == 0 &&
      lastKnownLongitude.compareTo(other.lastKnownLongitude) == 0 &&
      lastKnownRadius.compareTo(other.lastKnownRadius) == 0 &&
      stateChangeReason == other.stateChangeReason &&
      trackingState == other.trackingState &&
      timestamp == other.timestamp &&
      filterEngineTimestamp == other.filterEngineTimestamp &&
      id == other.id
  }

  /**
   * Folds fields in the order battery, accuracy, latitude, longitude, radius, reason,
   * trackingState, timestamp, filterEngineTimestamp, then adds id, matching the fields that equals
   * checks.
   */
  override fun hashCode(): Int = (
    HashUtils.combineHash(
      filterEngineTimestamp,
      HashUtils.combineHash(
        timestamp,
        HashUtil.combineHash(
          trackingState,
          HashUtil.combineHash(
            stateChangeReason,
            HashCombiner.combineFloatHash(
              lastKnownRadius,
              DoubleHashUtil.combineDoubleHash(
                lastKnownLongitude,
                DoubleHashUtil.combineDoubleHash(
                  lastKnownLatitude,
                  HashCombiner.combineFloatHash(
                    lastKnownAccuracy,
                    31 * batteryLevel.hashCode(),
                    31,
                  ),
                  31,
                ),
                31,
              ),
              31,
            ),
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
    sb.append("StateData(")
    sb.append("batteryLevel=$batteryLevel, ")
    sb.append("lastKnownAccuracy=$lastKnownAccuracy, ")
    sb.append("lastKnownLatitude=$lastKnownLatitude, ")
    sb.append("lastKnownLongitude=$lastKnownLongitude, ")
    sb.append("lastKnownRadius=$lastKnownRadius, ")
    sb.append("stateChangeReason=$stateChangeReason, ")
    sb.append("trackingState=$trackingState, ")
    sb.append("timestamp=$timestamp, ")
    sb.append("filterEngineTimestamp=$filterEngineTimestamp, ")
    sb.append("id=")
    sb.append(id)
    sb.append(')')
    return sb.toString()
  }
}
