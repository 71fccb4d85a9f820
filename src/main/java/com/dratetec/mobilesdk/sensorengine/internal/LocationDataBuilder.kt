/*
 * Converts a raw location sample into the LocationData record the pipeline stores. toLocationData
 * copies the sample's position, accuracy, bearing and speed, then adds device-state values from
 * the injected providers: battery level and power flag, Wi-Fi flag, audio route, network setting
 * name and a time-zone bucket. It finally attaches the originating collector class and the raw
 * sample to the result.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.LocationData
import kotlin.reflect.KClass

public class LocationDataBuilder(
  private val audioContextProvider: AudioRoute,
  private val connectivityUtil: ConfigSource,
  private val batteryInfo: SensorAvailability,
  private val wifiInfo: Toggleable,
  private val timeProvider: TimeProvider,
  private val buildMaster: SensorConfig
) {

  /**
   * The returned record's timestamp comes from the sample's elapsed-realtime nanoseconds; the
   * wall-clock check below only chooses the time-zone bucket.
   */
  internal fun toLocationData(event: LocationSample, collectorOrigin: KClass<out PipelineStateSource>): LocationData {
    val eventTimestamp: Long = event.time
    val now: Long = timeProvider.getStartTime()
    // abs covers fixes dated in the future as well as the past: now = 100,000,000 ms and a fix
    // time of 10,000,000 ms differ by 90,000,000 ms, above the 86,400,000 ms limit, so the bucket
    // uses now.
    val timeDiff: Long = kotlin.math.abs(now - eventTimestamp)
    // Use the current time when the fix timestamp is more than a day off
    val timestamp: Long = if (timeDiff > 24 * 60 * 60 * 1000L) now else eventTimestamp
    // Speed accuracy is reported only when available, otherwise -1
    val speedAccuracy: Float =
      if (event.hasSpeedAccuracy &&
        (!(event.speedAccuracy <= 0.0) || event.altitude != 0.0 || !(event.bearingAccuracy >= 10.0f))
      ) event.speedAccuracy else -1.0f
    val location: LocationData = LocationData(
      altitude = event.altitude, 
      batteryLevel = batteryInfo.getScore(), 
      verticalAccuracy = event.verticalAccuracy, 
      course = event.bearing, 
      horizontalAccuracy = event.accuracy, 
      latitude = event.latitude, 
      longitude = event.longitude, 
      powered = (if (batteryInfo.isAvailable()) 1 else 0) as Int, 
      speed = if (event.hasSpeed) event.speed else -1.0f, 
      source = run {
        // A fix with no provider name is stored with the source UNKNOWN.
        val it: String? = event.provider
        if (it == null) "UNKNOWN" else it
      }, 
      timestamp = event.getElapsedRealtimeNanos(), 
      timeZone = timeProvider.getTimeBucket(timestamp), 
      wifiState = (if (wifiInfo.isEnabled()) 1 else 0) as Int, 
      audioContext = audioContextProvider.name, 
      network = connectivityUtil.getSettings().name, 
      version = "5.9.0", 
      trackingState = "UNKNOWN", 
      id = 0L 
    ) 
    // Both values are assigned after the constructor call rather than passed to it.
    location.collectorOrigin = collectorOrigin
    location.osLocation = event
    return location
  }
}
