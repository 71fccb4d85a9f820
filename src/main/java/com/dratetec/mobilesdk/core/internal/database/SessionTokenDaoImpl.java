/*
 * Keeps the session's identifiers and tokens in a table row and exposes three operations: a Flow
 * that emits that row on every table change, a suspend insert and a suspend delete-all. The insert
 * binds an id, five nullable strings and the extraFields map, which the JsonMapper serializes to
 * JSON. Reading maps each NULL column back to null and parses the JSON with the same mapper.
 * Writes run as Room transactions through CoroutinesRoom. The Flow re-runs its one-row query
 * whenever the session_token table is invalidated, so after deleteAll it emits null.
 */
package com.dratetec.mobilesdk.core.internal.database;

import android.database.Cursor;
import android.os.CancellationSignal;

import com.dratetec.mobilesdk.core.internal.JsonMapper;
import com.dratetec.mobilesdk.core.internal.SessionTokenDao;
import com.dratetec.mobilesdk.core.internal.database.model.SessionTokenEntity;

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

public final class SessionTokenDaoImpl implements SessionTokenDao {
    private final RoomDatabase database;
    private final EntityInsertionAdapter<SessionTokenEntity> insertionAdapter;
    private final SharedSQLiteStatement deleteAllStatement;
    /**
     * The same mapper writes extraFields in bind and parses it in querySessionToken, so both sides
     * use one JSON format.
     */
    private final JsonMapper jsonMapper = new JsonMapper();

    public SessionTokenDaoImpl(RoomDatabase roomDatabase) {
        this.database = roomDatabase;
        this.insertionAdapter = new EntityInsertionAdapter<SessionTokenEntity>(roomDatabase) {
            @Override
            public void bind(SupportSQLiteStatement statement, SessionTokenEntity value) {
                // Placeholders follow the column list in createQuery: 1 id, 2 companyId, 3
                // deviceId, 4 driverId, 5 accessToken, 6 refreshToken, 7 extraFields. Reordering
                // either side would store values in the wrong columns.
                statement.bindLong(1, value.getId());
                // Each absent string is bound as SQL NULL, because bindString is never given null.
                if (value.getCompanyId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getCompanyId());
                }
                if (value.getDeviceId() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getDeviceId());
                }
                if (value.getDriverId() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.getDriverId());
                }
                if (value.getAccessToken() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.getAccessToken());
                }
                if (value.getRefreshToken() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, value.getRefreshToken());
                }
                // The map is serialized to a JSON string. A null result from the mapper is stored
                // as NULL.
                String extraFields = SessionTokenDaoImpl.this.jsonMapper.toJsonString(value.getExtraFields());
                if (extraFields == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, extraFields);
                }
            }

            @Override
            public String createQuery() {
                // OR REPLACE makes an insert that conflicts with an existing row's unique key
                // overwrite that row instead of failing.
                return "INSERT OR REPLACE INTO `session_token` (`id`,`companyId`,`deviceId`,`driverId`,`accessToken`,`refreshToken`,`extraFields`) VALUES (?,?,?,?,?,?,?)";
            }
        };
        this.deleteAllStatement = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                // This removes every row, so the next emission from observe finds no row and
                // yields null.
                return "DELETE FROM session_token";
            }
        };
    }

    /**
     * No converters are registered, because extraFields is converted by jsonMapper directly.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public Flow observe() {
        // The query is acquired once per call to observe and held by the callable for as long as
        // the Flow lives.
        RoomSQLiteQuery roomQuery = RoomSQLiteQuery.acquire("SELECT * FROM session_token LIMIT 1", 0);
        // The table-name array tells Room which table's invalidations trigger a re-query. The
        // false argument means the read is not wrapped in a transaction.
        return CoroutinesRoom.createFlow(this.database, false, new String[]{"session_token"}, new Callable<SessionTokenEntity>() {
            @Override
            public SessionTokenEntity call() throws Exception {
                return querySessionToken(roomQuery);
            }

            // The query is reused on every emission, so it is released only when the callable is collected.
            @Override
            public void finalize() {
                roomQuery.release();
            }
        });
    }

    private SessionTokenEntity querySessionToken(RoomSQLiteQuery roomQuery) throws Exception {
        Cursor cursor = DBUtil.query(this.database, roomQuery, false, (CancellationSignal) null);
        try {
            // Indexes are resolved by column name. getColumnIndexOrThrow throws if a column is
            // absent.
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int companyIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "companyId");
            int deviceIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "deviceId");
            int driverIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "driverId");
            int accessTokenIndex = CursorUtil.getColumnIndexOrThrow(cursor, "accessToken");
            int refreshTokenIndex = CursorUtil.getColumnIndexOrThrow(cursor, "refreshToken");
            int extraFieldsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "extraFields");
            SessionTokenEntity sessionTokenEntity = null;
            // Only the first row is read, and an empty table returns null.
            if (cursor.moveToFirst()) {
                long id = cursor.getLong(idIndex);
                String companyId = cursor.isNull(companyIdIndex) ? null : cursor.getString(companyIdIndex);
                String deviceId = cursor.isNull(deviceIdIndex) ? null : cursor.getString(deviceIdIndex);
                String driverId = cursor.isNull(driverIdIndex) ? null : cursor.getString(driverIdIndex);
                String accessToken = cursor.isNull(accessTokenIndex) ? null : cursor.getString(accessTokenIndex);
                String refreshToken = cursor.isNull(refreshTokenIndex) ? null : cursor.getString(refreshTokenIndex);
                // A NULL extraFields column is passed to parseJsonMap as null rather than read as
                // a string.
                sessionTokenEntity = new SessionTokenEntity(id, companyId, deviceId, driverId, accessToken, refreshToken, this.jsonMapper.parseJsonMap(cursor.isNull(extraFieldsIndex) ? null : cursor.getString(extraFieldsIndex)));
            }
            return sessionTokenEntity;
        } finally {
            // Only the cursor is closed here. The query stays live for later emissions and is
            // released in finalize.
            cursor.close();
        }
    }

    @Override
    public Object deleteAll(Continuation<? super Unit> continuation) {
        // The true argument runs the delete inside a Room transaction.
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                return deleteSessionTokens();
            }
        }, continuation);
    }

    private Unit deleteSessionTokens() throws Exception {
        SupportSQLiteStatement statement = this.deleteAllStatement.acquire();
        this.database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            this.database.endTransaction();
            // The shared statement is returned after the transaction ends, even if the delete
            // threw.
            this.deleteAllStatement.release(statement);
        }
    }

    @Override
    public Object insert(SessionTokenEntity sessionTokenEntity, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                return insertSessionToken(sessionTokenEntity);
            }
        }, continuation);
    }

    private Unit insertSessionToken(SessionTokenEntity sessionTokenEntity) throws Exception {
        // The insert commits only if the adapter returns normally; otherwise endTransaction rolls
        // it back.
        this.database.beginTransaction();
        try {
            this.insertionAdapter.insert(sessionTokenEntity);
            this.database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            this.database.endTransaction();
        }
    }
}
