package com.dratetec.mobilesdk.sensorengine.internal

import unnamed.vz2

internal class WifiScanEmitLambda(
    private val collector: vz2,
    private val owner: WifiScanFlow2,
    private val scanResults: List<String>,
    private val config: WifiScanConfig
) {
    suspend operator fun invoke() {
        // Wi-Fi info is read at emit time, so each tuple reflects the current connection.
        val wifiInfo = owner.wifiTupleUtil.current()
        val tuple = WifiScanFlow2.buildWifiScanTuple(owner, scanResults, wifiInfo, config.value)
        collector.emit(tuple)
    }
}
