/*
 * Exposes a read-only authorization status value for implementers to report.
 */
package com.dratetec.mobilesdk.sensorengine.internal

interface SensorStateSource {
  val state: AuthorizationStatus
}
