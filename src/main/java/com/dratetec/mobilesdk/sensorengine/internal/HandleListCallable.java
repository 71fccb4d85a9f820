package com.dratetec.mobilesdk.sensorengine.internal;

import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;

public final class HandleListCallable implements Callable {

    public final AccelerometerDataDao owner;

    public final List items;

    public HandleListCallable(AccelerometerDataDao owner, List items) {
        this.owner = owner;
        this.items = items;
    }

    @Override
    public final Object call() {
        // All deletions share one transaction. If handleMultiple throws, the success mark is
        // skipped, so none of the batch is committed.
        owner.database.beginTransaction();
        try {
            owner.deleteAdapter.handleMultiple(items);
            owner.database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            owner.database.endTransaction();
        }
    }
}
