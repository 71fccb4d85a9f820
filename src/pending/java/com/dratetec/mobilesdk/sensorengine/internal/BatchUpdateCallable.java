package com.dratetec.mobilesdk.sensorengine.internal;

import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;

public final class BatchUpdateCallable implements Callable {
  public final PressureDataDao owner;

  public final List items;

  public BatchUpdateCallable(PressureDataDao owner, List items) {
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
