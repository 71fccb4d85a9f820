/*
 * Room data access for the notification_preference table, holding one compiled insert adapter and
 * one shared delete statement for the life of the DAO. Writes run through CoroutinesRoom as
 * suspending calls, each inside its own database transaction. observeAll returns a Flow that runs
 * the select again whenever the table changes, and count runs one query. replaceAll runs the
 * interface's default replaceAll inside withTransaction through insertAllImpl, so all of its steps
 * commit or roll back together.
 */
package com.dratetec.mobilesdk.common.internal;

import android.database.Cursor;
import android.os.CancellationSignal;

import com.dratetec.mobilesdk.common.internal.database.model.NotificationPreferenceEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

import androidx.room.CoroutinesRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.EntityInsertionAdapter;
import kotlinx.coroutines.flow.Flow;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RoomDatabaseKt;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

@SuppressWarnings({"all", "deprecation"})
public final class NotificationPreferenceDaoImpl implements NotificationPreferenceDao {
  private final RoomDatabase __db;

  // Compiled once and reused for each insertAll, which writes the whole list through it.
  private final EntityInsertionAdapter<NotificationPreferenceEntity> __insertionAdapterOfNotificationPreferenceEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public NotificationPreferenceDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfNotificationPreferenceEntity = new EntityInsertionAdapter<NotificationPreferenceEntity>(__db) {
      @Override
      protected String createQuery() {
        // nullif(?, 0) sends NULL instead of 0 for the id, so an entity with id 0 is stored as
        // having no id, while any other id is written as given. OR REPLACE resolves a conflicting
        // row by replacing it.
        return "INSERT OR REPLACE INTO `notification_preference` (`id`,`name`,`enabled`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement,
          final NotificationPreferenceEntity entity) {
        statement.bindLong(1, entity.getId());
        if (entity.getName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getName());
        }
        // The boolean is stored as the integer 1 or 0, and observeAll reads any nonzero value back
        // as true.
        final int _tmp = entity.getEnabled() ? 1 : 0;
        statement.bindLong(3, _tmp);
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM notification_preference";
        return _query;
      }
    };
  }

  private Object insertAllImpl(final List<NotificationPreferenceEntity> preferences,
      final Continuation<? super Unit> $completion) {
    // This is only reached through replaceAll below, which wraps the interface's default
    // replaceAll in a transaction.
    return NotificationPreferenceDao.DefaultImpls.replaceAll(NotificationPreferenceDaoImpl.this, preferences, $completion);
  }

  @Override
  public Object insertAll(final List<NotificationPreferenceEntity> entities,
      final Continuation<? super Unit> $completion) {
    // Passing true marks the call as a write in a transaction. Because setTransactionSuccessful
    // runs only after every entity is inserted, an exception on any one of them rolls back the
    // whole list.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfNotificationPreferenceEntity.insert(entities);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteAll(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The shared statement is acquired before the transaction and released in the finally
        // block after it ends, so it returns for reuse even when the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteAll.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Flow<List<NotificationPreferenceEntity>> observeAll() {
    final String _sql = "SELECT * FROM notification_preference";
    // The statement is released in the callable's finalize, not after each run, because the flow
    // runs the same statement again each time the table changes.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table name tells Room which invalidations make the flow query again and emit a new list.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"notification_preference"}, new Callable<List<NotificationPreferenceEntity>>() {
      @Override
      public List<NotificationPreferenceEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "enabled");
          // The list is sized to the row count; an empty table yields an empty list, never null.
          final List<NotificationPreferenceEntity> _result = new ArrayList<NotificationPreferenceEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final boolean _tmpEnabled;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfEnabled);
            _tmpEnabled = _tmp != 0;
            _result.add(new NotificationPreferenceEntity(_tmpId, _tmpName, _tmpEnabled));
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Object count(final Continuation<? super Long> $completion) {
    // COUNT(id) counts rows whose id is not NULL and returns one row even for an empty table, for
    // example 0 when there are no rows, so the null branches below only cover a cursor with no row
    // or a NULL value.
    final String _sql = "SELECT COUNT(id) FROM notification_preference";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The signal lets Room cancel the running query when the calling coroutine is cancelled.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Long _result;
          if (_cursor.moveToFirst()) {
            final Long _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          // Unlike observeAll, this statement is used once, so it is released right after the
          // cursor closes.
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object replaceAll(final List<NotificationPreferenceEntity> list,
      final Continuation<? super Unit> continuation) {
    // withTransaction runs the lambda as one suspending transaction, so the insert steps in the
    // default replaceAll are not observed half done.
    return RoomDatabaseKt.withTransaction(this.__db, (Function1<Continuation<? super Unit>, Object>) ($completion) -> NotificationPreferenceDaoImpl.this.insertAllImpl(list, $completion), continuation);
  }

  // No type converters are needed, because every column maps to a long, a String or a boolean
  // stored as an integer.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
