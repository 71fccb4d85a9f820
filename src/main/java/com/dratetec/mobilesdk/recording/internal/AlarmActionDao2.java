/*
 * Implements AlarmActionDao over the Room table alarm_action, whose rows hold an id, a trigger
 * time in milliseconds and an extras string. Reads return the row with the earliest trigger time,
 * all rows, or the rows due before a given time. Writes insert or replace a row, or delete one by
 * id. Each method wraps its SQL work in a Callable and passes it with the caller's continuation to
 * CoroutinesRoom.execute, so results arrive through the coroutine. The insert adapter and the
 * delete statement are built once in the constructor and reused by every call.
 */
package com.dratetec.mobilesdk.recording.internal;

import android.database.Cursor;
import android.os.CancellationSignal;

import com.dratetec.mobilesdk.recording.internal.database.model.AlarmActionEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import androidx.room.util.CursorUtil;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class AlarmActionDao2 implements AlarmActionDao {
    private final RoomDatabase database;
    /**
     * Built once for insert. Because the query uses INSERT OR REPLACE, inserting an entity whose
     * id matches an existing row replaces that row instead of failing.
     */
    private final EntityInsertionAdapter insertionAdapter;
    /**
     * Shared statement reused by deleteById. Each use must acquire it and then release it.
     */
    private final SharedSQLiteStatement deleteAdapter;

    public AlarmActionDao2(RoomDatabase roomDb) {
        this.database = roomDb;
        this.insertionAdapter = new EntityInsertionAdapter(roomDb) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `alarm_action` (`id`,`triggerAtMillis`,`extras`) VALUES (?,?,?)";
            }

            // Binds in placeholder order: 1 is id, 2 is triggerAtMillis, 3 is extras. A null id or
            // null extras is bound as SQL NULL, while the trigger time is always bound as a long.
            public void bindEntity(SupportSQLiteStatement statement, AlarmActionEntity entity) {
                if (entity.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getId());
                }

                statement.bindLong(2, entity.getTriggerAtMillis());
                if (entity.getExtras() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getExtras());
                }
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Object entity) {
                bindEntity(statement, (AlarmActionEntity) entity);
            }
        };
        this.deleteAdapter = new SharedSQLiteStatement(roomDb) {
            @Override
            public String createQuery() {
                return "DELETE FROM alarm_action WHERE id=?";
            }
        };
    }

    /**
     * An empty list, because none of these queries needs a type converter.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public Object getNextAlarmAction(Continuation<? super AlarmActionEntity> continuation) {
        // Sorting ascending by triggerAtMillis with LIMIT 1 returns the single row with the
        // smallest trigger time. When two rows tie, SQLite decides which one comes back.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM alarm_action ORDER BY triggerAtMillis LIMIT 1", 0);
        CancellationSignal cancellationSignal = DBUtil.createCancellationSignal();
        // Passing false runs the read outside a transaction. The cancellation signal lets
        // coroutine cancellation abort a running query.
        return CoroutinesRoom.execute(this.database, false, cancellationSignal, new Callable<AlarmActionEntity>() {
            @Override
            public AlarmActionEntity call() throws Exception {
                Cursor cursor = DBUtil.query(AlarmActionDao2.this.database, query, false, null);

                try {
                    // Each column index is looked up by name, so the mapping does not depend on
                    // the column order of SELECT *. If a column is missing, this throws.
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int triggerAtMillisIndex = CursorUtil.getColumnIndexOrThrow(cursor, "triggerAtMillis");
                    int extrasIndex = CursorUtil.getColumnIndexOrThrow(cursor, "extras");
                    // Stays null when the table is empty, so the caller receives null rather than
                    // an exception.
                    AlarmActionEntity entity = null;
                    if (cursor.moveToFirst()) {
                        String id = cursor.isNull(idIndex) ? null : cursor.getString(idIndex);
                        long triggerAtMillis = cursor.getLong(triggerAtMillisIndex);
                        String extras = cursor.isNull(extrasIndex) ? null : cursor.getString(extrasIndex);
                        entity = new AlarmActionEntity(id, triggerAtMillis, extras);
                    }

                    return entity;
                } finally {
                    // Closes the cursor and returns the pooled query even when mapping throws. The
                    // query must not be used after release.
                    cursor.close();
                    query.release();
                }
            }
        }, continuation);
    }

    @Override
    public Object getAllAlarmActions(Continuation<? super List<AlarmActionEntity>> continuation) {
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM alarm_action", 0);
        CancellationSignal cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(this.database, false, cancellationSignal, new Callable<List<AlarmActionEntity>>() {
            @Override
            public List<AlarmActionEntity> call() throws Exception {
                Cursor cursor = DBUtil.query(AlarmActionDao2.this.database, query, false, null);

                ArrayList<AlarmActionEntity> result;
                try {
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int triggerAtMillisIndex = CursorUtil.getColumnIndexOrThrow(cursor, "triggerAtMillis");
                    int extrasIndex = CursorUtil.getColumnIndexOrThrow(cursor, "extras");
                    // Presized to the cursor's row count. An empty table yields an empty list, not
                    // null.
                    result = new ArrayList<>(cursor.getCount());

                    while (cursor.moveToNext()) {
                        String id = cursor.isNull(idIndex) ? null : cursor.getString(idIndex);
                        long triggerAtMillis = cursor.getLong(triggerAtMillisIndex);
                        String extras = cursor.isNull(extrasIndex) ? null : cursor.getString(extrasIndex);
                        result.add(new AlarmActionEntity(id, triggerAtMillis, extras));
                    }
                } finally {
                    cursor.close();
                    query.release();
                }

                return result;
            }
        }, continuation);
    }

    @Override
    public Object insert(final AlarmActionEntity alarmActionEntity, Continuation<? super Unit> continuation) {
        // Passing true asks for a transactional context. Unlike the reads, no cancellation signal
        // is passed.
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // setTransactionSuccessful is reached only if the insert does not throw.
                // endTransaction in the finally block then commits on success or rolls back on
                // failure.
                AlarmActionDao2.this.database.beginTransaction();

                try {
                    AlarmActionDao2.this.insertionAdapter.insert(alarmActionEntity);
                    AlarmActionDao2.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    AlarmActionDao2.this.database.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object deleteById(final String id, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // The id is bound before the transaction starts. A null id binds NULL, and since
                // id=NULL is never true in SQL, no row is deleted in that case.
                SupportSQLiteStatement statement = AlarmActionDao2.this.deleteAdapter.acquire();
                if (id == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, id);
                }

                AlarmActionDao2.this.database.beginTransaction();

                try {
                    statement.executeUpdateDelete();
                    AlarmActionDao2.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    AlarmActionDao2.this.database.endTransaction();
                    // Released after endTransaction, so the shared statement goes back for reuse
                    // whether or not the delete threw.
                    AlarmActionDao2.this.deleteAdapter.release(statement);
                }
            }
        }, continuation);
    }

    @Override
    public Object findDueAlarmActions(long beforeMillis, Continuation<? super List<AlarmActionEntity>> continuation) {
        // The comparison is strict, so a row whose trigger time equals beforeMillis is not yet
        // due. With beforeMillis 1000, a row at 999 is returned but a row at 1000 is not. The
        // value is bound on the calling thread before the work is handed to execute.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM alarm_action WHERE triggerAtMillis < ?", 1);
        query.bindLong(1, beforeMillis);
        CancellationSignal cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(this.database, false, cancellationSignal, new Callable<List<AlarmActionEntity>>() {
            @Override
            public List<AlarmActionEntity> call() throws Exception {
                Cursor cursor = DBUtil.query(AlarmActionDao2.this.database, query, false, null);

                ArrayList<AlarmActionEntity> result;
                try {
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int triggerAtMillisIndex = CursorUtil.getColumnIndexOrThrow(cursor, "triggerAtMillis");
                    int extrasIndex = CursorUtil.getColumnIndexOrThrow(cursor, "extras");
                    result = new ArrayList<>(cursor.getCount());

                    while (cursor.moveToNext()) {
                        String id = cursor.isNull(idIndex) ? null : cursor.getString(idIndex);
                        long triggerAtMillis = cursor.getLong(triggerAtMillisIndex);
                        String extras = cursor.isNull(extrasIndex) ? null : cursor.getString(extrasIndex);
                        result.add(new AlarmActionEntity(id, triggerAtMillis, extras));
                    }
                } finally {
                    cursor.close();
                    query.release();
                }

                // Reached only if the mapping loop finished. Any exception propagates after the
                // finally block has closed the cursor and released the query.
                return result;
            }
        }, continuation);
    }
}
