/*
 * Contract for a component that can be started and later stopped.
 */
package com.dratetec.mobilesdk.sensorengine.internal

interface Startable2 {

    fun start()

    fun stop()
}
