package com.dratetec.mobilesdk.sensorengine.internal;

import java.util.concurrent.Callable;

import kotlin.Unit;

import unnamed.SupportSQLiteStatement;

public final class TimeRangeDeleteCallable3 implements Callable {

    public final GyroscopeDao dao;
    public final long rangeStart;

    public final long rangeEnd;

    public TimeRangeDeleteCallable3(GyroscopeDao dao, long j, long j2) {
        this.dao = dao;
        this.rangeStart = j;
        this.rangeEnd = j2;
    }

    @Override
    public final Object call() {
        // The statement belongs to the dao, so it is released in finally and goes back even if the
        // delete throws.
        SupportSQLiteStatement acquire = this.dao.deleteRangeStatement.acquire();
        long j = this.rangeStart;
        // Parameters bind by position, so start and end must match the placeholder order.
        acquire.bindLong(1, j);
        long j2 = this.rangeEnd;
        acquire.bindLong(2, j2);
        this.dao.database.beginTransaction();
        try {
            acquire.executeUpdateDelete();
            // Without this mark, endTransaction rolls the delete back.
            this.dao.database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            this.dao.database.endTransaction();
            this.dao.deleteRangeStatement.release(acquire);
        }
    }
}
