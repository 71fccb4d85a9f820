package com.dratetec.mobilesdk.sensorengine.internal;

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.GravityData;

import java.util.List;

import kotlin.coroutines.Continuation;

import unnamed.fp7;
import unnamed.jp7;
import unnamed.po1;
import unnamed.qi1;

/**
 * Database access for GravityData rows. All adapters share the database handle given to the
 * constructor.
 */
public final class GravityDataDao implements GravityDataStore {

    public final fp7 __db;

    public final GravityDataDeleteAdapter __preparedStmtOfDeleteBetween;

    @Override
    public final Object insertAll(
            final List list, final Continuation continuation
    ) {
        return qi1.c(__db, true, new HandleMultipleCallable3(GravityDataDao.this, list), continuation);
    }

    @Override
    public final Object deleteBetween(
            final long long1, final long long2, final Continuation continuation
    ) {
        return qi1.c(__db, true, new DeleteHeartbeatRangeCallable(GravityDataDao.this, long1, long2), continuation);
    }

    public final GravityDataInsertAdapter __adapter;

    public final GravityDeleteQuery __updateAdapterOfGravityData;

    @Override
    public final void insert(final GravityData... gravityDataArr) {
        // Blocking insert inside one transaction: every element of the array is written, or none
        // if the adapter throws.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __adapter.insert(gravityDataArr);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }


    public GravityDataDao(
            fp7 roomDatabase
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

        // Time is bound first and limit second, matching the SQL rather than the parameter order.
        // Only rows strictly earlier than time match, and without ORDER BY the query does not fix
        // which rows fill the limit.
        final jp7 _statement = jp7.a("SELECT * FROM GravityData WHERE time_unix_epoch < ? LIMIT ?", 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, time);
        _argIndex = 2;
        _statement.bindLong(_argIndex, limit);


        return qi1.b(__db, false, po1.a(), new GravityDataLoader(GravityDataDao.this, _statement), continuation
        );
    }
}
