package com.dratetec.mobilesdk.core.internal.database.model

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Fixed key 1 keeps a single row; the map needs DatabaseConverters.
 */
@Entity(tableName = SdkConfigurationEntity.TABLE_NAME)
data class SdkConfigurationEntity(
    @PrimaryKey val id: Long = 1,
    val config: Map<String, Any>
) {
    companion object {
        const val TABLE_NAME = "sdk_configuration"
    }
}
