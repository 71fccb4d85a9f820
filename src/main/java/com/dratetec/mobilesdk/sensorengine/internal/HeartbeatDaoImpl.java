/*
 * Room DAO implementation for HeartbeatData. The suspending insertAll, deleteAll, deleteBetween,
 * getBefore and readAll each pass a callable to CoroutinesRoom.execute: the three writes with the
 * transaction flag set, the two reads without it and with a cancellation signal. insert is a
 * blocking batch insert wrapped in its own transaction. The constructor builds the insertion,
 * delete-by-id, delete-all and update adapters from one database, and the callables get this
 * instance so they can reach those adapters.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import android.os.CancellationSignal;

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.HeartbeatData;

import java.util.List;

import kotlin.coroutines.Continuation;

import androidx.room.util.DBUtil;
import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

public final class HeartbeatDaoImpl implements HeartbeatDao {

    public final LazyValueHolder transactionLock = new LazyValueHolder();

    public final RoomDatabase database;

    public final HeartbeatDataInsertionAdapter insertionAdapter;

    public final HeartbeatDeleteByIdAdapter deleteByIdAdapter;

    public final DeleteHeartbeatsQuery deleteAllAdapter;

    public final HeartbeatUpdateAdapter updateAdapter;

    @Override
    public final Object insertAll(List list, Continuation continuation) {
        // With the transaction flag true, an exception in HandleMultipleCallable rolls back every
        // row of the list.
        return CoroutinesRoom.execute(database, true, new HandleMultipleCallable(this, list), continuation);
    }

    @Override
    public final Object deleteAll(Continuation continuation) {
        // DeleteAllCallable gets this DAO, so it reaches the adapters built in the constructor.
        return CoroutinesRoom.execute(database, true, new DeleteAllCallable(this), continuation);
    }

    @Override
    public final Object deleteBetween(long start, long end, Continuation continuation) {
        // Both bounds go to DeleteBetweenCallable unchanged; the method does not order or check
        // them.
        return CoroutinesRoom.execute(database, true, new DeleteBetweenCallable(this,
                start, end), continuation);
    }

    @Override
    public final Object getBefore(long limit, long epochDate, Continuation continuation) {
        // The SQL takes the date before the limit, so the binds are reversed relative to the
        // argument order. Example: getBefore(50, 1000) binds 1000 then 50 and returns at most 50
        // rows with time below 1000.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM HeartbeatData WHERE time_unix_epoch < ? LIMIT ?", 2);
        statement.bindLong(1, epochDate);
        statement.bindLong(2, limit);
        // The signal lets Room cancel the running query when the caller's coroutine is cancelled.
        CancellationSignal cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(database, false, cancellationSignal,
                new HeartbeatDataLoader(this, statement), continuation);
    }

    @Override
    public final void insert(HeartbeatData... entries) {
      // Room throws here if this blocking call is made from inside a suspending transaction.
      database.assertNotSuspendingTransaction();
      database.beginTransaction();
      try {
        insertionAdapter.insert(entries);
        database.setTransactionSuccessful();
      } finally {
        database.endTransaction();
      }
    }

    /**
     * Builds all adapters on the same database as the DAO; the insertion adapter also receives
     * this instance.
     */
    public HeartbeatDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new HeartbeatDataInsertionAdapter(this, database);
        this.deleteByIdAdapter = new HeartbeatDeleteByIdAdapter(database);
        this.deleteAllAdapter = new DeleteHeartbeatsQuery(database);
        this.updateAdapter = new HeartbeatUpdateAdapter(database);
    }

    @Override
    public final Object readAll(Continuation continuation) {
        // Zero bind arguments and no WHERE or LIMIT, so every stored heartbeat row is read and the
        // result grows with the table.
        RoomSQLiteQuery room = RoomSQLiteQuery.acquire("SELECT * FROM HeartbeatData", 0);
        CancellationSignal cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(database, false, cancellationSignal,
                new HeartbeatQueryCallable(this, room), continuation);
    }
}
