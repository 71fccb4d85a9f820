package com.dratetec.mobilesdk.core.internal.repository

import com.dratetec.mobilesdk.core.internal.ConfigApi
import com.dratetec.mobilesdk.core.internal.ConfigParser
import com.dratetec.mobilesdk.core.internal.ConfigurationStore
import com.dratetec.mobilesdk.core.internal.PackageVersionSource
import com.dratetec.mobilesdk.core.internal.SessionStateSource
import com.dratetec.mobilesdk.core.internal.database.model.SdkConfigurationEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import javax.inject.Inject

/**
 * Implementation of [SessionStateSource] that manages SDK configuration data.
 * 
 * This repository handles fetching, parsing, and storing SDK configurations from remote
 * endpoints. It provides reactive access to configuration data through Flow and supports
 * refreshing configurations from the server.
 */
internal class SdkConfigRepositoryImpl @Inject constructor(
    private val configDao: ConfigurationStore,
    private val remoteService: ConfigApi,
    private val packageInfoWrapper: PackageVersionSource,
    private val configurationParser: ConfigParser,
) : SessionStateSource {

/**
 * Flow wrapper that converts entity flow to configuration map flow.
 * 
 * Transforms [SdkConfigurationEntity] objects emitted from the database to
 * configuration maps.
 */
private class ConfigurationFlow(
    private val flow: Flow<SdkConfigurationEntity?>
) : Flow<Map<String, Any>> {
    /**
     * A new ConfigurationCollector is built on every collect call. So state stays cold, and each
     * collector starts its own collection of configDao.state.
     */
    override suspend fun collect(collector: FlowCollector<Map<String, Any>>) {
        val configurationCollector = ConfigurationCollector(collector)
        flow.collect(configurationCollector)
    }

    /**
     * Internal collector that extracts configuration data from entities.
     * 
     * Performs the transformation from [SdkConfigurationEntity] to [Map<String, Any>]
     * and emits the result to the downstream collector.
     * 
     * @param collector The downstream collector to emit configuration maps to
     */
    private class ConfigurationCollector(
        private val collector: FlowCollector<Map<String, Any>>
    ) : FlowCollector<SdkConfigurationEntity?> {
        override suspend fun emit(value: SdkConfigurationEntity?) {
            // A null entity, meaning no stored configuration, emits an empty map rather than being
            // skipped. Downstream therefore always receives a map for each database emission.
            val configMap = value?.config ?: emptyMap()
            collector.emit(configMap)
        }
    }
}

/**
 * Gets a reactive flow of the current SDK configuration.
 * 
 * @return Flow that emits configuration maps whenever they change
 */
override val state: Flow<Map<String, Any>>
    get() = ConfigurationFlow(configDao.state)

/**
 * Fetches the latest configuration from the remote server.
 * 
 * This method retrieves configuration data from the server using the app version,
 * OS version and device model, parses it, and stores it in the local database.
 * Any errors are propagated to the caller.
 */
override suspend fun refresh() {
    // remoteService.fetchConfig() returns JsonObject
    val jsonObject = remoteService.fetchConfig(
        appVersion = packageInfoWrapper.getVersionName(),
        osVersion = android.os.Build.VERSION.RELEASE,
        hardwareModel = android.os.Build.MODEL
    )
    
    // Convert JsonObject to string
    val rawConfiguration = kotlinx.serialization.json.Json.encodeToString(
        kotlinx.serialization.json.JsonObject.serializer(),
        jsonObject
    )
    
    // The parser takes raw text, so the fetched JsonObject is first re-encoded with the default
    // Json instance. A fetch or parse exception propagates from here before anything is saved.
    val parsed = configurationParser.parseConfiguration(rawConfiguration)
    // Saving happens only after a successful parse, so a failed refresh leaves the previously
    // stored configuration unchanged. Collectors of state then see the new map.
    configDao.saveConfiguration(SdkConfigurationEntity(config = parsed))
}

}
