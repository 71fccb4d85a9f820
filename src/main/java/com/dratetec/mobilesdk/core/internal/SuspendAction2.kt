/*
 * A single no-argument suspend action, bound in DeviceStateModule to device state reporting.
 */
package com.dratetec.mobilesdk.core.internal

internal fun interface SuspendAction2 {
    suspend fun execute()
}
