/*
 * Room data access for the driving_scores table, where each row holds a driver id, overall and
 * sub-score strings, and an isRelatedDriver flag stored as 1 or 0. Reads are Flows built with
 * CoroutinesRoom.createFlow that re-query whenever driving_scores changes. Writes run through
 * CoroutinesRoom.execute with a begin, commit and end around the SQL. The flag splits the table
 * into two groups, and each delete statement removes only one of them. replaceScore and
 * replaceScores hand their work to DrivingScoreStore's default bodies inside
 * RoomDatabaseKt.withTransaction.
 */
package com.dratetec.mobilesdk.ubi.internal;

import android.database.Cursor;

import com.dratetec.mobilesdk.ubi.internal.database.model.DrivingScoreEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

import androidx.room.util.CursorUtil;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import kotlinx.coroutines.flow.Flow;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class DrivingScoreDao extends DrivingScoreStore {
    private final RoomDatabase database;
    /**
     * Shared INSERT OR REPLACE adapter used by insertScore and insertScores.
     */
    private final EntityInsertionAdapter insertionAdapter;
    /**
     * Pooled statement that deletes rows with isRelatedDriver = 0; clearAllScores uses it.
     */
    private final SharedSQLiteStatement deleteUnrelatedStatement;
    /**
     * Pooled statement that deletes rows with isRelatedDriver = 1; deleteAllScores uses it.
     */
    private final SharedSQLiteStatement deleteRelatedStatement;

    /**
     * Static accessors through which the anonymous callables go to reach this dao's private
     * fields.
     */
    public static RoomDatabase databaseOf(DrivingScoreDao dao) {
        return dao.database;
    }

    public static EntityInsertionAdapter insertionAdapterOf(DrivingScoreDao dao) {
        return dao.insertionAdapter;
    }

    /**
     * Calls replaceScoresDefault on the given dao directly and opens no transaction here, unlike
     * replaceScores.
     */
    public static Object callReplaceScores(DrivingScoreDao dao, List list, Continuation continuation) {
        return DrivingScoreStore.replaceScoresDefault(dao, list, continuation);
    }

    public static SharedSQLiteStatement deleteUnrelatedStatementOf(DrivingScoreDao dao) {
        return dao.deleteUnrelatedStatement;
    }

    public static SharedSQLiteStatement deleteRelatedStatementOf(DrivingScoreDao dao) {
        return dao.deleteRelatedStatement;
    }

    /**
     * Deletes only rows whose isRelatedDriver is 1, so rows with 0 remain. Example: with rows (A,
     * related) and (B, unrelated), only B is left afterwards.
     */
    @Override
    public final Object deleteAllScores(Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public final Unit call() {
                SupportSQLiteStatement statement = deleteRelatedStatementOf(DrivingScoreDao.this).acquire();
                databaseOf(DrivingScoreDao.this).beginTransaction();
                try {
                    // A throw here skips setTransactionSuccessful, so endTransaction rolls the
                    // delete back, and the finally block still returns the statement to its pool.
                    statement.executeUpdateDelete();
                    databaseOf(DrivingScoreDao.this).setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    databaseOf(DrivingScoreDao.this).endTransaction();
                    deleteRelatedStatementOf(DrivingScoreDao.this).release(statement);
                }
            }
        }, continuation);
    }

    /**
     * Calls replaceScoreDefault on the given dao directly, with no transaction of its own.
     */
    public static Object callReplaceScore(DrivingScoreDao dao, DrivingScoreEntity entity, Continuation continuation) {
        return DrivingScoreStore.replaceScoreDefault(dao, entity, continuation);
    }

    /**
     * Body that replaceScore runs inside withTransaction; it receives the transaction's
     * continuation.
     */
    private Object replaceScoreInTransaction(DrivingScoreEntity entity, Continuation continuation) {
        return DrivingScoreStore.replaceScoreDefault(this, entity, continuation);
    }

    /**
     * Emits the first row for driverId whose isRelatedDriver is 1, or null when none matches, and
     * emits again on every change to driving_scores.
     */
    @Override
    public final Flow observeDriverScoreHistory(String driverId) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM driving_scores WHERE driverId = ? AND isRelatedDriver = 1 LIMIT 1", 1);
        // A null driverId is bound as NULL, and driverId = NULL is never true in SQL, so that Flow
        // always emits null.
        if (driverId == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, driverId);
        }
        // The query was bound once above, so every re-query of this Flow uses the same driverId.
        return CoroutinesRoom.createFlow(database, false, new String[]{"driving_scores"}, new Callable<DrivingScoreEntity>() {
            @Override
            public final DrivingScoreEntity call() {
                DrivingScoreEntity entity = null;
                Cursor cursor = DBUtil.query(databaseOf(DrivingScoreDao.this), query, false, null);
                try {
                    int driverIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "driverId");
                    int overallScoreIndex = CursorUtil.getColumnIndexOrThrow(cursor, "overallScore");
                    int subScoresIndex = CursorUtil.getColumnIndexOrThrow(cursor, "subScores");
                    int relatedDriverIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isRelatedDriver");
                    // Only the first row is read; with no rows the entity stays null.
                    if (cursor.moveToFirst()) {
                        String scoreDriverId = cursor.isNull(driverIdIndex) ? null : cursor.getString(driverIdIndex);
                        String overallScore = cursor.isNull(overallScoreIndex) ? null : cursor.getString(overallScoreIndex);
                        String subScores = cursor.isNull(subScoresIndex) ? null : cursor.getString(subScoresIndex);
                        // The flag is stored as an integer: 1 reads as true, 0 as false, and any
                        // other nonzero value also reads as true.
                        boolean relatedDriver = cursor.getInt(relatedDriverIndex) != 0;
                        entity = new DrivingScoreEntity(scoreDriverId, overallScore, subScores, relatedDriver);
                    }
                } finally {
                    cursor.close();
                }
                return entity;
            }

            // Returns the query to the pool once the callable is collected.
            @Override
            public final void finalize() {
                query.release();
            }
        });
    }

    /**
     * Reports no Room type converters, because every column is mapped by hand as a string or a 0/1
     * integer.
     */
    public static List<Class<?>> requiredConverterClasses() {
        return Collections.emptyList();
    }

    /**
     * Body that replaceScores runs inside withTransaction; it receives the transaction's
     * continuation.
     */
    private Object replaceScoresInTransaction(List list, Continuation continuation) {
        return DrivingScoreStore.replaceScoresDefault(this, list, continuation);
    }

    /**
     * Deletes only rows whose isRelatedDriver is 0, so related rows survive. Example: with (A,
     * related) and (B, unrelated), only A is left.
     */
    @Override
    public final Object clearAllScores(Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public final Unit call() {
                SupportSQLiteStatement statement = deleteUnrelatedStatementOf(DrivingScoreDao.this).acquire();
                databaseOf(DrivingScoreDao.this).beginTransaction();
                try {
                    statement.executeUpdateDelete();
                    databaseOf(DrivingScoreDao.this).setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    databaseOf(DrivingScoreDao.this).endTransaction();
                    deleteUnrelatedStatementOf(DrivingScoreDao.this).release(statement);
                }
            }
        }, continuation);
    }

    /**
     * Same mapping as observeDriverScoreHistory but without the isRelatedDriver filter. With LIMIT
     * 1 and no ORDER BY, the query does not fix which matching row comes back.
     */
    @Override
    public final Flow observeScoresForDriver(String driverId) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM driving_scores WHERE driverId = ? LIMIT 1", 1);
        if (driverId == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, driverId);
        }
        return CoroutinesRoom.createFlow(database, false, new String[]{"driving_scores"}, new Callable<DrivingScoreEntity>() {
            @Override
            public final DrivingScoreEntity call() {
                DrivingScoreEntity entity = null;
                Cursor cursor = DBUtil.query(databaseOf(DrivingScoreDao.this), query, false, null);
                try {
                    int driverIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "driverId");
                    int overallScoreIndex = CursorUtil.getColumnIndexOrThrow(cursor, "overallScore");
                    int subScoresIndex = CursorUtil.getColumnIndexOrThrow(cursor, "subScores");
                    int relatedDriverIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isRelatedDriver");
                    if (cursor.moveToFirst()) {
                        String scoreDriverId = cursor.isNull(driverIdIndex) ? null : cursor.getString(driverIdIndex);
                        String overallScore = cursor.isNull(overallScoreIndex) ? null : cursor.getString(overallScoreIndex);
                        String subScores = cursor.isNull(subScoresIndex) ? null : cursor.getString(subScoresIndex);
                        boolean relatedDriver = cursor.getInt(relatedDriverIndex) != 0;
                        entity = new DrivingScoreEntity(scoreDriverId, overallScore, subScores, relatedDriver);
                    }
                } finally {
                    cursor.close();
                }
                return entity;
            }

            // Returns the query to the pool once the callable is collected.
            @Override
            public final void finalize() {
                query.release();
            }
        });
    }

    /**
     * Runs DrivingScoreStore.replaceScoreDefault through RoomDatabaseKt.withTransaction. It passes the continuation that
     * RoomDatabaseKt.withTransaction supplies, not the caller's.
     */
    @Override
    public final Object replaceScore(DrivingScoreEntity entity, Continuation<? super Unit> continuation) {
        return RoomDatabaseKt.withTransaction(database, (Function1<Continuation, Object>) transactionContinuation -> replaceScoreInTransaction(entity, transactionContinuation), continuation);
    }

    /**
     * Emits every row with isRelatedDriver = 1 as a list and re-emits it on each change to
     * driving_scores.
     */
    @Override
    public final Flow observeAllScores() {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM driving_scores WHERE isRelatedDriver = 1", 0);
        return CoroutinesRoom.createFlow(database, false, new String[]{"driving_scores"}, new Callable<List<DrivingScoreEntity>>() {
            @Override
            public final List<DrivingScoreEntity> call() {
                Cursor cursor = DBUtil.query(databaseOf(DrivingScoreDao.this), query, false, null);
                ArrayList<DrivingScoreEntity> list;
                try {
                    int driverIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "driverId");
                    int overallScoreIndex = CursorUtil.getColumnIndexOrThrow(cursor, "overallScore");
                    int subScoresIndex = CursorUtil.getColumnIndexOrThrow(cursor, "subScores");
                    int relatedDriverIndex = CursorUtil.getColumnIndexOrThrow(cursor, "isRelatedDriver");
                    // Sized to the row count; when nothing matches, the Flow emits an empty list,
                    // not null.
                    list = new ArrayList<>(cursor.getCount());
                    // Starting before the first row, moveToNext visits each row exactly once.
                    while (cursor.moveToNext()) {
                        String driverId = cursor.isNull(driverIdIndex) ? null : cursor.getString(driverIdIndex);
                        String overallScore = cursor.isNull(overallScoreIndex) ? null : cursor.getString(overallScoreIndex);
                        String subScores = cursor.isNull(subScoresIndex) ? null : cursor.getString(subScoresIndex);
                        boolean relatedDriver = cursor.getInt(relatedDriverIndex) != 0;
                        list.add(new DrivingScoreEntity(driverId, overallScore, subScores, relatedDriver));
                    }
                } finally {
                    cursor.close();
                }
                return list;
            }

            // Returns the query to the pool once the callable is collected.
            @Override
            public final void finalize() {
                query.release();
            }
        });
    }

    /**
     * Runs replaceScoresDefault inside RoomDatabaseKt.withTransaction, which commits when the
     * block finishes and rolls back if it throws; the block gets the transaction's continuation.
     */
    @Override
    public final Object replaceScores(List<DrivingScoreEntity> list, Continuation<? super Unit> continuation) {
        return RoomDatabaseKt.withTransaction(database, (Function1<Continuation, Object>) transactionContinuation -> replaceScoresInTransaction(list, transactionContinuation), continuation);
    }

    /**
     * Inserts or replaces a single score inside its own transaction.
     */
    @Override
    public final Object insertScore(DrivingScoreEntity entity, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public final Unit call() {
                databaseOf(DrivingScoreDao.this).beginTransaction();
                try {
                    insertionAdapterOf(DrivingScoreDao.this).insert(entity);
                    databaseOf(DrivingScoreDao.this).setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    databaseOf(DrivingScoreDao.this).endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public final Object insertScores(List<DrivingScoreEntity> list, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public final Unit call() {
                databaseOf(DrivingScoreDao.this).beginTransaction();
                try {
                    // The whole list is written in one transaction, so a failure on any entity
                    // rolls back the ones before it; an empty list commits with nothing written.
                    insertionAdapterOf(DrivingScoreDao.this).insert(list);
                    databaseOf(DrivingScoreDao.this).setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    databaseOf(DrivingScoreDao.this).endTransaction();
                }
            }
        }, continuation);
    }

    public DrivingScoreDao(RoomDatabase database) {
        this.database = database;
        insertionAdapter = new EntityInsertionAdapter(database) {
            // Binds the four columns in the order that createQuery names them, and null strings
            // become SQL NULL.
            public final void bindEntity(SupportSQLiteStatement statement, DrivingScoreEntity entity) {
                if (entity.getDriverId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getDriverId());
                }
                if (entity.getOverallScore() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getOverallScore());
                }
                if (entity.getSubScores() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getSubScores());
                }
                // Stores true as 1 and false as 0, which matches the isRelatedDriver = 0 and = 1
                // tests in the reads and deletes.
                statement.bindLong(4, (long) (entity.isRelatedDriver() ? 1 : 0));
            }

            @Override
            public final void bind(SupportSQLiteStatement statement, Object o) {
                bindEntity(statement, (DrivingScoreEntity) o);
            }

            @Override
            public final String createQuery() {
                // When a row conflicts on a unique key, the existing row is replaced instead of
                // the insert failing.
                return "INSERT OR REPLACE INTO `driving_scores` (`driverId`,`overallScore`,`subScores`,`isRelatedDriver`) VALUES (?,?,?,?)";
            }
        };
        deleteUnrelatedStatement = new SharedSQLiteStatement(database) {
            @Override
            public final String createQuery() {
                return "DELETE FROM driving_scores WHERE isRelatedDriver = 0";
            }
        };
        deleteRelatedStatement = new SharedSQLiteStatement(database) {
            @Override
            public final String createQuery() {
                return "DELETE FROM driving_scores WHERE isRelatedDriver = 1";
            }
        };
    }
}
