/*
 * Room data-access object for the GeofenceData table. The varargs insert blocks and runs its own
 * transaction on the calling thread. getBefore, insertAll and deleteBetween instead return
 * suspending results through CoroutinesRoom.execute, each with a helper callable that is handed
 * this DAO. The adapters and the prepared statement are built once in the constructor against the
 * one database.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import android.os.CancellationSignal;

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.GeofenceData;

import java.util.List;

import kotlin.coroutines.Continuation;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.room.CoroutinesRoom;

public final class GeofenceDataDao implements GeofenceDataStore {
    public final GeofenceDataInserter __insertionAdapterOfGeofenceData;
    public final GeofenceDataDeleter __deletionAdapterOfGeofenceData;
    public final GeofenceDataRangeDeleter __preparedStmtOfUpdateLimitedUnixEpochTimeFor;
    public final RoomDatabase __db;

    public GeofenceDataDao(final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfGeofenceData = new GeofenceDataInserter(__db);
        this.__deletionAdapterOfGeofenceData = new GeofenceDataDeleter(__db);
        this.__preparedStmtOfUpdateLimitedUnixEpochTimeFor = new GeofenceDataRangeDeleter(__db);
    }

    @Override // com.dratetec.mobilesdk.sensorengine.internal.GeofenceDataStore
    public final void insert(final GeofenceData... elements) {
        // Fails fast when called inside a coroutine transaction, where this blocking call could
        // deadlock.
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfGeofenceData.insert(elements);
            // Reached only once every element is inserted; if one throws, endTransaction in
            // finally rolls the whole batch back.
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override // com.dratetec.mobilesdk.sensorengine.internal.GeofenceDataStore
    public final Object getBefore(final long maxUploadSize, final long endTime, final Continuation continuation) {
        final StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("SELECT * FROM GeofenceData WHERE time_unix_epoch < ? LIMIT ?");
        // Two placeholders: slot 1 takes endTime and slot 2 the limit, though the signature lists
        // the limit first; getBefore(50, 1000) reads at most 50 rows with time below 1000.
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire(stringBuilder.toString(), 2);
        acquire.bindLong(1, endTime);
        acquire.bindLong(2, maxUploadSize);
        final CancellationSignal cancellationSignal = DBUtil.createCancellationSignal();
        // false means the read runs outside a transaction; the cancellation signal lets coroutine
        // cancellation abort the running query.
        return CoroutinesRoom.execute(this.__db, false, cancellationSignal, new GeofenceDataQuery(this, acquire), continuation);
    }

    @Override // com.dratetec.mobilesdk.sensorengine.internal.GeofenceDataStore
    public final Object insertAll(final List list, final Continuation continuation) {
        // true runs the helper inside a Room transaction.
        return CoroutinesRoom.execute(this.__db, true, new LocationBatchTransaction(this, list), continuation);
    }

    @Override // com.dratetec.mobilesdk.sensorengine.internal.GeofenceDataStore
    public final Object deleteBetween(final long startTime, final long endTime, final Continuation continuation) {
        return CoroutinesRoom.execute(this.__db, true, new TimeRangeDeleteCallable2(this, startTime, endTime), continuation);
    }
}
