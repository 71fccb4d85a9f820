/*
 * Forwards both install-ID calls to the appInfoManager of the SDK component. That component is
 * looked up afresh on each call.
 */
package com.dratetec.mobilesdk.core.internal

import com.dratetec.mobilesdk.core.api.appinfo.AppInfoManager
import com.dratetec.mobilesdk.core.internal.di.SdkComponent
import javax.inject.Inject

internal class DefaultAppInfoManager @Inject constructor(
    private val component: ComponentLifecycle,
) : AppInfoManager {
    override suspend fun installId(): String = getInstallIdManager()
        .installId()

    override suspend fun regenerateInstallId() = getInstallIdManager()
        .regenerateInstallId()

    /**
     * A component that is not an SdkComponent makes this cast throw ClassCastException.
     */
    private suspend fun getInstallIdManager(): AppInfoManager =
        (component.getComponent() as SdkComponent)
            .appInfoManager
}
