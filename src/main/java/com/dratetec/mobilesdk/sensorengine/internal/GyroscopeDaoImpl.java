/*
 * Room data access for gyroscope rows. insert blocks the calling thread inside a transaction. The
 * other methods are suspend-style: each passes its work and the caller's continuation to
 * CoroutinesRoom.execute. Each write runs between beginTransaction and endTransaction and sets the
 * transaction successful only once its step returns, so an exception rolls the write back.
 * getBefore reads, outside a transaction, rows older than a time, up to a limit.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.GyroscopeData;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

/** Database access for GyroscopeData rows (the DAO SensorEngineDatabase_Impl hands out). */
public final class GyroscopeDaoImpl implements GyroscopeDao {
    public final RoomDatabase database;
    public final GyroscopeDataInsertAdapter insertAdapter;
    public final SharedSQLiteStatement deleteBetweenStatement;
    public final GyroscopeDataDeletionAdapter deletionAdapter;

    /**
     * All adapters and statements are built once, against the same database.
     */
    public GyroscopeDaoImpl(RoomDatabase roomDatabase) {
        this.database = roomDatabase;
        this.insertAdapter = new GyroscopeDataInsertAdapter(roomDatabase);
        this.deleteBetweenStatement = new GyroscopeDataRangeDeleteQuery(roomDatabase);
        this.deletionAdapter = new GyroscopeDataDeletionAdapter(roomDatabase);
    }

    @Override
    public final void insert(final GyroscopeData... items) {
        // Room throws here if a suspending transaction is open, since blocking work inside one
        // could deadlock.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            insertAdapter.insert(items);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public final Object insertAll(final List items, final Continuation continuation) {
        return CoroutinesRoom.execute(database, true, () -> {
            database.beginTransaction();
            try {
                deletionAdapter.handleMultiple((Iterable) items);
                database.setTransactionSuccessful();
                return Unit.INSTANCE;
            } finally {
                database.endTransaction();
            }
        }, continuation);
    }

    @Override
    public final Object deleteBetween(final long start, final long end, final Continuation continuation) {
        // Passing true makes Room run this block as transactional work.
        return CoroutinesRoom.execute(database, true, () -> {
            SupportSQLiteStatement statement = deleteBetweenStatement.acquire();
            // Binds start to the statement's first placeholder and end to its second.
            statement.bindLong(1, start);
            statement.bindLong(2, end);
            database.beginTransaction();
            try {
                statement.executeUpdateDelete();
                database.setTransactionSuccessful();
                return Unit.INSTANCE;
            } finally {
                database.endTransaction();
                // The statement is released even when the delete throws, so the next caller can
                // acquire it.
                deleteBetweenStatement.release(statement);
            }
        }, continuation);
    }

    @Override
    public final Object getBefore(final long limit, final long time, final Continuation continuation) {
        // The placeholders take time first and then limit, in SQL order, though the method takes
        // limit first. Example: limit 500 and time 1000 return at most 500 rows whose
        // time_unix_epoch is below 1000. Without an ORDER BY, the rows come in no set order.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM GyroscopeData WHERE time_unix_epoch < ? LIMIT ?", 2);
        statement.bindLong(1, time);
        statement.bindLong(2, limit);
        // Passing false runs the read outside a transaction, and the cancellation signal lets the
        // query stop when the coroutine is cancelled.
        return CoroutinesRoom.execute(database, false, DBUtil.createCancellationSignal(), new GyroscopeDataQuery(this, statement), continuation);
    }
}
