/*
 * Declares a Component that can be switched through setEnabled and queried through isEnabled.
 */
package com.dratetec.mobilesdk.sensorengine.internal

interface Enablable : Component {
    fun setEnabled(enabledStatus: Boolean)


    fun isEnabled(): Boolean
}
