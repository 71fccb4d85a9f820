package unnamed

/**
 * Where the drive detector's manifest receivers hand their broadcasts. Each source has its own
 * sink; every sink reaches the foreground-service manager of the running FGS component, so a
 * broadcast that arrives before [ComponentHolder] holds a component fails (the receivers log it).
 */
object ReceiverRouter {
    fun boot(): WakeupIntentSink = WakeupIntentSink(WakeupSource.Boot, ComponentHolder.getApi())

    fun bluetooth(): WakeupIntentSink = WakeupIntentSink(WakeupSource.Bluetooth, ComponentHolder.getApi())

    fun geofence(): WakeupIntentSink = WakeupIntentSink(WakeupSource.Geofence, ComponentHolder.getApi())
}
