/*
 * Links a local InvalidationTracker to a bound invalidation service so that table changes spread
 * between instances in both directions. Building the object binds the service. Once it connects, a
 * callback is registered and a remote observer is added to the tracker, both on the executor.
 * Local changes reach the observer, which broadcasts them with this client's id. Changes from
 * other clients arrive through the callback and go to the tracker's observers.
 */
package unnamed

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.os.RemoteException
import android.util.Log
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean

class InvalidationServiceConnector(
    context: Context,
    private val serviceName: String,
    serviceIntent: Intent,
    val invalidationTracker: InvalidationTracker,
    val executor: Executor
) {
    private val context = context.applicationContext
    /**
     * Incoming invalidations are handed to the executor before the local observers are notified.
     */
    private val callback = object : IMultiInstanceInvalidationCallback.Stub() {
        override fun onInvalidation(tables: Array<String>) {
            executor.execute {
                invalidationTracker.notifyObserversByTableNames(*tables)
            }
        }
    }
    /**
     * Set once by unbind. After that, the observer stops broadcasting.
     */
    val unbound = AtomicBoolean(false)

    private val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            this@InvalidationServiceConnector.service =
                IMultiInstanceInvalidationService.Stub.asInterface(service)
            // Registration needs the service assigned just above, so it is queued only after that
            // assignment.
            executor.execute(registerRunnable)
        }

        override fun onServiceDisconnected(name: ComponentName) {
            executor.execute(removeObserverRunnable)
            this@InvalidationServiceConnector.service = null
        }
    }

    val registerRunnable = Runnable { registerObserver() }
    val removeObserverRunnable = Runnable { removeObserver() }

    lateinit var observer: InvalidationTracker.Observer
    var service: IMultiInstanceInvalidationService? = null
    var clientId: Int = 0

    init {
        // Every table the tracker knows is observed, so any local change is forwarded.
        val observedTableNames = invalidationTracker.tableIdLookup.keys.toTypedArray()
        // Forwards local invalidations to the other instances through the service
        observer = object : InvalidationTracker.Observer(observedTableNames) {
            override val isRemote: Boolean
                get() = true

            override fun onInvalidated(tables: Set<String>) {
                if (unbound.get()) {
                    return
                }
                try {
                    // A null service, before connection or after disconnect, skips the broadcast.
                    // A RemoteException drops only this one broadcast.
                    service?.broadcastInvalidation(clientId, tables.toTypedArray())
                } catch (e: RemoteException) {
                }
            }
        }
        this.context.bindService(
            serviceIntent, serviceConnection,
            Context.BIND_AUTO_CREATE
        )
    }

    private fun registerObserver() {
        try {
            service?.let { s ->
                clientId = s.registerCallback(callback, serviceName)
                invalidationTracker.addObserver(observer)
            }
        } catch (e: RemoteException) {
            Log.w("InvalidationServiceConnector", "Cannot register multi-instance invalidation callback", e)
        }
    }

    private fun removeObserver() {
        invalidationTracker.removeObserver(observer)
    }

    fun unbind() {
        // compareAndSet lets only the first call remove, unregister and unbind. Later calls do
        // nothing.
        if (unbound.compareAndSet(false, true)) {
            invalidationTracker.removeObserver(observer)
            try {
                service?.unregisterCallback(callback, clientId)
            } catch (_: RemoteException) {
            }
            context.unbindService(serviceConnection)
        }
    }
}
