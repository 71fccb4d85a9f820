/*
 * FlowFactory whose createWrapper wraps the given polling ticker factory in a new
 * DelegatingFlowProvider.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

public final class IntentHandlerFactory implements FlowFactory{
    public final FlowOwner owner;

    public IntentHandlerFactory(FlowOwner owner) {
        this.owner = owner;
    }

    @Override
    public final DelegatingFlowProvider createWrapper(PollingTickerFactory factory) {
        // Fails fast when the owner is missing
        owner.getClass();
        return new DelegatingFlowProvider(factory);
    }
}
