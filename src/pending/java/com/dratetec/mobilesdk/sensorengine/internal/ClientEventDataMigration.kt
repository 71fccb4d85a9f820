package com.dratetec.mobilesdk.sensorengine.internal

import unnamed.n95
import unnamed.vm8

internal class ClientEventDataMigration : n95(10, 11) {
    public override fun migrate(database: vm8) {
        // Dropping and recreating discards all existing ClientEventData rows; none are copied
        // across.
        database.execSQL("DROP TABLE ClientEventData")

        database.execSQL("CREATE TABLE `ClientEventData` (`event_value` TEXT NOT NULL, `time_unix_epoch` INTEGER NOT NULL, `event_type` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)")
    }
}
