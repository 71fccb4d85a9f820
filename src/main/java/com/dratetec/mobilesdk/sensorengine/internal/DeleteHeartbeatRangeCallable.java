/*
 * Runs the GravityDataDao's shared update/delete statement over one time window: binds startTime
 * and endTime as parameters 1 and 2, executes it in one transaction and returns Unit.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import java.util.concurrent.Callable;

import kotlin.Unit;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class DeleteHeartbeatRangeCallable implements Callable {

    public final GravityDataDao owner;

    public final long startTime;

    public final long endTime;

    public DeleteHeartbeatRangeCallable(GravityDataDao owner, long startTime, long endTime) {
        this.owner = owner;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    @Override
    public final Object call() {
        // Borrowed statement; finally releases it after the transaction ends, whether or not
        // execution succeeds.
        SupportSQLiteStatement statement = owner.__updateAdapterOfGravityData.acquire();
        statement.bindLong(1, startTime);
        statement.bindLong(2, endTime);
        owner.__db.beginTransaction();
        try {
            // A throw here skips setTransactionSuccessful, so endTransaction undoes the partial
            // work.
            statement.executeUpdateDelete();
            owner.__db.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            owner.__db.endTransaction();
            owner.__updateAdapterOfGravityData.release(statement);
        }
    }
}
