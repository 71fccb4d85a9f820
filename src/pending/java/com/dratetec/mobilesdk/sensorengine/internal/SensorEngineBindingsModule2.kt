/*
 * Dagger module made only of @Binds declarations, each of which lets the graph satisfy an
 * interface with an injectable implementation class without a provider body. Bindings marked
 * @Singleton share one instance within the component, while unmarked ones follow the
 * implementation's own scope.
 */
package com.dratetec.mobilesdk.sensorengine.internal

import dagger.Binds
import dagger.Module
import javax.inject.Named
import javax.inject.Singleton

@Module
internal interface SensorEngineBindingsModule2 {

    @Binds
    @Singleton
    fun bindDataStoreManger(impl: DataStoreManagerImpl): DataStoreManager

    @Binds
    @Singleton
    fun bindLocationSensorSource(impl: LocationSensorSource): LocationRequester

    @Binds
    fun bindProcessStateProvider(impl: ProcessStateProvider): ProcessStateSource

    /**
     * ConfigHolder3 is also bound to ConfigurationProvider below, and neither binding is scoped,
     * so the two interfaces can receive separate instances unless ConfigHolder3 is scoped itself.
     */
    @Binds
    fun bindConfigObserver(impl: ConfigHolder3): ConfigObserver

    @Binds
    @Singleton
    fun bindPermissionAwareDelegate(wrapper: PermissionAwareDelegate): RecorderConfig

    @Binds
    fun bindPlayServicesVersionProvider(impl: PlayServicesVersionProvider): VersionProvider

    @Binds
    @Singleton
    fun bindLifecycle(impl: LifecycleImpl): SuspendableLifecycle2

    @Binds
    fun bindEngineDependencies(impl: EngineDependencies): AudioRoute

    @Binds
    @Singleton
    fun bindUploadScheduler(impl: UploadSchedulerImpl): UploadScheduler

    @Binds
    @Singleton
    fun bindTickUploadScheduler(impl: TickUploadScheduler): LifecycleHandler

    @Binds
    @Singleton
    fun bindSensorEngineControl(impl: AppSensorStateHolder): SensorEngineControl

    @Binds
    @Singleton
    fun bindLocationHolder(impl: LocationHolder2): LocationHolder

    @Binds
    fun bindReceiverRegistrar(impl: ReceiverRegistrar): IntentFactory

    @Binds
    @Named("PERMISSION_AWARE_GEOFENCE_CLIENT_WRAPPER")
    fun bindGeofenceClient(impl: Tracker): GeofenceFlowSource

    @Binds
    fun bindBroadcastReceiverFlow(impl: BroadcastReceiverFlow): BroadcastFlowSource

    @Binds
    @Singleton
    fun bindGpsStateMonitor(impl: GpsStateMonitor): GpsStateSource

    @Binds
    @Singleton
    fun bindTripStateProvider(impl: TripStateProvider): SensorStatus

    @Binds
    fun bindWifiConnectionChecker(impl: WifiConnectionChecker): Toggleable

    @Binds
    fun bindSensorSourceProvider(impl: SensorSourceProvider): FlowSupplier

    @Binds
    fun bindConfigurationProvider(impl: ConfigHolder3): ConfigurationProvider
}
