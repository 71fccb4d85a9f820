/*
 * Contract for a component that is started through one suspending run call.
 */
package com.dratetec.mobilesdk.core.internal

internal interface Startable2 {
    suspend fun run()
}
