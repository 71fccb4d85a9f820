package com.dratetec.mobilesdk.sensorengine.internal;

import unnamed.RoomDatabase;
import unnamed.SharedSqlStatement;

/**
 * A shared SQLite statement to delete any heartbeat data within a specified time range
 */
public final class DeleteHeartbeatsQuery
        extends SharedSqlStatement {

    /**
     * Creates a new query
     * @param database The database on which to run the query
     */
    public DeleteHeartbeatsQuery(RoomDatabase database) {
        super(database);
    }

    /**
     * BETWEEN includes both ends, so rows exactly at either bound are deleted too. If the first
     * bound is larger than the second, no row matches.
     */
    @Override
    public String createQuery() {
        // Delete everything between the min- and maximum value in the time_unix_epoch column
        return "DELETE FROM HeartbeatData WHERE time_unix_epoch BETWEEN ? AND ?";
    }
}
