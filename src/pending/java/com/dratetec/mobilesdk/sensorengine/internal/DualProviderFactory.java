package com.dratetec.mobilesdk.sensorengine.internal;

import com.dratetec.mobilesdk.sensorengineinterface.internal.DetectorState;

import javax.inject.Provider;

import unnamed.ProviderFactory2;

/**
 * Builds a new RecordingStateHolder per get from the mode state holder and detector state
 * providers, in that argument order.
 */
public final class DualProviderFactory implements ProviderFactory2 {
    public final Provider modeStateHolderProvider;
    public final Provider detectorStateProvider;

    public DualProviderFactory(Provider modeStateHolderProvider, Provider detectorStateProvider) {
        this.modeStateHolderProvider = modeStateHolderProvider;
        this.detectorStateProvider = detectorStateProvider;
    }

    @Override
    public final Object get() {
        return new RecordingStateHolder((ModeStateHolder) this.modeStateHolderProvider.get(), (DetectorState) this.detectorStateProvider.get());
    }

}
