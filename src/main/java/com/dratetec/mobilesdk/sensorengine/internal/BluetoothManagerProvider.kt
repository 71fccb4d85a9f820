/*
 * Supplies the Bluetooth system service as a Provider by pulling a Context from the injected
 * provider on every get call and asking it for the "bluetooth" service.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import android.bluetooth.BluetoothManager
import android.content.Context
import javax.inject.Provider
import dagger.internal.Preconditions

internal class BluetoothManagerProvider(contextProvider: Provider<Context>) : Provider<BluetoothManager> {
    private val contextProvider: Provider<Context> = contextProvider

    override fun get(): BluetoothManager {
        val context = contextProvider.get()
        val serviceName = "bluetooth"
        val service = context.getSystemService(serviceName)
        // A non-null service is cast to BluetoothManager and passed through Dagger's
        // checkNotNullFromProvides before it is returned.
        if (service != null) {
            return Preconditions.checkNotNullFromProvides(service as BluetoothManager)
        }
        // A null service is logged at wtf level and then thrown as IllegalStateException, so get
        // never returns null.
        val error = IllegalStateException("Attempted to pull system service $serviceName and received null")
        Logger.getInstance().wtf(EmptyAbstractBaseC::class.java.simpleName, "Could not get system service", hashMapOf("service" to serviceName), error)
        throw error
    }
}
