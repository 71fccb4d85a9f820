/*
 * Suspend storage for the end time and for one SensorData record.
 */
package com.dratetec.mobilesdk.sensorengine.internal

internal interface StateStorage {
  suspend fun saveEndTime(endTime: Long, encodedEndTime: Long)

  suspend fun saveData(data: SensorData)

  suspend fun loadData(): SensorData?

  suspend fun clearData()
}
