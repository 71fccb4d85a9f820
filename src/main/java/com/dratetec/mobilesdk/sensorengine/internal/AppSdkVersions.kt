/*
 * Reports the app's SDK levels from its ApplicationInfo through the OffsetRange properties, and
 * reads that info lazily on the first property access.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager

internal class AppSdkVersions(
    internal val context: Context,
    internal val packageManager: PackageManager,
    private val buildMaster: SensorConfig
) : OffsetRange {

    private val versions: ApplicationInfo by lazy(ApplicationInfoProvider(this))

    override val startOffset: Int
        get() = versions.targetSdkVersion

    override val endOffset: Int
        get() = versions.minSdkVersion

    /**
     * Yields -1 instead of the compile SDK level while buildMaster is inactive.
     */
    override val length: Int
        get() = if (buildMaster.isActive) versions.compileSdkVersion else -1
}
