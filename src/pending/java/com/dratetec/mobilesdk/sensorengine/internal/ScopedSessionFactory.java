/*
 * Implements SensorFlowFactory3 by wrapping the caller's source and consumer in a
 * ConvertingSampleSource. The RecordedDataMapper comes from the session module's provider on each
 * create.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

public final class ScopedSessionFactory implements SensorFlowFactory3 {

    public final SessionModule sessionModule;

    public ScopedSessionFactory(SessionModule sessionModule) {
        this.sessionModule = sessionModule;
    }

    @Override
    public final ConvertingSampleSource create(PollingDataSource source, PayloadConsumer consumer) {
        RecordedDataMapper mapper = (RecordedDataMapper) this.sessionModule.provider.get();
        return new ConvertingSampleSource(source, consumer, mapper);
    }
}
