/*
 * Writes MagnetometerData rows through Room: createQuery lists eleven columns and bind fills them
 * from one entity in the same order. Accuracy, timestamp and computed bias are bound as integers,
 * the bias and uncalibrated axis values as doubles, the tracking state as text or NULL, and the id
 * last.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.MagnetometerData;

import androidx.room.RoomDatabase;
import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class MagnetometerDataInsertAdapter extends EntityInsertionAdapter {
  public MagnetometerDataInsertAdapter(final RoomDatabase __db) {
    super(__db);
  }

  @Override
  public String createQuery() {
    // INSERT OR REPLACE overwrites any existing row with the same key, and nullif turns an id of 0
    // into NULL, letting SQLite pick a new key instead of writing row 0.
    return "INSERT OR REPLACE INTO `MagnetometerData` (`accuracy`,`time_unix_epoch`,`bias_x`,`bias_y`,`bias_z`,`mag_x`,`mag_y`,`mag_z`,`computed_bias`,`tracking_state`,`id`) VALUES (?,?,?,?,?,?,?,?,?,?,nullif(?, 0))";
  }

  @Override
  public void bind(final SupportSQLiteStatement stmt, final Object value) {
    final MagnetometerData _data = (MagnetometerData) value;
    stmt.bindLong(1, _data.getAccuracy());
    stmt.bindLong(2, _data.getTimestamp());
    stmt.bindDouble(3, _data.getXBias());
    stmt.bindDouble(4, _data.getYBias());
    stmt.bindDouble(5, _data.getZBias());
    stmt.bindDouble(6, _data.getXUncalibrated());
    stmt.bindDouble(7, _data.getYUncalibrated());
    stmt.bindDouble(8, _data.getZUncalibrated());
    stmt.bindLong(9, _data.getComputedBias());
    // A null tracking state is bound as SQL NULL rather than passed to bindString.
    if (_data.getTrackingState() == null) {
      stmt.bindNull(10);
    } else {
      stmt.bindString(10, _data.getTrackingState());
    }
    stmt.bindLong(11, _data.getId());
  }
}
