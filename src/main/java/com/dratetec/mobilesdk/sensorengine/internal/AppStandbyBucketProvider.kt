/*
 * Reads the app's current standby bucket from UsageStatsManager on each call and does not cache
 * it.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import android.app.usage.UsageStatsManager

class AppStandbyBucketProvider(
    val usageStatsManager: UsageStatsManager
) : StandbyBucketSource {

    override fun getStandbyBucket(): Int {
        return usageStatsManager.appStandbyBucket
    }
}
