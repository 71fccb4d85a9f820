/*
 * Declares read-only settings values; source and items may be null.
 */
package com.dratetec.mobilesdk.sensorengine.internal

interface SensorSettings {
    val isActive: Boolean
    val priority: Int
    val source: LocationSample?
    val items: List<RequestIdentified>?
    val count: Int
}
