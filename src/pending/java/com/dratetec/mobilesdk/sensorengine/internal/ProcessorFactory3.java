/*
 * Creates a RecordingGeofenceMonitor for a given geofence flow source and payload consumer, adding
 * a GeofenceEventMapper taken from the held provider.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

public final class ProcessorFactory3 implements RecorderFactory2 {
    public final ProviderHolder4 sourceHolder;

    public ProcessorFactory3(ProviderHolder4 providerHolder4) {
        this.sourceHolder = providerHolder4;
    }

    @Override
    public RecordingGeofenceMonitor createRecorder(GeofenceFlowSource geofenceFlowSource, PayloadConsumer payloadConsumer) {
        // Resolved anew on every createRecorder call, not once at construction.
        GeofenceEventMapper eventMapper = (GeofenceEventMapper) this.sourceHolder.provider.get();
        return new RecordingGeofenceMonitor(geofenceFlowSource, payloadConsumer, eventMapper);
    }
}
