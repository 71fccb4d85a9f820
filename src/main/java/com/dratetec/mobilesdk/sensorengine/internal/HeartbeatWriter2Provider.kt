package com.dratetec.mobilesdk.sensorengine.internal

import dagger.internal.Factory
import javax.inject.Provider

/**
 * The factory of [HeartbeatWriter2] that [HeartbeatManagerProvider] hands on (written from it):
 * each get() builds a new writer from its parts' providers; the database is read through its
 * provider when the writer first stores a heartbeat.
 */
class HeartbeatWriter2Provider(
    private val heartbeatTriggerSourceProvider: Provider<HeartbeatTriggerEmitter>,
    private val dispatcherProvider: Provider<DataFlowProvider>,
    private val recordingManagerProvider: Provider<ModeStateHolder>,
    private val heartbeatUploadSchedulerProvider: Provider<SuspendableLifecycle2>,
    private val heartbeatDataProvider: Provider<HeartbeatFactory>,
    private val databaseProvider: Provider<Any>,
) : Factory<HeartbeatWriter2> {
    override fun get() = HeartbeatWriter2(
        heartbeatTriggerSourceProvider.get(), dispatcherProvider.get(), recordingManagerProvider.get(),
        heartbeatUploadSchedulerProvider.get(), heartbeatDataProvider.get(), databaseProvider,
    )
}
