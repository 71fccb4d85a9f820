/*
 * Provider that builds a new RecordingStateHolder2 on each get() call, pulling one value from each
 * of four providers in constructor order.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import javax.inject.Provider;

import javax.inject.Provider;

public final class QuadDependencyFactory implements Provider {
    public final Provider notificationDispatcher;
    public final Provider riskScoreDataSource;
    public final Provider deviceEventFactory;
    public final Provider logger;

    public QuadDependencyFactory(Provider notificationDispatcher, Provider riskScoreDataSource, Provider deviceEventFactory, Provider logger) {
        this.notificationDispatcher = notificationDispatcher;
        this.riskScoreDataSource = riskScoreDataSource;
        this.deviceEventFactory = deviceEventFactory;
        this.logger = logger;
    }

    @Override
    public final Object get() {
        // Go by the casts, not the field names. In order, the providers must yield a
        // DataFlowProvider, a ModeStateHolder, a ClockSource and a StringProvider; a mismatch
        // throws ClassCastException here.
        return new RecordingStateHolder2((DataFlowProvider) this.notificationDispatcher.get(), (ModeStateHolder) this.riskScoreDataSource.get(), (ClockSource) this.deviceEventFactory.get(), (StringProvider) this.logger.get());
    }
}
