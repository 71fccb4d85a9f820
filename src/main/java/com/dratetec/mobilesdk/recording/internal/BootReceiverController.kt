package com.dratetec.mobilesdk.recording.internal

/**
 * Switches the boot-completed receiver on and off at run time.
 */
internal interface BootReceiverController {
    fun enable()

    fun disable()
}
