/*
 * Contract for a source that answers a yes-or-no check on demand.
 */
package com.dratetec.mobilesdk.sensorengine.internal

interface FlagProvider {
    fun check(): Boolean
}
