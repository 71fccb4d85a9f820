package com.dratetec.mobilesdk.sensorengine.internal;

import android.content.SharedPreferences;

import com.google.gson.Gson;

import javax.inject.Provider;

import unnamed.ProviderFactory2;

/**
 * Builds a new EventTracker on each get(). All five dependencies are fetched from their providers
 * at that call, in the order the constructor takes them.
 */
public final class EventTrackerFactory implements ProviderFactory2 {
    public final Provider preferencesProvider;
    public final Provider permissionCheckerProvider;
    public final Provider sensorStateProvider;
    public final Provider gsonProvider;
    public final Provider sensorConfigProvider;

    @Override
    public final Object get() {
        SharedPreferences preferences = (SharedPreferences) preferencesProvider.get();
        PermissionChecker permissionChecker = (PermissionChecker) permissionCheckerProvider.get();
        SensorStateSource sensorState = (SensorStateSource) sensorStateProvider.get();
        Gson gson = (Gson) gsonProvider.get();
        SensorConfig config = (SensorConfig) sensorConfigProvider.get();
        // Argument order must match the EventTracker constructor: preferences, permission checker,
        // sensor state, Gson, config.
        return new EventTracker(preferences, permissionChecker, sensorState, gson, config);
    }

    public EventTrackerFactory(Provider preferencesProvider, Provider permissionCheckerProvider, Provider sensorStateProvider, Provider gsonProvider, Provider sensorConfigProvider) {
        this.preferencesProvider = preferencesProvider;
        this.permissionCheckerProvider = permissionCheckerProvider;
        this.sensorStateProvider = sensorStateProvider;
        this.gsonProvider = gsonProvider;
        this.sensorConfigProvider = sensorConfigProvider;
    }
}
