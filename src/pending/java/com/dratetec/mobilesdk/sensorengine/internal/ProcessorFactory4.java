/*
 * Trigger sensor factory that builds a TriggerRecordingSource from the given flow provider and
 * consumer plus a mapper.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

public final class ProcessorFactory4 implements TriggerSensorFactory {
    public final DependencyContainer container;

    public ProcessorFactory4(DependencyContainer container) {
        this.container = container;
    }

    @Override
    public final TriggerRecordingSource createTriggerSensor(SensorFlowProvider sensorFlowProvider, PayloadConsumer consumer) {
        // The mapper is fetched from the container's provider on every call, while the other two
        // arguments are passed through.
        return new TriggerRecordingSource(
                sensorFlowProvider,
                consumer,
                (RecordedTriggerMapper) container.mapperProvider.get()
        );
    }
}
