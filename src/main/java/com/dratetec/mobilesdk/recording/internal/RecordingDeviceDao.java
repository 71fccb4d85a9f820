/*
 * Room data-access implementation for the recording_devices table, whose rows hold a device id, a
 * current flag, a description and an active flag. clearDevices and insertDevices suspend through
 * CoroutinesRoom.execute, and each runs in its own transaction using statement holders built once
 * in the constructor. getDevices returns a Flow that re-reads the whole table whenever Room
 * reports a change to recording_devices. replaceDevices runs the interface's default body inside
 * withTransaction, so its database work commits or rolls back as one unit.
 */
package com.dratetec.mobilesdk.recording.internal;

import android.database.Cursor;

import com.dratetec.mobilesdk.recording.internal.database.model.RecordingDeviceEntity;

import java.util.ArrayList;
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
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.room.EntityInsertionAdapter;
import kotlinx.coroutines.flow.Flow;

public final class RecordingDeviceDao implements RecordingDeviceStore {
   private final RoomDatabase database;
   /**
    * Statement holders are created once in the constructor and reused by every write call.
    */
   private final EntityInsertionAdapter __InsertAdapterOfRecordingDeviceEntity;
   private final SharedSQLiteStatement __deleteAdapterOfClearDevices;

   public RecordingDeviceDao(RoomDatabase database) {
      this.database = database;
      this.__InsertAdapterOfRecordingDeviceEntity = new EntityInsertionAdapter(this.database) {
         @Override
         public final String createQuery() {
            // With INSERT OR REPLACE, a row whose key conflicts with an existing one replaces it
            // instead of failing; placeholders 1 to 4 follow the column list and the bind indices
            // below.
            return "INSERT OR REPLACE INTO `recording_devices` (`deviceId`,`isCurrent`,`description`,`active`) VALUES (?,?,?,?)";
         }

         public final void bind(SupportSQLiteStatement statement, RecordingDeviceEntity entity) {
            // Null ids and descriptions are bound as SQL NULL rather than passed to bindString.
            if (entity.getDeviceId() == null) {
               statement.bindNull(1);
            } else {
               statement.bindString(1, entity.getDeviceId());
            }

            // Flags are stored as 1 for true and 0 for false; getDevices reads any non-zero value
            // back as true.
            int current = entity.isCurrent() ? 1 : 0;
            statement.bindLong(2, (long) current);
            if (entity.getDescription() == null) {
               statement.bindNull(3);
            } else {
               statement.bindString(3, entity.getDescription());
            }

            int active = entity.getActive() ? 1 : 0;
            statement.bindLong(4, (long) active);
         }

         @Override
         public final void bind(SupportSQLiteStatement statement, Object entity) {
            bind(statement, (RecordingDeviceEntity) entity);
         }
      };
      this.__deleteAdapterOfClearDevices = new SharedSQLiteStatement(this.database) {
         @Override
         public final String createQuery() {
            return "DELETE FROM recording_devices";
         }
      };
   }

