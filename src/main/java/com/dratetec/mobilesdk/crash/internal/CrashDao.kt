/*
 * Reads and rewrites a Room database's crash table with hand-written SQL. observe maps each row of
 * a whole-table select to a CrashEntity and emits the list again whenever Room sees the table
 * change. replaceAll swaps the table's contents inside one transaction. Times are stored as epoch
 * milliseconds and read back at UTC, and enums are stored by name.
 */
package com.dratetec.mobilesdk.crash.internal

import androidx.room.CoroutinesRoom
import androidx.room.RoomDatabase
import androidx.sqlite.db.SimpleSQLiteQuery
import com.dratetec.mobilesdk.crash.internal.database.model.CrashEntity
import java.time.Instant
import java.time.ZoneOffset
import java.util.concurrent.Callable
import kotlinx.coroutines.flow.Flow

/** The driver's crashes kept on the device (the crash table); times are kept in epoch milliseconds. */
internal interface CrashDao {
    fun observe(): Flow<List<CrashEntity>>

    /** Keeps these crashes in place of those kept. */
    suspend fun replaceAll(crashes: List<CrashEntity>)
}

internal class CrashDaoImpl(private val db: RoomDatabase) : CrashDao {

    override fun observe(): Flow<List<CrashEntity>> =
        CoroutinesRoom.createFlow(db, false, arrayOf(CrashEntity.TABLE_NAME), Callable {
            // Columns are read by position, so this select list, the INSERT column list in
            // replaceAll and the CrashEntity argument order must stay aligned; an enum name not
            // found in ConfirmationState or CrashEscalationState makes valueOf throw.
            db.query(SimpleSQLiteQuery("SELECT `crashId`, `confirmed`, `latitude`, `longitude`, `internalState`, `crashEscalationStateEntity`, `time`, `pushExpiresAt`, `taskToken`, `correlationId`, `accidentStateUpdatedAt`, `extras` FROM `crash`")).use { c ->
                fun time(column: Int) = Instant.ofEpochMilli(c.getLong(column)).atZone(ZoneOffset.UTC)
                // generateSequence stops at the first null, which comes once moveToNext returns
                // false after the last row; an empty table gives an empty list.
                generateSequence {
                    // Only pushExpiresAt is checked for SQL NULL; a stored 1700000000000 comes
                    // back as that instant at offset zero, not in the zone it was written with.
                    if (!c.moveToNext()) null else CrashEntity(
                        c.getString(0), ConfirmationState.valueOf(c.getString(1)), Coordinates(c.getDouble(2), c.getDouble(3)),
                        c.getString(4), CrashEscalationState.valueOf(c.getString(5)), time(6), if (c.isNull(7)) null else time(7),
                        c.getString(8), c.getString(9), time(10), c.getString(11),
                    )
                }.toList()
            }
        })

    override suspend fun replaceAll(crashes: List<CrashEntity>) {
        CoroutinesRoom.execute(db, true, Callable {
            // The delete and all the inserts commit or roll back together.
            db.runInTransaction {
                val database = db.openHelper.writableDatabase
                database.execSQL("DELETE FROM `crash`")
                crashes.forEach {
                    // Times go in as epoch milliseconds through toInstant, so the zone is dropped,
                    // and a null pushExpiresAt is stored as NULL.
                    database.execSQL(
                        "INSERT INTO `crash` (`crashId`, `confirmed`, `latitude`, `longitude`, `internalState`, `crashEscalationStateEntity`, `time`, `pushExpiresAt`, `taskToken`, `correlationId`, `accidentStateUpdatedAt`, `extras`) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                        arrayOf<Any?>(it.crashId, it.confirmed.name, it.latLng.latitude, it.latLng.longitude, it.internalState, it.crashEscalationStateEntity.name,
                            it.time.toInstant().toEpochMilli(), it.pushExpiresAt?.toInstant()?.toEpochMilli(), it.taskToken, it.correlationId,
                            it.accidentStateUpdatedAt.toInstant().toEpochMilli(), it.extras),
                    )
                }
            }
        })
    }
}
