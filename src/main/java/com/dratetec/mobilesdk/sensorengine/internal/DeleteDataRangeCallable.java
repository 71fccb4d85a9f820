/*
 * Runs the owner DAO's shared update/delete statement for one time window, binding startTime and
 * endTime as its two parameters inside a single transaction and returning Unit.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import java.util.concurrent.Callable;

import kotlin.Unit;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class DeleteDataRangeCallable implements Callable {

    public final UserAccelerationDataDao owner;

    public final long startTime;

    public final long endTime;

    public DeleteDataRangeCallable(UserAccelerationDataDao owner, long startTime, long endTime) {
        this.owner = owner;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    @Override
    public final Object call() {
        // The statement comes from the DAO's shared statement and must go back through release in
        // finally, even when execution throws.
        SupportSQLiteStatement stmt = this.owner.__updateAdapterOfUserAccelerationData.acquire();
        stmt.bindLong(1, this.startTime);
        stmt.bindLong(2, this.endTime);
        // If executeUpdateDelete throws, setTransactionSuccessful is skipped and endTransaction
        // rolls the change back.
        this.owner.__db.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            this.owner.__db.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            this.owner.__db.endTransaction();
            this.owner.__updateAdapterOfUserAccelerationData.release(stmt);
        }
    }
}
