package com.dratetec.mobilesdk.sensorengine.internal

import javax.inject.Provider

import unnamed.nz6
import unnamed.wr2

/**
 * Dagger factory that provides a [FusedLocationSource], backed by the
 * [FusedLocationClientProvider2] supplied by [clientProvider].
 *
 * @property clientProvider Supplies the [FusedLocationClientProvider2] instance
 */
internal class FusedLocationClientProvider(
    private val clientProvider: Provider<FusedLocationClientProvider2>,
) : wr2<FusedLocationSource> {

    /**
     * Returns the supplied [FusedLocationClientProvider2] as a non-null [FusedLocationSource].
     */
    override fun get(): FusedLocationSource {
        // Resolved on each get() call rather than once at construction, so any sharing of
        // instances depends on clientProvider's binding.
        val defaultFusedLocationClientProvider = clientProvider.get()
        return nz6.d(defaultFusedLocationClientProvider)
    }
}
