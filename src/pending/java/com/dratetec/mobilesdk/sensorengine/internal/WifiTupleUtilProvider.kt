package com.dratetec.mobilesdk.sensorengine.internal

import javax.inject.Provider

import unnamed.nz6
import unnamed.wr2

/**
 * Dagger factory that provides a [WifiDataSource], backed by the
 * [WifiTupleUtil] supplied by [tupleUtilProvider].
 *
 * @property tupleUtilProvider Supplies the [WifiTupleUtil] instance
 */
internal class WifiTupleUtilProvider(
    private val tupleUtilProvider: Provider<WifiTupleUtil>,
) : wr2<WifiDataSource> {

    /**
     * Returns the supplied [WifiTupleUtil] as a non-null [WifiDataSource].
     */
    override fun get(): WifiDataSource {
        // Resolved on each get() call, so any sharing of instances depends on the binding behind
        // tupleUtilProvider.
        val defaultWifiTupleUtil = tupleUtilProvider.get()
        return nz6.d(defaultWifiTupleUtil)
    }
}
