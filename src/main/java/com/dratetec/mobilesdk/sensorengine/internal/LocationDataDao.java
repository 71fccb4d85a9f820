/*
 * Room data-access object for the LocationData table. The varargs insert blocks and commits its
 * own transaction on the calling thread. getBefore, insertAll and deleteBetween return suspending
 * results through CoroutinesRoom.execute, each with a helper callable that is handed this DAO. The
 * adapters and the prepared statement are created once in the constructor against the same
 * database.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import android.os.CancellationSignal;

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.LocationData;

import java.util.List;

import kotlin.coroutines.Continuation;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.room.CoroutinesRoom;

public final class LocationDataDao implements LocationDataStore {
    public final LocationDataInserter __insertionAdapterOfLocationData;
    public final LocationDataDeleter __deletionAdapterOfLocationData;
    public final LocationDataDeleteQuery __preparedStmtOfUpdateLimitedUnixEpochTimeFor;
    public final RoomDatabase __db;

    public LocationDataDao(final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfLocationData = new LocationDataInserter(__db);
        this.__deletionAdapterOfLocationData = new LocationDataDeleter(__db);
        this.__preparedStmtOfUpdateLimitedUnixEpochTimeFor = new LocationDataDeleteQuery(__db);
    }

    @Override // com.dratetec.mobilesdk.sensorengine.internal.LocationDataStore
    public final void insert(final LocationData... elements) {
        // Throws when called within a coroutine transaction, where this blocking call could
        // deadlock.
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfLocationData.insert(elements);
            // Only reached after all elements are inserted; an exception skips it, so
            // endTransaction in finally rolls back the batch.
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override // com.dratetec.mobilesdk.sensorengine.internal.LocationDataStore
    public final Object getBefore(final long maxUploadSize, final long endTime, final Continuation continuation) {
        final StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("SELECT * FROM LocationData WHERE time_unix_epoch < ? LIMIT ?");
        // Slot 1 binds endTime and slot 2 the limit, the reverse of the parameter order;
        // getBefore(20, 5000) returns at most 20 rows older than 5000.
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire(stringBuilder.toString(), 2);
        acquire.bindLong(1, endTime);
        acquire.bindLong(2, maxUploadSize);
        final CancellationSignal cancellationSignal = DBUtil.createCancellationSignal();
        // The read is not wrapped in a transaction (false); the cancellation signal stops the
        // query if the coroutine is cancelled.
        return CoroutinesRoom.execute(this.__db, false, cancellationSignal, new LocationDataQuery(this, acquire), continuation);
    }

    @Override // com.dratetec.mobilesdk.sensorengine.internal.LocationDataStore
    public final Object insertAll(final List list, final Continuation continuation) {
        // true makes Room run the batch helper inside a transaction.
        return CoroutinesRoom.execute(this.__db, true, new TickBatchTransaction(this, list), continuation);
    }

    @Override // com.dratetec.mobilesdk.sensorengine.internal.LocationDataStore
    public final Object deleteBetween(final long startTime, final long endTime, final Continuation continuation) {
        // Also transactional; both bounds go to the helper unchanged.
        return CoroutinesRoom.execute(this.__db, true, new TimeRangeDeleteCallableC(this, startTime, endTime), continuation);
    }
}
