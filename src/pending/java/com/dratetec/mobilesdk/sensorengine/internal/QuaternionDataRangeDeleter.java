package com.dratetec.mobilesdk.sensorengine.internal;

import unnamed.fp7;
import unnamed.m88;

public final class QuaternionDataRangeDeleter extends m88 {

    public QuaternionDataRangeDeleter(fp7 db) {
        super(db);
    }
    @Override
    public final String createQuery() {
        // BETWEEN includes both ends, so rows at exactly either bound are deleted.
        return "DELETE FROM QuaternionData WHERE time_unix_epoch BETWEEN ? AND ?";
    }
}
