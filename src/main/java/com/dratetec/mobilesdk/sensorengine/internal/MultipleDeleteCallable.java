/*
 * Callable that applies the dao's updateAdapter to a whole list of items inside one database
 * transaction and returns Unit.
 */
package com.dratetec.mobilesdk.sensorengine.internal;

import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;

public final class MultipleDeleteCallable implements Callable {
  public final InfractionDataDaoImpl dao;
  
  public final List items;
  
  public MultipleDeleteCallable(InfractionDataDaoImpl dao, List items) {
    this.dao = dao;
    this.items = items;
  }
  
  @Override
  public Object call() {
    this.dao.database.beginTransaction();
    try {
      this.dao.updateAdapter.handleMultiple(this.items);
      // This line is reached only if handleMultiple did not throw; otherwise endTransaction rolls
      // back every change in the batch.
      this.dao.database.setTransactionSuccessful();
      return Unit.INSTANCE;
    } finally {
      this.dao.database.endTransaction();
    } 
  }
}
