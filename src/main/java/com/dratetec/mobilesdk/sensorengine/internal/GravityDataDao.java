/*
 * Room data access for GravityData rows on one RoomDatabase. insertAll and deleteBetween run
 * callables that receive this DAO, as suspending transactional writes. insert writes an array in a
 * blocking transaction on the calling thread. getBefore reads older rows through a cancellable
 * query. The adapters and statements are all created once in the constructor.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.GravityData;

import java.util.List;

import kotlin.coroutines.Continuation;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.room.CoroutinesRoom;

public final class GravityDataDao implements GravityDataStore {

    public final RoomDatabase __db;

    public final GravityDataDeleteAdapter __preparedStmtOfDeleteBetween;

    @Override
    public final Object insertAll(
            final List list, final Continuation continuation
    ) {
        // With true, Room runs the callable inside a write transaction, so a batch that fails is
        // rolled back as a whole.
        return CoroutinesRoom.execute(__db, true, new HandleMultipleCallable3(GravityDataDao.this, list), continuation);
    }

    @Override
    public final Object deleteBetween(
            final long long1, final long long2, final Continuation continuation
    ) {
        return CoroutinesRoom.execute(__db, true, new DeleteHeartbeatRangeCallable(GravityDataDao.this, long1, long2), continuation);
    }

    public final GravityDataInsertAdapter __adapter;

    public final GravityDeleteQuery __updateAdapterOfGravityData;

    @Override
    public final void insert(final GravityData... gravityDataArr) {
        // Room rejects this blocking call when it is made inside a suspending transaction.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __adapter.insert(gravityDataArr);
            __db.setTransactionSuccessful();
        } finally {
            // If the adapter throws, the success mark is skipped and ending the transaction rolls
            // the inserts back.
            __db.endTransaction();
        }
    }


    public GravityDataDao(
            RoomDatabase roomDatabase
    ) {
        this.__db = roomDatabase;
        this.__adapter = new GravityDataInsertAdapter(roomDatabase);
        this.__preparedStmtOfDeleteBetween = new GravityDataDeleteAdapter(roomDatabase);
        this.__updateAdapterOfGravityData = new GravityDeleteQuery(roomDatabase);
    }

    @Override
    public final Object getBefore(
            long limit, long time, Continuation continuation
    ) {

        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM GravityData WHERE time_unix_epoch < ? LIMIT ?", 2);
        int _argIndex = 1;
        // time binds first and limit second, the reverse of the parameter order. For example,
        // getBefore(100, 5000) fetches up to 100 rows with time_unix_epoch below 5000.
        _statement.bindLong(_argIndex, time);
        _argIndex = 2;
        _statement.bindLong(_argIndex, limit);


        return CoroutinesRoom.execute(__db, false, DBUtil.createCancellationSignal(), new GravityDataLoader(GravityDataDao.this, _statement), continuation
        );
    }
}
