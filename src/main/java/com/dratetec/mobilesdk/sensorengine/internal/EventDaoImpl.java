/*
 * Room DAO implementation for EventData rows. Suspending batch insert, range delete and a bounded
 * read of rows older than a timestamp each hand a callable to CoroutinesRoom.execute on the shared
 * RoomDatabase, writes with the transaction flag set and the read with a cancellation signal. The
 * blocking insert wraps its own transaction instead. The constructor builds the insert and delete
 * adapters from the same database, and the callables receive this object so they can reach them.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import android.os.CancellationSignal;

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.EventData;

import java.util.List;

import kotlin.coroutines.Continuation;

import androidx.room.util.DBUtil;
import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

public final class EventDaoImpl implements EventDataDao {

    public final LazyValueHolder transactionLock = new LazyValueHolder();

    public final RoomDatabase database;

    public final EventDataInsertionAdapter insertionAdapter;

    public final EventDataDeleteAdapter deleteByIdAdapter;

    public final EventDataRangeDeleter deleteAllAdapter;

    @Override
    public final Object insertAll(List list, Continuation continuation) {
        // The true flag makes Room run HandleMultipleCallable2 inside a transaction, so a failure
        // partway through leaves none of the list written.
        return CoroutinesRoom.execute(database, true, new HandleMultipleCallable2(this, list), continuation);
    }

    @Override
    public final Object deleteBetween(long start, long end, Continuation continuation) {
        return CoroutinesRoom.execute(database, true, new DeleteRangeCallable(this,
                start, end), continuation);
    }

    @Override
    public final Object getBefore(long limit, long epochDate, Continuation continuation) {
        // Selects at most limit rows strictly older than epochDate; the SQL names the date first,
        // so index 1 gets epochDate and index 2 gets limit. Example: limit 100, epochDate 5000
        // returns up to 100 rows with time below 5000.
        RoomSQLiteQuery room = RoomSQLiteQuery.acquire("SELECT * FROM EventData WHERE time_unix_epoch < ? LIMIT ?", 2);
        room.bindLong(1, epochDate);
        room.bindLong(2, limit);
        // Lets Room abort the query when the calling coroutine is cancelled; false means this read
        // runs without a transaction.
        CancellationSignal signal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(database, false, signal,
                new EventDataLoader(this, room), continuation);
    }

    @Override
    public final void insert(EventData ... entries) {
        // Room's guard against this blocking insert being called from inside a suspending
        // transaction.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            insertionAdapter.insert(entries);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    public EventDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EventDataInsertionAdapter(this, database);
        this.deleteByIdAdapter = new EventDataDeleteAdapter(database);
        this.deleteAllAdapter = new EventDataRangeDeleter(database);
    }
}
