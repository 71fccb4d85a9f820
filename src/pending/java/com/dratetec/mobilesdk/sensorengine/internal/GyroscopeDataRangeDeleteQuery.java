package com.dratetec.mobilesdk.sensorengine.internal;

import unnamed.RoomSharedSqlQuery;
import unnamed.fp7;

public final class GyroscopeDataRangeDeleteQuery extends RoomSharedSqlQuery {
    public GyroscopeDataRangeDeleteQuery(fp7 database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        // BETWEEN is inclusive, so the bounds 100 and 200 also delete rows at 100 and 200. A start
        // after the end deletes nothing.
        return "DELETE FROM GyroscopeData WHERE time_unix_epoch BETWEEN ? AND ?";
    }
}
