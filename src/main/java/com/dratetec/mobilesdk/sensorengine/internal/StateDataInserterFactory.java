/*
 * Provider that assembles a new StateDataInserter on each get call from a ModeStateHolder, a
 * CollectorBinder and a DataFlowProvider, pulled from their providers in that order. No instance
 * is kept between calls, and a wrong type from any provider fails its cast.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import javax.inject.Provider;

import javax.inject.Provider;

public final class StateDataInserterFactory implements Provider {

    public final Provider holderProvider;

    public final Provider binderProvider;

    public final Provider flowProvider;

    public StateDataInserterFactory(Provider holderProvider, Provider binderProvider, Provider flowProvider) {
        this.holderProvider = holderProvider;
        this.binderProvider = binderProvider;
        this.flowProvider = flowProvider;
    }

    @Override
    public final Object get() {
        ModeStateHolder holder = (ModeStateHolder) holderProvider.get();
        CollectorBinder binder = (CollectorBinder) binderProvider.get();
        DataFlowProvider flow = (DataFlowProvider) flowProvider.get();
        return new StateDataInserter(holder, binder, flow);
    }
}
