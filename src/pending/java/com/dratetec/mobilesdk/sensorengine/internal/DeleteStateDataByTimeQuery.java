package com.dratetec.mobilesdk.sensorengine.internal;

import unnamed.fp7;
import unnamed.m88;

public final class DeleteStateDataByTimeQuery extends m88 {

    public DeleteStateDataByTimeQuery(fp7 database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        // BETWEEN includes both ends; a lower bound above the upper matches no rows.
        return "DELETE FROM StateData WHERE time_unix_epoch BETWEEN ? AND ?";
    }
}
