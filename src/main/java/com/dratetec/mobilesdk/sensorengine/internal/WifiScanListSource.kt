/*
 * Turns the current recording mode into a flow of Wi-Fi scan tuples. The mode flow is deduplicated
 * by the selector, and transformLatest cancels any running emission loop when a new mode arrives.
 * buildWifiScanTuple drops opted-out SSIDs, orders and caps the rest, and records the unfiltered
 * count. isOptedOut decides the filtering from SSID suffix markers.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import android.net.wifi.ScanResult
import android.net.wifi.WifiInfo

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.tuple.WifiScan
import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.tuple.WifiScanListTuple

import java.util.Locale

import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.transformLatest
import com.dratetec.mobilesdk.sensorengine.internal.FieldSelectorLambda as RecordingStateEquality
import com.dratetec.mobilesdk.sensorengine.internal.PassThroughFlow as RecordingStateFlow
import com.dratetec.mobilesdk.sensorengine.internal.WifiScanListTupleConfiguration as WifiScanConfig

class WifiScanListSource(
    private val wifiTupleUtil: WifiDataSource,
    private val recordingManager: ModeStateHolder,
) : PipelineStateSource() {
    /**
     * The config must be a WifiScanListTupleConfiguration; any other FlowConfig makes the cast
     * throw.
     */
    override fun observeFor(config: FlowConfig) = (config as WifiScanConfig).let { wifiScanConfig ->
        val modeFlow = recordingManager.getModeFlow().distinctUntilChangedBy(RecordingStateEquality)
        // The source form of WifiScanListLambda (the lowered WifiScanFlow): with networks allowed
        // and scan results readable, a drive emits the scan it starts with at the config's
        // interval, each time with the connection read then; any other state emits it once.
        RecordingStateFlow(modeFlow).transformLatest<ConfiguredState, Any?> { state ->
            if (wifiTupleUtil.isWithinApLimit(wifiScanConfig.maxDataTuples)) {
                // Scan results are read once per mode, so a repeating drive emission reuses this
                // same list on every tick.
                val scanResults = wifiTupleUtil.getScanResults()
                // A null result emits nothing for this mode until the next mode change.
                if (scanResults != null) {
                    if (state.isDriving) {
                        // The zero start delay emits immediately, and the loop runs until
                        // transformLatest cancels it on the next mode.
                        DelayedRepeater.repeatWithDelay(0L, wifiScanConfig.interval) {
                            emit(buildWifiScanTuple(this@WifiScanListSource, scanResults, wifiTupleUtil.getWifiInfo(), wifiScanConfig.maxDataTuples))
                        }
                    } else {
                        emit(buildWifiScanTuple(this@WifiScanListSource, scanResults, wifiTupleUtil.getWifiInfo(), wifiScanConfig.maxDataTuples))
                    }
                }
            }
        }
    }


    companion object {
        @JvmStatic
        fun buildWifiScanTuple(
            builder: WifiScanListSource,
            wifiNetworks: List<ScanResult>,
            connectionInfo: WifiInfo?,
            maxDataTuples: Int,
        ): WifiScanListTuple {
            // For example, 10 scans with 2 opted out and a maxDataTuples of 5 leave 8 allowed
            // networks, of which 5 are kept, and the reported total is 10.
            val allowNetworks = wifiNetworks.filter { !isOptedOut(it.SSID) }
            // take throws if maxDataTuples is negative. currentConnection is either true or null,
            // never false, and is true only when the connection BSSID is non-null and matches.
            val networks = allowNetworks.sortedWith(ScanResultLevelComparator())
                .take(maxDataTuples).map { result ->
                    WifiScan(
                        bssid = builder.wifiTupleUtil.getWifiProperty(result.BSSID),
                        ssid = builder.wifiTupleUtil.getWifiProperty(result.SSID),
                        rssi = result.level,
                        frequency = result.frequency,
                        currentConnection = if (connectionInfo?.bssid != null && connectionInfo?.bssid == result.BSSID) true else null,
                    )
                }
            // The size counts every scanned network, including those filtered out as opted out.
            return WifiScanListTuple(networks, wifiNetworks.size)
        }

        @JvmStatic
        fun isOptedOut(ssid: String?): Boolean {
            val s = ssid?.lowercase(Locale.US)
            // The check is case-insensitive and uses Locale.US, so "Cafe_NoMap" matches under any
            // device locale. A null SSID returns false.
            return s?.contains("_nomap") == true || s?.contains("_optout") == true
        }
    }
}
