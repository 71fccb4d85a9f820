/*
 * Reads and writes discount rows for DiscountStore. Each DiscountEntity goes through
 * LocalDateConverter for its dates and BigDecimalConverter for its amount and rate, and reads
 * reverse those conversions. getDao returns a Flow that reruns its query whenever the discounts
 * table changes. deleteAllDiscounts and appendDiscounts are suspending writes, each in its own
 * transaction. replaceDiscounts runs the interface's default body inside one outer transaction.
 */
package com.dratetec.mobilesdk.ubi.internal;

import android.database.Cursor;

import com.dratetec.mobilesdk.ubi.internal.database.model.DiscountEntity;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import kotlinx.coroutines.flow.Flow;
import unnamed.LocalDateConverter;

/**
 * The Room implementation of {@link DiscountStore} that UbiDatabase_Impl builds: the discounts
 * table (dates as epoch days, amounts and rates as decimal text).
 */
public final class DiscountDao_Impl implements DiscountStore {
    private final RoomDatabase database;
    /**
     * Built once per DAO, so Room reuses one compiled INSERT for every item it inserts.
     */
    private final EntityInsertionAdapter<DiscountEntity> insertionAdapter;
    /**
     * A shared compiled DELETE: a caller must acquire it and then hand it back with release.
     */
    private final SharedSQLiteStatement deleteAllStatement;
    private final LocalDateConverter dateConverter = new LocalDateConverter();
    private final BigDecimalConverter decimalConverter = new BigDecimalConverter();

    public DiscountDao_Impl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<DiscountEntity>(database) {
            @Override
            protected String createQuery() {
                // OR REPLACE makes a row whose key clashes with an existing row overwrite that row
                // instead of failing the insert.
                return "INSERT OR REPLACE INTO `discounts` (`effectiveDate`,`endDate`,`discountAmount`,`discountRate`,`customData`) VALUES (?,?,?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, DiscountEntity entity) {
                // Unlike columns 2 to 4, effectiveDate is bound straight with bindLong, with no
                // null branch.
                statement.bindLong(1, dateConverter.fromLocalDate(entity.getEffectiveDate()));
                bindNullable(statement, 2, dateConverter.fromLocalDate(entity.getEndDate()));
                bindNullable(statement, 3, decimalConverter.formatBigDecimal(entity.getDiscountAmount()));
                bindNullable(statement, 4, decimalConverter.formatBigDecimal(entity.getDiscountRate()));
                statement.bindString(5, entity.getCustomData());
            }
        };
        this.deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override
            protected String createQuery() {
                return "DELETE FROM discounts";
            }
        };
    }

    /**
     * Binds NULL for a missing value, an integer for a Long, and toString text for anything else.
     * For example, a Long of 19000 binds as the integer 19000, and a String binds as itself.
     */
    private static void bindNullable(SupportSQLiteStatement statement, int index, Object value) {
        if (value == null) {
            statement.bindNull(index);
        } else if (value instanceof Long) {
            statement.bindLong(index, (Long) value);
        } else {
            statement.bindString(index, value.toString());
        }
    }

    @Override
    public Flow<List<DiscountEntity>> getDao() {
        // Rows come back in ascending order of the stored effectiveDate value.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM discounts ORDER BY effectiveDate", 0);
        // createFlow reruns the callable each time the discounts table is invalidated and emits
        // the new list. The false flag means the read does not run in a transaction.
        return CoroutinesRoom.createFlow(database, false, new String[]{"discounts"}, new Callable<List<DiscountEntity>>() {
            @Override
            public List<DiscountEntity> call() {
                // Every rerun reuses the same acquired query, and the finally block closes the
                // cursor even when reading throws.
                Cursor cursor = DBUtil.query(database, query, false, null);
                try {
                    int effectiveDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "effectiveDate");
                    int endDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "endDate");
                    int amountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "discountAmount");
                    int rateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "discountRate");
                    int customDataIndex = CursorUtil.getColumnIndexOrThrow(cursor, "customData");
                    // The list is presized to the row count; an empty table yields an empty list.
                    List<DiscountEntity> result = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        LocalDate effectiveDate = dateConverter.toLocalDate(cursor.getLong(effectiveDateIndex));
                        // Nullable columns are checked with isNull first, because getLong on a
                        // NULL reads as 0. A NULL endDate, amount or rate therefore reaches the
                        // converter as null.
                        LocalDate endDate = dateConverter.toLocalDate(cursor.isNull(endDateIndex) ? null : cursor.getLong(endDateIndex));
                        BigDecimal amount = decimalConverter.parseBigDecimal(cursor.isNull(amountIndex) ? null : cursor.getString(amountIndex));
                        BigDecimal rate = decimalConverter.parseBigDecimal(cursor.isNull(rateIndex) ? null : cursor.getString(rateIndex));
                        result.add(new DiscountEntity(effectiveDate, endDate, amount, rate, cursor.getString(customDataIndex)));
                    }
                    return result;
                } finally {
                    cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // The query goes back to Room's pool only when the callable is finalized, because
                // the flow reuses it for every rerun.
                query.release();
            }
        });
    }

    @Override
    public Object deleteAllDiscounts(Continuation<? super Unit> continuation) {
        // The true flag runs the callable on Room's transaction executor, and the explicit begin
        // and end wrap the delete itself.
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                SupportSQLiteStatement statement = deleteAllStatement.acquire();
                // If the delete throws, setTransactionSuccessful is skipped and endTransaction
                // rolls back. The statement is released afterwards in every case.
                database.beginTransaction();
                try {
                    statement.executeUpdateDelete();
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                    deleteAllStatement.release(statement);
                }
            }
        }, continuation);
    }

    @Override
    public Object appendDiscounts(final List<DiscountEntity> items, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                database.beginTransaction();
                try {
                    // All items go in one transaction, so a failure partway rolls back the whole
                    // list. An empty list inserts nothing and commits.
                    insertionAdapter.insert(items);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, continuation);
    }

    /** The delete and the insert run in one transaction. */
    @Override
    public Object replaceDiscounts(final List<DiscountEntity> items, Continuation<? super Unit> continuation) {
        // withTransaction opens one outer transaction, so every store call made by the default
        // body commits or rolls back together.
        return RoomDatabaseKt.withTransaction(database,
                (Function1<Continuation<? super Unit>, Object>) inner -> DiscountStore.DefaultImpls.replaceDiscounts(this, items, inner),
                continuation);
    }
}
