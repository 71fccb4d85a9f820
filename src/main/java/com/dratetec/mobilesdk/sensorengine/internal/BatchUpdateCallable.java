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
