/*
 * Room shared statement that deletes StateData rows whose time_unix_epoch lies in an inclusive
 * range.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteStateDataByTimeQuery extends SharedSQLiteStatement {

    public DeleteStateDataByTimeQuery(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        // Both ends are inclusive, so binding 100 and 200 also deletes rows at exactly 100 or 200.
        // A lower bound above the upper one matches nothing.
        return "DELETE FROM StateData WHERE time_unix_epoch BETWEEN ? AND ?";
    }
}
