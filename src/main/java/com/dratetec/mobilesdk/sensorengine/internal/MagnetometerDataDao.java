/*
 * Room data access for MagnetometerData rows, built around one RoomDatabase whose three statement
 * adapters the constructor creates. insertAll, deleteBetween and getBefore return through
 * CoroutinesRoom.execute with the caller's Continuation; the writes run in a transaction and the
 * read runs with a cancellation signal. insert is a blocking call that wraps the array insert in
 * its own transaction.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import android.os.CancellationSignal;

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.MagnetometerData;

import java.util.List;

import kotlin.coroutines.Continuation;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.room.CoroutinesRoom;

public final class MagnetometerDataDao implements MagnetometerDao {
    public final RoomDatabase database;
    public final MagnetometerDataInsertAdapter insertAdapter;
    public final MagnetometerDataDeleteAdapter deleteAdapter;
    public final DeleteMagnetometerQuery updateAdapter;

    @Override
    public final Object insertAll(List list, Continuation continuation) {
        // The list goes to MultiDeleteCallable, and true asks Room to run it inside a transaction.
        return CoroutinesRoom.execute(this.database, true, new MultiDeleteCallable(this, list), continuation);
    }

    @Override
    public final Object deleteBetween(long start, long end, Continuation continuation) {
        return CoroutinesRoom.execute(this.database, true, new TimeRangeDeleteCallable(this, start, end), continuation);
    }

    public MagnetometerDataDao(RoomDatabase roomDatabase) {
        this.database = roomDatabase;
        this.insertAdapter = new MagnetometerDataInsertAdapter(roomDatabase);
        this.deleteAdapter = new MagnetometerDataDeleteAdapter(roomDatabase);
        this.updateAdapter = new DeleteMagnetometerQuery(roomDatabase);
    }

    @Override
    public final void insert(MagnetometerData... magnetometerDataArr) {
        // Room rejects this blocking call if it is made while a suspending transaction is open.
        this.database.assertNotSuspendingTransaction();
        RoomDatabase roomDatabase = this.database;
        roomDatabase.beginTransaction();
        try {
            this.insertAdapter.insert(magnetometerDataArr);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final Object getBefore(long count, long beforeTimestamp, Continuation continuation) {
        // count is the row limit and beforeTimestamp the exclusive time cutoff. For example,
        // getBefore(100, 5000) returns at most 100 rows older than 5000.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM MagnetometerData WHERE time_unix_epoch < ? LIMIT ?", 2);
        acquire.bindLong(1, beforeTimestamp);
        acquire.bindLong(2, count);
        // The signal lets Room abort the running query when the awaiting coroutine is cancelled.
        CancellationSignal createCancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(this.database, false, createCancellationSignal, new MagnetometerDataQuery(this, acquire), continuation);
    }
}
