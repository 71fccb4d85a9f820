/*
 * Room shared statement that sets the end time, plain and encoded, on each CollectOnlyPeriodData
 * row whose encoded end time is still 0. Rows already closed stay untouched. Callers bind the two
 * values in that order.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import com.dratetec.mobilesdk.sensorengine.internal.database.SensorEngineDatabase;

import androidx.room.SharedSQLiteStatement;

public final class UpdateCollectOnlyEndTimeQuery extends SharedSQLiteStatement {
    public UpdateCollectOnlyEndTimeQuery(SensorEngineDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "UPDATE CollectOnlyPeriodData SET end_time = ?, encoded_end_time = ? WHERE encoded_end_time = 0";
    }
}
