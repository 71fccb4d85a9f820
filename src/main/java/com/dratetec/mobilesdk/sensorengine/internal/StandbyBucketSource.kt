package com.dratetec.mobilesdk.sensorengine.internal

/**
 * The app's standby bucket as UsageStatsManager reports it (written from its callers:
 * AppStandbyBucketProvider implements it, the heartbeat's additional info reads it).
 */
fun interface StandbyBucketSource {
    fun getStandbyBucket(): Int
}
