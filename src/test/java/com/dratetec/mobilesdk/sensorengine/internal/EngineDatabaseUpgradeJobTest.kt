package com.dratetec.mobilesdk.sensorengine.internal

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * An app updated from an SDK whose engine database is at version 14: the engine opens the file
 * through its own factory, which runs the migrations to 17 (14→15 drops three tables, the 15→16
 * rebuild of HeartbeatData comes from the database's auto-migrations, 16→17 adds
 * ext_drive_detector), so the kept rows stay for the next upload instead of being dropped by the
 * destructive fallback.
 */
@RunWith(RobolectricTestRunner::class)
class EngineDatabaseUpgradeJobTest {

    @Test
    fun aVersion14DatabaseKeepsItsRowsThroughTheMigrations() = runBlocking {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val old = FrameworkSQLiteOpenHelperFactory().create(
            SupportSQLiteOpenHelper.Configuration.builder(context).name("truemotionSensorData.db")
                .callback(object : SupportSQLiteOpenHelper.Callback(14) {
                    override fun onCreate(db: SupportSQLiteDatabase) {
                        // Version 14: today's tables, HeartbeatData as 13→14 made it, and the three tables 15 drops.
                        SensorEngineSchemaCallback(null).createAllTables(db)
                        db.execSQL("DROP TABLE HeartbeatData")
                        HeartbeatMigration13To14().migrate(db)
                        listOf("BluetoothData", "ClientEventData", "DeviceContextData").forEach { db.execSQL("CREATE TABLE $it (id INTEGER PRIMARY KEY)") }
                        val heartbeat = ContentValues()
                        db.query("PRAGMA table_info(HeartbeatData)").use { c ->
                            while (c.moveToNext()) if (c.getString(1) != "id") heartbeat.put(c.getString(1), if (c.getString(2) == "TEXT") "x" else "1")
                        }
                        heartbeat.put("versions", "{}"); heartbeat.put("device_model", "Pixel")
                        db.insert("HeartbeatData", SQLiteDatabase.CONFLICT_NONE, heartbeat)
                        db.execSQL("INSERT INTO LocationData VALUES (12, 0.8, 90, 5, 48.1, 11.5, 0, 14, 'gps', 1700000000000, 0, 3, 1, 'x', 'x', '1', 'x', 7)")
                    }
                    override fun onUpgrade(db: SupportSQLiteDatabase, oldVersion: Int, newVersion: Int) {}
                }).build(),
        )
        old.writableDatabase
        old.close()

        val db = SensorEngineDatabaseFactory.createDatabase(context, SensorDescriptorList())
        try {
            assertEquals(17, db.openHelper.writableDatabase.version)
            val heartbeats = db.getHeartbeatDao().readAll()
            assertEquals(listOf("Pixel"), heartbeats.map { it.deviceModel })
            assertEquals(-1, heartbeats.single().additionalInfo.externalDriveDetector)
            assertEquals(listOf(48.1), db.getLocationDao().getBefore(10, Long.MAX_VALUE).map { it.latitude })
        } finally {
            db.close()
        }
    }
}
