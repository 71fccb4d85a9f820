/*
 * Contract for registering SDK name and version strings and for exposing SDK info as a
 * string-to-string map.
 */
package com.dratetec.mobilesdk.sensorengineinterface.internal

public interface SdkVersions {
    val sdkInfo: Map<String, String>
    fun registerSdk(sdkName: String, sdkVersion: String)
}
