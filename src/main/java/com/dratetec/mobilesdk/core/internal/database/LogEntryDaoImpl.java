/*
 * Stores log entries in a Room-managed SQLite table and exposes them as suspend operations:
 * insert, delete by a timestamp or id threshold, mark a timestamp range for upload, read entries
 * flagged for upload, and count rows. Each public method wraps a private worker in a Callable and
 * hands it to CoroutinesRoom. Writes run inside explicit transactions. Reads run a Room query
 * object that the worker releases when it finishes. The compiled write statements are built once
 * in the constructor and shared across calls through acquire and release. The upload column links
 * the range update to the read: getLogEntries returns only rows whose upload value is 1, whether
 * they were inserted that way or set by deleteBetween.
 */
package com.dratetec.mobilesdk.core.internal.database;

import android.database.Cursor;
import android.os.CancellationSignal;

import com.dratetec.mobilesdk.core.internal.LogEntryDao;
import com.dratetec.mobilesdk.core.internal.database.model.LogEntry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import androidx.room.CoroutinesRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class LogEntryDaoImpl implements LogEntryDao {
    private final RoomDatabase database;
    /**
     * Binds a LogEntry's four fields to the insert statement's placeholders, in the same order as
     * the column list in createQuery.
     */
    private final EntityInsertionAdapter<LogEntry> insertionAdapter;
    /**
     * Each shared statement holds one compiled statement that callers borrow with acquire and
     * return with release, so the SQL is not recompiled on every call.
     */
    private final SharedSQLiteStatement deleteBeforeStatement;
    private final SharedSQLiteStatement deleteByIdStatement;
    private final SharedSQLiteStatement markUploadStatement;

    public LogEntryDaoImpl(RoomDatabase roomDatabase) {
        this.database = roomDatabase;
        this.insertionAdapter = new EntityInsertionAdapter<LogEntry>(roomDatabase) {
            @Override
            public void bind(SupportSQLiteStatement statement, LogEntry value) {
                // Because the SQL wraps this slot in nullif, an id of 0 is stored as NULL rather
                // than 0.
                statement.bindLong(1, value.getId());
                // bindString is never given null; a null data value becomes SQL NULL instead.
                if (value.getData() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getData());
                }
                statement.bindLong(3, value.getTimestamp());
                // The boolean is stored as 1 or 0, and queryLogEntries reads any nonzero value
                // back as true.
                statement.bindLong(4, value.getUpload() ? 1 : 0);
            }

            @Override
            public String createQuery() {
                // nullif(?, 0) turns an id of 0 into NULL. OR REPLACE makes an insert that
                // conflicts with an existing row's unique key overwrite that row instead of
                // failing.
                return "INSERT OR REPLACE INTO `log_entries` (`id`,`data`,`timestamp`,`upload`) VALUES (nullif(?, 0),?,?,?)";
            }
        };
        this.deleteBeforeStatement = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                // The bound is inclusive, so binding 1000 also deletes a row stamped exactly 1000.
                return "DELETE FROM log_entries WHERE timestamp <= ?";
            }
        };
        this.deleteByIdStatement = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                // The threshold is inclusive and open below, so binding 42 deletes every row with
                // id 42 or lower, not only the row with id 42.
                return "DELETE FROM log_entries WHERE id <= ?";
            }
        };
        this.markUploadStatement = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                // BETWEEN is inclusive at both ends, so binding 100 and 200 also marks rows
                // stamped 100 and 200. A minimum above the maximum marks nothing.
                return "UPDATE log_entries SET upload = 1 WHERE timestamp BETWEEN ? AND ?";
            }
        };
    }

    /**
     * No Room type converters are needed, because every column is bound as a number or a string.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public Object insert(LogEntry logEntry, Continuation<? super Unit> continuation) {
        // The true argument asks CoroutinesRoom to run the callable in a transaction. The Object
        // result follows the suspend-function convention: it is either the value or a suspension
        // marker.
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                return insertEntry(logEntry);
            }
        }, continuation);
    }

    private Unit insertEntry(LogEntry logEntry) throws Exception {
        // The insert commits only if setTransactionSuccessful is reached. If the adapter throws,
        // endTransaction in the finally block rolls it back.
        this.database.beginTransaction();
        try {
            this.insertionAdapter.insert(logEntry);
            this.database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public Object deleteBefore(long timestamp, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                return runDeleteBefore(timestamp);
            }
        }, continuation);
    }

    private Unit runDeleteBefore(long timestamp) throws Exception {
        // The statement is bound before the transaction starts. Releasing it in the finally block
        // returns it for the next caller even when the delete throws.
        SupportSQLiteStatement statement = this.deleteBeforeStatement.acquire();
        statement.bindLong(1, timestamp);
        this.database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            this.database.endTransaction();
            // The shared statement is released only after the transaction has ended.
            this.deleteBeforeStatement.release(statement);
        }
    }

    @Override
    public Object deleteById(long id, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                return runDeleteById(id);
            }
        }, continuation);
    }

    private Unit runDeleteById(long id) throws Exception {
        SupportSQLiteStatement statement = this.deleteByIdStatement.acquire();
        statement.bindLong(1, id);
        this.database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            this.database.endTransaction();
            this.deleteByIdStatement.release(statement);
        }
    }

    @Override
    public Object deleteBetween(long minTime, long maxTime, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                return runDeleteBetween(minTime, maxTime);
            }
        }, continuation);
    }

    // Marks the entries in the given timestamp range for upload.
    private Unit runDeleteBetween(long minTime, long maxTime) throws Exception {
        SupportSQLiteStatement statement = this.markUploadStatement.acquire();
        // Slot 1 is the lower bound and slot 2 the upper bound of the BETWEEN clause.
        statement.bindLong(1, minTime);
        statement.bindLong(2, maxTime);
        this.database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            this.database.endTransaction();
            this.markUploadStatement.release(statement);
        }
    }

    @Override
    public Object getLogEntries(int limit, Continuation<? super List<LogEntry>> continuation) {
        // There is one argument slot for LIMIT. In SQLite a negative limit means no limit, so a
        // negative limit returns every entry marked for upload, lowest id first.
        RoomSQLiteQuery roomQuery = RoomSQLiteQuery.acquire("SELECT * FROM log_entries WHERE upload == 1 ORDER BY id LIMIT ?", 1);
        roomQuery.bindLong(1, (long) limit);
        // The query is acquired on the calling thread, but it is read and released inside
        // queryLogEntries, so each call uses it once. The false argument means the read is not
        // wrapped in a transaction.
        return CoroutinesRoom.execute(this.database, false, DBUtil.createCancellationSignal(), new Callable<List<LogEntry>>() {
            @Override
            public List<LogEntry> call() throws Exception {
                return queryLogEntries(roomQuery);
            }
        }, continuation);
    }

    private List<LogEntry> queryLogEntries(RoomSQLiteQuery roomQuery) throws Exception {
        Cursor cursor = DBUtil.query(this.database, roomQuery, false, (CancellationSignal) null);
        try {
            // Column indexes are looked up by name once, so the loop does not depend on the
            // table's column order. A missing column throws.
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int dataIndex = CursorUtil.getColumnIndexOrThrow(cursor, "data");
            int timestampIndex = CursorUtil.getColumnIndexOrThrow(cursor, "timestamp");
            int uploadIndex = CursorUtil.getColumnIndexOrThrow(cursor, "upload");
            // The list is sized from the row count. An empty result gives an empty list, not null.
            ArrayList<LogEntry> arrayList = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                // data stays null when its column is NULL, and upload becomes true for any nonzero
                // value.
                arrayList.add(new LogEntry(cursor.getLong(idIndex), cursor.isNull(dataIndex) ? null : cursor.getString(dataIndex), cursor.getLong(timestampIndex), cursor.getInt(uploadIndex) != 0));
            }
            return arrayList;
        } finally {
            cursor.close();
            // The cursor is closed and the pooled query released even when reading throws. The
            // query must not be used after this.
            roomQuery.release();
        }
    }

    @Override
    public Object count(Continuation<? super Long> continuation) {
        // COUNT(id) counts only rows whose id is not NULL.
        RoomSQLiteQuery roomQuery = RoomSQLiteQuery.acquire("SELECT COUNT(id) FROM log_entries", 0);
        return CoroutinesRoom.execute(this.database, false, DBUtil.createCancellationSignal(), new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                return queryCount(roomQuery);
            }
        }, continuation);
    }

    private Long queryCount(RoomSQLiteQuery roomQuery) throws Exception {
        Cursor cursor = DBUtil.query(this.database, roomQuery, false, (CancellationSignal) null);
        try {
            Long l = null;
            // COUNT yields a single row, so three stored entries give 3. The result is null only
            // when the cursor has no row or the value is NULL.
            if (cursor.moveToFirst()) {
                if (!cursor.isNull(0)) {
                    l = Long.valueOf(cursor.getLong(0));
                }
            }
            return l;
        } finally {
            cursor.close();
            roomQuery.release();
        }
    }
}
