/*
 * A Room database implementation for the drive detector, with a single `trips` table at version 1.
 * createOpenHelper supplies the SQL that creates and drops that table, plus the identity row Room
 * checks when it opens the file. onOpen connects the invalidation tracker to the opened database,
 * and clearAllTables empties the trips inside a transaction.
 */
package com.talvario.mobilesdk.drivedetector.internal.persistence

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenHelper
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import unnamed.DriveTripDao
import unnamed.DriveTripDaoImpl
import unnamed.TripDao

/**
 * The drive detector's database as Room opens it (Room.databaseBuilder finds this class by name):
 * the `trips` table of [DriveTripDaoImpl]; the second DAO has no table.
 */
@Suppress("ClassName")
class DriveDetectorDb_Impl : DriveDetectorDb() {
    /**
     * Built once on first access and shared by every tripDao read.
     */
    private val trips by lazy { DriveTripDaoImpl(this) }

    override val tripDao: DriveTripDao get() = trips

    override val sampleDao: TripDao = object : TripDao {}

    override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
        // The same IDENTITY_HASH is passed as both the identity hash and the legacy hash. A stored
        // file whose hash differs from it fails Room's integrity check on open.
        val callback = RoomOpenHelper(config, object : RoomOpenHelper.Delegate(VERSION) {
            override fun createAllTables(db: SupportSQLiteDatabase) {
                // Each timestamp is stored as three prefixed columns: bootCount,
                // elapsedRealtimeNanos and a nullable systemMillis. Every lastLocation column is
                // nullable, so a trip row can exist without a location.
                db.execSQL(
                    "CREATE TABLE IF NOT EXISTS `trips` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                        "`startTime_bootCount` INTEGER NOT NULL, `startTime_elapsedRealtimeNanos` INTEGER NOT NULL, `startTime_systemMillis` INTEGER, " +
                        "`stopTime_bootCount` INTEGER NOT NULL, `stopTime_elapsedRealtimeNanos` INTEGER NOT NULL, `stopTime_systemMillis` INTEGER, " +
                        "`lastLocation_latitude` REAL, `lastLocation_longitude` REAL, `lastLocation_accuracy` REAL, " +
                        "`lastLocation_time_bootCount` INTEGER, `lastLocation_time_elapsedRealtimeNanos` INTEGER, `lastLocation_time_systemMillis` INTEGER)"
                )
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
                // INSERT OR REPLACE keeps a single master row, so running this again rewrites the
                // hash instead of failing on the key.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '$IDENTITY_HASH')")
            }

            override fun dropAllTables(db: SupportSQLiteDatabase) {
                db.execSQL("DROP TABLE IF EXISTS `trips`")
            }

            override fun onCreate(db: SupportSQLiteDatabase) {}

            override fun onOpen(db: SupportSQLiteDatabase) {
                // mDatabase must be set before the tracker is initialized against this same
                // connection.
                mDatabase = db
                internalInitInvalidationTracker(db)
            }

            override fun onPreMigrate(db: SupportSQLiteDatabase) {}

            override fun onPostMigrate(db: SupportSQLiteDatabase) {}

            override fun onValidateSchema(db: SupportSQLiteDatabase) = RoomOpenHelper.ValidationResult(true, null)
        }, IDENTITY_HASH, IDENTITY_HASH)
        return config.sqliteOpenHelperFactory.create(
            SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(callback).build()
        )
    }

    /**
     * Only the trips table is observed. The two empty maps mean there are no shadow tables and no
     * views.
     */
    override fun createInvalidationTracker() = InvalidationTracker(this, HashMap(), HashMap(), DriveTripDaoImpl.TABLE)

    override fun clearAllTables() {
        val db = openHelper.writableDatabase
        try {
            beginTransaction()
            db.execSQL("DELETE FROM `trips`")
            setTransactionSuccessful()
        } finally {
            // Because endTransaction runs in finally, a failed delete is rolled back:
            // setTransactionSuccessful was never reached.
            endTransaction()
        }
    }

    private companion object {
        const val VERSION = 1
        const val IDENTITY_HASH = "6f1c0a6b4e2d4b0f9a7e3c5d8b2a1e40"
    }
}
