/*
 * Executes the accelerometer dao's shared update-or-delete statement with two bound long values
 * inside a database transaction and returns Unit.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import java.util.concurrent.Callable;

import kotlin.Unit;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class LongRangeDeleteCallable implements Callable {
    public final AccelerometerDataDao dao;
    public final long fromTime;
    public final long toTime;

    public LongRangeDeleteCallable(AccelerometerDataDao dao, long fromTime, long toTime) {
        this.dao = dao;
        this.fromTime = fromTime;
        this.toTime = toTime;
    }

    @Override
    public final Object call() {
        SupportSQLiteStatement acquire = this.dao.updateAdapter.acquire();
        // fromTime fills the first placeholder and toTime the second, so their order must match
        // the statement's SQL.
        acquire.bindLong(1, this.fromTime);
        acquire.bindLong(2, this.toTime);
        this.dao.database.beginTransaction();
        try {
            acquire.executeUpdateDelete();
            // Reached only if the statement did not throw; otherwise endTransaction rolls the
            // change back.
            this.dao.database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            this.dao.database.endTransaction();
            this.dao.updateAdapter.release(acquire);
        }
    }
}
