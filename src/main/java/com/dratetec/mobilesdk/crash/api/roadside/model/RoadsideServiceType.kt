/*
 * The two roadside service kinds, used as a request's type and in errors.
 */
package com.dratetec.mobilesdk.crash.api.roadside.model

public enum class RoadsideServiceType {
  EMS,
  TOW,
}
