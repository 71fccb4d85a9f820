package com.dratetec.mobilesdk.sensorengine.internal;

import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;

public final class HandleMultipleCallable3 implements Callable {

    public final GravityDataDao owner;

    public final List items;

    public HandleMultipleCallable3(GravityDataDao owner, List items) {
        this.owner = owner;
        this.items = items;
    }

    @Override
    public final Object call() {
        // All deletions share one transaction. If handleMultiple throws, the success mark is
        // skipped, so none of the batch is committed.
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
