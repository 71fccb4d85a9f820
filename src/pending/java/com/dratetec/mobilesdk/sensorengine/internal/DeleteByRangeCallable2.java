package com.dratetec.mobilesdk.sensorengine.internal;

import java.util.concurrent.Callable;

import kotlin.Unit;

import unnamed.zm8;

/**
 * Deletes one time range using the DAO's shared statement, inside a transaction.
 */
public final class DeleteByRangeCallable2 implements Callable {

    public final DeleteByRangeDao dao;
    public final long fromTime;
    public final long toTime;

    public DeleteByRangeCallable2(DeleteByRangeDao dao, long fromTime, long toTime) {
        this.dao = dao;
        this.fromTime = fromTime;
        this.toTime = toTime;
    }

    @Override
    public final Object call() {
        zm8 stmt = dao.deleteQuery.acquire();
        // Index 1 is bound to fromTime and index 2 to toTime; swapping them changes which rows
        // match.
        stmt.bindLong(1, fromTime);
        stmt.bindLong(2, toTime);
        dao.database.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            dao.database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            dao.database.endTransaction();
            dao.deleteQuery.release(stmt);
        }
    }
}
