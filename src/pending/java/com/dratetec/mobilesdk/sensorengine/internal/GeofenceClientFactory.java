package com.dratetec.mobilesdk.sensorengine.internal;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.location.GeofencingClient;
import com.dratetec.mobilesdk.sensorengineinterface.internal.SdkConfiguration;

import javax.inject.Provider;

import unnamed.wr2;

/**
 * Builds a new GeofencePlanter on each call from eleven dependencies.
 */
public final class GeofenceClientFactory implements wr2 {
    /**
     * Fixed to the shared holder; like sessionFactoryProvider, it is not a constructor argument.
     */
    public final Provider concreteSensorStateProvider = ConcreteSensorStateHolder.INSTANCE;
    public final Provider configFlowSourceProvider;
    public final Provider contextProvider;
    public final Provider dataFlowProvider;
    public final Provider geofencingClientProvider;
    public final Provider modeStateHolderProvider;
    public final Provider permissionRequesterProvider;
    public final Provider sdkConfigurationProvider;
    public final Provider sensorConfigProvider;
    public final Provider sessionFactoryProvider;
    public final Provider sharedPreferencesProvider;

    /**
     * Nine arguments; the second, typed DrivingScoreApiService, must yield a GeofencingClient.
     */
    public GeofenceClientFactory(wr2 providerFactory2, DrivingScoreApiService drivingScoreApiService, Provider provider, Provider provider2, PermissionAwareFactory permissionAwareFactory, Provider provider3, Provider provider4, wr2 providerFactory22, Provider provider5) {
        this.sessionFactoryProvider = SessionFactoryProviderHolder.INSTANCE;
        this.contextProvider = providerFactory2;
        this.geofencingClientProvider = drivingScoreApiService;
        this.configFlowSourceProvider = provider;
        this.modeStateHolderProvider = provider2;
        this.permissionRequesterProvider = permissionAwareFactory;
        this.dataFlowProvider = provider3;
        this.sharedPreferencesProvider = provider4;
        this.sdkConfigurationProvider = providerFactory22;
        this.sensorConfigProvider = provider5;
    }

    @Override
    public final Object get() {
        // Lookup order follows GeofencePlanter's argument order, not the field declaration order.
        Object obj = this.contextProvider.get();
        Context context = (Context) obj;
        Object obj2 = this.geofencingClientProvider.get();
        GeofencingClient geofencingClient = (GeofencingClient) obj2;
        Object obj3 = this.configFlowSourceProvider.get();
        ConfigFlowSource configFlowSource = (ConfigFlowSource) obj3;
        Object obj4 = this.modeStateHolderProvider.get();
        ModeStateHolder modeStateHolder = (ModeStateHolder) obj4;
        Object obj5 = this.permissionRequesterProvider.get();
        PermissionRequester permissionRequester = (PermissionRequester) obj5;
        Object obj6 = this.dataFlowProvider.get();
        DataFlowProvider dataFlowProvider = (DataFlowProvider) obj6;
        Object obj7 = this.sharedPreferencesProvider.get();
        SharedPreferences sharedPreferences = (SharedPreferences) obj7;
        // SessionFactoryProviderHolder.INSTANCE must yield a SessionFactory5 or the cast throws.
        Object obj8 = this.sessionFactoryProvider.get();
        SessionFactory5 sessionFactory5 = (SessionFactory5) obj8;
        Object obj9 = this.sdkConfigurationProvider.get();
        SdkConfiguration sdkConfiguration = (SdkConfiguration) obj9;
        Object obj10 = this.concreteSensorStateProvider.get();
        ConcreteSensorState concreteSensorState = (ConcreteSensorState) obj10;
        Object obj11 = this.sensorConfigProvider.get();
        return new GeofencePlanter(context, geofencingClient, configFlowSource, modeStateHolder, permissionRequester, dataFlowProvider, sharedPreferences, sessionFactory5, sdkConfiguration, concreteSensorState, (SensorConfig) obj11);
    }
}
