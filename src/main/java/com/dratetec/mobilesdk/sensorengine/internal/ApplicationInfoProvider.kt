/*
 * Returns the host app's ApplicationInfo, fetched through the held package manager for the
 * context's own package name.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager

internal class ApplicationInfoProvider(
    private val holder: AppSdkVersions,
) : Function0<ApplicationInfo> {
    override fun invoke(): ApplicationInfo {
        // GET_META_DATA asks the package manager to fill in the metaData bundle.
        val flags = PackageManager.GET_META_DATA

        return holder.packageManager.getApplicationInfo(holder.context.packageName, flags)
    }

}
