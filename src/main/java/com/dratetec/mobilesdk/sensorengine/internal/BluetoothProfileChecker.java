/*
 * Reports whether a Bluetooth audio device is connected by asking the adapter for the connection
 * state of the headset and A2DP profiles.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;

public final class BluetoothProfileChecker implements EngineServiceA {
    public final BluetoothAdapter adapter;

    public BluetoothProfileChecker(BluetoothAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final boolean isAudioProfileConnected() {
        BluetoothAdapter bluetoothAdapter = adapter;
        // A null adapter or a disabled one gives false without any profile being queried.
        if (bluetoothAdapter != null) {
            if (bluetoothAdapter.isEnabled()) {
                int headset = bluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEADSET);
                int a2dp = bluetoothAdapter.getProfileConnectionState(BluetoothProfile.A2DP);

                // Return true if either profile is CONNECTED
                if (headset == BluetoothProfile.STATE_CONNECTED
                        || a2dp == BluetoothProfile.STATE_CONNECTED) {
                    return true;
                }
            }
        }
        return false;
    }
}
