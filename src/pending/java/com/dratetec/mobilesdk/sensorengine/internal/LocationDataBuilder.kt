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

  public fun toLocationData(event: LocationSample, collectorOrigin: KClass<*>): LocationData {
    val eventTimestamp: Long = event.time
    val now: Long = timeProvider.getStartTime()
    // The difference is absolute, so fixes stamped in the future are replaced too. For example,
    // 86,400,001 ms off in either direction uses now.
    val timeDiff: Long = kotlin.math.abs(now - eventTimestamp)
    // Use the current time when the fix timestamp is more than a day off
    val timestamp: Long = if (timeDiff > 24 * 60 * 60 * 1000L) now else eventTimestamp
    // Speed accuracy is reported only when available, otherwise -1
    val speedAccuracy: Float =
      if (event.hasSpeedAccuracy &&
        (!(event.speedAccuracy <= 0.0) || event.altitude != 0.0 || !(event.bearingAccuracy >= 10.0f))
      ) event.speedAccuracy else -1.0f
    // speedAccuracy is -1 when hasSpeedAccuracy is false. It is also -1 when speedAccuracy <= 0,
    // altitude is exactly 0 and bearingAccuracy >= 10. The time bucket uses the corrected
    // timestamp, not the raw fix time.
    val location: LocationData = LocationData(
      altitude = event.altitude, 
      batteryScore = batteryInfo.getScore(), 
      verticalAccuracyMeters = event.verticalAccuracy, 
      bearingAccuracyDegrees = event.bearingAccuracy, 
      latitude = event.latitude, 
      longitude = event.longitude, 
      batteryCharging = (if (batteryInfo.isAvailable()) 1 else 0) as Int, 
      speedAccuracyMps = speedAccuracy, 
      provider = provider@ run {
        val it: String? = event.provider
        // A missing provider is recorded as "UNKNOWN" instead of null.
        return@provider if (it == null) "UNKNOWN" else it
      }, 
      elapsedRealtimeNanos = event.elapsedRealtimeNanos, 
      timeBucket = timeProvider.getTimeBucket(eventTimestamp = timestamp), 
      speedKmh = event.speed, 
      wifiEnabled = (if (wifiInfo.isEnabled()) 1 else 0) as Int, 
      audioContext = audioContextProvider.name, 
      internetConnection = connectivityUtil.getSettings().name, 
      sdkVersion = "5.9.0", 
      appId = "UNKNOWN", 
      initializationTimeMs = 0L 
    ) 
    // These two fields are not constructor parameters, so they are set after construction and
    // before returning.
    location.collectorOrigin = collectorOrigin
    location.osLocation = event
    return location
  }
}
