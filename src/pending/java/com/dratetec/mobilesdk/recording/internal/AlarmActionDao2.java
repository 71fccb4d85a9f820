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

import unnamed.eo1;
import unnamed.fp7;
import unnamed.jp7;
import unnamed.m88;
import unnamed.po1;
import unnamed.qi1;
import unnamed.rm2;
import unnamed.zm8;

/**
 * Reads and writes rows of the alarm_action table, which has the columns id, triggerAtMillis and
 * extras. Each method delivers its result through the given continuation.
 */
public final class AlarmActionDao2 implements AlarmActionDao {
    private final fp7 database;
    private final rm2 insertionAdapter;
    private final m88 deleteAdapter;

    public AlarmActionDao2(fp7 roomDb) {
        this.database = roomDb;
        this.insertionAdapter = new rm2(roomDb) {
            @Override
            public String createQuery() {
                // OR REPLACE makes a second insert with an existing id overwrite that row instead
                // of failing. The placeholder order must match bind indexes 1 to 3 below.
                return "INSERT OR REPLACE INTO `alarm_action` (`id`,`triggerAtMillis`,`extras`) VALUES (?,?,?)";
            }

            public void bindEntity(zm8 statement, AlarmActionEntity entity) {
                if (entity.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getId());
                }

                // The trigger time is a primitive long and is always bound. Only id and extras can
                // be NULL.
                statement.bindLong(2, entity.getTriggerAtMillis());
                if (entity.getExtras() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getExtras());
                }
            }

            @Override
            public void bind(zm8 statement, Object entity) {
                bindEntity(statement, (AlarmActionEntity) entity);
            }
        };
        this.deleteAdapter = new m88(roomDb) {
            @Override
            public String createQuery() {
                // With a null id the bound value is NULL, and in SQL "id = NULL" is never true, so
                // deleteById(null) deletes nothing.
                return "DELETE FROM alarm_action WHERE id=?";
            }
        };
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public Object getNextAlarmAction(Continuation<? super AlarmActionEntity> continuation) {
        // Returns the row with the earliest trigger time. Among rows with equal trigger times,
        // which one comes back is not fixed.
        final jp7 query = jp7.a("SELECT * FROM alarm_action ORDER BY triggerAtMillis LIMIT 1", 0);
        CancellationSignal cancellationSignal = po1.a();
        return qi1.b(this.database, false, cancellationSignal, new Callable<AlarmActionEntity>() {
            @Override
            public AlarmActionEntity call() throws Exception {
                Cursor cursor = po1.c(AlarmActionDao2.this.database, query, false, null);

                try {
                    // Columns are looked up by name, so the column order of SELECT * does not
                    // matter.
                    int idIndex = eo1.d(cursor, "id");
                    int triggerAtMillisIndex = eo1.d(cursor, "triggerAtMillis");
                    int extrasIndex = eo1.d(cursor, "extras");
                    // Stays null when the table is empty, so callers get null rather than an
                    // exception.
                    AlarmActionEntity entity = null;
                    if (cursor.moveToFirst()) {
                        String id = cursor.isNull(idIndex) ? null : cursor.getString(idIndex);
                        long triggerAtMillis = cursor.getLong(triggerAtMillisIndex);
                        String extras = cursor.isNull(extrasIndex) ? null : cursor.getString(extrasIndex);
                        entity = new AlarmActionEntity(id, triggerAtMillis, extras);
                    }

                    return entity;
                } finally {
                    cursor.close();
                    query.release();
                }
            }
        }, continuation);
    }

    @Override
    public Object getAllAlarmActions(Continuation<? super List<AlarmActionEntity>> continuation) {
        final jp7 query = jp7.a("SELECT * FROM alarm_action", 0);
        CancellationSignal cancellationSignal = po1.a();
        return qi1.b(this.database, false, cancellationSignal, new Callable<List<AlarmActionEntity>>() {
            @Override
            public List<AlarmActionEntity> call() throws Exception {
                Cursor cursor = po1.c(AlarmActionDao2.this.database, query, false, null);

                ArrayList<AlarmActionEntity> result;
                try {
                    int idIndex = eo1.d(cursor, "id");
                    int triggerAtMillisIndex = eo1.d(cursor, "triggerAtMillis");
                    int extrasIndex = eo1.d(cursor, "extras");
                    // An empty result gives an empty list, never null.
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
        return qi1.c(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                AlarmActionDao2.this.database.beginTransaction();

                // If the insert throws, setTransactionSuccessful is skipped, and the finally still
                // ends the transaction.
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
        return qi1.c(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // The statement is bound before the transaction opens. It is handed back only
                // after endTransaction, and even on failure.
                zm8 statement = AlarmActionDao2.this.deleteAdapter.acquire();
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
                    AlarmActionDao2.this.deleteAdapter.release(statement);
                }
            }
        }, continuation);
    }

    @Override
    public Object findDueAlarmActions(long beforeMillis, Continuation<? super List<AlarmActionEntity>> continuation) {
        // The comparison is strict, so an alarm set exactly at beforeMillis is not yet due. With
        // beforeMillis 1000, a row at 1000 is left out and one at 999 is returned.
        final jp7 query = jp7.a("SELECT * FROM alarm_action WHERE triggerAtMillis < ?", 1);
        // The bound value is fixed when the method is called, not when the callable runs.
        query.bindLong(1, beforeMillis);
        CancellationSignal cancellationSignal = po1.a();
        return qi1.b(this.database, false, cancellationSignal, new Callable<List<AlarmActionEntity>>() {
            @Override
            public List<AlarmActionEntity> call() throws Exception {
                Cursor cursor = po1.c(AlarmActionDao2.this.database, query, false, null);

                ArrayList<AlarmActionEntity> result;
                try {
                    int idIndex = eo1.d(cursor, "id");
                    int triggerAtMillisIndex = eo1.d(cursor, "triggerAtMillis");
                    int extrasIndex = eo1.d(cursor, "extras");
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
}
