/*
 * Room data-access implementation for scheduled_pauses, whose rows hold an id plus start and end
 * times. A per-DAO ScheduledPauseTimeConverter turns ZonedDateTime values into nullable Long
 * values on write and back on read. insertScheduledPause and deleteAllScheduledPauses suspend
 * through CoroutinesRoom.execute, each in its own transaction, reusing the statement holders built
 * in the constructor. getScheduledPauses exposes a Flow of at most one entity, re-queried whenever
 * scheduled_pauses changes.
 */
package com.dratetec.mobilesdk.recording.internal;

import android.database.Cursor;

import com.dratetec.mobilesdk.recording.internal.database.model.ScheduledPauseEntity;

import java.time.ZonedDateTime;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.CoroutinesRoom;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RoomDatabaseKt;
import com.dratetec.mobilesdk.recording.internal.ScheduledPauseTimeConverter;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.room.EntityInsertionAdapter;
import kotlinx.coroutines.flow.Flow;

public final class ScheduledPauseDao implements ScheduledPauseDataSource {
   private final RoomDatabase database;
   private final EntityInsertionAdapter __InsertAdapterOfScheduledPauseEntity;
   private final SharedSQLiteStatement __deleteAdapterOfDeleteAllScheduledPauses;
   /**
    * One converter instance is shared by the insert binder and the query mapper, so writes and
    * reads go through the same mapping.
    */
   private final ScheduledPauseTimeConverter converter = new ScheduledPauseTimeConverter();

   public ScheduledPauseDao(RoomDatabase database) {
      this.database = database;
      this.__InsertAdapterOfScheduledPauseEntity = new EntityInsertionAdapter(this.database) {
         @Override
         public final String createQuery() {
            // A row whose key conflicts with an existing one replaces it; values bind in the order
            // id, start, end.
            return "INSERT OR REPLACE INTO `scheduled_pauses` (`id`,`start`,`end`) VALUES (?,?,?)";
         }

         public final void bind(SupportSQLiteStatement statement, ScheduledPauseEntity entity) {
            // The id is a primitive long and is always bound; only the converted times can be
            // NULL.
            statement.bindLong(1, entity.getId());
            // A null Long from the converter is stored as SQL NULL; passing it to bindLong would
            // unbox it and throw NullPointerException.
            Long startMillis = ScheduledPauseDao.this.converter.toMillis(entity.getStart());
            if (startMillis == null) {
               statement.bindNull(2);
            } else {
               statement.bindLong(2, startMillis);
            }

            Long endMillis = ScheduledPauseDao.this.converter.toMillis(entity.getEnd());
            if (endMillis == null) {
               statement.bindNull(3);
            } else {
               statement.bindLong(3, endMillis);
            }
         }

         @Override
         public final void bind(SupportSQLiteStatement statement, Object entity) {
            // Untyped bridge for the raw adapter signature; a wrong argument type fails with
            // ClassCastException.
            bind(statement, (ScheduledPauseEntity) entity);
         }
      };
      this.__deleteAdapterOfDeleteAllScheduledPauses = new SharedSQLiteStatement(this.database) {
         @Override
         public final String createQuery() {
            return "DELETE FROM scheduled_pauses";
         }
      };
   }

   // Runs the interface's default implementation inside a database transaction.
   @Override
   public final Object replaceScheduledPause(ScheduledPauseEntity newPause, Continuation<? super Unit> continuation) {
      // withTransaction suspends until the default body finishes; an exception rolls back its work
      // and propagates.
      return RoomDatabaseKt.withTransaction(this.database, (Function1<Continuation, Object>) transactionContinuation -> superUpdateScheduledPause(newPause, transactionContinuation), continuation);
   }

