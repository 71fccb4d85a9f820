package com.dratetec.mobilesdk.sensorengine.internal;

import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;

/** Inserts a batch of StateData rows in one transaction. */
public final class InsertAllStateDataCallable implements Callable<Unit> {
    public final StateDataDao dao;
    public final List items;

    public InsertAllStateDataCallable(StateDataDao dao, List items) {
        this.dao = dao;
        this.items = items;
    }

    @Override
    public final Unit call() {
        dao.database.beginTransaction();
        try {
            dao.insertAdapter.insert((Iterable) items);
            dao.database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            dao.database.endTransaction();
        }
    }
}
