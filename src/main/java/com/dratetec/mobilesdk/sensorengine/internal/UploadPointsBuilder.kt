/*
 * Turns a chunk of table batches into an UploadPoints request: each known table name maps to a
 * typed point list, which is null when the table is absent, empty or has another row type, and a
 * trip-end hint is derived from the chunk's row count. shouldFlushTrip reads the SDK configuration
 * through the builder, so uploadChunk suspends until a configuration value is available.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.AccelerometerData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.ActivityRecognitionData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.EventData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.GeofenceData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.GravityData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.GyroscopeData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.InfractionData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.LocationData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.MagnetometerData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.PressureData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.QuaternionData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.SignificantMotionData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.StateData
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.UserAccelerationData
import com.dratetec.mobilesdk.sensorengine.internal.uploader.model.DataBatch
import com.dratetec.mobilesdk.sensorengine.internal.uploader.model.UploadPoints
import com.dratetec.mobilesdk.sensorengineinterface.internal.SdkConfiguration
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

// A trip is flushed when the chunk holds location data and its row count differs from the configured batch size
private suspend fun shouldFlushTrip(
  chunk: List<DataBatch>,
  sdkConfiguration: UploadPointsBuilder
): Boolean {
  // Only the table name matters here, so an empty LocationData batch still counts.
  val hasLocationData = chunk.any { it.tableName == "LocationData" }
  // Takes the first configuration value emitted, suspending until one arrives.
  val configuration = sdkConfiguration.sdkConfiguration
    .configuration.map(::parseSdkConfiguration)
    .first()
  // When the setting is missing or parseInt yields null, the limit is 10000 rows.
  val batchSizeLimit = parseInt(configuration["b_upload_batch_size_trip_context"])
    ?.toLong()
    ?: 10000L
  // Counts rows across every table in the chunk, not only location rows.
  val actualSize = chunk.sumOf { it.data.size.toLong() }

  // With the default limit, 4000 location rows plus 6000 accelerometer rows sum to 10000, so there
  // is no flush, while 9999 rows would flush.
  val shouldFlushTrip = hasLocationData && actualSize != batchSizeLimit
  return shouldFlushTrip
}

// Rows of a table, only when the table is not empty and its first row has the expected type
@Suppress("UNCHECKED_CAST")
private inline fun <reified T> Map<String, List<*>>.tableOrNull(tableName: String): List<T>? =
  get(tableName)
    ?.takeUnless { it.isEmpty() || it.firstOrNull() !is T }
    as? List<T>

/**
 * uploadChunk only constructs the request object; nothing is sent from this class.
 */
internal class UploadPointsBuilder(
  val sdkConfiguration: SdkConfiguration
) : DataUploader {

  override suspend fun uploadChunk(chunk: List<DataBatch>): UploadPoints {
    // If two batches share a table name, the later one replaces the earlier.
    val tables = chunk.associate { it.tableName to it.data }
    // tripEndHint is 1 when the trip should be flushed and 0 otherwise.
    return UploadPoints(
      tripEndHint = if (shouldFlushTrip(chunk, this)) 1 else 0,
      accelerometerPoints = tables.tableOrNull<AccelerometerData>("AccelerometerData"),
      activityPoints = tables.tableOrNull<ActivityRecognitionData>("ActivityData"),
      eventPoints = tables.tableOrNull<EventData>("EventData"),
      geofencePoints = tables.tableOrNull<GeofenceData>("GeofenceData"),
      gpsPoints = tables.tableOrNull<LocationData>("LocationData"),
      gravityPoints = tables.tableOrNull<GravityData>("GravityData"),
      gyroscopePoints = tables.tableOrNull<GyroscopeData>("GyroscopeData"),
      infractionPoints = tables.tableOrNull<InfractionData>("InfractionData"),
      magnetometerPoints = tables.tableOrNull<MagnetometerData>("MagnetometerData"),
      pressurePoints = tables.tableOrNull<PressureData>("PressureData"),
      quaternionPoints = tables.tableOrNull<QuaternionData>("QuaternionData"),
      sigmoPoints = tables.tableOrNull<SignificantMotionData>("SignificantMotionData"),
      statePoints = tables.tableOrNull<StateData>("StateData"),
      userAccelPoints = tables.tableOrNull<UserAccelerationData>("UserAccelerationData")
    )
  }
}
