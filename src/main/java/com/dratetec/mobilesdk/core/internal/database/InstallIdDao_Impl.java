/*
 * Stores and reads an install identifier in the install_id table through Room, with each public
 * operation suspending on a Continuation. The two writes run through CoroutinesRoom.execute with
 * the write flag set. Each wraps its statement in beginTransaction, setTransactionSuccessful and
 * endTransaction, so an exception rolls the change back. The constructor builds the insertion
 * adapter and the shared DELETE statement once, and every call reuses them. getInstallId returns
 * the row with the highest id, or null when the table is empty.
 */
package com.dratetec.mobilesdk.core.internal.database;

import android.database.Cursor;
import android.os.CancellationSignal;

import com.dratetec.mobilesdk.core.internal.database.model.InstallIdEntity;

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
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Reads, replaces and deletes rows in install_id through the RoomDatabase given to the constructor.
 */
public final class InstallIdDao_Impl implements InstallIdDao {
    /**
     * Database that every adapter, query and transaction in this class runs against.
     */
    private final RoomDatabase db;
    private final EntityInsertionAdapter insertionAdapter;
    /**
     * Reused DELETE statement; each acquire must be paired with a release, which deleteInstallId
     * does in its finally block.
     */
    private final SharedSQLiteStatement deleteAdapter;

    /**
     * These three static getters let the anonymous Callables below reach the private fields; they
     * return the field itself.
     */
    public static EntityInsertionAdapter getInsertionAdapter(InstallIdDao_Impl dao) {
        return dao.insertionAdapter;
    }

    public static SharedSQLiteStatement getDeleteAdapter(InstallIdDao_Impl dao) {
        return dao.deleteAdapter;
    }

    public static RoomDatabase getDb(InstallIdDao_Impl dao) {
        return dao.db;
    }

    public InstallIdDao_Impl(RoomDatabase __db) {
        this.db = __db;
        this.insertionAdapter = new EntityInsertionAdapter(__db) {
            @Override
            public final String createQuery() {
                // nullif binds an id of 0 as NULL and any other id as is, e.g. 7 stays 7; OR
                // REPLACE first removes any row the insert conflicts with on a unique constraint.
                return "INSERT OR REPLACE INTO `install_id` (`id`,`installId`) VALUES (nullif(?, 0),?)";
            }

            public final void bindEntity(SupportSQLiteStatement statement, InstallIdEntity entity) {
                statement.bindLong(1, entity.getId());
                String installId = entity.getInstallId();
                // A null installId is written as SQL NULL through bindNull instead of bindString.
                if (installId == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, installId);
                }

            }

            @Override
            public final void bind(SupportSQLiteStatement statement, Object entity) {
                bindEntity(statement, (InstallIdEntity) entity);
            }
        };
        this.deleteAdapter = new SharedSQLiteStatement(__db) {
            @Override
            public final String createQuery() {
                return "DELETE FROM install_id";
            }
        };
    }

    @Override
    public final Object insertInstallId(final InstallIdEntity entity, Continuation<? super Unit> $completion) {
        // true marks the work as a write, so Room runs it on its transaction dispatcher and the
        // caller suspends until it finishes.
        return CoroutinesRoom.execute(this.db, true, new Callable<Unit>() {
            @Override
            public final Unit call() {
                InstallIdDao_Impl.getDb(InstallIdDao_Impl.this).beginTransaction();

                try {
                    InstallIdDao_Impl.getInsertionAdapter(InstallIdDao_Impl.this).insert(entity);
                    // Marking success before endTransaction commits the insert; if insert throws,
                    // this line is skipped and endTransaction rolls back.
                    InstallIdDao_Impl.getDb(InstallIdDao_Impl.this).setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    InstallIdDao_Impl.getDb(InstallIdDao_Impl.this).endTransaction();
                }
            }
        }, $completion);
    }

    // Runs the interface's default update logic
    private Object defaultUpdateInstallId(InstallIdEntity entity, Continuation $completion) {
        return InstallIdDao.DefaultImpls.updateInstallId(this, entity, $completion);
    }

    /**
     * Wrapping the interface's default logic in withTransaction makes every DAO call it makes
     * commit or roll back together.
     */
    @Override
    public final Object updateInstallId(InstallIdEntity entity, Continuation<? super Unit> $completion) {
        InstallIdDao_Impl dao = this;
        // The continuation handed in by RoomDatabaseKt.withTransaction, not $completion, is passed on to the default logic.
        return RoomDatabaseKt.withTransaction(this.db, (Function1<Continuation, Object>) continuation -> dao.defaultUpdateInstallId(entity, continuation), $completion);
    }

    @Override
    public final Object getInstallId(Continuation<? super InstallIdEntity> $completion) {
        // No bind arguments; ORDER BY id DESC LIMIT 1 keeps the highest id, e.g. with ids 1, 3 and
        // 8 only row 8 is read.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM install_id ORDER BY id DESC LIMIT 1", 0);
        // Lets Room cancel the running query when the calling coroutine is cancelled.
        CancellationSignal cancellationSignal = DBUtil.createCancellationSignal();
        // false runs this read without opening a transaction.
        return CoroutinesRoom.execute(this.db, false, cancellationSignal, new Callable<InstallIdEntity>() {
            @Override
            public final InstallIdEntity call() {
                RoomDatabase database = InstallIdDao_Impl.getDb(InstallIdDao_Impl.this);
                InstallIdEntity _result = null;
                Cursor _cursor = DBUtil.query(database, statement, false, null);
                try {
                    // Columns are found by name, so a missing column throws
                    // IllegalArgumentException instead of reading the wrong index.
                    int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    int _cursorIndexOfInstallID = CursorUtil.getColumnIndexOrThrow(_cursor, "installId");
                    // On an empty table moveToFirst is false and _result stays null.
                    if (_cursor.moveToFirst()) {
                        long _tmpId = _cursor.getLong(_cursorIndexOfId);
                        String _tmpInstallID;
                        if (_cursor.isNull(_cursorIndexOfInstallID)) {
                            _tmpInstallID = null;
                        } else {
                            _tmpInstallID = _cursor.getString(_cursorIndexOfInstallID);
                        }

                        _result = new InstallIdEntity(_tmpId, _tmpInstallID);
                    }
                } finally {
                    // Closing the cursor and returning the query to Room's pool happen even when
                    // reading throws.
                    _cursor.close();
                    statement.release();
                }
                return _result;
            }
        }, $completion);
    }

    @Override
    public final Object deleteInstallId(Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(this.db, true, new Callable<Unit>() {
            @Override
            public final Unit call() {
                // Acquired before the transaction starts and released in the finally block, so the
                // shared statement is freed on every path.
                SupportSQLiteStatement statement = InstallIdDao_Impl.getDeleteAdapter(InstallIdDao_Impl.this).acquire();
                InstallIdDao_Impl.getDb(InstallIdDao_Impl.this).beginTransaction();

                try {
                    // Removes every row, whatever its id.
                    statement.executeUpdateDelete();
                    InstallIdDao_Impl.getDb(InstallIdDao_Impl.this).setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    InstallIdDao_Impl.getDb(InstallIdDao_Impl.this).endTransaction();
                    InstallIdDao_Impl.getDeleteAdapter(InstallIdDao_Impl.this).release(statement);
                }
            }
        }, $completion);
    }

    /**
     * No converters are needed, since both columns bind directly as long and String.
     */
    public static List<Class<?>> getTypeConverters() {
        return Collections.emptyList();
    }
}
