package com.dratetec.mobilesdk.recording.internal

import com.dratetec.mobilesdk.core.internal.SdkInfoProvider
import com.dratetec.mobilesdk.sensorengineinterface.internal.SdkVersions
import javax.inject.Inject

/**
 * Forwards SDK registration and SDK info requests to the core provider.
 */
internal class SdkInfoProviderImpl @Inject constructor(
    private val delegate: SdkInfoProvider
) : SdkVersions {

    override fun registerSdk(sdkName: String, sdkVersion: String) {
        delegate.registerSdk(sdkName, sdkVersion)
    }

    /**
     * Reads delegate.getSdkHeaders() on every call; nothing is cached here.
     */
    override val sdkInfo: Map<String, String> get() = delegate.getSdkHeaders()
}
