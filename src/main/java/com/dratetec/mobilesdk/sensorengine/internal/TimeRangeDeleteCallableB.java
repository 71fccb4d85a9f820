/*
 * Runs a shared SignificantMotionDataDao statement once inside a transaction, with a start and end
 * time bound to it, and yields Unit for the coroutine caller.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import java.util.concurrent.Callable;

import kotlin.Unit;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class TimeRangeDeleteCallableB implements Callable {
    public final SignificantMotionDataDao owner;
    public final long startTime;
    public final long endTime;

    public TimeRangeDeleteCallableB(SignificantMotionDataDao owner, long startTime, long endTime) {
        this.owner = owner;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    @Override
    public final Object call() {
        // acquire hands out the DAO's shared statement, which must be released afterwards so later
        // calls can reuse it.
        SupportSQLiteStatement statement = owner.__preparedStmtOfUpdateLimitedUnixEpochTimeFor.acquire();
        statement.bindLong(1, this.startTime);
        statement.bindLong(2, this.endTime);
        // The transaction starts after binding, and endTransaction rolls back unless
        // setTransactionSuccessful was reached.
        owner.__db.beginTransaction();
        try {
            statement.executeUpdateDelete();
            owner.__db.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            owner.__db.endTransaction();
            // Release comes after endTransaction in the finally block, so the statement is
            // returned even when the update throws.
            owner.__preparedStmtOfUpdateLimitedUnixEpochTimeFor.release(statement);
        }
    }
}
