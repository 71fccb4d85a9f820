package com.dratetec.mobilesdk.sensorengine.internal;

import com.dratetec.mobilesdk.sensorengineinterface.internal.ErrorMapper;

import javax.inject.Provider;

import unnamed.ProviderFactory2;

public final class SensorCoordinatorFactory implements ProviderFactory2 {
    public final Provider range;
    public final Provider sensorId;
    public final Provider sensorListener;
    public final Provider logger;

    /**
     * Arguments map by position to DataFlowProvider, FileListProcessor, FileProcessor and
     * ErrorMapper, not by field name.
     */
    public SensorCoordinatorFactory(Provider provider, Provider provider2, Provider provider3, Provider provider4) {
        this.range = provider;
        this.sensorId = provider2;
        this.sensorListener = provider3;
        this.logger = provider4;
    }

    @Override
    public final Object get() {
        // A new TickFilesUploader on each call, with fresh results from all four providers.
        return new TickFilesUploader((DataFlowProvider) this.range.get(), (FileListProcessor) this.sensorId.get(), (FileProcessor) this.sensorListener.get(), (ErrorMapper) this.logger.get());
    }
}
