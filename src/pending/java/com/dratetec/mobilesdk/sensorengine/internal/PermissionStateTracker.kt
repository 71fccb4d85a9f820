package com.dratetec.mobilesdk.sensorengine.internal

import android.content.SharedPreferences
import com.google.gson.Gson

/**
 * Compares current permissions with the stored snapshot in the order GPS, activity, phone, then
 * Bluetooth, and reports only the first difference.
 */
internal class PermissionStateTracker(
  val sharedPreferences: SharedPreferences,
  val permissionChecker: PermissionChecker,
  val gpsStateProvider: SensorStateSource,
  val gson: Gson,
  buildMaster: SensorConfig
) : RepositoryProvider {
  val buildMaster: SensorConfig

  init {
    this.buildMaster = buildMaster
  }

  override fun getRepository(): PermissionChangeReason {
    // The read takes SharedPrefsLock.lock, so other access to this key should take the same lock.
    val lastState = synchronized(SharedPrefsLock.lock) {
      sharedPreferences.getString("last_permission_state", "") ?: ""
    }
    val result: PermissionChangeReason
    // A missing key reads as empty, and is reported as FIRST_TIME without parsing.
    if (lastState.isEmpty()) {
      result = PermissionChangeReason.FIRST_TIME
    } else {
      val permissionState: PermissionState2 =
        gson.fromJson(lastState, PermissionState2::class.java)
      // The GPS state is stored as its position in the state enum
      val currentGps: Int = when (gpsStateProvider.getState().ordinal) {
        // Ordinals past 3 throw, so a new state value needs a branch here and in the mapping
        // below.
        0 -> 0
        1 -> 1
        2 -> 2
        3 -> 3
        else -> throw NoWhenBranchMatchedException()
      }
      if (permissionState.getGpsPermission() != currentGps) {
        result = PermissionChangeReason.LOCATION_PERMISSION_CHANGED
      } else {
        // buildMaster.isPaused() decides which activity-recognition permission is checked; 1 means
        // granted, 0 denied.
        val currentActivity =
          if (permissionChecker.hasPermission(
              if (buildMaster.isPaused()) "android.permission.ACTIVITY_RECOGNITION"
              else "com.google.android.gms.permission.ACTIVITY_RECOGNITION"
            )
          ) 1 else 0
        if (permissionState.getActivityPermission() != currentActivity) {
          result = PermissionChangeReason.ACTIVITY_PERMISSION_CHANGED
        } else {
          val currentPhone =
            if (permissionChecker.hasPermission("android.permission.READ_PHONE_STATE")) 1 else 0
          if (permissionState.getPhonePermission() != currentPhone) {
            result = PermissionChangeReason.PHONE_PERMISSION_CHANGED
          } else {
            // -1 means Bluetooth was not checked because buildMaster.isActive() is false, which is
            // distinct from 0 for denied.
            val currentBluetooth =
              if (buildMaster.isActive()) {
                if (permissionChecker.hasPermission("android.permission.BLUETOOTH_CONNECT")) 1
                else 0
              } else -1
            result = if (permissionState.getBluetoothPermission() != currentBluetooth) {
              PermissionChangeReason.BLUETOOTH_PERMISSION_CHANGED
            } else {
              PermissionChangeReason.NOTHING_CHANGED
            }
          }
        }
      }
    }
    // Any change, including FIRST_TIME, rewrites the snapshot so the next call compares against
    // fresh values. NOTHING_CHANGED leaves it untouched.
    if (result != PermissionChangeReason.NOTHING_CHANGED) {
      // Values are queried again rather than reused, so they can differ from those compared above.
      val gpsPermValue: Int = when (gpsStateProvider.getState().ordinal) {
        0 -> 0
        1 -> 1
        2 -> 2
        3 -> 3
        else -> throw NoWhenBranchMatchedException()
      }
      val activityPermValue =
        if (permissionChecker.hasPermission(
            if (buildMaster.isPaused()) "android.permission.ACTIVITY_RECOGNITION"
            else "com.google.android.gms.permission.ACTIVITY_RECOGNITION"
          )
        ) 1 else 0
      val phonePermValue =
        if (permissionChecker.hasPermission("android.permission.READ_PHONE_STATE")) 1 else 0
      val bluetoothPermValue =
        if (buildMaster.isActive()) {
          if (permissionChecker.hasPermission("android.permission.BLUETOOTH_CONNECT")) 1 else 0
        } else -1
      // For example, GPS ordinal 2, activity granted, phone denied and Bluetooth unchecked give
      // (2, 1, 0, -1).
      val newState = PermissionState2(gpsPermValue, activityPermValue, phonePermValue, bluetoothPermValue)
      val newJson = gson.toJson(newState)
      setLastPermissionState(sharedPreferences, newJson)
    }
    return result
  }
}
