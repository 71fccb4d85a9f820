/*
 * Snapshots android.os.Build fields once, when the object is created, and serves them through the
 * numbered value slots of SensorConfig. The boolean members are fixed at construction by comparing
 * the device SDK level with API thresholds, and isRequired is always false.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import android.os.Build

internal class DeviceBuildInfo : SensorConfig {
    private val osVersion: String = Build.VERSION.RELEASE ?: ""
    private val brand: String = Build.BRAND
    private val model: String = Build.MODEL
    private val buildNumberId: String = Build.ID
    private val codename: String = Build.VERSION.CODENAME
    private val incremental: String = Build.VERSION.INCREMENTAL
    private val sdkInt = Build.VERSION.SDK_INT
    private val product: String = Build.PRODUCT
    /**
     * This is the only nullable field because Build.getRadioVersion may return null, so
     * seventhValue can be null.
     */
    private val radioVersion: String? = Build.getRadioVersion()
    private val manufacturer: String = Build.MANUFACTURER

    override val firstValue: Any?
        get() = osVersion
    override val secondValue: Any?
        get() = buildNumberId
    override val thirdValue: Any?
        get() = manufacturer
    override val fourthValue: Any?
        get() = model
    override val fifthValue: Any?
        get() = codename
    override val sixthValue: Any?
        get() = product
    override val seventhValue: Any?
        get() = radioVersion
    override val eighthValue: Any?
        get() = brand
    /**
     * Each flag compares the running SDK level once. On API 33, isEnabled, isPaused, isActive and
     * isCached are true, and isLogged, which needs API 34, is false.
     */
    override val isEnabled = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
    override val priority: Int
        get() = sdkInt
    override val isPaused = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
    override val isActive = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
    override val isLogged = Build.VERSION.SDK_INT >= 34
    override val isCached = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
    override val isRequired = false

    override val ninthValue: Any?
        get() = incremental
}
