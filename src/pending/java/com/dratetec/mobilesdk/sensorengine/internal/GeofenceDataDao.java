package com.dratetec.mobilesdk.sensorengine.internal;

import android.os.CancellationSignal;

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.GeofenceData;

import java.util.List;

import kotlin.coroutines.Continuation;

import unnamed.fp7;
import unnamed.jp7;
import unnamed.po1;
import unnamed.qi1;

/**
 * Store for GeofenceData rows. Inserts block inside their own transaction. Reads and deletes take
 * a Continuation and return what the helper returns.
 */
public final class GeofenceDataDao implements GeofenceDataStore {
    public final GeofenceDataInserter __insertionAdapterOfGeofenceData;
    public final GeofenceDataDeleter __deletionAdapterOfGeofenceData;
    public final GeofenceDataRangeDeleter __preparedStmtOfUpdateLimitedUnixEpochTimeFor;
    public final fp7 __db;

    public GeofenceDataDao(final fp7 __db) {
        this.__db = __db;
        this.__insertionAdapterOfGeofenceData = new GeofenceDataInserter(__db);
        this.__deletionAdapterOfGeofenceData = new GeofenceDataDeleter(__db);
        this.__preparedStmtOfUpdateLimitedUnixEpochTimeFor = new GeofenceDataRangeDeleter(__db);
    }

    @Override // com.dratetec.mobilesdk.sensorengine.internal.GeofenceDataStore
    public final void insertAll(final GeofenceData... elements) {
        // This check runs before the blocking transaction opens. Calling it from inside a
        // suspending transaction fails here.
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        // endTransaction sits in finally, and success is marked only after every element is
        // inserted. A throwing insert therefore commits none of them.
        try {
            this.__insertionAdapterOfGeofenceData.insert(elements);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override // com.dratetec.mobilesdk.sensorengine.internal.GeofenceDataStore
    public final Object getBefore(final long maxUploadSize, final long endTime, final Continuation continuation) {
        final StringBuilder stringBuilder = new StringBuilder();
        // Matches times strictly earlier than endTime, up to maxUploadSize rows. There is no ORDER
        // BY, so the database chooses which rows fill the cap.
        stringBuilder.append("SELECT * FROM GeofenceData WHERE time_unix_epoch < ? LIMIT ?");
        final jp7 acquire = jp7.a(stringBuilder.toString(), 2);
        // Placeholders take time first and limit second, the reverse of the parameter order.
        acquire.bindLong(1, endTime);
        acquire.bindLong(2, maxUploadSize);
        final CancellationSignal cancellationSignal = po1.a();
        return qi1.b(this.__db, false, cancellationSignal, new GeofenceDataQuery(this, acquire), continuation);
    }

    @Override // com.dratetec.mobilesdk.sensorengine.internal.GeofenceDataStore
    public final Object deleteAll(final List list, final Continuation continuation) {
        return qi1.c(this.__db, true, new LocationBatchTransaction(this, list), continuation);
    }

    @Override // com.dratetec.mobilesdk.sensorengine.internal.GeofenceDataStore
    public final Object deleteBetween(final long startTime, final long endTime, final Continuation continuation) {
        return qi1.c(this.__db, true, new TimeRangeDeleteCallable2(this, startTime, endTime), continuation);
    }
}
