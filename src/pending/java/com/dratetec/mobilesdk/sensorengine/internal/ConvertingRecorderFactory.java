/*
 * RecorderFactory that builds ConvertingRecorders, fetching a DisplayStateConverter from its
 * holder's provider for each recorder it creates.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

public final class ConvertingRecorderFactory implements RecorderFactory {
    public final DisplayStateConverterProviderHolder owner;

    public ConvertingRecorderFactory(DisplayStateConverterProviderHolder holder) {
        this.owner = holder;
    }

    @Override
    public final ConvertingRecorder createRecorder(FlowProvider flowProvider, RecorderSink recorderSink) {
        // Looked up on every createRecorder call, not once in the constructor.
        DisplayStateConverter displayStateConverter = (DisplayStateConverter) this.owner.displayStateConverterProvider.get();
        return new ConvertingRecorder(flowProvider, recorderSink, displayStateConverter);
    }
}
