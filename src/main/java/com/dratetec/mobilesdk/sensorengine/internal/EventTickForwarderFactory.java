/*
 * Builds a new EventTickForwarder on each get() call from two diagnostics sinks. Both are fetched
 * from injected providers at call time rather than at construction.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import javax.inject.Provider;

import javax.inject.Provider;

public final class EventTickForwarderFactory implements Provider {
    public final Provider diagnosticsSinkProvider;
    public final Provider diagnosticsEventSinkProvider;

    public EventTickForwarderFactory(Provider diagnosticsSinkProvider, Provider diagnosticsEventSinkProvider) {
        this.diagnosticsSinkProvider = diagnosticsSinkProvider;
        this.diagnosticsEventSinkProvider = diagnosticsEventSinkProvider;
    }

    @Override
    public final Object get() {
        // The external diagnostics sink is passed first and the DiagnosticsEventSink second,
        // matching the EventTickForwarder constructor's argument order.
        EventDataExternalDiagnosticsSink eventDataExternalDiagnosticsSink = (EventDataExternalDiagnosticsSink) this.diagnosticsSinkProvider.get();
        DiagnosticsEventSink diagnosticsEventSink = (DiagnosticsEventSink) this.diagnosticsEventSinkProvider.get();
        return new EventTickForwarder(eventDataExternalDiagnosticsSink, diagnosticsEventSink);
    }
}
