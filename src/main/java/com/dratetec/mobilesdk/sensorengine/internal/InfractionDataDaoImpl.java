/*
 * Implements InfractionDao over a Room database, with one blocking insert and several suspending
 * operations run through CoroutinesRoom. The constructor builds the three adapters once against
 * the same database. Each suspending call wraps its work in a callable that receives this DAO, so
 * it can reach those adapters and the database. Methods return Object because they take a
 * Continuation and may suspend.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import android.os.CancellationSignal;

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.InfractionData;

import java.util.List;

import kotlin.coroutines.Continuation;

import androidx.room.util.DBUtil;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RoomDatabase;
import androidx.room.CoroutinesRoom;

public final class InfractionDataDaoImpl implements InfractionDao {
    public final RoomDatabase database;
    public final InfractionDataInsertAdapter insertionAdapter;
    public final InfractionDataDeleter updateAdapter;
    public final InfractionDataRangeDeleter deleteAdapter;

    @Override
    public final void insert(InfractionData... data) {
        // Throws if this thread is inside a coroutine-driven transaction, so this synchronous
        // insert must run outside one.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            insertionAdapter.insert(data);
            database.setTransactionSuccessful();
        } finally {
            // endTransaction commits only if setTransactionSuccessful was reached; if insert
            // throws, every row in the batch is rolled back.
            database.endTransaction();
        }
    }

    @Override
    public final Object getBefore(long limit, long time, Continuation continuation) {
        // Keeps only rows strictly older than time, capped at limit, with no ORDER BY. For
        // example, time 1000 and limit 50 give at most 50 rows below 1000, in no set order.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM InfractionData WHERE time_unix_epoch < ? LIMIT ?", 2);
        query.bindLong(1, time);
        query.bindLong(2, limit);
        CancellationSignal signal = DBUtil.createCancellationSignal();
        // false runs the read without a transaction; the signal lets coroutine cancellation abort
        // the running query.
        return CoroutinesRoom.execute(database, false, signal, new InfractionDataQuery(this, query), continuation);
    }

    @Override
    public final Object insertAll(List infractionData, Continuation continuation) {
        // true wraps the callable's work in a database transaction.
        return CoroutinesRoom.execute(database, true, new MultipleDeleteCallable(this, infractionData), continuation);
    }

    @Override
    public final Object deleteBetween(long startTime, long endTime, Continuation continuation) {
        return CoroutinesRoom.execute(database, true, new DeleteBetweenCallable2(this, startTime, endTime), continuation);
    }

    public InfractionDataDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new InfractionDataInsertAdapter(database);
        this.updateAdapter = new InfractionDataDeleter(database);
        this.deleteAdapter = new InfractionDataRangeDeleter(database);
    }
}
