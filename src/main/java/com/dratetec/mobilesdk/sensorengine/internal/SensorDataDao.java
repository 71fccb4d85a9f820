/*
 * Room-backed store for collect-only period records. Saving inserts one record, loading reads the
 * newest row by id, and saveEndTime passes an insert time and an end time to its callable. The
 * three statement helpers are built once against the same database and are reached by the
 * callables through this DAO.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import android.os.CancellationSignal;

import com.dratetec.mobilesdk.sensorengine.internal.database.SensorEngineDatabase;

import kotlin.coroutines.Continuation;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.room.CoroutinesRoom;

/**
 * StateStorage over SensorEngineDatabase; each operation hands a callable to CoroutinesRoom together with the
 * database.
 */
public final class SensorDataDao implements StateStorage {
    public final CollectOnlyPeriodDataInsertionAdapter insertionAdapter;
    public final UpdateCollectOnlyEndTimeQuery deletionAdapter;
    public final ClearCollectOnlyPeriodQuery updateAdapter;
    public final RoomDatabase database;

    public SensorDataDao(SensorEngineDatabase sensorEngineDatabase) {
        this.database = sensorEngineDatabase;
        this.insertionAdapter = new CollectOnlyPeriodDataInsertionAdapter(sensorEngineDatabase);
        this.deletionAdapter = new UpdateCollectOnlyEndTimeQuery(sensorEngineDatabase);
        this.updateAdapter = new ClearCollectOnlyPeriodQuery(sensorEngineDatabase);
    }

    @Override
    public final Object saveData(SensorData sensorData, Continuation continuation) {
        // The true flag makes Room run the callable inside a transaction, and the call suspends
        // until it finishes.
        return CoroutinesRoom.execute(this.database, true, new InsertCallable(this, sensorData), continuation);
    }

    @Override
    public final Object loadData(Continuation continuation) {
        // ORDER BY id DESC LIMIT 1 selects only the row with the highest id; the query has zero
        // bind arguments.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM CollectOnlyPeriodData ORDER BY id DESC LIMIT 1", 0);
        CancellationSignal cancellationSignal = DBUtil.createCancellationSignal();
        // Reads run outside a transaction. The cancellation signal lets Room abort the query if
        // the calling coroutine is cancelled.
        return CoroutinesRoom.execute(this.database, false, cancellationSignal, new LoadCallable(this, query), continuation);
    }

    @Override
    public final Object saveEndTime(long insertTime, long endTime, Continuation continuation) {
        // Both times are carried into the callable unchanged. The write runs in a transaction,
        // like saveData and clearData.
        return CoroutinesRoom.execute(this.database, true, new UpdateEndTimeCallable(this, insertTime, endTime), continuation);
    }

    @Override
    public final Object clearData(Continuation continuation) {
        return CoroutinesRoom.execute(this.database, true, new ClearCallable(this), continuation);
    }

}
