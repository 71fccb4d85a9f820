package com.dratetec.mobilesdk.sensorengine.internal;

import javax.inject.Provider;

import unnamed.ProviderFactory2;

public final class UploadOrchestratorFactory implements ProviderFactory2 {

    public final Provider runnableProvider;

    public final Provider flushableProvider;

    public final Provider heartbeatSenderProvider;

    public final Provider lifecycleProvider;

    public UploadOrchestratorFactory(Provider runnableProvider, Provider flushableProvider, Provider heartbeatSenderProvider, Provider lifecycleProvider) {
        this.runnableProvider = runnableProvider;
        this.flushableProvider = flushableProvider;
        this.heartbeatSenderProvider = heartbeatSenderProvider;
        this.lifecycleProvider = lifecycleProvider;
    }

    @Override
    public final Object get() {
        // All four providers are resolved on every call, in constructor order. A provider wired to
        // the wrong slot throws ClassCastException on these casts.
        SuspendRunnable2 runnable = (SuspendRunnable2) runnableProvider.get();
        Flushable flushable = (Flushable) flushableProvider.get();
        HeartbeatSender sender = (HeartbeatSender) heartbeatSenderProvider.get();
        SuspendableLifecycle lifecycle = (SuspendableLifecycle) lifecycleProvider.get();
        return new UploadOrchestrator(runnable, flushable, sender, lifecycle);
    }
}
