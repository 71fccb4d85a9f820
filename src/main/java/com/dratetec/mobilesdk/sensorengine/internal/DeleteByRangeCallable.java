/*
 * Callable that runs a two-parameter statement borrowed from QuaternionDataDao's updateAdapter
 * inside a transaction, binding the start time to placeholder 1 and the end time to placeholder 2.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import java.util.concurrent.Callable;

import kotlin.Unit;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class DeleteByRangeCallable implements Callable {
    public final QuaternionDataDao database;
    public final long endMillis;
    public final long startMillis;

    public DeleteByRangeCallable(QuaternionDataDao quaternionDataDao, long startMillis, long endMillis) {
        this.database = quaternionDataDao;
        this.startMillis = startMillis;
        this.endMillis = endMillis;
    }

    @Override
    public final Object call() {
        // The statement is borrowed and must go back to the adapter, which the finally block does
        // even when the update throws.
        SupportSQLiteStatement acquire = this.database.updateAdapter.acquire();
        acquire.bindLong(1, this.startMillis);
        acquire.bindLong(2, this.endMillis);
        this.database.database.beginTransaction();
        try {
            acquire.executeUpdateDelete();
            this.database.database.setTransactionSuccessful();
            // Unit.INSTANCE is the value a Kotlin caller awaiting a Unit-returning suspend call
            // receives.
            return Unit.INSTANCE;
        } finally {
            this.database.database.endTransaction();
            this.database.updateAdapter.release(acquire);
        }
    }
}
