package com.dratetec.mobilesdk.sensorengine.internal;

import android.telephony.TelephonyManager;

import javax.inject.Provider;

import unnamed.wr2;

public final class TelephonyInfoFactory implements wr2 {
    public final Provider contextWrapperProvider;
    public final Provider permissionCheckerProvider;
    public final Provider permissionRequesterProvider;
    public final Provider sensorConfigProvider;
    public final Provider telephonyManagerProvider;

    /**
     * The third argument fills sensorConfigProvider and the fourth permissionCheckerProvider, not
     * in field declaration order.
     */
    public TelephonyInfoFactory(ContextWrapperFactory contextWrapperFactory, TelephonyManagerProvider telephonyManagerProvider, Provider provider, Provider provider2, PermissionAwareFactory permissionAwareFactory) {
        this.contextWrapperProvider = contextWrapperFactory;
        this.telephonyManagerProvider = telephonyManagerProvider;
        this.sensorConfigProvider = provider;
        this.permissionCheckerProvider = provider2;
        this.permissionRequesterProvider = permissionAwareFactory;
    }

    @Override
    public final Object get() {
        // contextWrapperProvider must yield a BroadcastFlowSource and the last provider a
        // PermissionRequester; each call builds a new PhoneStateFlowProvider.
        Object obj = this.contextWrapperProvider.get();
        BroadcastFlowSource broadcastFlowSource = (BroadcastFlowSource) obj;
        Object obj2 = this.telephonyManagerProvider.get();
        TelephonyManager telephonyManager = (TelephonyManager) obj2;
        Object obj3 = this.sensorConfigProvider.get();
        SensorConfig sensorConfig = (SensorConfig) obj3;
        Object obj4 = this.permissionCheckerProvider.get();
        PermissionChecker permissionChecker = (PermissionChecker) obj4;
        Object obj5 = this.permissionRequesterProvider.get();
        return new PhoneStateFlowProvider(broadcastFlowSource, telephonyManager, sensorConfig, permissionChecker, (PermissionRequester) obj5);
    }
}
