package com.dratetec.mobilesdk.sensorengine.internal

import unnamed.n95
import unnamed.vm8

class Migration9To10 : n95(9, 10) {
    override fun migrate(database: vm8) {
        // The table is dropped outright; its rows are not copied anywhere first.
        database.execSQL("DROP TABLE AnnotationData")
    }
}
