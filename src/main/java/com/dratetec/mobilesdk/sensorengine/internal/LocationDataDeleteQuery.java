/*
 * Shared Room statement that deletes LocationData rows whose time_unix_epoch lies in an inclusive
 * range. The first placeholder takes the start and the second takes the end.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class LocationDataDeleteQuery extends SharedSQLiteStatement {
    public LocationDataDeleteQuery(RoomDatabase database) {
        super(database);
    }

    @Override // androidx.room.SharedSQLiteStatement
    public final String createQuery() {
        return "DELETE FROM LocationData WHERE time_unix_epoch BETWEEN ? AND ?";
    }
}
