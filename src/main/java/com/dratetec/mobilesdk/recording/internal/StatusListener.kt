/*
 * Single callback that receives each status change as an Int.
 */
package com.dratetec.mobilesdk.recording.internal

internal interface StatusListener {
    fun onStatusChanged(status: Int)
}
