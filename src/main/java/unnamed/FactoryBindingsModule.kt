/*
 * Dagger module that binds concrete factory classes to the factory interfaces declared by the
 * monitors and detectors, and builds several monitors through those factories. Each provider takes
 * the bound factory and an EventSource and passes the result of eventSource.events() to create;
 * most also pass the MonitorScope. The providers carry no scope annotation, so each injection
 * calls create again, with a fresh events() call.
 */
package unnamed

import dagger.Binds
import dagger.Module
import dagger.Provides

@Module
abstract class FactoryBindingsModule {

    @Binds
    abstract fun bindInVehicleDetectorFactory(factory: InVehicleDetectorFactoryImpl): InVehicleDetector.Factory

    @Binds
    abstract fun bindSessionFactory(factory: EventTrackerFactory): BluetoothMonitor.TrackerFactory

    @Binds
    abstract fun bindChatFactory(factory: SessionFactory): CarConnectionMonitor2.Factory

    @Binds
    abstract fun bindSearchFactory(factory: TrackerFactory): CoarseSpeedMonitor.Factory

    /**
     * WalletRequest is bound directly as GlobalMonitors, not as a nested Factory type.
     */
    @Binds
    abstract fun bindWalletFactory(factory: WalletRequest): GlobalMonitors

    @Binds
    abstract fun bindTicketFactory(factory: TicketRequest): OnFootMonitor.Factory

    @Binds
    abstract fun bindPassFactory(factory: PassRequest): SpeedMonitor.Factory

    @Binds
    abstract fun bindTimerFactory(factory: TimerRequest): Tracking.Factory

    @Binds
    abstract fun bindNotifierFactory(factory: NotifierRequest): DrivingDetector.DetectorFactory

    @Binds
    abstract fun bindMapFactory(factory: MapRequest): UiModeMonitor.Factory

    @Module
    companion object {
        /**
         * The detector and the on-foot and speed monitors all get a default Config(), so they run
         * with that type's default settings.
         */
        @Provides
        fun provideInVehicleDetector(factory: InVehicleDetector.Factory, scope: MonitorScope, eventSource: EventSource): InVehicleDetector =
            factory.create(scope, eventSource.events(), InVehicleDetector.Config())

        /**
         * The BluetoothMonitor and CarConnectionMonitor2 factories take the events before the
         * scope, the reverse of the other factories.
         */
        @Provides
        fun provideSession(factory: BluetoothMonitor.TrackerFactory, scope: MonitorScope, eventSource: EventSource): BluetoothMonitor =
            factory.create(eventSource.events(), scope)

        @Provides
        fun provideChat(factory: CarConnectionMonitor2.Factory, scope: MonitorScope, eventSource: EventSource): CarConnectionMonitor2 =
            factory.create(eventSource.events(), scope)

        /**
         * CoarseSpeedMonitor is built from the events alone, without a MonitorScope.
         */
        @Provides
        fun provideSearch(factory: CoarseSpeedMonitor.Factory, eventSource: EventSource): CoarseSpeedMonitor =
            factory.create(eventSource.events())

        @Provides
        fun provideTicket(factory: OnFootMonitor.Factory, scope: MonitorScope, eventSource: EventSource): OnFootMonitor =
            factory.create(scope, eventSource.events(), OnFootMonitor.Config())

        @Provides
        fun providePass(factory: SpeedMonitor.Factory, scope: MonitorScope, eventSource: EventSource): SpeedMonitor =
            factory.create(scope, eventSource.events(), SpeedMonitor.Config())

        @Provides
        fun provideMap(factory: UiModeMonitor.Factory, scope: MonitorScope, eventSource: EventSource): UiModeMonitor =
            factory.create(scope, eventSource.events())
    }

}
