/*
 * Runs one prepared statement of the DAO inside a database transaction, as a Callable that returns
 * Unit. The statement is borrowed from the DAO's shared adapter, its two parameters are bound, it
 * runs, and it goes back to the adapter whatever happens.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

/** Closes the open collect-only period with the given end time and its encoded form. */
public final class UpdateEndTimeCallable implements Callable<Unit> {
    public final SensorDataDao dao;
    public final long endTime;
    public final long encodedEndTime;

    public UpdateEndTimeCallable(SensorDataDao dao, long endTime, long encodedEndTime) {
        this.dao = dao;
        this.endTime = endTime;
        this.encodedEndTime = encodedEndTime;
    }

    @Override
    public final Unit call() {
        SupportSQLiteStatement statement = dao.deletionAdapter.acquire();
        statement.bindLong(1, endTime);
        statement.bindLong(2, encodedEndTime);
        dao.database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            dao.database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            // If executeUpdateDelete throws, setTransactionSuccessful is skipped, so ending the
            // transaction rolls the update back; the statement is released after that either way.
            dao.database.endTransaction();
            dao.deletionAdapter.release(statement);
        }
    }
}
