package com.dratetec.mobilesdk.sensorengine.internal;

import androidx.room.migration.AutoMigrationSpec;
import androidx.sqlite.db.SupportSQLiteDatabase;

/** Post-migration step of the 15 to 16 HeartbeatData rebuild; the rebuild needs nothing after it. */
public final class PostMigrateCallback implements AutoMigrationSpec {
    @Override
    public void onPostMigrate(SupportSQLiteDatabase db) {
    }
}
