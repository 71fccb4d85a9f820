package com.dratetec.mobilesdk.ubi.internal;

import android.database.Cursor;

import com.dratetec.mobilesdk.ubi.internal.database.model.BaseDiscountEntity;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

import unnamed.eo1;
import unnamed.fp7;
import unnamed.gp7;
import unnamed.jp7;
import unnamed.m88;
import unnamed.po1;
import unnamed.qi1;
import unnamed.rm2;
import unnamed.uz2;
import unnamed.zm8;

/**
 * Keeps the base discount in the base_discount table. BigDecimalConverter turns the BigDecimal
 * into a String column and back.
 */
public final class BaseDiscountDao implements DiscountItemStore {
    private final BigDecimalConverter converter = new BigDecimalConverter();
    private final fp7 database;
    private final rm2 insertionAdapter;
    private final m88 deleteAllStatement;

    public static fp7 databaseOf(BaseDiscountDao dao) {
        return dao.database;
    }

    public static rm2 insertionAdapterOf(BaseDiscountDao dao) {
        return dao.insertionAdapter;
    }

    public static BigDecimalConverter converterOf(BaseDiscountDao dao) {
        return dao.converter;
    }

    /**
     * Runs the DiscountItemStore default deletion through gp7.d, using the continuation that gp7.d
     * supplies.
     */
    private Object deleteItemInTransaction(BaseDiscountEntity entity, Continuation continuation) {
        return DiscountItemStore.DefaultImpls.deleteItemDefault(this, entity, continuation);
    }

    @Override
    public final Object deleteItem(BaseDiscountEntity entity, Continuation<? super Unit> continuation) {
        return gp7.d(database, (Function1<Continuation, Object>) transactionContinuation -> deleteItemInTransaction(entity, transactionContinuation), continuation);
    }

    /**
     * Deletes every row in base_discount. The statement is acquired before the transaction and
     * released after it ends, even when the delete throws.
     */
    @Override
    public final Object clearItems(Continuation<? super Unit> continuation) {
        return qi1.c(database, true, new Callable<Unit>() {
            @Override
            public final Unit call() {
                zm8 statement = BaseDiscountDao.deleteAllStatementOf(BaseDiscountDao.this).acquire();
                BaseDiscountDao.databaseOf(BaseDiscountDao.this).beginTransaction();
                try {
                    statement.executeUpdateDelete();
                    BaseDiscountDao.databaseOf(BaseDiscountDao.this).setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    BaseDiscountDao.databaseOf(BaseDiscountDao.this).endTransaction();
                    BaseDiscountDao.deleteAllStatementOf(BaseDiscountDao.this).release(statement);
                }
            }
        }, continuation);
    }

    public static List<Class<?>> requiredConverterClasses() {
        return Collections.emptyList();
    }

    /**
     * Inserts one entity in its own transaction. A key clash follows the adapter's INSERT OR
     * REPLACE rule.
     */
    @Override
    public final Object insertItem(BaseDiscountEntity entity, Continuation<? super Unit> continuation) {
        return qi1.c(database, true, new Callable<Unit>() {
            @Override
            public final Unit call() {
                BaseDiscountDao.databaseOf(BaseDiscountDao.this).beginTransaction();
                try {
                    BaseDiscountDao.insertionAdapterOf(BaseDiscountDao.this).insert(entity);
                    BaseDiscountDao.databaseOf(BaseDiscountDao.this).setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    BaseDiscountDao.databaseOf(BaseDiscountDao.this).endTransaction();
                }
            }
        }, continuation);
    }

    public BaseDiscountDao(fp7 database) {
        this.database = database;
        insertionAdapter = new rm2(database) {
            public final void bindEntity(zm8 statement, BaseDiscountEntity entity) {
                statement.bindLong(1, entity.getId());
                // When the converter returns null, position 2 is bound as SQL NULL.
                String baseDiscount = BaseDiscountDao.converterOf(BaseDiscountDao.this).fromBigDecimal(entity.getBaseDiscount());
                if (baseDiscount == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, baseDiscount);
                }
            }

            @Override
            public final void bind(zm8 statement, Object o) {
                bindEntity(statement, (BaseDiscountEntity) o);
            }

            @Override
            public final String createQuery() {
                // nullif turns an id of 0 into NULL: id 5 is written as 5, while id 0 is written
                // as NULL. If id is an integer primary key, SQLite then assigns one. OR REPLACE
                // overwrites a row that has the same key.
                return "INSERT OR REPLACE INTO `base_discount` (`id`,`baseDiscount`) VALUES (nullif(?, 0),?)";
            }
        };
        deleteAllStatement = new m88(database) {
            @Override
            public final String createQuery() {
                return "DELETE FROM base_discount";
            }
        };
    }

    public static m88 deleteAllStatementOf(BaseDiscountDao dao) {
        return dao.deleteAllStatement;
    }

    /**
     * Emits one row, or null when the table is empty. There is no ORDER BY, so with several rows
     * the returned one is not fixed.
     */
    @Override
    public final uz2 get() {
        jp7 query = jp7.a("SELECT * FROM base_discount LIMIT 1", 0);
        return qi1.a(database, false, new String[]{"base_discount"}, new Callable<BaseDiscountEntity>() {
            @Override
            public final BaseDiscountEntity call() {
                BaseDiscountEntity entity = null;
                Cursor cursor = po1.c(BaseDiscountDao.databaseOf(BaseDiscountDao.this), query, false, null);
                try {
                    int idIndex = eo1.d(cursor, "id");
                    int baseDiscountIndex = eo1.d(cursor, "baseDiscount");
                    if (cursor.moveToFirst()) {
                        // id is read with getLong and has no null check, unlike baseDiscount.
                        long id = cursor.getLong(idIndex);
                        String baseDiscount = cursor.isNull(baseDiscountIndex) ? null : cursor.getString(baseDiscountIndex);
                        // The converter receives null when the column is NULL.
                        BigDecimal decimal = BaseDiscountDao.converterOf(BaseDiscountDao.this).toBigDecimal(baseDiscount);
                        entity = new BaseDiscountEntity(id, decimal);
                    }
                } finally {
                    cursor.close();
                }
                return entity;
            }

            // Returns the query to the pool once the callable is collected.
            @Override
            public final void finalize() {
                query.release();
            }
        });
    }
}
