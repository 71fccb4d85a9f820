package com.dratetec.mobilesdk.sensorengine.internal

import android.content.pm.PackageManager

/**
 * Will provide information regarding Play services
 *
 * @property packageManager used to retrieve information regarding Play services
 */
internal class PlayServicesVersionProvider(private val packageManager: PackageManager): VersionProvider {
    /**
     * Will provide version of Play Services installed
     */
    override fun getVersion(): Int? {
        return try {
            // Flags 0 asks for the basic package info only.
            packageManager.getPackageInfo("com.google.android.gms", 0).versionCode
        }
        catch (e: PackageManager.NameNotFoundException) {
            Logger.instance.warning(this::class.java.simpleName,"Play services missing from device.", emptyMap(), e)
            // A missing package is logged and returned as null instead of thrown, so callers must
            // handle an absent version.
            null
        }
    }
}
