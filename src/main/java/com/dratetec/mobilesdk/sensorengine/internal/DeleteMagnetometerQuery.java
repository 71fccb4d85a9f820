/*
 * Reusable Room statement that deletes MagnetometerData rows whose time_unix_epoch falls in a
 * range given as two bound parameters.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteMagnetometerQuery extends SharedSQLiteStatement {

    public DeleteMagnetometerQuery(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        // BETWEEN includes both ends; if the first bound exceeds the second, no row matches.
        return "DELETE FROM MagnetometerData WHERE time_unix_epoch BETWEEN ? AND ?";
    }
}
