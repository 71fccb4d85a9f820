package com.dratetec.mobilesdk.sensorengine.internal

import androidx.room.migration.Migration as n95
import androidx.sqlite.db.SupportSQLiteDatabase as vm8

class Migration9To10 : n95(9, 10) {
    override fun migrate(database: vm8) {
        // The table is dropped outright; its rows are not copied anywhere first.
        database.execSQL("DROP TABLE AnnotationData")
    }
}
