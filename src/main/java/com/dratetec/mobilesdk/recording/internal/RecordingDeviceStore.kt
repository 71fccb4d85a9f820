package com.dratetec.mobilesdk.recording.internal

import com.dratetec.mobilesdk.recording.internal.database.model.RecordingDeviceEntity
import kotlinx.coroutines.flow.Flow

/** Store for recording device data. */
internal interface RecordingDeviceStore {
  fun getDevices(): Flow<List<RecordingDeviceEntity>>

  suspend fun insertDevices(items: List<RecordingDeviceEntity>)

  suspend fun clearDevices()

  /** Replaces previously stored devices with [items]: clears the stored
   * devices first, then inserts [items]. */
  suspend fun replaceDevices(items: List<RecordingDeviceEntity>) {
    // With an empty list this only clears the store. If insertDevices fails, this body does not
    // undo the clear.
    clearDevices()
    insertDevices(items)
  }
}
