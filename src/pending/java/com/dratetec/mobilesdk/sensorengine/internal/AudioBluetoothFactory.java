package com.dratetec.mobilesdk.sensorengine.internal;

import android.bluetooth.BluetoothAdapter;
import android.media.AudioManager;

import javax.inject.Provider;

import unnamed.ProviderFactory2;

/**
 * Builds a new AudioStateSource on each get(), pulling all four dependencies from their providers
 * at that call.
 */
public final class AudioBluetoothFactory implements ProviderFactory2 {
    public final Provider audioManagerProvider;
    public final Provider bluetoothAdapterProvider;
    public final Provider permissionCheckerProvider;
    public final Provider sensorConfigProvider;

    @Override
    public final Object get() {
        AudioManager manager = (AudioManager) audioManagerProvider.get();
        BluetoothAdapter adapter = (BluetoothAdapter) bluetoothAdapterProvider.get();
        PermissionChecker permissionChecker = (PermissionChecker) permissionCheckerProvider.get();
        SensorConfig config = (SensorConfig) sensorConfigProvider.get();
        return new AudioStateSource(manager, adapter, permissionChecker, config);
    }

    /**
     * The first two parameter types must implement Provider because they are stored in Provider
     * fields. Their results are later cast to AudioManager and BluetoothAdapter.
     */
    public AudioBluetoothFactory(AudioManagerProvider audioManagerProvider, DrivingScoreMapper bluetoothAdapterProvider, Provider permissionCheckerProvider, Provider sensorConfigProvider) {
        this.audioManagerProvider = audioManagerProvider;
        this.bluetoothAdapterProvider = bluetoothAdapterProvider;
        this.permissionCheckerProvider = permissionCheckerProvider;
        this.sensorConfigProvider = sensorConfigProvider;
    }
}
