/*
 * Room data-access object for the SignificantMotionData table. The varargs insert blocks and wraps
 * itself in a transaction on the calling thread. getBefore, insertAll and deleteBetween return
 * suspending results via CoroutinesRoom.execute, each with a helper callable that is handed this
 * DAO. The insertion and deletion adapters and the prepared statement are made once in the
 * constructor against the same database.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import android.os.CancellationSignal;

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.SignificantMotionData;

import java.util.List;

import kotlin.coroutines.Continuation;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.room.CoroutinesRoom;

public final class SignificantMotionDataDao implements SignificantMotionDataStore {
    public final SignificantMotionDataInserter __insertionAdapterOfSignificantMotionData;
    public final SignificantMotionDataDeleter __deletionAdapterOfSignificantMotionData;
    public final SignificantMotionDataRangeDeleter __preparedStmtOfUpdateLimitedUnixEpochTimeFor;
    public final RoomDatabase __db;

    public SignificantMotionDataDao(final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfSignificantMotionData = new SignificantMotionDataInserter(__db);
        this.__deletionAdapterOfSignificantMotionData = new SignificantMotionDataDeleter(__db);
        this.__preparedStmtOfUpdateLimitedUnixEpochTimeFor = new SignificantMotionDataRangeDeleter(__db);
    }

    @Override // com.dratetec.mobilesdk.sensorengine.internal.SignificantMotionDataStore
    public final void insert(final SignificantMotionData... elements) {
        // Throws if invoked inside a coroutine transaction, where this blocking insert could
        // deadlock.
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfSignificantMotionData.insert(elements);
            // Only reached when all elements are inserted; on an exception, endTransaction in
            // finally rolls the batch back.
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override // com.dratetec.mobilesdk.sensorengine.internal.SignificantMotionDataStore
    public final Object getBefore(final long maxUploadSize, final long endTime, final Continuation continuation) {
        final StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("SELECT * FROM SignificantMotionData WHERE time_unix_epoch < ? LIMIT ?");
        // endTime binds to slot 1 and the limit to slot 2, opposite to the parameter order;
        // getBefore(100, 3000) yields up to 100 rows with time below 3000.
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire(stringBuilder.toString(), 2);
        acquire.bindLong(1, endTime);
        acquire.bindLong(2, maxUploadSize);
        final CancellationSignal cancellationSignal = DBUtil.createCancellationSignal();
        // false keeps the read outside a transaction; the cancellation signal aborts the query
        // when the coroutine is cancelled.
        return CoroutinesRoom.execute(this.__db, false, cancellationSignal, new SignificantMotionQuery(this, acquire), continuation);
    }

    @Override // com.dratetec.mobilesdk.sensorengine.internal.SignificantMotionDataStore
    public final Object insertAll(final List list, final Continuation continuation) {
        // true has Room run the batch helper inside one transaction.
        return CoroutinesRoom.execute(this.__db, true, new SensorBatchTransaction(this, list), continuation);
    }

    @Override // com.dratetec.mobilesdk.sensorengine.internal.SignificantMotionDataStore
    public final Object deleteBetween(final long startTime, final long endTime, final Continuation continuation) {
        // Transactional as well; startTime and endTime reach the helper as given.
        return CoroutinesRoom.execute(this.__db, true, new TimeRangeDeleteCallableB(this, startTime, endTime), continuation);
    }
}
