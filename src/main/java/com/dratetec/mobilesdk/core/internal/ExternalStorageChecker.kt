package com.dratetec.mobilesdk.core.internal

import android.content.pm.ApplicationInfo

/** Logs at start when the host app is installed on external storage (boot receivers don't run there). */
internal class ExternalStorageChecker(private val applicationInfo: ApplicationInfo) : Startable {
    override fun start() {
        if (applicationInfo.flags and ApplicationInfo.FLAG_EXTERNAL_STORAGE != 0) {
            AppLogger.logWarning("ExternalStorageChecker", "App is installed on external storage")
        }
    }
}
