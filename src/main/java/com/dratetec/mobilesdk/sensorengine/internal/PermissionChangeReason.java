/*
 * Which permission changed, if any, plus a first-time case and a no-change case.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

public enum PermissionChangeReason {
  FIRST_TIME, LOCATION_PERMISSION_CHANGED, ACTIVITY_PERMISSION_CHANGED, PHONE_PERMISSION_CHANGED, BLUETOOTH_PERMISSION_CHANGED, NOTHING_CHANGED;
}
