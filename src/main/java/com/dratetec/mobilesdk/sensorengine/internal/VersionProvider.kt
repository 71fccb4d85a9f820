/*
 * Contract for supplying a version number that may be null.
 */
package com.dratetec.mobilesdk.sensorengine.internal

internal interface VersionProvider {

    fun getVersion(): Int?

}
