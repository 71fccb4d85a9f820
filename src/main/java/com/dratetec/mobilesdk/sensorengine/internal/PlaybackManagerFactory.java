/*
 * Builds a PlaybackManager2 from five injected providers. Each get call pulls a payload sender,
 * URI stream opener, data-flow provider, time provider and engine configuration, casts each one to
 * its type, and passes them to the constructor in that order. The factory caches nothing, so every
 * call returns a fresh manager; whether the dependencies are shared depends on the providers
 * passed in.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import javax.inject.Provider;

import javax.inject.Provider;

public final class PlaybackManagerFactory implements Provider {
    public final Provider payloadSenderProvider;
    public final Provider streamOpenerProvider;
    public final Provider dataFlowProvider;
    public final Provider timeProvider;
    public final Provider configurationProvider;

    public PlaybackManagerFactory(Provider payloadSenderProvider, Provider streamOpenerProvider, Provider dataFlowProvider, Provider timeProvider, Provider configurationProvider) {
        this.payloadSenderProvider = payloadSenderProvider;
        this.streamOpenerProvider = streamOpenerProvider;
        this.dataFlowProvider = dataFlowProvider;
        this.timeProvider = timeProvider;
        this.configurationProvider = configurationProvider;
    }

    @Override
    public Object get() {
        // If any provider returns a value of another type, its cast throws ClassCastException and
        // no manager is built.
        PayloadSender payloadSender = (PayloadSender) this.payloadSenderProvider.get();
        UriStreamOpener streamOpener = (UriStreamOpener) this.streamOpenerProvider.get();
        DataFlowProvider flowProvider = (DataFlowProvider) this.dataFlowProvider.get();
        TimeProvider time = (TimeProvider) this.timeProvider.get();
        InternalEngineConfiguration configuration = (InternalEngineConfiguration) this.configurationProvider.get();
        return new PlaybackManager2(payloadSender, streamOpener, flowProvider, time, configuration);
    }
}
