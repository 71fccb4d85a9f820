/*
 * Supplies the application context's package name, read through AppInfoProvider on every invoke.
 */
package com.dratetec.mobilesdk.sensorengine.internal

internal class PackageNameProvider(private val appInfoProvider: AppInfoProvider) : () -> String {
    override fun invoke(): String = appInfoProvider.context.applicationContext.packageName
}
