/*
 * Runs the update statement held by HeartbeatDaoImpl inside a single database transaction and
 * returns Unit.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import java.util.concurrent.Callable;

import kotlin.Unit;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class DeleteAllCallable implements Callable {
    public final HeartbeatDaoImpl dao;

    public DeleteAllCallable(HeartbeatDaoImpl dao) {
        this.dao = dao;
    }

    @Override
    public final Object call() {
        // The statement is acquired before the transaction begins and released in finally, after
        // endTransaction, so it is returned to the adapter even if execution throws.
        SupportSQLiteStatement acquire = dao.updateAdapter.acquire();
        dao.database.beginTransaction();
        try {
            acquire.executeUpdateDelete();
            dao.database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            dao.database.endTransaction();
            dao.updateAdapter.release(acquire);
        }
    }
}
