package com.dratetec.mobilesdk.sensorengine.internal

/**
 * Configuration of the Wi-Fi scan-list tuple collector (written from its callers: CollectorBinder
 * picks it for WifiScanListSource, which reads the scan list at [interval] milliseconds while
 * driving and keeps at most [maxDataTuples] networks in each tuple). No recorder state in the tree
 * asks for it.
 */
data class WifiScanListTupleConfiguration(val interval: Long, val maxDataTuples: Int) : FlowConfig()
