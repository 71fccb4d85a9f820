package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.BaseData
import com.dratetec.mobilesdk.sensorengineinterface.internal.SdkConfiguration
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.flow.produceIn
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.launch
import com.dratetec.mobilesdk.sensorengine.internal.AbstractStateHolderBase as PabloCollectorState
import com.dratetec.mobilesdk.sensorengine.internal.MotionConfiguration as SensorScaleFactors
import com.dratetec.mobilesdk.sensorengine.internal.PabloFlowParams as ListenerEntry
import kotlinx.coroutines.CoroutineScope

class PabloCollectorFlow(
    sdkConfiguration: SdkConfiguration,
    val pabloFactory: PabloRecorderFactory,
    val pabloDelegateFactory: StreamWriterFactory,
    coroutineScope: CoroutineScope
): AbstractStateHolder(coroutineScope) {
    /**
     * The current state is combined with the configured Pablo settings before mapping. tripEvents
     * keeps the null values from TripEventFlow too: without a configuration the samples pass on.
     */
    val configuredState = combine(state, PabloConfigurationFlow(sdkConfiguration.configuration)) { stateConfig, crashDetectionEnabled ->
        // Source form of the lowered InverseScaleMapperLambda: the state's down-sampling rate (the
        // stage's configuration, SensorScaleFactors) becomes each sensor's period, 1 / rate; crash
        // detection, with or without GPS, is on only when the state and the SDK configuration allow
        // it. No configuration gives no pablo configuration.
        (stateConfig as SensorScaleFactors?)?.let { scaleFactors ->
            PabloConfig(
                1 / scaleFactors.interval, 1 / scaleFactors.interval, 1 / scaleFactors.interval, 1 / scaleFactors.interval,
                1 / scaleFactors.interval, 1 / scaleFactors.interval, 1 / scaleFactors.interval, 1 / scaleFactors.interval,
                scaleFactors.motion && crashDetectionEnabled,
                scaleFactors.noMotion && crashDetectionEnabled,
                true,
                false,
            )
        }
    }.distinctUntilChanged()
    val tripEvents: Flow<ListenerEntry?> = flow {
        // Source form of the lowered TripEventFlow: each run of pablo configurations is one entry,
        // its first configuration with the changes that follow until the configuration goes
        // (null); between runs, null.
        coroutineScope {
            val configurations = configuredState.produceIn(this)
            var currentTrip: PabloConfig? = configurations.receive()
            while (true) {
                if (currentTrip == null) {
                    emit(null)
                    currentTrip = configurations.receive()
                } else {
                    val changes = Channel<PabloConfig>(Channel.UNLIMITED)
                    emit(ListenerEntry(currentTrip, changes.consumeAsFlow()))
                    currentTrip = configurations.receive()
                    while (currentTrip != null) {
                        changes.send(currentTrip)
                        currentTrip = configurations.receive()
                    }
                    changes.close()
                }
            }
        }
    }

    /**
     * This always throws, so nothing may route elements through the per-element path.
     */
    override suspend fun process(element: PabloCollectorState, data: BaseData): BaseData? {
        throw IllegalStateException("unused".toString())
    }

    /**
     * Source form of the lowered ShareInFlowLambda (and the session it starts, CountingFlowCollector):
     * the upstream is shared in the stage's scope; for each entry a pablo is made with the entry's
     * configuration and the stage's stream as its delegate's, follows the entry's changes and is fed
     * the samples (RecordingCollectionJob) until the entry ends, then released. Without a
     * configuration the samples pass on unchanged, as through the other stages. The upstream is
     * collected once for all entries (switching the collection per entry restarted the collectors
     * and lost the samples between).
     */
    override fun createHandler(): (Flow<Any?>) -> Flow<Any?> = { upstream ->
        // All subscribers share one upstream collection. WhileSubscribed stops it when none
        // remain, and replay 0 means late subscribers miss earlier values.
        val statedFlow = upstream.shareIn(scope, SharingStarted.WhileSubscribed(), replay = 0)
        channelFlow {
            // The running session's samples; none between sessions.
            val session = MutableStateFlow<SendChannel<Any?>?>(null)
            launch {
                tripEvents.collectLatest { entry ->
                    if (entry != null) {
                        val pabloController = pabloFactory.createRecorder(entry.config, pabloDelegateFactory.create(this@channelFlow))
                        val samples = Channel<Any?>(Channel.BUFFERED)
                        try {
                            coroutineScope {
                                launch { RecordingCollectionJob(this@PabloCollectorFlow, samples.consumeAsFlow(), this@channelFlow, pabloController)(this) }
                                session.value = samples
                                entry.configChanges.collect { pabloController.configure(it) }
                                session.value = null
                                samples.close()
                            }
                        } finally {
                            session.value = null
                            samples.close()
                            pabloController.release()
                        }
                    }
                }
            }
            statedFlow.collect { data ->
                val samples = session.value
                if (samples == null || runCatching { samples.send(data) }.isFailure) send(data)
            }
        }
    }
}
