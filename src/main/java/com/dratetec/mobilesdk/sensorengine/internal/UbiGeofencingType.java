/*
 * Singleton RecorderState instance built with the name UBI_GEOFENCING and the value 0.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

public final class UbiGeofencingType extends RecorderState {
    public static final UbiGeofencingType INSTANCE = new UbiGeofencingType();

    public UbiGeofencingType() {
        super("UBI_GEOFENCING", 0);
    }
}
