/*
 * Builds upload metadata from the version source, the wifi toggle and the device's build
 * properties.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import android.os.Build
import com.dratetec.mobilesdk.sensorengine.internal.uploader.model.UploadContext
import com.dratetec.mobilesdk.sensorengine.internal.TokenSource as VersionInfo
import com.dratetec.mobilesdk.sensorengine.internal.Toggleable as WifiInfo

internal class UploadContextFactory(
    private val versionInfo: VersionInfo,
    private val wifiInfo: WifiInfo,
) : UploadContextProvider {
    /**
     * Device model, name and nickname all take Build.MODEL. wifiConnected is 1 when enabled and 0
     * otherwise. Values are read on every call, so each context reflects the current wifi state.
     */
    override fun getUploadContext(): UploadContext =
        UploadContext(
            appId = versionInfo.getValue(),
            appVersion = versionInfo.getName(),
            deviceModel = Build.MODEL,
            deviceName = Build.MODEL,
            nickname = Build.MODEL,
            osVersion = Build.VERSION.RELEASE,
            wifiConnected = if (wifiInfo.isEnabled()) 1 else 0,
        )
}
