/*
 * Contract for registering an SDK's name and version and for supplying SDK headers.
 */
package com.dratetec.mobilesdk.core.internal

interface SdkInfoProvider {
    fun getSdkHeaders(): Map<String, String>

    fun registerSdk(
        sdkName: String,
        sdkVersion: String,
    )
}
