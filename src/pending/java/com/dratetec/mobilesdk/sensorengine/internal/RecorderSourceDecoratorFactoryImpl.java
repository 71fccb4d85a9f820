package com.dratetec.mobilesdk.sensorengine.internal;

public final class RecorderSourceDecoratorFactoryImpl implements RecorderSourceDecoratorFactory {
    public final SensorProviderHolder factoryProvider;

    public RecorderSourceDecoratorFactoryImpl(SensorProviderHolder sensorProviderHolder) {
        this.factoryProvider = sensorProviderHolder;
    }

    @Override
    public RecorderSourceDecorator create(RecorderConfig config, RecorderSink recorderSink) {
        RecordingSource source = (RecordingSource) this.factoryProvider.sourceProvider.get();
        return new RecorderSourceDecorator(config, recorderSink, source);
    }
}
