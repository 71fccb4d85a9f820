package com.dratetec.mobilesdk.sensorengine.internal

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.telephony.TelephonyManager

internal class NetworkTypeResolver(
    private val connectivityManager: ConnectivityManager,
    private val telephonyManager: TelephonyManager
) : ConfigSource {
    /**
     * Computed on every read with no caching, so each read reflects the current active network.
     */
    override fun getSettings(): NetworkType {
            // NONE when there is no active network or its capabilities are unavailable.
            val network = connectivityManager.activeNetwork ?: return NetworkType.NONE
            val capabilities =
                connectivityManager.getNetworkCapabilities(network)
                    ?: return NetworkType.NONE
            // Cellular is checked first, so a network that has cellular plus another transport
            // reports as cellular. Every other transport, including ethernet or VPN, becomes WIFI.
            return when {
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> {
                    // This read needs phone-state permission on newer Android versions; a
                    // SecurityException from it reaches the caller.
                    val networkType = telephonyManager.networkType
                    // Radio types not listed here, including NETWORK_TYPE_UNKNOWN, map to UNKNOWN
                    // rather than NONE.
                    when (networkType) {
                        // --- 2G Technologies ---
                        TelephonyManager.NETWORK_TYPE_GPRS,     // 2G (2.5G)
                        TelephonyManager.NETWORK_TYPE_EDGE,     // 2G (2.75G)
                        TelephonyManager.NETWORK_TYPE_1xRTT,    // 2G (CDMA based)
                        TelephonyManager.NETWORK_TYPE_IDEN,     // 2G (Sprint/Nextel)
                        TelephonyManager.NETWORK_TYPE_CDMA      // 2G (CDMA based)
                            -> NetworkType.CELL_2G

                        // --- 3G Technologies ---
                        TelephonyManager.NETWORK_TYPE_UMTS,     // 3G
                        TelephonyManager.NETWORK_TYPE_EVDO_0,   // 3G (CDMA EV-DO Rev. 0)
                        TelephonyManager.NETWORK_TYPE_EVDO_A,   // 3G (CDMA EV-DO Rev. A)
                        TelephonyManager.NETWORK_TYPE_HSDPA,    // 3.5G (High Speed Downlink Packet Access)
                        TelephonyManager.NETWORK_TYPE_HSUPA,    // 3.5G (High Speed Uplink Packet Access)
                        TelephonyManager.NETWORK_TYPE_HSPA,     // 3.5G (High Speed Packet Access)
                        TelephonyManager.NETWORK_TYPE_EVDO_B,   // 3.75G
                        TelephonyManager.NETWORK_TYPE_EHRPD,    // 3.75G (Evolved HRPD)
                        TelephonyManager.NETWORK_TYPE_HSPAP     // 3.75G (High Speed Packet Access+)
                            -> NetworkType.CELL_3G

                        // --- 4G Technologies ---
                        TelephonyManager.NETWORK_TYPE_LTE       // 4G
                            -> NetworkType.CELL_4G

                        // --- 5G Technology ---
                        TelephonyManager.NETWORK_TYPE_NR        // 5G
                            -> NetworkType.CELL_5G

                        else -> NetworkType.UNKNOWN
                    }
                }

                // Any non-cellular transport is reported as Wi-Fi
                else -> NetworkType.WIFI
            }
        }


}
