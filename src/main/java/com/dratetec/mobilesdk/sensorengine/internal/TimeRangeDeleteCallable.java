/*
 * Executes the magnetometer dao's shared update-or-delete statement with two bound long values in
 * a transaction and returns Unit.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import java.util.concurrent.Callable;

import kotlin.Unit;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class TimeRangeDeleteCallable implements Callable {
    /**
     * Holds the dao; its database field is the one used for the transaction.
     */
    public final MagnetometerDataDao database;
    public final long fromTime;
    public final long toTime;

    public TimeRangeDeleteCallable(MagnetometerDataDao dao, long fromTime, long toTime) {
        this.database = dao;
        this.fromTime = fromTime;
        this.toTime = toTime;
    }

    @Override
    public final Object call() {
        SupportSQLiteStatement acquire = this.database.updateAdapter.acquire();
        // The two times fill the first and second placeholders in that order.
        acquire.bindLong(1, this.fromTime);
        acquire.bindLong(2, this.toTime);
        this.database.database.beginTransaction();
        try {
            acquire.executeUpdateDelete();
            this.database.database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            this.database.database.endTransaction();
            this.database.updateAdapter.release(acquire);
        }
    }

}
