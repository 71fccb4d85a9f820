package com.dratetec.mobilesdk.core.internal.database.model

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Inserts keeping the default key 1 share one row; extraFields is stored through
 * DatabaseConverters.
 */
@Entity(tableName = SessionTokenEntity.TABLE_NAME)
data class SessionTokenEntity(
    @PrimaryKey val id: Long = 1,
    val companyId: String,
    val deviceId: String,
    val driverId: String,
    val accessToken: String,
    val refreshToken: String,
    val extraFields: Map<String, Any>
) {
    companion object {
        const val TABLE_NAME = "session_token"
    }
}
