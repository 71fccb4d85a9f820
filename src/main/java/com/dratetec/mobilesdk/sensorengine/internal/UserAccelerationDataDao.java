/*
 * Room data access for UserAccelerationData rows sharing one RoomDatabase. Suspending insertAll
 * and deleteBetween hand their work to callables built with this DAO and run them as transactional
 * writes. insert stores an array synchronously inside its own transaction. getBefore reads rows
 * older than a time, up to a limit, and can be cancelled with its coroutine.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.UserAccelerationData;

import java.util.List;

import kotlin.coroutines.Continuation;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.room.CoroutinesRoom;

public final class UserAccelerationDataDao implements UserAccelerationDao {

    public final RoomDatabase __db;

    public final UserAccelerationDataDeleteAdapter __preparedStmtOfDeleteBetween;

    @Override
    public final Object insertAll(
            final List list, final Continuation continuation
    ) {
        // Because the transaction flag is true, a failing BatchInsertCallable leaves none of the
        // list stored.
        return CoroutinesRoom.execute(__db, true, new BatchInsertCallable(UserAccelerationDataDao.this, list), continuation);
    }

    @Override
    public final Object deleteBetween(
            final long long1, final long long2, final Continuation continuation
    ) {
        // Both bounds are handed to DeleteDataRangeCallable as given, in the same order.
        return CoroutinesRoom.execute(__db, true, new DeleteDataRangeCallable(UserAccelerationDataDao.this, long1, long2), continuation);
    }

    public final UserAccelerationDao2 __adapter;

    public final UserAccelerationDeleteQuery __updateAdapterOfUserAccelerationData;

    @Override
    public final void insert(final UserAccelerationData... userAccelerationDataArr) {
        // Room rejects this blocking call when it is made inside a suspending transaction.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __adapter.insert(userAccelerationDataArr);
            __db.setTransactionSuccessful();
        } finally {
            // This runs whether or not the insert threw. Without the success mark, the rows are
            // rolled back.
            __db.endTransaction();
        }
    }


    public UserAccelerationDataDao(
            RoomDatabase roomDatabase
    ) {
        this.__db = roomDatabase;
        this.__adapter = new UserAccelerationDao2(roomDatabase);
        this.__preparedStmtOfDeleteBetween = new UserAccelerationDataDeleteAdapter(roomDatabase);
        this.__updateAdapterOfUserAccelerationData = new UserAccelerationDeleteQuery(roomDatabase);
    }

    @Override
    public final Object getBefore(
            long limit, long time, Continuation continuation
    ) {

        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM UserAccelerationData WHERE time_unix_epoch < ? LIMIT ?", 2);
        int _argIndex = 1;
        // Binding order is time then limit, matching the SQL placeholders rather than the
        // parameters. For example, getBefore(20, 1000) returns at most 20 rows before 1000.
        _statement.bindLong(_argIndex, time);
        _argIndex = 2;
        _statement.bindLong(_argIndex, limit);


        return CoroutinesRoom.execute(__db, false, DBUtil.createCancellationSignal(), new UserAccelerationLoader(UserAccelerationDataDao.this, _statement), continuation
        );
    }
}
