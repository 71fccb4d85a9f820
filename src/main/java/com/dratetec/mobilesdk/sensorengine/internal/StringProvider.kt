/*
 * Contract for anything that exposes a single read-only string name.
 */
package com.dratetec.mobilesdk.sensorengine.internal

interface StringProvider {
    val name: String
}
