/*
 * Only DUAL and UNIFIED count as combined; every other mode gives false.
 */
package com.dratetec.mobilesdk.sensorengine.internal

internal val TrackingMode.isCombined: Boolean
    get() = this == TrackingMode.DUAL || this == TrackingMode.UNIFIED
