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
    // Every item goes through the deletion adapter in one transaction. If any item throws, nothing is
    // committed.
    owner.__db.beginTransaction();
    try {
      owner.__preparedStmtOfDeleteBetween.handleMultiple(items);
      owner.__db.setTransactionSuccessful();
      return Unit.INSTANCE;
    } finally {
      owner.__db.endTransaction();
    }
  }
}
