/*
 * Reports through isEnabled whether an object is currently enabled.
 */
package com.dratetec.mobilesdk.sensorengine.internal

interface Toggleable {
    fun isEnabled(): Boolean
}
