/*
 * Room data access for the vehicle table, holding one compiled insert adapter and one shared
 * delete statement for the DAO's lifetime. upsert and deleteAll run as suspending writes inside
 * their own transactions. getVehicles binds a driver id and maps the matching rows into
 * VehicleEntity objects. replaceAll runs the interface's default replaceAll inside withTransaction
 * through insertAllImpl, so all its steps commit together or not at all.
 */
package com.dratetec.mobilesdk.common.internal;

import android.database.Cursor;
import android.os.CancellationSignal;

import com.dratetec.mobilesdk.common.internal.database.model.VehicleEntity;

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
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RoomDatabaseKt;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

@SuppressWarnings({"all", "deprecation"})
public final class VehicleDaoImpl implements VehicleDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<VehicleEntity> __insertionAdapterOfVehicleEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public VehicleDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfVehicleEntity = new EntityInsertionAdapter<VehicleEntity>(__db) {
      @Override
      protected String createQuery() {
        // nullif(?, 0) sends NULL instead of 0 for the id, so a vehicle with id 0 is stored as
        // having no id. OR REPLACE makes an insert that conflicts with an existing row replace
        // that row, which is what lets upsert serve for both insert and update.
        return "INSERT OR REPLACE INTO `vehicle` (`id`,`manufacturer`,`model`,`year`,`driverId`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement,
          final VehicleEntity entity) {
        statement.bindLong(1, entity.getId());
        if (entity.getManufacturer() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getManufacturer());
        }
        if (entity.getModel() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getModel());
        }
        // year is always bound as an integer, and getVehicles reads it back with getInt;
        // manufacturer, model and driverId may be NULL.
        statement.bindLong(4, entity.getYear());
        if (entity.getDriverId() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getDriverId());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM vehicle";
        return _query;
      }
    };
  }

  private Object insertAllImpl(final List<VehicleEntity> vehicles,
      final Continuation<? super Unit> $completion) {
    // This is reached only through replaceAll below, which wraps the interface's default
    // replaceAll in a transaction.
    return VehicleDao.DefaultImpls.replaceAll(VehicleDaoImpl.this, vehicles, $completion);
  }

  @Override
  public Object upsert(final VehicleEntity vehicle, final Continuation<? super Unit> $completion) {
    // One entity is written in its own transaction, and an exception skips
    // setTransactionSuccessful, so nothing is kept.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfVehicleEntity.insert(vehicle);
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
        // The shared statement is released in the finally block after the transaction ends, so it
        // is returned for reuse even when the delete fails.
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
  public Object getVehicles(final String driverId,
      final Continuation<? super List<VehicleEntity>> $completion) {
    final String _sql = "SELECT * FROM vehicle WHERE driverId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null driverId binds NULL, and in SQL driverId=NULL matches no row, so getVehicles(null)
    // returns an empty list rather than the vehicles that have no driver.
    if (driverId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, driverId);
    }
    // The signal lets Room abort the query when the calling coroutine is cancelled.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<VehicleEntity>>() {
      @Override
      public List<VehicleEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfManufacturer = CursorUtil.getColumnIndexOrThrow(_cursor, "manufacturer");
          final int _cursorIndexOfModel = CursorUtil.getColumnIndexOrThrow(_cursor, "model");
          final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
          final int _cursorIndexOfDriverId = CursorUtil.getColumnIndexOrThrow(_cursor, "driverId");
          // The list is sized to the row count; with no match, the result is an empty list, never
          // null.
          final List<VehicleEntity> _result = new ArrayList<VehicleEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpManufacturer;
            if (_cursor.isNull(_cursorIndexOfManufacturer)) {
              _tmpManufacturer = null;
            } else {
              _tmpManufacturer = _cursor.getString(_cursorIndexOfManufacturer);
            }
            final String _tmpModel;
            if (_cursor.isNull(_cursorIndexOfModel)) {
              _tmpModel = null;
            } else {
              _tmpModel = _cursor.getString(_cursorIndexOfModel);
            }
            final int _tmpYear;
            _tmpYear = _cursor.getInt(_cursorIndexOfYear);
            final String _tmpDriverId;
            if (_cursor.isNull(_cursorIndexOfDriverId)) {
              _tmpDriverId = null;
            } else {
              _tmpDriverId = _cursor.getString(_cursorIndexOfDriverId);
            }
            _result.add(new VehicleEntity(_tmpId, _tmpManufacturer, _tmpModel, _tmpYear, _tmpDriverId));
          }
          return _result;
        } finally {
          _cursor.close();
          // The statement is used only once, so it is released along with the cursor, even if
          // mapping a row throws.
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object replaceAll(final List<VehicleEntity> list, final Continuation<? super Unit> continuation) {
    // withTransaction makes the default replaceAll atomic, so readers see either the old vehicle
    // rows or the new ones.
    return RoomDatabaseKt.withTransaction(this.__db, (Function1<Continuation<? super Unit>, Object>) ($completion) -> VehicleDaoImpl.this.insertAllImpl(list, $completion), continuation);
  }

  // No type converters are needed, because every column maps to a long, an int or a String.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
