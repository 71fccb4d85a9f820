/*
 * A two-method contract, start and stop, with no arguments and no result.
 */
package com.dratetec.mobilesdk.sensorengine.internal

interface StartStopController {

    fun start()

    fun stop()

}
