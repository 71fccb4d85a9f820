/*
 * Receives start and stop callbacks, and each implementer decides what they do.
 */
package com.dratetec.mobilesdk.core.internal

internal interface LifecycleListener {
    fun onStart()
    fun onStop()
}
