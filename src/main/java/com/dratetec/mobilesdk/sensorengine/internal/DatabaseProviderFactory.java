/*
 * Provider that assembles a new EventDataExternalDiagnosticsSink on each get(). It calls get()
 * once on each of its three injected providers and passes the results in constructor order.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import com.dratetec.mobilesdk.sensorengine.internal.database.SensorEngineDatabase;

import javax.inject.Provider;

import javax.inject.Provider;

public final class DatabaseProviderFactory implements Provider {
    public final Provider siProvider;
    public final Provider piProvider;
    public final Provider databaseProvider;

    public DatabaseProviderFactory(Provider siProvider, Provider piProvider, Provider databaseProvider) {
        this.siProvider = siProvider;
        this.piProvider = piProvider;
        this.databaseProvider = databaseProvider;
    }

    @Override
    public final Object get() {
        // The casts fix the order: the first provider must yield an EventDataMapper, the second a
        // FixedFloatEncoder and the third a SensorEngineDatabase, or a ClassCastException is
        // thrown here.
        return new EventDataExternalDiagnosticsSink((EventDataMapper) this.siProvider.get(), (FixedFloatEncoder) this.piProvider.get(), (SensorEngineDatabase) this.databaseProvider.get());
    }
}