   @Override
   public final Object deleteAllScheduledPauses(Continuation<? super Unit> continuation) {
      // true makes Room run the delete as a transaction on its own executor, resuming the caller
      // with Unit afterwards.
      return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
         @Override
         public final Unit call() {
            // Acquired before the transaction and released in finally, so the shared statement is
            // returned even if the delete throws.
            SupportSQLiteStatement statement = ScheduledPauseDao.this.__deleteAdapterOfDeleteAllScheduledPauses.acquire();
            ScheduledPauseDao.this.database.beginTransaction();

            Unit result;
            try {
               statement.executeUpdateDelete();
               // Skipped when the delete throws, in which case endTransaction rolls it back.
               ScheduledPauseDao.this.database.setTransactionSuccessful();
               result = Unit.INSTANCE;
            } finally {
               ScheduledPauseDao.this.database.endTransaction();
               ScheduledPauseDao.this.__deleteAdapterOfDeleteAllScheduledPauses.release(statement);
            }

            return result;
         }
      }, continuation);
   }

   @Override
   public final Flow getScheduledPauses() {
      // LIMIT 1 makes the Flow emit a single entity or null, never a list.
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM scheduled_pauses LIMIT 1", 0);
      return CoroutinesRoom.createFlow(this.database, false, new String[]{"scheduled_pauses"}, new Callable<ScheduledPauseEntity>() {
         @Override
         public final ScheduledPauseEntity call() {
            // Stays null when the table is empty, so the Flow emits null in that case.
            ScheduledPauseEntity result = null;
            Cursor _cursor = DBUtil.query(ScheduledPauseDao.this.database, _statement, false, null);

            try {
               int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
               int _cursorIndexOfStart = CursorUtil.getColumnIndexOrThrow(_cursor, "start");
               int _cursorIndexOfEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "end");
               if (_cursor.moveToFirst()) {
                  long id = _cursor.getLong(_cursorIndexOfId);
                  Long startMillis;
                  // A NULL column is handed to the converter as null, because getLong would not
                  // tell NULL apart from 0.
                  if (_cursor.isNull(_cursorIndexOfStart)) {
                     startMillis = null;
                  } else {
                     startMillis = _cursor.getLong(_cursorIndexOfStart);
                  }

                  ZonedDateTime start = ScheduledPauseDao.this.converter.fromMillis(startMillis);
                  Long endMillis;
                  if (_cursor.isNull(_cursorIndexOfEnd)) {
                     endMillis = null;
                  } else {
                     endMillis = _cursor.getLong(_cursorIndexOfEnd);
                  }

                  ZonedDateTime end = ScheduledPauseDao.this.converter.fromMillis(endMillis);
                  result = new ScheduledPauseEntity(id, start, end);
               }
            } finally {
               // Closed in finally so the cursor is freed even if conversion throws.
               _cursor.close();
            }

            return result;
         }

         @Override
         public final void finalize() {
            // Releases the query when the callable is finalized, since the Flow keeps rerunning
            // the same query until then.
            _statement.release();
         }
      });
   }

   @Override
   public final Object insertScheduledPause(final ScheduledPauseEntity scheduledPause, Continuation<? super Unit> continuation) {
      return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
         @Override
         public final Unit call() {
            ScheduledPauseDao.this.database.beginTransaction();

            Unit result;
            try {
               // A single entity is inserted in its own transaction; if insert throws,
               // setTransactionSuccessful is skipped and the insert is rolled back.
               ScheduledPauseDao.this.__InsertAdapterOfScheduledPauseEntity.insert(scheduledPause);
               ScheduledPauseDao.this.database.setTransactionSuccessful();
               result = Unit.INSTANCE;
            } finally {
               ScheduledPauseDao.this.database.endTransaction();
            }

            return result;
         }
      }, continuation);
   }

   private Object superUpdateScheduledPause(ScheduledPauseEntity newPause, Continuation continuation) {
      // Invokes the interface's DefaultImpls body with this DAO as receiver; replaceScheduledPause
      // runs it inside its transaction.
      return ScheduledPauseDataSource.DefaultImpls.replaceScheduledPause(this, newPause, continuation);
   }

   public static List<Class<?>> requiredConverters() {
      return Collections.emptyList();
   }
}
