/*
 * Room shared statement that deletes every row of the CollectOnlyPeriodData table; it takes no
 * bound arguments, and Room reuses the compiled statement between calls.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import com.dratetec.mobilesdk.sensorengine.internal.database.SensorEngineDatabase;

import androidx.room.SharedSQLiteStatement;

public final class ClearCollectOnlyPeriodQuery extends SharedSQLiteStatement {
    public ClearCollectOnlyPeriodQuery(SensorEngineDatabase sensorEngineDatabase) {
        super(sensorEngineDatabase);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM CollectOnlyPeriodData";
    }
}
