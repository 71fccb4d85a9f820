/*
 * Dagger factory that looks up the connectivity system service from the provided Context on every
 * get, without caching it.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import android.content.Context
import android.net.ConnectivityManager
import javax.inject.Provider
import dagger.internal.Preconditions
import dagger.internal.Factory

class ConnectivityManagerProvider(contextFactory: Factory<Context>) : Factory<ConnectivityManager> {
    private val contextProvider: Provider<Context> = contextFactory

    /**
     * A non-null service is cast to ConnectivityManager and then passed through
     * checkNotNullFromProvides.
     */
    override fun get(): ConnectivityManager = contextProvider.get().getSystemService(Context.CONNECTIVITY_SERVICE).let { service ->
        if (service != null) {
            return@let service as ConnectivityManager
        } else {
            // A null service is logged at wtf level with the service name, tagged with
            // EmptyAbstractBaseC's simple name. The same exception is then thrown.
            val exception = IllegalStateException("Attempted to pull system service connectivity and received null")
            Logger.instance.wtf(
                EmptyAbstractBaseC::class.java.simpleName,
                "Could not get system service",
                hashMapOf("service" to Context.CONNECTIVITY_SERVICE),
                exception
            )
            throw exception
        }
    }.let { Preconditions.checkNotNullFromProvides(it) }
}
