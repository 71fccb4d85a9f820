package com.dratetec.mobilesdk.core.internal.database.model

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * An id of 0 lets Room generate the key on insert.
 */
@Entity(tableName = InstallIdEntity.TABLE_NAME)
data class InstallIdEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val installId: String = ""
) {
    companion object {
        const val TABLE_NAME = "install_id"
    }
}
