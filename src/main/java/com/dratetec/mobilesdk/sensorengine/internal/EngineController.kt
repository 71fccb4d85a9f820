package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengineinterface.internal.EngineTask
import com.dratetec.mobilesdk.sensorengineinterface.internal.SdkConfiguration
import javax.inject.Provider
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.sync.Mutex

/**
 * The sensor engine controller.
 *
 * @param delegate The main sensor engine controller instance that provides services.
 * @param currentConfigPublisher The publisher of the current configuration.
 * @param initConfiguration The initial configuration.
 * @param sdkConfiguration The SDK configuration.
 * @param sensorFlowWrapper The SDK status holder.
 */
class EngineController(
    internal val delegate: SensorEngineAccessors,
    internal val currentConfigPublisher: ConfigObserver,
    private val initConfiguration: InternalEngineConfiguration,
    private val sdkConfiguration: SdkConfiguration,
    private val sensorFlowWrapper: Provider<StateStore>
) : SensorEngineAccessors by delegate {
    private var enabled = false
    /**
     * Held by setEnabled and applyConfig for their whole bodies, so enabled, currentConfig and
     * delegate calls always change together.
     */
    private val configMutex = Mutex()

    private var currentConfig: RecordingConfiguration? by RecordingConfigObserver(this)

    override val sensorState: EngineTask
        get() = delegate.sensorState

    override suspend fun start() {
        coroutineScope { launch { delegate.start() }; launch { sdkConfiguration.configuration.collect { applyConfig(this@EngineController) } } }
    }

    override suspend fun setEnabled(enabled: Boolean) {
        configMutex.lock(null)
        try {
            SensorLogger.instance.debug(this::class.java.simpleName, "enableSensorEngine", mapOf("value" to enabled.toString()))
            this.enabled = enabled
            // Null while disabled; applyConfig does nothing then, and enabling again rebuilds the
            // config.
            currentConfig = if (enabled) getEngineState() else null
            delegate.setEnabled(enabled)
        } finally {
            configMutex.unlock(null)
        }
    }

    private suspend fun EngineController.getEngineState(): RecordingConfiguration {
        return RecordingConfigDefaults.createConfiguration(
            internalEngineConfiguration = initConfiguration,
            effectiveConfig = sdkConfiguration.configuration.map(::parseSdkConfiguration).firstOrNull() ?: emptyMap(),
            allowFlowUsage = sensorFlowWrapper.get().isActive
        )
    }

    private suspend fun applyConfig(configController: EngineController) {
        configController.configMutex.lock(null)
        try {
            if (configController.enabled) {
                val activeConfig = configController.currentConfig
                val newConfig = configController.getEngineState()
                // The engine restarts only when the config really changes; an equal config leaves
                // it running.
                if (newConfig != activeConfig) {
                    // Restart controller
                    SensorLogger.instance.info(configController::class.java.simpleName, "Restarting engine to apply new config")
                    // The delegate is stopped before currentConfig changes and started after, so
                    // it never runs during the swap.
                    configController.delegate.setEnabled(false)
                    configController.currentConfig = newConfig
                    configController.delegate.setEnabled(true)
                }
            }
        } finally {
            configController.configMutex.unlock(null)
        }
    }
}
