package com.dratetec.mobilesdk.sensorengine.internal;

import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;

public final class BatchInsertCallable implements Callable {
  public final UserAccelerationDataDao owner;

  public final List items;

  public BatchInsertCallable(UserAccelerationDataDao owner, List items) {
    this.owner = owner;
    this.items = items;
  }

  @Override
  public Object call() {
    // Every item goes through deletionAdapter in one transaction. If any item throws, nothing is
    // committed.
    owner.database.beginTransaction();
    try {
      owner.deletionAdapter.handleMultiple(items);
      owner.database.setTransactionSuccessful();
      return Unit.INSTANCE;
    } finally {
      owner.database.endTransaction();
    }
  }
}
