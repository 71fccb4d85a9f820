/*
 * Creates DelegatingFlowSource instances around a given PollingFlowFactory.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

public final class DelegatingFlowSourceCreator implements DelegatingFlowSourceFactory {
    public final ReservedPlaceholder delegate;

    public DelegatingFlowSourceCreator(ReservedPlaceholder reservedPlaceholder) {
        this.delegate = reservedPlaceholder;
    }

    @Override
    public final DelegatingFlowSource create(PollingFlowFactory pollingFlowFactory) {
        // Only forces a NullPointerException when the delegate is null; the delegate is not passed
        // on.
        this.delegate.getClass();
        return new DelegatingFlowSource(pollingFlowFactory);
    }
}
