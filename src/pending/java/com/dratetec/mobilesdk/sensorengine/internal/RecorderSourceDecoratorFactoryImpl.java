/*
 * Creates RecorderSourceDecorator instances from a caller-given SamplingFlowSource and
 * RecorderSink, plus an ActivityRecognitionResultMapper fetched from the held
 * SensorProviderHolder.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

public final class RecorderSourceDecoratorFactoryImpl implements RecorderSourceDecoratorFactory {
    public final SensorProviderHolder factoryProvider;

    public RecorderSourceDecoratorFactoryImpl(SensorProviderHolder sensorProviderHolder) {
        this.factoryProvider = sensorProviderHolder;
    }

    @Override
    public RecorderSourceDecorator create(SamplingFlowSource config, RecorderSink recorderSink) {
        // The mapper is fetched through sourceProvider on each create(), so whether decorators
        // share one depends on that provider.
        ActivityRecognitionResultMapper source = (ActivityRecognitionResultMapper) this.factoryProvider.sourceProvider.get();
        return new RecorderSourceDecorator(config, recorderSink, source);
    }
}
