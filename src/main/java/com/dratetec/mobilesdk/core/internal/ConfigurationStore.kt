package com.dratetec.mobilesdk.core.internal

import com.dratetec.mobilesdk.core.internal.database.model.SdkConfigurationEntity
import kotlinx.coroutines.flow.Flow as uz2

interface ConfigurationStore {
    val state: uz2<SdkConfigurationEntity?>

    suspend fun saveConfiguration(configuration: SdkConfigurationEntity)
    suspend fun clearConfiguration()
    /**
     * A null result means no configuration is available.
     */
    suspend fun loadConfiguration(): SdkConfigurationEntity?
}
