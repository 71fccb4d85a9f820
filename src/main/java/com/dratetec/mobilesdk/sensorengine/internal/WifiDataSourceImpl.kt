/*
 * Reads Wi-Fi state from the platform ConnectivityManager and WifiManager behind runtime
 * permission checks. Most getters return null when a needed permission is missing. The SSID and
 * BSSID go through getWifiProperty, so callers receive a short SHA-256 hex prefix instead of the
 * raw identifier.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import android.Manifest
import android.net.ConnectivityManager
import android.net.wifi.ScanResult
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

internal class WifiDataSourceImpl(
    private val connectivityManager: ConnectivityManager,
    private val permissionChecker: PermissionChecker2,
    private val wifiManager: WifiManager):
    WifiDataSource {
    /**
     * Returns true only when both ACCESS_WIFI_STATE and ACCESS_COARSE_LOCATION are granted and
     * waitTime is positive. A waitTime of 0 or less gives false.
     */
    override fun isWithinApLimit(waitTime: Int): Boolean {
        return permissionChecker.hasPermission(Manifest.permission.ACCESS_WIFI_STATE) &&
            permissionChecker.hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION) &&
            waitTime > 0
    }

    override fun getWifiInfo(): WifiInfo? {
        return if (permissionChecker.hasPermission(Manifest.permission.ACCESS_WIFI_STATE) &&
            permissionChecker.hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
        )
            this.wifiManager.connectionInfo
        else
            null


    }

    // Returns the SHA-256 hex digest of the value, cut to its first 8 characters
    override fun getWifiProperty(key: String?): String? {
        if (key == null) return null
        // An empty key maps to "empty", and a missing algorithm maps to "no_alg". Both are 8
        // characters or fewer, so the trimming below leaves them as they are.
        return (if (key.isEmpty()) "empty"
        else {
            try {
                val md = MessageDigest.getInstance("SHA-256")
                val hash = md.digest(key.toByteArray())
                // Each byte becomes two lowercase hex digits, so the 32-byte digest yields 64
                // characters before trimming.
                hash.joinToString(separator = "") { "%02x".format(it) }
            } catch (e: NoSuchAlgorithmException) {
                Logger.debug(WifiDataSourceImpl::class.java.simpleName, "hash error", emptyMap(), e)
                "no_alg"
            }
        }).let {
            // Anything longer than 8 characters gets "..." appended after the cut. A 64-character
            // digest therefore comes back as 11 characters.
            if (it.length > 8)
                it.substring(0, 8) + "..."
            else
                it
        }
    }

    /**
     * Reports whether the active network is connected and of Wi-Fi type. It does not read the
     * Wi-Fi radio switch, and it returns false when there is no active network.
     */
    override fun isWifiEnabled(): Boolean {
        val networkInfo =
            connectivityManager.activeNetworkInfo
        val connected =
            networkInfo != null && networkInfo.isConnected && connectivityManager.activeNetworkInfo?.type == ConnectivityManager.TYPE_WIFI
        return connected
    }

    /**
     * Requires ACCESS_FINE_LOCATION, unlike getWifiInfo, which needs only coarse location.
     */
    override fun getScanResults(): MutableList<ScanResult>? {
        return if (permissionChecker.hasPermission(Manifest.permission.ACCESS_WIFI_STATE) &&
            permissionChecker.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)
        )
            wifiManager.scanResults
        else
            null
    }

    /**
     * Reports whether the Wi-Fi radio is switched on, not whether a network is connected. Returns
     * null without ACCESS_WIFI_STATE.
     */
    override fun getWifiConnected(): Boolean? {
        return if (permissionChecker.hasPermission(Manifest.permission.ACCESS_WIFI_STATE))
            wifiManager.isWifiEnabled
        else
            null
    }

    // WifiInfo quotes an SSID it can decode as UTF-8; the scan results carry it bare.
    override fun getSsid(): String? = getWifiProperty(getWifiInfo()?.ssid?.removeSurrounding("\""))

    /**
     * Returns null when permissions are missing or the info has no BSSID. Otherwise the BSSID is
     * hashed and trimmed like the SSID.
     */
    override fun getBssid(): String? = getWifiProperty(getWifiInfo()?.bssid)
}
