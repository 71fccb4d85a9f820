/*
 * Contract for a setup step that runs as a suspending call.
 */
package com.dratetec.mobilesdk.sensorengine.internal

interface Initializer {
    suspend fun initialize()
}
