/*
 * Deletes heartbeat rows for a time window through the dao's shared deleteAllAdapter statement,
 * inside a transaction on the dao's database.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import java.util.concurrent.Callable;

import kotlin.Unit;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class DeleteBetweenCallable implements Callable {
    public final HeartbeatDaoImpl dao;
    public final long startTime;
    public final long endTime;

    public DeleteBetweenCallable(HeartbeatDaoImpl heartbeatDaoImpl, long startTime, long endTime) {
        this.dao = heartbeatDaoImpl;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    @Override
    public Object call() {
        SupportSQLiteStatement statement = this.dao.deleteAllAdapter.acquire();
        // Both bounds are bound before the transaction opens, start to placeholder 1 and end to
        // placeholder 2, in the order the shared statement's query expects.
        statement.bindLong(1, this.startTime);
        statement.bindLong(2, this.endTime);
        this.dao.database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            this.dao.database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            // The finally block runs even when the delete throws: the transaction commits only if
            // setTransactionSuccessful was reached, and the statement goes back to the adapter for
            // reuse.
            this.dao.database.endTransaction();
            this.dao.deleteAllAdapter.release(statement);
        }
    }
}
