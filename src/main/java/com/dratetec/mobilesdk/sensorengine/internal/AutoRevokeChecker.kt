/*
 * Reports the auto-revoke whitelist state as a size: 1 if whitelisted, 0 if not, and -1 when the
 * provider's startOffset is below Android R.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import android.content.pm.PackageManager
import android.os.Build

class AutoRevokeChecker(
    private val packageManager: PackageManager,
    private val applicationInfoProvider: OffsetRange
) : SizeProvider {

    override fun size(): Int {
        return if (applicationInfoProvider.startOffset >= Build.VERSION_CODES.R) {
            if (packageManager.isAutoRevokeWhitelisted) 1 else 0
        } else {
            -1
        }
    }
}
