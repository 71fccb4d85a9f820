package com.dratetec.mobilesdk.sensorengine.internal;

import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;

import javax.inject.Provider;

import unnamed.ProviderFactory2;

/**
 * Builds a new NetworkTypeResolver on every get(); nothing is cached here.
 */
public final class NetworkStateFactory implements ProviderFactory2 {
    public final Provider connectivityManagerProvider;

    public final Provider telephonyManagerProvider;

    /**
     * The constructor takes the two concrete provider types but stores them as plain Providers.
     */
    public NetworkStateFactory(ConnectivityManagerProvider connectivityManagerProvider,
                               TelephonyManagerProvider telephonyManagerProvider) {
        this.connectivityManagerProvider = connectivityManagerProvider;
        this.telephonyManagerProvider = telephonyManagerProvider;
    }

    @Override
    public final Object get() {
        // The casts throw ClassCastException if a provider yields another type.
        return new NetworkTypeResolver((ConnectivityManager) connectivityManagerProvider.get(),
                (TelephonyManager) telephonyManagerProvider.get());
    }
}
