/*
 * Persists an SDK configuration record whose config map is stored as a JSON string. It offers
 * suspend load, save and clear, plus a Flow that re-emits whenever the table changes. Writes go
 * through a transaction-wrapped insertion adapter or a shared delete statement, and CoroutinesRoom
 * runs each one. Reads select one row with LIMIT 1 and rebuild the entity by parsing the JSON with
 * the same JsonMapper that wrote it, giving null when the table is empty. loadConfiguration and
 * getState run identical SQL. The load releases its query after one read, while the Flow keeps its
 * query for repeated runs.
 */
package com.dratetec.mobilesdk.core.internal.database;

import android.database.Cursor;
import android.os.CancellationSignal;

import com.dratetec.mobilesdk.core.internal.ConfigurationStore;
import com.dratetec.mobilesdk.core.internal.JsonMapper;
import com.dratetec.mobilesdk.core.internal.database.model.SdkConfigurationEntity;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import androidx.room.CoroutinesRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.EntityInsertionAdapter;
import kotlinx.coroutines.flow.Flow;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class SdkConfigurationDaoImpl implements ConfigurationStore {
    private final RoomDatabase database;
    private final EntityInsertionAdapter<SdkConfigurationEntity> insertionAdapter;
    private final SharedSQLiteStatement deleteAllStatement;
    /**
     * One mapper serves both directions, so bind writes JSON in the same format that parseJsonMap
     * later reads back.
     */
    private final JsonMapper jsonMapper = new JsonMapper();

    public SdkConfigurationDaoImpl(RoomDatabase roomDatabase) {
        this.database = roomDatabase;
        this.insertionAdapter = new EntityInsertionAdapter<SdkConfigurationEntity>(roomDatabase) {
            @Override
            public void bind(SupportSQLiteStatement statement, SdkConfigurationEntity value) {
                statement.bindLong(1, value.getId());
                // When the mapper returns null, the column gets SQL NULL, because bindString is
                // never given null.
                String config = SdkConfigurationDaoImpl.this.jsonMapper.toJsonString(value.getConfig());
                if (config == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, config);
                }
            }

            @Override
            public String createQuery() {
                // OR REPLACE makes a save that conflicts with an existing row's unique key
                // overwrite that row instead of failing.
                return "INSERT OR REPLACE INTO `sdk_configuration` (`id`,`config`) VALUES (?,?)";
            }
        };
        this.deleteAllStatement = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                // With no WHERE clause, this removes every configuration row.
                return "DELETE FROM sdk_configuration";
            }
        };
    }

    /**
     * No converters are registered, because the map column is converted by jsonMapper in bind and
     * in the query workers.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public Object loadConfiguration(Continuation<? super SdkConfigurationEntity> continuation) {
        // Without ORDER BY, LIMIT 1 returns a single row. If several rows exist, the query does
        // not fix which one.
        RoomSQLiteQuery roomQuery = RoomSQLiteQuery.acquire("SELECT * FROM sdk_configuration LIMIT 1", 0);
        return CoroutinesRoom.execute(this.database, false, DBUtil.createCancellationSignal(), new Callable<SdkConfigurationEntity>() {
            @Override
            public SdkConfigurationEntity call() throws Exception {
                return queryConfiguration(roomQuery);
            }
        }, continuation);
    }

    private SdkConfigurationEntity queryConfiguration(RoomSQLiteQuery roomQuery) throws Exception {
        Cursor cursor = DBUtil.query(this.database, roomQuery, false, (CancellationSignal) null);
        try {
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int configIndex = CursorUtil.getColumnIndexOrThrow(cursor, "config");
            SdkConfigurationEntity sdkConfigurationEntity = null;
            // moveToFirst is false on an empty table, so the result stays null.
            if (cursor.moveToFirst()) {
                // A NULL config column is passed to parseJsonMap as null rather than read as a
                // string.
                sdkConfigurationEntity = new SdkConfigurationEntity(cursor.getLong(idIndex), this.jsonMapper.parseJsonMap(cursor.isNull(configIndex) ? null : cursor.getString(configIndex)));
            }
            return sdkConfigurationEntity;
        } finally {
            cursor.close();
            // This query is released after one read, unlike the one held by getState.
            roomQuery.release();
        }
    }

    @Override
    public Object saveConfiguration(SdkConfigurationEntity sdkConfigurationEntity, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                return insertConfiguration(sdkConfigurationEntity);
            }
        }, continuation);
    }

    private Unit insertConfiguration(SdkConfigurationEntity sdkConfigurationEntity) throws Exception {
        // The save commits only if the adapter returns normally; otherwise endTransaction rolls it
        // back.
        this.database.beginTransaction();
        try {
            this.insertionAdapter.insert(sdkConfigurationEntity);
            this.database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public Object clearConfiguration(Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                return deleteConfiguration();
            }
        }, continuation);
    }

    private Unit deleteConfiguration() throws Exception {
        // The shared delete statement is borrowed for this call and handed back after the
        // transaction ends.
        SupportSQLiteStatement statement = this.deleteAllStatement.acquire();
        this.database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            this.database.endTransaction();
            this.deleteAllStatement.release(statement);
        }
    }

    @Override
    public Flow getState() {
        RoomSQLiteQuery roomQuery = RoomSQLiteQuery.acquire("SELECT * FROM sdk_configuration LIMIT 1", 0);
        // Room watches the sdk_configuration table and re-runs the callable after each change
        // committed to it, emitting the new entity or null. The false argument means each read
        // runs outside a transaction.
        return CoroutinesRoom.createFlow(this.database, false, new String[]{"sdk_configuration"}, new Callable<SdkConfigurationEntity>() {
            @Override
            public SdkConfigurationEntity call() throws Exception {
                return queryState(roomQuery);
            }

            // The query is reused on every emission, so it is released only when the callable is collected.
            @Override
            public void finalize() {
                roomQuery.release();
            }
        });
    }

    private SdkConfigurationEntity queryState(RoomSQLiteQuery roomQuery) throws Exception {
        // Unlike queryConfiguration, this method does not release the query, because the Flow runs
        // it again on every emission.
        Cursor cursor = DBUtil.query(this.database, roomQuery, false, (CancellationSignal) null);
        try {
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int configIndex = CursorUtil.getColumnIndexOrThrow(cursor, "config");
            SdkConfigurationEntity sdkConfigurationEntity = null;
            if (cursor.moveToFirst()) {
                sdkConfigurationEntity = new SdkConfigurationEntity(cursor.getLong(idIndex), this.jsonMapper.parseJsonMap(cursor.isNull(configIndex) ? null : cursor.getString(configIndex)));
            }
            return sdkConfigurationEntity;
        } finally {
            cursor.close();
        }
    }
}
