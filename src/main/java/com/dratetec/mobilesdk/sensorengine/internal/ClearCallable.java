/*
 * Runs the DAO's shared update statement once inside a transaction, as a callable that returns
 * Unit.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

/** Deletes every collect-only period. */
public final class ClearCallable implements Callable<Unit> {
    public final SensorDataDao dao;

    public ClearCallable(SensorDataDao dao) {
        this.dao = dao;
    }

    @Override
    public final Unit call() {
        // The statement is released in finally after the transaction ends, so it returns to the
        // adapter even when the update throws.
        SupportSQLiteStatement statement = dao.updateAdapter.acquire();
        dao.database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            // Without this mark, endTransaction rolls the update back.
            dao.database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            dao.database.endTransaction();
            dao.updateAdapter.release(statement);
        }
    }
}
