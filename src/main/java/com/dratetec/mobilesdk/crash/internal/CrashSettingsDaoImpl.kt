/*
 * Implements the crash settings DAO by hand over a RoomDatabase. Reads come from a Room flow that
 * watches the crashSettings table. Writes go through one helper that updates a single column of
 * row 0, so each committed write makes collectors run the query again.
 */
package com.dratetec.mobilesdk.crash.internal

import androidx.room.CoroutinesRoom
import androidx.room.RoomDatabase
import androidx.sqlite.db.SimpleSQLiteQuery
import com.dratetec.mobilesdk.crash.internal.database.model.CrashSettingsEntity
import java.util.concurrent.Callable
import kotlinx.coroutines.flow.Flow

/**
 * The crashSettings table's one row (id 0). Each setter writes its column in a transaction of the
 * database, creating the row first when none is kept, so [observe] emits the new settings.
 */
internal class CrashSettingsDaoImpl(private val db: RoomDatabase) : CrashSettingsDao {

    override fun observe(): Flow<CrashSettingsEntity?> =
        CoroutinesRoom.createFlow(db, false, arrayOf(CrashSettingsEntity.TABLE_NAME), Callable {
            // Room runs this query again on each invalidation of the table; an empty table yields
            // null rather than an error.
            db.query(SimpleSQLiteQuery("SELECT `id`, `isEnabledForAccount`, `isEnabledForDevice` FROM `crashSettings` WHERE `id` = ?", arrayOf<Any>(ROW_ID))).use { cursor ->
                if (!cursor.moveToFirst()) return@use null
                // SQLite has no boolean type, so each flag is read from an integer column, where
                // any nonzero value is true and SQL NULL stays null.
                CrashSettingsEntity(
                    id = cursor.getLong(0),
                    isEnabledForAccount = if (cursor.isNull(1)) null else cursor.getInt(1) != 0,
                    isEnabledForDevice = if (cursor.isNull(2)) null else cursor.getInt(2) != 0,
                )
            }
        })

    override suspend fun setEnabledForAccount(isEnabled: Boolean?) = setColumn("isEnabledForAccount", isEnabled)

    override suspend fun setEnabledForDevice(isEnabled: Boolean) = setColumn("isEnabledForDevice", isEnabled)

    private suspend fun setColumn(column: String, value: Boolean?) {
        CoroutinesRoom.execute(db, true, Callable {
            db.runInTransaction {
                val database = db.openHelper.writableDatabase
                // IGNORE leaves an existing row untouched, so the UPDATE below finds row 0 in
                // either case.
                database.execSQL("INSERT OR IGNORE INTO `crashSettings` (`id`) VALUES (?)", arrayOf<Any>(ROW_ID))
                // A null value is written as SQL NULL; for example, setEnabledForAccount(null)
                // makes observe report isEnabledForAccount as null.
                database.execSQL("UPDATE `crashSettings` SET `$column` = ? WHERE `id` = ?", arrayOf<Any?>(value?.let { if (it) 1 else 0 }, ROW_ID))
            }
        })
    }

    private companion object {
        const val ROW_ID = 0L
    }
}
