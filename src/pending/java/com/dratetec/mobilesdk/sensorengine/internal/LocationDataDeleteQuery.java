package com.dratetec.mobilesdk.sensorengine.internal;

import unnamed.fp7;
import unnamed.m88;

public final class LocationDataDeleteQuery extends m88 {
    public LocationDataDeleteQuery(fp7 database) {
        super(database);
    }

    @Override // unnamed.m88
    public final String createQuery() {
        // SQL BETWEEN includes both bounds; bind the start time first, then the end time.
        return "DELETE FROM LocationData WHERE time_unix_epoch BETWEEN ? AND ?";
    }
}
