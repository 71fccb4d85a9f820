package com.dratetec.mobilesdk.sensorengine.internal;

import android.content.Context;

import com.google.android.gms.location.ActivityRecognitionClient;
import com.dratetec.mobilesdk.sensorengineinterface.internal.SdkConfiguration;

import javax.inject.Provider;

import unnamed.wr2;

/**
 * Builds a new ActivityTransitionManager on each call from eight dependencies.
 */
public final class ActivityRecognitionFactory2 implements wr2 {
    public final Provider activityRecognitionClientProvider;
    public final Provider concreteSensorStateProvider;
    public final Provider contextProvider;
    public final Provider dataFlowProvider;
    public final Provider modeStateHolderProvider;
    public final Provider permissionRequesterProvider;
    public final Provider sdkConfigurationProvider;
    public final Provider sensorConfigProvider;

    /**
     * Seven arguments; concreteSensorStateProvider is not among them and is fixed to the shared
     * holder.
     */
    public ActivityRecognitionFactory2(wr2 providerFactory2, PermissionAwareFactory permissionAwareFactory, Provider provider, Provider provider2, wr2 providerFactory22, Provider provider3, Provider provider4) {
        this.contextProvider = providerFactory2;
        this.permissionRequesterProvider = permissionAwareFactory;
        this.activityRecognitionClientProvider = provider;
        this.dataFlowProvider = provider2;
        this.sdkConfigurationProvider = providerFactory22;
        this.modeStateHolderProvider = provider3;
        this.concreteSensorStateProvider = ConcreteSensorStateHolder.INSTANCE;
        this.sensorConfigProvider = provider4;
    }

    @Override
    public final Object get() {
        // Providers are read in ActivityTransitionManager's argument order, so reordering them
        // changes the constructor call.
        Object obj = this.contextProvider.get();
        Context context = (Context) obj;
        Object obj2 = this.permissionRequesterProvider.get();
        PermissionRequester permissionRequester = (PermissionRequester) obj2;
        Object obj3 = this.activityRecognitionClientProvider.get();
        ActivityRecognitionClient activityRecognitionClient = (ActivityRecognitionClient) obj3;
        Object obj4 = this.dataFlowProvider.get();
        DataFlowProvider dataFlowProvider = (DataFlowProvider) obj4;
        Object obj5 = this.sdkConfigurationProvider.get();
        SdkConfiguration sdkConfiguration = (SdkConfiguration) obj5;
        Object obj6 = this.modeStateHolderProvider.get();
        ModeStateHolder modeStateHolder = (ModeStateHolder) obj6;
        // ConcreteSensorStateHolder.INSTANCE must yield a ConcreteSensorState or the cast throws.
        Object obj7 = this.concreteSensorStateProvider.get();
        ConcreteSensorState concreteSensorState = (ConcreteSensorState) obj7;
        Object obj8 = this.sensorConfigProvider.get();
        return new ActivityTransitionManager(context, permissionRequester, activityRecognitionClient, dataFlowProvider, sdkConfiguration, modeStateHolder, concreteSensorState, (SensorConfig) obj8);
    }
}
