/*
 * Room data access for the base_discount table; reads see at most one row. Writes run through
 * CoroutinesRoom.execute or RoomDatabaseKt.withTransaction, each wrapping its SQL in a database
 * transaction. get() turns a LIMIT 1 query into a Flow that Room re-runs whenever base_discount
 * changes. The BigDecimal baseDiscount is stored as text: the shared converter formats it when the
 * insertion adapter binds a row and parses it back when get() reads one.
 */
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

import androidx.room.util.CursorUtil;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import kotlinx.coroutines.flow.Flow;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class BaseDiscountDao implements DiscountItemStore {
    /**
     * Used in both directions, so formatBigDecimal and parseBigDecimal must stay inverse for a
     * stored discount to read back unchanged.
     */
    private final BigDecimalConverter converter = new BigDecimalConverter();
    private final RoomDatabase database;
    /**
     * Built in the constructor; writes the INSERT OR REPLACE rows that insertItem sends.
     */
    private final EntityInsertionAdapter insertionAdapter;
    /**
     * Pooled statement that deletes every row; each use must acquire it and release it afterwards
     * so the pool can reuse it.
     */
    private final SharedSQLiteStatement deleteAllStatement;

    /**
     * Static accessors through which the anonymous callables and adapters reach this dao's private
     * fields.
     */
    public static RoomDatabase databaseOf(BaseDiscountDao dao) {
        return dao.database;
    }

    public static EntityInsertionAdapter insertionAdapterOf(BaseDiscountDao dao) {
        return dao.insertionAdapter;
    }

    public static BigDecimalConverter converterOf(BaseDiscountDao dao) {
        return dao.converter;
    }

    /**
     * Runs the DiscountItemStore default deletion through RoomDatabaseKt.withTransaction, using the continuation that RoomDatabaseKt.withTransaction
     * supplies.
     */
    private Object deleteItemInTransaction(BaseDiscountEntity entity, Continuation continuation) {
        // Passes this dao as the store that the interface's default clearAndInsert body works on.
        return DiscountItemStore.DefaultImpls.clearAndInsert(this, entity, continuation);
    }

    /**
     * Wraps the default clearAndInsert in one database transaction, which commits when the block
     * returns and rolls back if it throws.
     */
    @Override
    public final Object clearAndInsert(BaseDiscountEntity entity, Continuation<? super Unit> continuation) {
        return RoomDatabaseKt.withTransaction(database, (Function1<Continuation, Object>) transactionContinuation -> deleteItemInTransaction(entity, transactionContinuation), continuation);
    }

    /**
     * Deletes every base_discount row. The true flag is CoroutinesRoom.execute's inTransaction
     * argument, and the callable also opens its own transaction around the delete.
     */
    @Override
    public final Object clearItems(Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public final Unit call() {
                SupportSQLiteStatement statement = BaseDiscountDao.deleteAllStatementOf(BaseDiscountDao.this).acquire();
                BaseDiscountDao.databaseOf(BaseDiscountDao.this).beginTransaction();
                try {
                    // If the delete throws, setTransactionSuccessful is skipped, so endTransaction
                    // in the finally block rolls the delete back.
                    statement.executeUpdateDelete();
                    BaseDiscountDao.databaseOf(BaseDiscountDao.this).setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    // The transaction is ended before the statement goes back to the pool, and
                    // both steps run even when the delete fails.
                    BaseDiscountDao.databaseOf(BaseDiscountDao.this).endTransaction();
                    BaseDiscountDao.deleteAllStatementOf(BaseDiscountDao.this).release(statement);
                }
            }
        }, continuation);
    }

    /**
     * Reports no Room type converters; the BigDecimal mapping is done by hand with the converter
     * field instead.
     */
    public static List<Class<?>> requiredConverterClasses() {
        return Collections.emptyList();
    }

    /**
     * Inserts or replaces one row inside its own transaction; a failure in the adapter leaves the
     * table unchanged.
     */
    @Override
    public final Object insertItem(BaseDiscountEntity entity, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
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

    public BaseDiscountDao(RoomDatabase database) {
        this.database = database;
        insertionAdapter = new EntityInsertionAdapter(database) {
            public final void bindEntity(SupportSQLiteStatement statement, BaseDiscountEntity entity) {
                statement.bindLong(1, entity.getId());
                // A null string from formatBigDecimal is bound as SQL NULL rather than as text.
                String baseDiscount = BaseDiscountDao.converterOf(BaseDiscountDao.this).formatBigDecimal(entity.getBaseDiscount());
                if (baseDiscount == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, baseDiscount);
                }
            }

            @Override
            public final void bind(SupportSQLiteStatement statement, Object o) {
                bindEntity(statement, (BaseDiscountEntity) o);
            }

            @Override
            public final String createQuery() {
                // nullif(?, 0) turns an id of 0 into NULL, so an entity with id 0 is written
                // without an explicit id. An entity with id 5 is written as 5 and, on a key
                // conflict, replaces the existing row.
                return "INSERT OR REPLACE INTO `base_discount` (`id`,`baseDiscount`) VALUES (nullif(?, 0),?)";
            }
        };
        deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public final String createQuery() {
                return "DELETE FROM base_discount";
            }
        };
    }

    public static SharedSQLiteStatement deleteAllStatementOf(BaseDiscountDao dao) {
        return dao.deleteAllStatement;
    }

    /**
     * Emits the first base_discount row, or null when the table is empty, and emits again each
     * time Room sees base_discount change; the false flag means the read runs outside a
     * transaction.
     */
    @Override
    public final Flow get() {
        // Acquired once per get() call and reused for every re-query of the returned Flow; it has
        // no arguments to bind.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM base_discount LIMIT 1", 0);
        return CoroutinesRoom.createFlow(database, false, new String[]{"base_discount"}, new Callable<BaseDiscountEntity>() {
            @Override
            public final BaseDiscountEntity call() {
                BaseDiscountEntity entity = null;
                Cursor cursor = DBUtil.query(BaseDiscountDao.databaseOf(BaseDiscountDao.this), query, false, null);
                try {
                    // Indexes are looked up by name, so a missing column throws even when the
                    // table has no rows.
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int baseDiscountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "baseDiscount");
                    if (cursor.moveToFirst()) {
                        long id = cursor.getLong(idIndex);
                        String baseDiscount = cursor.isNull(baseDiscountIndex) ? null : cursor.getString(baseDiscountIndex);
                        // parseBigDecimal receives null whenever the stored column is SQL NULL.
                        BigDecimal decimal = BaseDiscountDao.converterOf(BaseDiscountDao.this).parseBigDecimal(baseDiscount);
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
