package com.dratetec.mobilesdk.sensorengine.internal;

import javax.inject.Provider;

import javax.inject.Provider;
import kotlinx.coroutines.CoroutineScope;

/**
 * A factory that creates a {@link StateTimeoutMonitor} from its provided dependencies.
 */
public final class EngineFactory2
        implements Provider {

    public final Provider primaryProvider; // TimeProvider

    public final Provider secondaryProvider;

    /**
     * Creates a new factory class for a {@link StateTimeoutMonitor state timeout monitor}.
     * @param timeProvider Provides the time source handed to the state timeout monitor
     * @param secondary Provides the second dependency handed to the state timeout monitor
     */
    public EngineFactory2(javax.inject.Provider timeProvider, javax.inject.Provider secondary) {
        this.primaryProvider = timeProvider;
        this.secondaryProvider = secondary;
    }

    /**
     * Every call asks both providers again and builds a new StateTimeoutMonitor. A provider that
     * yields the wrong type fails here with ClassCastException.
     */
    @Override
    public Object get() {
        // The time provider is always invoked before the second provider.
        Object temp = this.primaryProvider.get();

        TimeProvider timeProvider = (TimeProvider)temp;

        temp = this.secondaryProvider.get();

        CoroutineScope secondary = (CoroutineScope)temp;

        return new StateTimeoutMonitor(timeProvider, secondary);
    }
}
