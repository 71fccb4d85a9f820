/*
 * Declares storage for the SDK configuration entity: a flow of the current entity or null, and
 * suspend operations to save, clear and load it.
 */
package com.dratetec.mobilesdk.core.internal

import com.dratetec.mobilesdk.core.internal.database.model.SdkConfigurationEntity
import kotlinx.coroutines.flow.Flow

interface ConfigurationStore {
    val state: Flow<SdkConfigurationEntity?>

    suspend fun saveConfiguration(configuration: SdkConfigurationEntity)
    suspend fun clearConfiguration()
    suspend fun loadConfiguration(): SdkConfigurationEntity?
}
