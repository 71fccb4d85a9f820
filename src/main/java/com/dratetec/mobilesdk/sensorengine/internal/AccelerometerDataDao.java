/*
 * Room data access for AccelerometerData rows, sharing one RoomDatabase whose three statement
 * adapters the constructor builds before any call can run. insertAll, deleteBetween, getBefore and
 * count pass a callable to CoroutinesRoom.execute with the Kotlin Continuation, so each may return
 * the suspension marker instead of a final value. Writes pass true to run inside a transaction,
 * while reads pass false plus a cancellation signal. insert is the one blocking method and opens
 * its own transaction on the calling thread.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import android.os.CancellationSignal;

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.AccelerometerData;

import java.util.List;

import kotlin.coroutines.Continuation;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.room.CoroutinesRoom;

public final class AccelerometerDataDao implements AccelerometerDataStore {
    public final RoomDatabase database;
    public final AccelerometerDataInsertAdapter insertAdapter;
    public final AccelerometerDataDeleteAdapter deleteAdapter;
    public final AccelerometerDeleteQuery updateAdapter;

    @Override
    public final Object insertAll(List list, Continuation continuation) {
        // The boolean true asks Room to run HandleListCallable inside a transaction on its own
        // executor.
        return CoroutinesRoom.execute(this.database, true, new HandleListCallable(this, list), continuation);
    }

    @Override
    public final Object deleteBetween(long start, long end, Continuation continuation) {
        return CoroutinesRoom.execute(this.database, true, new LongRangeDeleteCallable(this, start, end), continuation);
    }

    public AccelerometerDataDao(RoomDatabase roomDatabase) {
        this.database = roomDatabase;
        this.insertAdapter = new AccelerometerDataInsertAdapter(roomDatabase);
        this.deleteAdapter = new AccelerometerDataDeleteAdapter(roomDatabase);
        this.updateAdapter = new AccelerometerDeleteQuery(roomDatabase);
    }

    @Override
    public final void insert(AccelerometerData... accelerometerDataArr) {
        this.database.assertNotSuspendingTransaction();
        RoomDatabase roomDatabase = this.database;
        // With one transaction around the whole array, a failure on any element leaves none of the
        // array stored.
        roomDatabase.beginTransaction();
        try {
            this.insertAdapter.insert(accelerometerDataArr);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final Object getBefore(long count, long beforeTimestamp, Continuation continuation) {
        // Placeholder 1 is the exclusive time cutoff and placeholder 2 the row limit.
        // getBefore(50, 1000) yields at most 50 rows with time_unix_epoch below 1000, and with no
        // ORDER BY the SQL fixes no row order.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM AccelerometerData WHERE time_unix_epoch < ? LIMIT ?", 2);
        acquire.bindLong(1, beforeTimestamp);
        acquire.bindLong(2, count);
        CancellationSignal createCancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(this.database, false, createCancellationSignal, new AccelerometerDataLoader(this, acquire), continuation);
    }

    @Override
    public final Object count(Continuation continuation) {
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM AccelerometerData", 0);
        CancellationSignal createCancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(this.database, false, createCancellationSignal, new FirstLongQuery(this, acquire), continuation);
    }
}
