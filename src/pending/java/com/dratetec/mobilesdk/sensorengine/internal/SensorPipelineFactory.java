package com.dratetec.mobilesdk.sensorengine.internal;

import javax.inject.Provider;

import unnamed.wr2;

public final class SensorPipelineFactory implements wr2 {

    public final Provider sourceProvider;
    public final Provider configProvider;
    public final Provider loggerProvider;
    public final Provider storageProvider;
    public final Provider stateProvider;

    /**
     * Field names differ from parameter names. The second parameter is read as ModeStateHolder and
     * the third as DataFlowProvider, so keep this mapping when editing.
     */
    public SensorPipelineFactory(
            Provider sourceProvider,
            Provider stateProvider,
            Provider configProvider,
            Provider storageProvider
    ) {
        this.sourceProvider = sourceProvider;
        this.configProvider = stateProvider;
        this.loggerProvider = configProvider;
        this.storageProvider = storageProvider;
        // The fifth dependency is not injected. It is always the shared RqHolder.instance, cast to
        // EmptyHolder on every get().
        MotionQueueFactory motionQueueFactory = RqHolder.instance;


        this.stateProvider = motionQueueFactory;
    }

    @Override
    public final Object get() {
        return new ZqImplementation(
                (BroadcastFlowSource) sourceProvider.get(),
                (ModeStateHolder) configProvider.get(),
                (DataFlowProvider) loggerProvider.get(),
                (RepositoryProvider) storageProvider.get(),
                (EmptyHolder) stateProvider.get()
        );
    }
}