   @Override
   public final Object clearDevices(Continuation<? super Unit> continuation) {
      // Passing true makes Room run the callable as a transaction on its own executor; the
      // continuation resumes with Unit once it finishes.
      return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
         @Override
         public final Unit call() {
            // The shared statement is acquired before the transaction and released in finally, so
            // it goes back for reuse even when the delete throws.
            SupportSQLiteStatement statement = RecordingDeviceDao.this.__deleteAdapterOfClearDevices.acquire();
            RecordingDeviceDao.this.database.beginTransaction();

            Unit result;
            try {
               statement.executeUpdateDelete();
               // If executeUpdateDelete throws, this line is skipped and endTransaction rolls the
               // delete back, leaving the table unchanged.
               RecordingDeviceDao.this.database.setTransactionSuccessful();
               result = Unit.INSTANCE;
            } finally {
               RecordingDeviceDao.this.database.endTransaction();
               RecordingDeviceDao.this.__deleteAdapterOfClearDevices.release(statement);
            }

            return result;
         }
      }, continuation);
   }

   @Override
   public final Object insertDevices(final List<RecordingDeviceEntity> devices, Continuation<? super Unit> continuation) {
      return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
         @Override
         public final Unit call() {
            RecordingDeviceDao.this.database.beginTransaction();

            Unit result;
            try {
               // The whole list goes in one transaction, so an exception on any row undoes every
               // row of this call; an empty list commits nothing.
               RecordingDeviceDao.this.__InsertAdapterOfRecordingDeviceEntity.insert(devices);
               RecordingDeviceDao.this.database.setTransactionSuccessful();
               result = Unit.INSTANCE;
            } finally {
               RecordingDeviceDao.this.database.endTransaction();
            }

            return result;
         }
      }, continuation);
   }

   @Override
   public final Flow getDevices() {
      // The query object lives as long as the callable and is released in its finalize, because
      // the Flow reruns it after each table change.
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM recording_devices", 0);
      // false runs the read outside a transaction; the table-name array decides which
      // invalidations trigger a fresh emission.
      return CoroutinesRoom.createFlow(this.database, false, new String[]{"recording_devices"}, new Callable<List<RecordingDeviceEntity>>() {
         @Override
         public final List<RecordingDeviceEntity> call() {
            Cursor _cursor = DBUtil.query(RecordingDeviceDao.this.database, _statement, false, null);

            ArrayList<RecordingDeviceEntity> result;
            try {
               // Indices are looked up by column name on each run; getColumnIndexOrThrow throws
               // IllegalArgumentException if a column is absent.
               int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceId");
               int _cursorIndexOfIsCurrent = CursorUtil.getColumnIndexOrThrow(_cursor, "isCurrent");
               int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
               int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
               // Sized to the row count; an empty table gives an empty list, never null.
               result = new ArrayList<>(_cursor.getCount());

               while (_cursor.moveToNext()) {
                  String deviceId;
                  boolean active;
                  if (_cursor.isNull(_cursorIndexOfDeviceId)) {
                     deviceId = null;
                  } else {
                     deviceId = _cursor.getString(_cursorIndexOfDeviceId);
                  }

                  boolean current = _cursor.getInt(_cursorIndexOfIsCurrent) != 0;
                  String description;
                  if (_cursor.isNull(_cursorIndexOfDescription)) {
                     description = null;
                  } else {
                     description = _cursor.getString(_cursorIndexOfDescription);
                  }

                  if (_cursor.getInt(_cursorIndexOfActive) != 0) {
                     active = true;
                  } else {
                     active = false;
                  }

                  // Example: a row ("a1", 1, NULL, 0) becomes RecordingDeviceEntity("a1", true,
                  // null, false).
                  result.add(new RecordingDeviceEntity(deviceId, current, description, active));
               }
            } finally {
               // Closed in finally so the cursor is freed even if mapping a row throws.
               _cursor.close();
            }

            return result;
         }

         @Override
         public final void finalize() {
            _statement.release();
         }
      });
   }

   // Runs the interface's default implementation inside a database transaction.
   @Override
   public final Object replaceDevices(List<RecordingDeviceEntity> devices, Continuation<? super Unit> continuation) {
      // withTransaction suspends until the block completes; if the default body throws, the
      // transaction is rolled back and the exception reaches the caller.
      return RoomDatabaseKt.withTransaction(this.database, (Function1<Continuation, Object>) transactionContinuation -> superSaveDevices(devices, transactionContinuation), continuation);
   }

   /**
    * Calls the interface's DefaultImpls body with this DAO as receiver; it runs inside the
    * transaction opened by replaceDevices.
    */
   private Object superSaveDevices(List devices, Continuation continuation) {
      return RecordingDeviceStore.DefaultImpls.replaceDevices(this, devices, continuation);
   }

   /**
    * Reports no required type-converter classes for this DAO.
    */
   public static List<Class<?>> requiredConverters() {
      return Collections.emptyList();
   }
}
