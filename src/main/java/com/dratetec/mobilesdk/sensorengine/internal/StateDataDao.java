/*
 * Data-access object for StateData on a single RoomDatabase. The constructor builds the insertion
 * adapter, the deletion adapter and the time-range delete query against that database, and the
 * methods reuse them. The coroutine-based methods return either the suspension marker or the
 * finished result, as CoroutinesRoom.execute decides.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import android.os.CancellationSignal;

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.StateData;

import java.util.List;

import kotlin.coroutines.Continuation;

import androidx.room.CoroutinesRoom;
import androidx.room.util.DBUtil;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

/**
 * Blocking writes go through insert; the list insert, the range delete and the read go through
 * CoroutinesRoom and complete on the given continuation.
 */
public final class StateDataDao implements StateDataDao2 {

    public final RoomDatabase database;
    public final StateDataInsertAdapter insertAdapter;
    public final StateDataDeleteAdapter deleteAdapter;
    public final DeleteStateDataByTimeQuery deleteByTimeQuery;

    public StateDataDao(RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new StateDataInsertAdapter(database);
        this.deleteAdapter = new StateDataDeleteAdapter(database);
        this.deleteByTimeQuery = new DeleteStateDataByTimeQuery(database);
    }

    @Override
    public void insert(StateData... stateData) {
        // Throws if the caller is already inside a coroutine transaction, so the blocking
        // transaction below is never nested within one.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // All entities in the varargs call are written in one transaction; a failure on any of
            // them rolls back the whole call in the finally block.
            this.insertAdapter.insert(stateData);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public Object insertAll(List list, Continuation continuation) {
        // The true argument runs the callable inside a transaction, so the list is written all at
        // once or not at all.
        return CoroutinesRoom.execute(this.database, true, new InsertAllStateDataCallable(this, list), continuation);
    }

    @Override
    public Object deleteBetween(long from, long to, Continuation continuation) {
        // The range delete also runs in a transaction; from and to are passed to the callable
        // unchanged.
        return CoroutinesRoom.execute(this.database, true, new DeleteHeartbeatsInRangeCallable(this, from, to), continuation);
    }

    @Override
    public Object getBefore(long limit, long time, Continuation continuation) {
        // The 2 is the number of bind arguments. Time is bound before limit to match the
        // placeholder order, even though the method takes limit first: getBefore(50, 1000, c)
        // returns at most 50 rows with time_unix_epoch strictly below 1000.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM StateData WHERE time_unix_epoch < ? LIMIT ?", 2);
        query.bindLong(1, time);
        query.bindLong(2, limit);
        // The cancellation signal lets the read stop when the calling coroutine is cancelled; the
        // false below runs the query outside a transaction.
        CancellationSignal cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(this.database, false, cancellationSignal, new StateDataQuery(this, query), continuation);
    }
}
