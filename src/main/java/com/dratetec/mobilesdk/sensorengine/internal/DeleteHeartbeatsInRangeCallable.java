package com.dratetec.mobilesdk.sensorengine.internal;

import java.util.concurrent.Callable;

import kotlin.Unit;

import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * A callable that deletes all rows whose time lies between the given bounds, inside a single
 * transaction.
 */
public final class DeleteHeartbeatsInRangeCallable
        implements Callable<Unit> {

    public final StateDataDao database;

    public final long startTime;

    public final long endTime;

    /**
     * Creates a new callable that deletes a range of data
     * @param database The DAO whose delete statement is used
     * @param startTime The minimum value for the time range
     * @param endTime The maximum value for the time range
     */
    public DeleteHeartbeatsInRangeCallable(StateDataDao database, long startTime, long endTime) {
        super();
        this.database = database;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    /**
     * Returns Unit so the deletion fits a Callable-based caller. The bounds are bound in the order
     * startTime, then endTime.
     */
    @Override
    public Unit call() {
        // Query onto which arguments will be bound to
        SupportSQLiteStatement argumentsBinding = this.database.deleteByTimeQuery.acquire();

        // Set the arguments for the query
        argumentsBinding.bindLong(1, this.startTime);
        // Bind positions are 1-based: position 1 takes the lower bound and position 2 the upper.
        argumentsBinding.bindLong(2, this.endTime);

        // Execute the deletion in a transaction
        this.database.database.beginTransaction();

        try {
            argumentsBinding.executeUpdateDelete();

            // Reached only if the delete did not throw. Without this mark, endTransaction rolls
            // the deletion back.
            this.database.database.setTransactionSuccessful();

            return Unit.INSTANCE;
        } finally {
            // Runs on every path, so the transaction is always closed. The statement goes back for
            // reuse even when the delete failed.
            this.database.database.endTransaction();

            // Release the statement so it can be reused
            this.database.deleteByTimeQuery.release(argumentsBinding);
        }
    }
}
