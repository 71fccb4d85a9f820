/*
 * When invoked as a Callable, runs the DAO's shared delete statement inside a database
 * transaction, with the start and end times bound to its two parameters, and returns Unit.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import java.util.concurrent.Callable;

import kotlin.Unit;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class DeleteBetweenCallable2 implements Callable {
    public final InfractionDataDaoImpl dao;
    public final long endTime;
    public final long startTime;

    public DeleteBetweenCallable2(InfractionDataDaoImpl infractionDataDaoImpl, long startTime, long endTime) {
        this.dao = infractionDataDaoImpl;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    @Override
    public final Object call() {
        // The acquired statement is shared, so the finally block hands it back through release()
        // even when the delete throws.
        SupportSQLiteStatement statement = this.dao.deleteAdapter.acquire();
        statement.bindLong(1, this.startTime);
        statement.bindLong(2, this.endTime);
        this.dao.database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            // Reached only if executeUpdateDelete returns normally; when it throws, this step is
            // skipped and endTransaction rolls the delete back.
            this.dao.database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            this.dao.database.endTransaction();
            this.dao.deleteAdapter.release(statement);
        }
    }
}
