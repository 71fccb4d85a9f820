/*
 * Gives a location sample's provider, or "UNKNOWN" when it is null.
 */
package com.dratetec.mobilesdk.sensorengine.internal

internal fun LocationSample.valueOrUnknown() = provider ?: "UNKNOWN"
