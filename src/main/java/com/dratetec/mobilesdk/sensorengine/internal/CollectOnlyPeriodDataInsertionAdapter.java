/*
 * Supplies the insert statement that Room uses to write SensorData entities into the
 * CollectOnlyPeriodData table, binding five fields per entity.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import com.dratetec.mobilesdk.sensorengine.internal.database.SensorEngineDatabase;

import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.EntityInsertionAdapter;

public final class CollectOnlyPeriodDataInsertionAdapter extends EntityInsertionAdapter {
    public CollectOnlyPeriodDataInsertionAdapter(SensorEngineDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        // nullif turns an id of 0 into NULL, so the database assigns a fresh key, while OR REPLACE
        // lets a row that conflicts on a constraint be overwritten.
        return "INSERT OR REPLACE INTO `CollectOnlyPeriodData` (`start_time`,`encoded_start_time`,`end_time`,`encoded_end_time`,`id`) VALUES (?,?,?,?,nullif(?, 0))";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object entity) {
        SensorData data = (SensorData) entity;
        // Parameter indices are 1-based and must follow the column order written in createQuery.
        statement.bindLong(1, data.startTime);
        statement.bindLong(2, data.encodedStartTime);
        statement.bindLong(3, data.endTime);
        statement.bindLong(4, data.encodedEndTime);
        statement.bindLong(5, data.id);
    }
}
