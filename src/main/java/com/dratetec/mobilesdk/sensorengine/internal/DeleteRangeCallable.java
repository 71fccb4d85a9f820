/*
 * Deletes rows between two epoch bounds as one Room transaction, using the statement held in the
 * owner's deleteAllAdapter. The bounds are fixed at construction, so each instance always runs the
 * same delete when called.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import java.util.concurrent.Callable;

import kotlin.Unit;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class DeleteRangeCallable implements Callable {
  public final EventDaoImpl owner;

  public final long startEpoch;

  public final long endEpoch;

  public DeleteRangeCallable(EventDaoImpl owner, long startEpoch, long endEpoch) {
    this.owner = owner;
    this.startEpoch = startEpoch;
    this.endEpoch = endEpoch;
  }

  @Override
  public Object call() {
    // Binding happens before the transaction opens; the start goes to the first placeholder and
    // the end to the second.
    SupportSQLiteStatement acquire = this.owner.deleteAllAdapter.acquire();
    acquire.bindLong(1, this.startEpoch);
    acquire.bindLong(2, this.endEpoch);
    this.owner.database.beginTransaction();
    try {
      acquire.executeUpdateDelete();
      this.owner.database.setTransactionSuccessful();
      return Unit.INSTANCE;
    } finally {
      this.owner.database.endTransaction();
      // Release comes after endTransaction, even on failure, so a later acquire can reuse the
      // cached statement.
      this.owner.deleteAllAdapter.release(acquire);
    }
  }
}
