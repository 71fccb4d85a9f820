package com.dratetec.mobilesdk.crash.internal

import com.dratetec.mobilesdk.crash.internal.database.model.CrashSettingsEntity
import kotlinx.coroutines.flow.Flow

/** The crash detection settings kept on the device (the one row of the crashSettings table). */
internal interface CrashSettingsDao {
    /** The kept settings; null while none are kept. */
    fun observe(): Flow<CrashSettingsEntity?>

    suspend fun setEnabledForAccount(isEnabled: Boolean?)

    suspend fun setEnabledForDevice(isEnabled: Boolean)
}
