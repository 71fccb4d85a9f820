package unnamed

import android.os.Build

/** The platform version checks the drive detector and its foreground service make. */
class BuildInfo {
    fun isAtLeastQ(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q

    fun isQOrLater(): Boolean = isAtLeastQ()

    fun isAtLeastAndroid10(): Boolean = isAtLeastQ()

    /** Background location is a permission of its own from Android 10. */
    fun supportsBackgroundLocation(): Boolean = isAtLeastQ()

    /** The special-use foreground service type exists from Android 14. */
    val supportsSpecialUse: Boolean get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE

    /** The battery broadcast says whether the battery is low from Android 9. */
    val supportsBatteryLowExtra: Boolean get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P

    /** Whether the SDK is a debug build; it ships as a release build (its modules' `BuildConfig`). */
    fun isDebug(): Boolean = com.dratetec.mobilesdk.recording.BuildConfig.DEBUG
}

typealias BuildVersion = BuildInfo
