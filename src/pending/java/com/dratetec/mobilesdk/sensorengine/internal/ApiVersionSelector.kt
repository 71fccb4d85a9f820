/*
 * Chooses Android-version-specific implementations at runtime from Build.VERSION.SDK_INT.
 * Selectors that take providers call get() only on the chosen one, so the other implementation is
 * never obtained. selectBluetoothHeadsetAudio receives both ready-made objects and returns one.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import android.os.Build
import javax.inject.Provider

object ApiVersionSelector {

    /**
     * API 30 (R) and above get the full provider; API 29, for example, gets the unavailable one.
     */
    @JvmStatic
    fun selectProcessExitDetail(
        processExitDetailProviderImpl: Provider<out ProcessExitDetailProvider>,
        processExitDetailProviderUnavailableImpl: Provider<out ProcessExitDetailProvider>
    ): ProcessExitDetailProvider =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            processExitDetailProviderImpl.get()
        } else {
            processExitDetailProviderUnavailableImpl.get()
        }

    /**
     * API 31 (S) is the cut-over: API 31 returns the post-31 object and API 30 the pre-31 one.
     */
    @JvmStatic
    fun selectBluetoothHeadsetAudio(
        bluetoothHeadsetAudioPre31: BluetoothHeadsetAudioPre31,
        bluetoothHeadsetAudioPost31: BluetoothHeadsetAudioPost31
    ): BluetoothHeadsetAudio {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            bluetoothHeadsetAudioPost31
        } else {
            bluetoothHeadsetAudioPre31
        }
    }

    /**
     * From API 30 (R) the API-30 utility is used, below that the API-23 one; the older provider
     * comes first in the argument list.
     */
    @JvmStatic
    fun selectConnectivityUtil(
        fromApi23ConnectivityUtilProvider: Provider<out ConnectivityUtil>,
        fromApi30ConnectivityUtilProvider: Provider<out ConnectivityUtil>
    ): ConnectivityUtil =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            fromApi30ConnectivityUtilProvider.get()
        } else {
            fromApi23ConnectivityUtilProvider.get()
        }

    /**
     * API 28 (P) and above use the API-28 provider.
     */
    @JvmStatic
    fun selectAppStandbyBucket(
        fromApi28AppStandbyBucketProvider: Provider<out AppStandbyBucketProvider>,
        belowApi28AppStandbyBucketProvider: Provider<out AppStandbyBucketProvider>
    ): AppStandbyBucketProvider =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            fromApi28AppStandbyBucketProvider.get()
        } else {
            belowApi28AppStandbyBucketProvider.get()
        }

    /**
     * From API 30 (R) the API-30 checker is used; here too the below-30 provider is the first
     * argument.
     */
    @JvmStatic
    fun selectAutoRevokePermissionChecker(
        belowApi30AutoRevokePermissionCheckerProvider: Provider<out AutoRevokePermissionChecker>,
        fromApi30AutoRevokePermissionCheckerProvider: Provider<out AutoRevokePermissionChecker>
    ): AutoRevokePermissionChecker =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            fromApi30AutoRevokePermissionCheckerProvider.get()
        } else {
            belowApi30AutoRevokePermissionCheckerProvider.get()
        }
}
