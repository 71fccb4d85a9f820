package com.dratetec.mobilesdk.sensorengine.internal;

import android.app.KeyguardManager;
import android.os.PowerManager;

import javax.inject.Provider;

import unnamed.ProviderFactory2;

public final class PowerKeyguardFactory implements ProviderFactory2 {
    public final Provider keyguardManagerProvider;
    public final Provider powerManagerProvider;

    public PowerKeyguardFactory(PowerManagerProvider powerManagerProvider, KeyguardManagerProvider keyguardManagerProvider) {
        this.powerManagerProvider = powerManagerProvider;
        this.keyguardManagerProvider = keyguardManagerProvider;
    }

    /**
     * Both managers are fetched from their providers on every call, so each PowerKeyguardState
     * gets whatever instances the providers return at that moment.
     */
    @Override
    public final Object get() {
        PowerManager powerManager = (PowerManager) this.powerManagerProvider.get();
        KeyguardManager keyguardManager = (KeyguardManager) this.keyguardManagerProvider.get();
        return new PowerKeyguardState(powerManager, keyguardManager);
    }
}
