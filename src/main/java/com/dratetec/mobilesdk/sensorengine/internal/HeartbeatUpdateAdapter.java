/*
 * A reusable statement with no arguments that removes every row of the table; on an empty table it
 * changes nothing.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

/** Empties the HeartbeatData table (HeartbeatDao.deleteAll). */
public final class HeartbeatUpdateAdapter extends SharedSQLiteStatement {
    public HeartbeatUpdateAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM HeartbeatData";
    }
}
