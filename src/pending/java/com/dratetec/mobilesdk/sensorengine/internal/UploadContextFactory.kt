package com.dratetec.mobilesdk.sensorengine.internal

import android.os.Build
import com.dratetec.mobilesdk.sensorengine.internal.uploader.model.UploadContext

internal class UploadContextFactory(
    private val versionInfo: VersionInfo,
    private val wifiInfo: WifiInfo,
) : UploadContextProvider {
    /**
     * Built fresh on every read, so duringWifi is 1 or 0 for the Wi-Fi state at that moment.
     */
    override val uploadContext: UploadContext
        get() = UploadContext(
            sdkVersion = versionInfo.version,
            sdkSubversion = versionInfo.subVersion,
            model = Build.MODEL,
            deviceManufacturer = Build.MODEL,
            deviceModel = Build.MODEL,
            deviceOsVersion = Build.VERSION.RELEASE,
            duringWifi = if (wifiInfo.isActiveNow) 1 else 0,
        )
}
