/*
 * Room data access for QuaternionData. It offers a blocking batch insert plus suspending calls for
 * a range delete, a time-bounded read and a list insert. Each suspending call hands a callable to
 * CoroutinesRoom.execute; the two writes request a transaction, while the read does not but
 * carries a cancellation signal.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import android.os.CancellationSignal;

import com.dratetec.mobilesdk.sensorengine.internal.collectors.model.QuaternionData;

import java.util.List;

import kotlin.coroutines.Continuation;

import androidx.room.util.DBUtil;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RoomDatabase;
import androidx.room.CoroutinesRoom;

public final class QuaternionDataDao implements QuaternionDao {
  public final RoomDatabase database;

  public final QuaternionDataDeleter deletionAdapter;

  public final QuaternionDataInsertAdapter insertionAdapter;

  public final QuaternionDataRangeDeleter updateAdapter;

  public QuaternionDataDao(RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new QuaternionDataInsertAdapter(database);
    this.deletionAdapter = new QuaternionDataDeleter(database);
    this.updateAdapter = new QuaternionDataRangeDeleter(database);
  }

  @Override
  public Object deleteBetween(long from, long to, Continuation continuation) {
    // Deletes rows whose time_unix_epoch lies between from and to, inclusive, through the shared
    // range statement held in updateAdapter.
    return CoroutinesRoom.execute(this.database, true, new DeleteByRangeCallable(this, from, to), continuation);
  }

  @Override
  public void insert(QuaternionData... items) {
    // The blocking insert must not run inside a suspending transaction; Room's check throws if it
    // is called there.
    this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();
    try {
      this.insertionAdapter.insert(items);
      this.database.setTransactionSuccessful();
    } finally {
      // This runs even when insert throws, so a failed batch is rolled back rather than left open.
      this.database.endTransaction();
    }
  }

  @Override
  public Object getBefore(long limit, long timeUnixEpoch, Continuation continuation) {
    RoomSQLiteQuery roomQuery = RoomSQLiteQuery.acquire("SELECT * FROM QuaternionData WHERE time_unix_epoch < ? LIMIT ?", 2);
    // The placeholder order differs from the parameter order: the cutoff time fills the first
    // placeholder and the row limit the second. So getBefore(50, t) returns at most 50 rows older
    // than t.
    roomQuery.bindLong(1, timeUnixEpoch);
    roomQuery.bindLong(2, limit);
    CancellationSignal cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(this.database, false, cancellationSignal, new QuaternionDataQuery(this, roomQuery), continuation);
  }

  @Override
  public Object insertAll(List items, Continuation continuation) {
    return CoroutinesRoom.execute(this.database, true, new HandleMultipleTransaction(this, items), continuation);
  }
}
