package com.dratetec.mobilesdk.sensorengine.internal;

import unnamed.RoomDatabaseBase;
import unnamed.SharedQueryStatement;

public final class EventDataRangeDeleter extends SharedQueryStatement {
    @Override
    public String createQuery() {
        // BETWEEN includes both ends. With 1000 and 2000, rows at exactly 1000 and 2000 are
        // deleted too. If the first bound is greater than the second, nothing matches.
        return "DELETE FROM EventData WHERE time_unix_epoch BETWEEN ? AND ?";
    }

    public EventDataRangeDeleter(RoomDatabaseBase database) {
        super(database);
    }
}
