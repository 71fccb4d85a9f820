package com.dratetec.mobilesdk.sensorengine.internal;

import java.util.concurrent.Callable;

import kotlin.Unit;

import unnamed.SqlStatement2;

/**
 * Runs one delete for the startTime to endTime range through the owner's shared statement, inside
 * a single transaction, and returns Unit.
 */
public final class TimeRangeDeleteCallable2 implements Callable {
    public final GeofenceDataDao owner;
    public final long startTime;
    public final long endTime;

    public TimeRangeDeleteCallable2(GeofenceDataDao owner, long startTime, long endTime) {
        this.owner = owner;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    @Override
    public final Object call() {
        SqlStatement2 statement = owner.updateAdapter.acquire();
        statement.bindLong(1, this.startTime);
        statement.bindLong(2, this.endTime);
        owner.database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            owner.database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            // Runs even when the delete throws. The transaction is ended and the statement is
            // handed back to updateAdapter on every path.
            owner.database.endTransaction();
            owner.updateAdapter.release(statement);
        }
    }
}
