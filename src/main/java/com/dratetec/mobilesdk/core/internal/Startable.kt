/*
 * Contract for objects that begin work through one synchronous start call.
 */
package com.dratetec.mobilesdk.core.internal

internal interface Startable {
    fun start()
}
