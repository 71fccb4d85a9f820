package com.dratetec.mobilesdk.sensorengine.internal;

import android.os.CancellationSignal;

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.LocationData;

import java.util.List;

import kotlin.coroutines.Continuation;

import unnamed.fp7;
import unnamed.jp7;
import unnamed.po1;
import unnamed.qi1;

/**
 * Store for LocationData rows. Inserts block in their own transaction. Reads and deletes return
 * through the given Continuation.
 */
public final class LocationDataDao implements LocationDataStore {
    public final LocationDataInserter __insertionAdapterOfLocationData;
    public final LocationDataDeleter __deletionAdapterOfLocationData;
    public final LocationDataDeleteQuery __preparedStmtOfUpdateLimitedUnixEpochTimeFor;
    public final fp7 __db;

    public LocationDataDao(final fp7 __db) {
        this.__db = __db;
        this.__insertionAdapterOfLocationData = new LocationDataInserter(__db);
        this.__deletionAdapterOfLocationData = new LocationDataDeleter(__db);
        this.__preparedStmtOfUpdateLimitedUnixEpochTimeFor = new LocationDataDeleteQuery(__db);
    }

    @Override // com.dratetec.mobilesdk.sensorengine.internal.LocationDataStore
    public final void insertAll(final LocationData... elements) {
        // Checked before the blocking transaction opens. It fails if called inside a suspending
        // transaction.
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        // All elements commit together or not at all. Success is set only after the insert, and
        // finally always ends the transaction.
        try {
            this.__insertionAdapterOfLocationData.insert(elements);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override // com.dratetec.mobilesdk.sensorengine.internal.LocationDataStore
    public final Object getBefore(final long maxUploadSize, final long endTime, final Continuation continuation) {
        final StringBuilder stringBuilder = new StringBuilder();
        // Selects times strictly before endTime, capped at maxUploadSize. No ORDER BY, so the
        // database picks which rows fit the cap.
        stringBuilder.append("SELECT * FROM LocationData WHERE time_unix_epoch < ? LIMIT ?");
        final jp7 acquire = jp7.a(stringBuilder.toString(), 2);
        // Binding order is time, then limit, opposite to how the method receives them.
        acquire.bindLong(1, endTime);
        acquire.bindLong(2, maxUploadSize);
        final CancellationSignal cancellationSignal = po1.a();
        return qi1.b(this.__db, false, cancellationSignal, new LocationDataQuery(this, acquire), continuation);
    }

    @Override // com.dratetec.mobilesdk.sensorengine.internal.LocationDataStore
    public final Object deleteAll(final List list, final Continuation continuation) {
        return qi1.c(this.__db, true, new TickBatchTransaction(this, list), continuation);
    }

    @Override // com.dratetec.mobilesdk.sensorengine.internal.LocationDataStore
    public final Object deleteBetween(final long startTime, final long endTime, final Continuation continuation) {
        return qi1.c(this.__db, true, new TimeRangeDeleteCallableC(this, startTime, endTime), continuation);
    }
}
