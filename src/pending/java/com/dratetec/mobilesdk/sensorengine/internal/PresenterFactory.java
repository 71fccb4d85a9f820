/*
 * Implements RecorderFactory3 by pairing the caller's flow factory and consumer with a
 * SensorEventConverter. The converter comes from the recorder module's provider on each create
 * call.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

public final class PresenterFactory implements RecorderFactory3 {

    public final RecorderModule recorderModule;

    public PresenterFactory(RecorderModule recorderModule) {
        this.recorderModule = recorderModule;
    }

    @Override
    public final RecordingSensorProvider create(SensorFlowFactory flowFactory, PayloadConsumer consumer) {
        SensorEventConverter converter = (SensorEventConverter) this.recorderModule.provider.get();
        return new RecordingSensorProvider(flowFactory, consumer, converter);
    }
}
