package com.dratetec.mobilesdk.sensorengine.internal;

import android.content.Context;

import com.google.android.gms.location.ActivityRecognitionClient;

import javax.inject.Provider;

import unnamed.wr2;

/**
 * Builds a new ActivityRecognitionManager on every get(), resolving each of the four dependencies
 * from its provider at that moment.
 */
public final class ActivityTrackerFactory implements wr2 {
    public final Provider contextProvider;
    public final Provider sensorConfigProvider;
    public final Provider permissionCheckerProvider;
    public final Provider clientProvider;

    public ActivityTrackerFactory(wr2 contextProvider, Provider sensorConfigProvider, Provider permissionCheckerProvider, Provider clientProvider) {
        this.contextProvider = contextProvider;
        this.sensorConfigProvider = sensorConfigProvider;
        this.permissionCheckerProvider = permissionCheckerProvider;
        this.clientProvider = clientProvider;
    }

    @Override
    public final Object get() {
        // Argument order is fixed: context, sensor config, permission checker, then client.
        return new ActivityRecognitionManager(
                (Context) contextProvider.get(),
                (SensorConfig) sensorConfigProvider.get(),
                (PermissionChecker) permissionCheckerProvider.get(),
                (ActivityRecognitionClient) clientProvider.get()
        );
    }
}
