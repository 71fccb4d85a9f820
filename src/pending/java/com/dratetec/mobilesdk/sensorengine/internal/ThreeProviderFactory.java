package com.dratetec.mobilesdk.sensorengine.internal;

import com.dratetec.mobilesdk.sensorengineinterface.internal.UriPlaybackController;
import com.dratetec.mobilesdk.sensorengineinterface.internal.UriRecordingController;

import javax.inject.Provider;

import unnamed.ProviderFactory2;

/**
 * Creates a new SensorSourceProvider per get from the recording controller, playback controller
 * and engine configuration; a miswired provider fails at get, not at construction.
 */
public final class ThreeProviderFactory implements ProviderFactory2 {
    public final Provider uriRecordingControllerProvider;
    public final Provider uriPlaybackControllerProvider;
    public final Provider engineConfigurationProvider;

    public ThreeProviderFactory(Provider uriRecordingControllerProvider, Provider uriPlaybackControllerProvider, Provider engineConfigurationProvider) {
        this.uriRecordingControllerProvider = uriRecordingControllerProvider;
        this.uriPlaybackControllerProvider = uriPlaybackControllerProvider;
        this.engineConfigurationProvider = engineConfigurationProvider;
    }

    @Override
    public final Object get() {
        return new SensorSourceProvider((UriRecordingController) this.uriRecordingControllerProvider.get(), (UriPlaybackController) this.uriPlaybackControllerProvider.get(), (InternalEngineConfiguration) this.engineConfigurationProvider.get());
    }

}
