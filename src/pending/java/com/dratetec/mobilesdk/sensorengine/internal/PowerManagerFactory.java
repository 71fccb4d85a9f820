package com.dratetec.mobilesdk.sensorengine.internal;

import android.os.PowerManager;

import javax.inject.Provider;

import unnamed.wr2;

public final class PowerManagerFactory implements wr2 {
    public final Provider provider;
    public final Provider provider2;

    public PowerManagerFactory(Provider provider, PowerManagerProvider provider2) {
        this.provider = provider;
        this.provider2 = provider2;
    }

    @Override
    public Object get() {
        // The mode holder and PowerManager are resolved on each get. Every call returns a new
        // WakeLockController.
        ModeStateHolder modeStateHolder = (ModeStateHolder) provider.get();
        PowerManager powerManager = (PowerManager) provider2.get();
        return new WakeLockController(modeStateHolder, powerManager);
    }
}
