package com.dratetec.mobilesdk.sensorengine.internal

/**
 * A ServiceLocator that wraps each service of the delegate with a spy; seven of the spies also
 * report to recorderSink.
 */
class SpiedSensorEngine(
    delegate: ServiceLocator,
    recorderSink: RecorderSink,
    sensorManagerSpyFactory: RecorderFactory3,
    locationManagerSpyFactory: SinkFactory,
    activityRecognitionSpyFactory: ActivityRecognitionSpyFactory,
    triggerSensorSpyFactory: TriggerSensorFactory,
    geofenceClientSpyFactory: RecorderFactory2,
    phoneSpyFactory: SensorFlowFactory3,
    displaySpyFactory: RecorderFactory,
    screenStateSpyFactory: ProviderFactory2,
    audioStateSpyFactory: FlowFactory
) : ServiceLocator {

    /**
     * Every spy is built once here, so each getter returns the same wrapper for the life of this
     * engine.
     */
    private val sensorManagerSpy = sensorManagerSpyFactory.create(delegate.getNetwork(), recorderSink)
    private val locationManagerSpy = locationManagerSpyFactory.create(delegate.getTelemetry(), recorderSink)
    private val activityRecognitionSpy = activityRecognitionSpyFactory.create(delegate.getPermissions(), recorderSink)
    private val triggerSensorSpy = triggerSensorSpyFactory.createTriggerSensor(delegate.getStorage(), recorderSink)
    private val geofenceClientSpy = geofenceClientSpyFactory.createRecorder(delegate.getSchedule(), recorderSink)
    private val phoneSpy = phoneSpyFactory.create(delegate.getIdentity(), recorderSink)
    private val displaySpy = displaySpyFactory.createRecorder(delegate.getSensors(), recorderSink)
    /**
     * The screen state and audio state spies get no recorder sink, unlike the seven above.
     */
    private val screenStateSpy = screenStateSpyFactory.create(delegate.getConfig())
    private val audioStateSpy = audioStateSpyFactory.createWrapper(delegate.getClock())

    override fun getNetwork(): SensorFlowFactory = sensorManagerSpy
    override fun getTelemetry(): ConfigFlowSource = locationManagerSpy
    override fun getPermissions(): SamplingFlowSource = activityRecognitionSpy
    override fun getStorage(): SensorFlowProvider = triggerSensorSpy
    override fun getSchedule(): GeofenceFlowSource = geofenceClientSpy
    override fun getIdentity(): PollingDataSource = phoneSpy
    override fun getSensors(): FlowProvider = displaySpy
    override fun getConfig(): PollingFlowFactory = screenStateSpy
    override fun getClock(): PollingTickerFactory = audioStateSpy
}
