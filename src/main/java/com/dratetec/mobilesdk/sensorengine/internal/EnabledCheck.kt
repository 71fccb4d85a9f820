/*
 * Single-method contract through which a component reports whether it is currently enabled.
 */
package com.dratetec.mobilesdk.sensorengine.internal

internal interface EnabledCheck {
    fun isEnabled(): Boolean
}
