/*
 * Room data access for PressureData rows on one RoomDatabase. Suspending batch insert and range
 * delete run as transactional writes through callables that receive this DAO. insert writes an
 * array on the calling thread in its own transaction. getBefore reads older rows with a
 * cancellable query.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.PressureData;

import java.util.List;

import kotlin.coroutines.Continuation;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.room.CoroutinesRoom;

public final class PressureDataDao implements PressureDataStore {

    public final RoomDatabase __db;

    public final PressureDataDeleteAdapter __preparedStmtOfDeleteBetween;

    @Override
    public final Object insertAll(
            final List list, final Continuation continuation
    ) {
        // Passing true wraps BatchUpdateCallable in a transaction, so a failure rolls back the
        // whole batch.
        return CoroutinesRoom.execute(__db, true, new BatchUpdateCallable(PressureDataDao.this, list), continuation);
    }

    @Override
    public final Object deleteBetween(
            final long long1, final long long2, final Continuation continuation
    ) {
        return CoroutinesRoom.execute(__db, true, new DeleteQuaternionRangeCallable(PressureDataDao.this, long1, long2), continuation);
    }

    public final PressureDao __adapter;

    public final PressureDeleteQuery __updateAdapterOfPressureData;

    @Override
    public final void insert(final PressureData... pressureDataArr) {
        // Room throws if this blocking method runs inside a suspending transaction.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __adapter.insert(pressureDataArr);
            __db.setTransactionSuccessful();
        } finally {
            // This is reached on success and failure alike. Without the success mark, the inserts
            // are rolled back.
            __db.endTransaction();
        }
    }


    public PressureDataDao(
            RoomDatabase roomDatabase
    ) {
        this.__db = roomDatabase;
        this.__adapter = new PressureDao(roomDatabase);
        this.__preparedStmtOfDeleteBetween = new PressureDataDeleteAdapter(roomDatabase);
        this.__updateAdapterOfPressureData = new PressureDeleteQuery(roomDatabase);
    }

    @Override
    public final Object getBefore(
            long limit, long time, Continuation continuation
    ) {

        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM PressureData WHERE time_unix_epoch < ? LIMIT ?", 2);
        int _argIndex = 1;
        // time fills the first placeholder and limit the second, the reverse of the parameter
        // order. For example, getBefore(50, 9000) returns at most 50 rows older than 9000.
        _statement.bindLong(_argIndex, time);
        _argIndex = 2;
        _statement.bindLong(_argIndex, limit);


        return CoroutinesRoom.execute(__db, false, DBUtil.createCancellationSignal(), new PressureDataLoader(PressureDataDao.this, _statement), continuation
        );
    }
}
