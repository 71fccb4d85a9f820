/*
 * Declares a start and stop pair for components with a lifecycle.
 */
package com.dratetec.mobilesdk.sensorengine.internal

interface Lifecycle {

    fun start()
    fun stop()
}
