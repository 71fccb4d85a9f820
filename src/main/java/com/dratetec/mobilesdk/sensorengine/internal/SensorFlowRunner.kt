package com.dratetec.mobilesdk.sensorengine.internal

import com.dratetec.mobilesdk.sensorengineinterface.internal.SdkConfiguration
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import javax.inject.Provider
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext
import com.dratetec.mobilesdk.sensorengine.internal.SensorFlowConfigApplier as SensorFlowTask

class SensorFlowRunner(
  internal val sdkConfiguration: SdkConfiguration,
  private val sensorFlowWrapperProvider: Provider<*>,
  private val dispatcherProvider: DataFlowProvider,
  internal val parser: GsonConfigParser
) : SensorFlowTask {
  /**
   * The state holder is created on first access, not at construction. Default lazy synchronizes
   * that first access across threads.
   */
  private val stateHolder: Lazy<Any?> = lazy { sensorFlowWrapperProvider.get() as StateStore }

  override suspend fun apply() {
    // The source form of the lowered RunSensorFlowLambda/SensorFlowRunnerBlock (kept aside): the
    // SDK configuration's sensorflow_config_json (ThrottledFlowCollector), each change parsed
    // (SensorFlowConfigMapper) and handed to the SensorFlow wrapper (RemoteConfigCollector).
    withContext(dispatcherProvider.sensorFlow) {
      ThrottledFlowCollector(sdkConfiguration.configuration.map(::parseSdkConfiguration))
        .distinctUntilChanged()
        .map { json -> sensorFlowConfig(json as String?) }
        .collect { config -> (stateHolder.value as StateStore).setRemoteConfig(config) }
    }
  }

  /**
   * Null, empty or blank input gives an empty map, and so does malformed JSON. A syntax error is
   * logged, never thrown downstream.
   */
  private fun sensorFlowConfig(json: String?): Map<String, Any> = when {
    !json.isNullOrBlank() -> {
      try {
        // With this target type Gson reads JSON numbers as Double, so {"rate": 5} arrives as 5.0.
        val parsed: Map<String, Any?> = parser.gson.fromJson(json, object : TypeToken<Map<String, Any?>>() {}.type)
        with(parser) { parsed.filterNotNullValues() }
      } catch (error: JsonSyntaxException) {
        // The full offending JSON string goes into the log tags.
        Logger.error(GsonConfigParser::class.java.simpleName, "Malformed sensor flow json config", mapOf("json" to json), error)
        emptyMap()
      }
    }
    else -> emptyMap()
  }
}
