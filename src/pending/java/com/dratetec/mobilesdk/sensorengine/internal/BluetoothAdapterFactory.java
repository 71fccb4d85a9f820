package com.dratetec.mobilesdk.sensorengine.internal;

import android.bluetooth.BluetoothAdapter;

import javax.inject.Provider;

import unnamed.wr2;

/**
 * Builds a new BluetoothProfileChecker on every get(); nothing is cached here.
 */
public final class BluetoothAdapterFactory implements wr2 {
    public final Provider adapterProvider;

    public BluetoothAdapterFactory(DrivingScoreMapper drivingScoreMapper) {
        this.adapterProvider = drivingScoreMapper;
    }

    @Override
    public final Object get() {
        // The provider must yield a BluetoothAdapter; a null result passes the cast unchanged.
        BluetoothAdapter bluetoothAdapter = (BluetoothAdapter) this.adapterProvider.get();
        return new BluetoothProfileChecker(bluetoothAdapter);
    }
}
