/*
 * Reads the versionName of the package named by the owner's appId through the package manager.
 */
package com.dratetec.mobilesdk.sensorengine.internal

internal class AppVersionLambda(
    private val owner: AppInfoProvider
) : () -> String? {

    override fun invoke(): String? {
        return owner.context.applicationContext.packageManager.getPackageInfo(owner.appId, 0).versionName
    }
}
