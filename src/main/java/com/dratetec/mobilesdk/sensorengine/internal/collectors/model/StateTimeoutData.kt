/*
 * Marks a state timeout by its timestamp alone. Equality, hash and text form all derive from that
 * single private value, which carries no serialization annotation.
 */
package com.dratetec.mobilesdk.sensorengine.internal.collectors.model

data class StateTimeoutData(private val timestamp: Long) : SignificantData(), CollectorData, StateAffecting {

  override fun equals(other: Any?): Boolean {
    if (this === other) {
      return true
    }

    if (other !is StateTimeoutData) {
      return false
    }

    return timestamp == other.timestamp
  }

  override fun hashCode(): Int {
    return timestamp.hashCode()
  }

  override fun toString(): String {
    val sb = StringBuilder()
    sb.append("StateTimeoutData(")
    sb.append("timestamp=$timestamp")
    sb.append(')')
    return sb.toString()
  }
}
