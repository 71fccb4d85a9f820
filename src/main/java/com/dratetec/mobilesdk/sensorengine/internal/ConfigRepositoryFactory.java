/*
 * Provider that builds a new ImpactEventFactory on each get call. The three injected providers are
 * read at that moment and cast to SequenceSource, TimeProvider and SdkConfiguration in constructor
 * order, so a provider that yields the wrong type fails with ClassCastException at get time.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import com.dratetec.mobilesdk.sensorengineinterface.internal.SdkConfiguration;

import javax.inject.Provider;

import javax.inject.Provider;

public final class ConfigRepositoryFactory implements Provider {
    public final Provider sessionProvider;
    public final Provider timeProvider;
    public final Provider settingsProvider;

    public ConfigRepositoryFactory(Provider sessionProvider, Provider timeProvider,
                                   Provider settingsProvider) {
        this.sessionProvider = sessionProvider;
        this.timeProvider = timeProvider;
        this.settingsProvider = settingsProvider;
    }

    @Override
    public final Object get() {
        return new ImpactEventFactory((SequenceSource)this.sessionProvider.get(),
                (TimeProvider)this.timeProvider.get(), (SdkConfiguration)this.settingsProvider.get());
    }
}
