/*
 * Room data access object for the related_driver table, mapping each row to a RelatedDriverEntity
 * and back. Writes (insertAll, deleteAll) run inside explicit transactions through
 * CoroutinesRoom.execute, while reads either run once as suspend calls (count, findById) or become
 * Flows that query again whenever related_driver changes (observeAll, observeById). The insert
 * column list, the binding positions and the cursor reads must agree on the same fourteen fields.
 * Dates travel as nullable longs through the two converter fields, and booleans as 0 or 1.
 */
package com.dratetec.mobilesdk.common.internal;

import android.database.Cursor;
import android.os.CancellationSignal;

import com.dratetec.mobilesdk.common.internal.database.model.RelatedDriverEntity;

import java.time.LocalDate;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

import unnamed.LocalDateConverter;
import unnamed.ZonedDateTimeConverter;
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

@SuppressWarnings(value = {"unchecked", "deprecation"})
public final class RelatedDriverDaoImpl implements RelatedDriverDao {
    // Database that every query and transaction in this class goes through; its invalidation
    // tracking also drives the Flow methods.
    private final RoomDatabase __db;

    // Shared by every insertAll call; it holds the INSERT OR REPLACE statement and rebinds it for
    // each entity.
    private final EntityInsertionAdapter __insertionAdapterOfRelatedDriverEntity;

    // Reusable DELETE statement; it must be released after each acquire, as deleteAll does in its
    // finally block, so the next acquire can reuse the same compiled statement instead of
    // compiling a new one.
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    // Converts birthDate between LocalDate and a nullable Long column value, both in the insert
    // binding and in every read path.
    private final LocalDateConverter __dateConverter = new LocalDateConverter();

    // Converts the three ZonedDateTime columns lastDriveDate, monitoringPeriodStart and
    // creationDate to and from nullable Long values.
    private final ZonedDateTimeConverter __zonedDateTimeConverter = new ZonedDateTimeConverter();
    // Takes the database and builds both reusable statement helpers up front; the converter fields
    // are already set by their initialisers.
    @SuppressWarnings(value = "unchecked")
    public RelatedDriverDaoImpl(final RoomDatabase __db) {
        this.__db = __db;
        // The anonymous adapter owns the SQL and the binding, while EntityInsertionAdapter reuses
        // the statement and loops over the list given to insertAll.
        this.__insertionAdapterOfRelatedDriverEntity = new EntityInsertionAdapter(__db) {
            @Override
            @SuppressWarnings(value = {"unchecked", "deprecation"})
            public final String createQuery() {
                // INSERT OR REPLACE means a row colliding with an existing primary or unique key
                // is removed and the new one written, so reinserting an entity updates it instead
                // of failing. The fourteen placeholders follow the column list order that
                // bindEntity uses.
                return "INSERT OR REPLACE INTO `related_driver` (`sharedDriverId`,`driverId`,`policyId`,`firstName`,`lastName`,`birthDate`,`phoneNumber`,`isRegistered`,`isOnMultiplePolicies`,`lastDriveDate`,`monitoringPeriodStart`,`creationDate`,`designation`,`customData`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public final void bind(final SupportSQLiteStatement statement, final Object item) {
                // The adapter hands items over as Object, so anything other than a
                // RelatedDriverEntity reaching it fails here with a ClassCastException.
                bindEntity(statement, (RelatedDriverEntity) item);
            }

            @SuppressWarnings(value = {"unchecked", "deprecation"})
            public final void bindEntity(final SupportSQLiteStatement statement,
                    final RelatedDriverEntity entity) {
                // Positions are 1-based and must match the column list, from 1 for sharedDriverId
                // to 14 for customData; each null String is bound as SQL NULL.
                if (entity.getSharedDriverId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getSharedDriverId());
                }
                if (entity.getDriverId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getDriverId());
                }
                if (entity.getPolicyId() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getPolicyId());
                }
                if (entity.getFirstName() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getFirstName());
                }
                if (entity.getLastName() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getLastName());
                }
                // The converter decides the stored number; a null birthDate, or any value the
                // converter maps to null, is written as NULL at position 6.
                final Long _tmp = __dateConverter.fromLocalDate(entity.getBirthDate());
                if (_tmp == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindLong(6, _tmp);
                }
                if (entity.getPhoneNumber() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, entity.getPhoneNumber());
                }
                // SQLite has no boolean type, so true binds 1 and false binds 0 at positions 8 and
                // 9; these are primitives, so no NULL case exists.
                final int _tmp_1 = entity.isRegistered() ? 1 : 0;
                statement.bindLong(8, _tmp_1);
                final int _tmp_2 = entity.isOnMultiplePolicies() ? 1 : 0;
                statement.bindLong(9, _tmp_2);
                // The three ZonedDateTime fields use the same converter at positions 10, 11 and
                // 12, and a null result from it binds NULL.
                final Long _tmp_3 = __zonedDateTimeConverter.fromZonedDateTime(entity.getLastDriveDate());
                if (_tmp_3 == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindLong(10, _tmp_3);
                }
                final Long _tmp_4 = __zonedDateTimeConverter.fromZonedDateTime(entity.getMonitoringPeriodStart());
                if (_tmp_4 == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindLong(11, _tmp_4);
                }
                final Long _tmp_5 = __zonedDateTimeConverter.fromZonedDateTime(entity.getCreationDate());
                if (_tmp_5 == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindLong(12, _tmp_5);
                }
                if (entity.getDesignation() == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, entity.getDesignation());
                }
                // customData is stored as plain text at position 14; the binding does not inspect
                // or reshape it.
                if (entity.getCustomData() == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindString(14, entity.getCustomData());
                }
            }
        };
        // The DELETE has no parameters, so one compiled statement can be shared across calls
        // without rebinding.
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            @SuppressWarnings(value = {"unchecked", "deprecation"})
            public final String createQuery() {
                // No WHERE clause, so every row in related_driver is removed.
                return "DELETE FROM related_driver";
            }
        };
    }

    // No converters need to be supplied from outside; the two this class uses are created directly
    // as fields.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    // Runs the interface's default replace logic; invoked inside a transaction.
    private Object replaceAllImpl(final List<RelatedDriverEntity> relatedDrivers,
            final Continuation<? super Unit> $completion) {
        return RelatedDriverDao.DefaultImpls.replaceAll(this, relatedDrivers, $completion);
    }

    // Suspend call that writes every entity in relatedDrivers through the shared insertion
    // adapter.
    @Override
    public Object insertAll(final List<RelatedDriverEntity> relatedDrivers,
            final Continuation<? super Unit> $completion) {
        // The true flag marks this work as transactional for CoroutinesRoom; the suspend call
        // completes with Unit once the callable returns, or fails with its exception.
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            @SuppressWarnings(value = {"unchecked", "deprecation"})
            public Unit call() throws Exception {
                // One transaction makes the batch all-or-nothing: if any insert throws,
                // setTransactionSuccessful is skipped and endTransaction rolls back the rows
                // already written.
                __db.beginTransaction();
                try {
                    // Entities are inserted in list order, so with INSERT OR REPLACE two entries
                    // with the same key in one list leave only the later one stored; an empty list
                    // writes nothing and still commits.
                    __insertionAdapterOfRelatedDriverEntity.insert(relatedDrivers);
                    // Marks the transaction for commit; reached only after every entity was
                    // inserted without an exception.
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    // Runs on success and failure alike; without it the transaction would stay
                    // open and block later database work.
                    __db.endTransaction();
                }
            }
        }, $completion);
    }

    // Suspend call that empties related_driver inside a transaction and completes with Unit.
    @Override
    public Object deleteAll(final Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            @SuppressWarnings(value = {"unchecked", "deprecation"})
            public Unit call() throws Exception {
                // Acquired before the transaction begins and released only after it ends, so the
                // shared statement is not handed to another caller while this delete runs.
                final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
                __db.beginTransaction();
                try {
                    // Deletes all rows; the affected-row count it returns is discarded, so callers
                    // cannot tell an empty table from a full one.
                    _stmt.executeUpdateDelete();
                    // Reached only if the delete ran without throwing; otherwise endTransaction
                    // rolls the delete back and the table keeps its rows.
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                    // Released after endTransaction in the same finally block, so the statement is
                    // freed even when the delete throws.
                    __preparedStmtOfDeleteAll.release(_stmt);
                }
            }
        }, $completion);
    }

    // Returns a Flow of the whole table as a list of entities; the query runs only when the flow
    // is collected.
    @Override
    public Flow observeAll() {
        // Unfiltered query over the whole table; with no ORDER BY, row order is whatever SQLite
        // returns.
        final String _sql = "SELECT * FROM related_driver";
        // Acquired once for the life of the Flow, not per emission, because the flow runs this
        // same query each time the table changes; it is released in the callable's finalize
        // method.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // related_driver is the only table watched, so a write through insertAll, deleteAll or
        // replaceAll makes the flow query again and emit a fresh list. The false flag means the
        // reads are not wrapped in a transaction.
        return CoroutinesRoom.createFlow(__db, false, new String[] {"related_driver"}, new Callable<List<RelatedDriverEntity>>() {
            @Override
            @SuppressWarnings(value = {"unchecked", "deprecation"})
            public List<RelatedDriverEntity> call() throws Exception {
                // A new cursor is opened for each emission and closed in the finally block below,
                // even when mapping a row throws.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Column positions are looked up by name on each run rather than assumed, so
                    // the mapping holds whatever order SELECT * returns; a missing column throws
                    // IllegalArgumentException.
                    final int _cursorIndexOfSharedDriverId = CursorUtil.getColumnIndexOrThrow(_cursor, "sharedDriverId");
                    final int _cursorIndexOfDriverId = CursorUtil.getColumnIndexOrThrow(_cursor, "driverId");
                    final int _cursorIndexOfPolicyId = CursorUtil.getColumnIndexOrThrow(_cursor, "policyId");
                    final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "firstName");
                    final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "lastName");
                    final int _cursorIndexOfBirthDate = CursorUtil.getColumnIndexOrThrow(_cursor, "birthDate");
                    final int _cursorIndexOfPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "phoneNumber");
                    final int _cursorIndexOfIsRegistered = CursorUtil.getColumnIndexOrThrow(_cursor, "isRegistered");
                    final int _cursorIndexOfIsOnMultiplePolicies = CursorUtil.getColumnIndexOrThrow(_cursor, "isOnMultiplePolicies");
                    final int _cursorIndexOfLastDriveDate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastDriveDate");
                    final int _cursorIndexOfMonitoringPeriodStart = CursorUtil.getColumnIndexOrThrow(_cursor, "monitoringPeriodStart");
                    final int _cursorIndexOfCreationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "creationDate");
                    final int _cursorIndexOfDesignation = CursorUtil.getColumnIndexOrThrow(_cursor, "designation");
                    final int _cursorIndexOfCustomData = CursorUtil.getColumnIndexOrThrow(_cursor, "customData");
                    // Presized to the row count so the list does not grow while the loop adds one
                    // entity per row; an empty table yields an empty list, never null.
                    final List<RelatedDriverEntity> _result = new ArrayList<RelatedDriverEntity>(_cursor.getCount());
                    // moveToNext starts before the first row, so the loop visits each row exactly
                    // once and stops when the cursor is exhausted.
                    while (_cursor.moveToNext()) {
                        final String _tmpSharedDriverIdAlias;
                        // Each String column follows this pattern: SQL NULL becomes Java null, and
                        // any other value is read as text.
                        if (_cursor.isNull(_cursorIndexOfSharedDriverId)) {
                            _tmpSharedDriverIdAlias = null;
                        } else {
                            _tmpSharedDriverIdAlias = _cursor.getString(_cursorIndexOfSharedDriverId);
                        }
                        final String _tmpDriverIdAlias;
                        if (_cursor.isNull(_cursorIndexOfDriverId)) {
                            _tmpDriverIdAlias = null;
                        } else {
                            _tmpDriverIdAlias = _cursor.getString(_cursorIndexOfDriverId);
                        }
                        final String _tmpPolicyIdAlias;
                        if (_cursor.isNull(_cursorIndexOfPolicyId)) {
                            _tmpPolicyIdAlias = null;
                        } else {
                            _tmpPolicyIdAlias = _cursor.getString(_cursorIndexOfPolicyId);
                        }
                        final String _tmpFirstNameAlias;
                        if (_cursor.isNull(_cursorIndexOfFirstName)) {
                            _tmpFirstNameAlias = null;
                        } else {
                            _tmpFirstNameAlias = _cursor.getString(_cursorIndexOfFirstName);
                        }
                        final String _tmpLastNameAlias;
                        if (_cursor.isNull(_cursorIndexOfLastName)) {
                            _tmpLastNameAlias = null;
                        } else {
                            _tmpLastNameAlias = _cursor.getString(_cursorIndexOfLastName);
                        }
                        // The isNull check matters for numeric columns: getLong on NULL returns 0,
                        // which would then reach the converter as a real value instead of null.
                        final Long _tmp;
                        if (_cursor.isNull(_cursorIndexOfBirthDate)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getLong(_cursorIndexOfBirthDate);
                        }
                        final LocalDate _tmpBirthDateAlias;
                        // The converter receives null for a NULL column and decides what
                        // LocalDate, if any, to produce.
                        _tmpBirthDateAlias = __dateConverter.toLocalDate(_tmp);
                        final String _tmpPhoneNumberAlias;
                        if (_cursor.isNull(_cursorIndexOfPhoneNumber)) {
                            _tmpPhoneNumberAlias = null;
                        } else {
                            _tmpPhoneNumberAlias = _cursor.getString(_cursorIndexOfPhoneNumber);
                        }
                        // Booleans get no NULL check: the columns are read as ints and any
                        // non-zero value counts as true, so a stored 2 reads as true and a NULL
                        // reads as false.
                        final boolean _tmpIsRegisteredAlias;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfIsRegistered);
                        _tmpIsRegisteredAlias = _tmp_1 != 0;
                        final boolean _tmpIsOnMultiplePoliciesAlias;
                        final int _tmp_2;
                        _tmp_2 = _cursor.getInt(_cursorIndexOfIsOnMultiplePolicies);
                        _tmpIsOnMultiplePoliciesAlias = _tmp_2 != 0;
                        final Long _tmp_3;
                        if (_cursor.isNull(_cursorIndexOfLastDriveDate)) {
                            _tmp_3 = null;
                        } else {
                            _tmp_3 = _cursor.getLong(_cursorIndexOfLastDriveDate);
                        }
                        final ZonedDateTime _tmpLastDriveDateAlias;
                        // Same NULL-to-null handling as birthDate, applied in turn to the three
                        // ZonedDateTime columns.
                        _tmpLastDriveDateAlias = __zonedDateTimeConverter.toZonedDateTime(_tmp_3);
                        final Long _tmp_4;
                        if (_cursor.isNull(_cursorIndexOfMonitoringPeriodStart)) {
                            _tmp_4 = null;
                        } else {
                            _tmp_4 = _cursor.getLong(_cursorIndexOfMonitoringPeriodStart);
                        }
                        final ZonedDateTime _tmpMonitoringPeriodStartAlias;
                        _tmpMonitoringPeriodStartAlias = __zonedDateTimeConverter.toZonedDateTime(_tmp_4);
                        final Long _tmp_5;
                        if (_cursor.isNull(_cursorIndexOfCreationDate)) {
                            _tmp_5 = null;
                        } else {
                            _tmp_5 = _cursor.getLong(_cursorIndexOfCreationDate);
                        }
                        final ZonedDateTime _tmpCreationDateAlias;
                        _tmpCreationDateAlias = __zonedDateTimeConverter.toZonedDateTime(_tmp_5);
                        final String _tmpDesignationAlias;
                        if (_cursor.isNull(_cursorIndexOfDesignation)) {
                            _tmpDesignationAlias = null;
                        } else {
                            _tmpDesignationAlias = _cursor.getString(_cursorIndexOfDesignation);
                        }
                        final String _tmpCustomDataAlias;
                        if (_cursor.isNull(_cursorIndexOfCustomData)) {
                            _tmpCustomDataAlias = null;
                        } else {
                            _tmpCustomDataAlias = _cursor.getString(_cursorIndexOfCustomData);
                        }
                        // Constructor arguments follow the table's column order; swapping two of
                        // the same type, such as firstName and lastName, would compile but mix up
                        // the fields.
                        final RelatedDriverEntity _item = new RelatedDriverEntity(_tmpSharedDriverIdAlias,_tmpDriverIdAlias,_tmpPolicyIdAlias,_tmpFirstNameAlias,_tmpLastNameAlias,_tmpBirthDateAlias,_tmpPhoneNumberAlias,_tmpIsRegisteredAlias,_tmpIsOnMultiplePoliciesAlias,_tmpLastDriveDateAlias,_tmpMonitoringPeriodStartAlias,_tmpCreationDateAlias,_tmpDesignationAlias,_tmpCustomDataAlias);
                        // Rows are not deduplicated, so the list length equals the number of rows
                        // read.
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Closing in finally frees the cursor whether mapping succeeds or throws; the
                    // statement stays acquired for the next emission.
                    _cursor.close();
                }
            }

            @Override
            public final void finalize() {
                // Returns the query object to Room's pool when the garbage collector finalizes
                // this callable, which happens only after the flow and its callable are no longer
                // referenced; releasing it after each run would break later emissions.
                _statement.release();
            }
        });
    }

    // Delegates to replaceAll through RoomDatabaseKt.withTransaction. The continuation handed to replaceAll is the one
    // RoomDatabaseKt.withTransaction supplies, not $completion.
    @Override
    public Object replaceAll(final List<RelatedDriverEntity> relatedDrivers,
            final Continuation<? super Unit> $completion) {
        // If the replace logic throws, withTransaction rolls back any writes it already made
        // through this database.
        return RoomDatabaseKt.withTransaction(__db, (Function1<Continuation, Object>) transactionContinuation -> replaceAllImpl(relatedDrivers, transactionContinuation), $completion);
    }

    @Override
    public Object count(final Continuation<? super Long> $completion) {
        // COUNT over sharedDriverId skips rows where that column is NULL; with three rows, one of
        // them with a NULL sharedDriverId, the result is 2.
        final String _sql = "SELECT COUNT(sharedDriverId) FROM related_driver";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Handed to CoroutinesRoom.execute, which can cancel it if the calling coroutine is
        // cancelled.
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        // The false flag runs this single read outside an explicit transaction.
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Long>() {
            @Override
            @SuppressWarnings(value = {"unchecked", "deprecation"})
            public Long call() throws Exception {
                // Opened per call and closed together with the statement in the finally block.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final Long _result;
                    // No row, or a NULL count, makes the method return null instead of a number.
                    if (_cursor.moveToFirst()) {
                        // isNull is checked before getLong so a NULL aggregate comes back as null,
                        // not as 0.
                        if (_cursor.isNull(0)) {
                            _result = null;
                        } else {
                            _result = _cursor.getLong(0);
                        }
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    // Unlike the Flow queries, this statement serves exactly one run, so it goes
                    // back to the pool right after the cursor closes.
                    _statement.release();
                }
            }
        }, $completion);
    }

    // Flow of the single row whose sharedDriverId equals id, or null while no such row exists.
    @Override
    public Flow observeById(final String id) {
        // Same SELECT as findById, but here the bound statement lives as long as the returned
        // Flow.
        final String _sql = "SELECT * FROM related_driver WHERE sharedDriverId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null id binds NULL, and in SQL sharedDriverId = NULL is never true, so a null id
        // always yields no row and the flow emits null.
        if (id == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, id);
        }
        // Emits again whenever related_driver changes, even when the change touches rows other
        // than the one with this id, so collectors may see the same entity repeatedly.
        return CoroutinesRoom.createFlow(__db, false, new String[] {"related_driver"}, new Callable<RelatedDriverEntity>() {
            @Override
            @SuppressWarnings(value = {"unchecked", "deprecation"})
            public RelatedDriverEntity call() throws Exception {
                // The bound argument stays on the statement between runs, so every re-query looks
                // up the same id.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfSharedDriverId = CursorUtil.getColumnIndexOrThrow(_cursor, "sharedDriverId");
                    final int _cursorIndexOfDriverId = CursorUtil.getColumnIndexOrThrow(_cursor, "driverId");
                    final int _cursorIndexOfPolicyId = CursorUtil.getColumnIndexOrThrow(_cursor, "policyId");
                    final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "firstName");
                    final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "lastName");
                    final int _cursorIndexOfBirthDate = CursorUtil.getColumnIndexOrThrow(_cursor, "birthDate");
                    final int _cursorIndexOfPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "phoneNumber");
                    final int _cursorIndexOfIsRegistered = CursorUtil.getColumnIndexOrThrow(_cursor, "isRegistered");
                    final int _cursorIndexOfIsOnMultiplePolicies = CursorUtil.getColumnIndexOrThrow(_cursor, "isOnMultiplePolicies");
                    final int _cursorIndexOfLastDriveDate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastDriveDate");
                    final int _cursorIndexOfMonitoringPeriodStart = CursorUtil.getColumnIndexOrThrow(_cursor, "monitoringPeriodStart");
                    final int _cursorIndexOfCreationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "creationDate");
                    final int _cursorIndexOfDesignation = CursorUtil.getColumnIndexOrThrow(_cursor, "designation");
                    final int _cursorIndexOfCustomData = CursorUtil.getColumnIndexOrThrow(_cursor, "customData");
                    final RelatedDriverEntity _result;
                    // Only the first row is read, so any further matching rows would be ignored;
                    // no matching row makes _result null.
                    if (_cursor.moveToFirst()) {
                        final String _tmpSharedDriverIdAlias;
                        if (_cursor.isNull(_cursorIndexOfSharedDriverId)) {
                            _tmpSharedDriverIdAlias = null;
                        } else {
                            _tmpSharedDriverIdAlias = _cursor.getString(_cursorIndexOfSharedDriverId);
                        }
                        final String _tmpDriverIdAlias;
                        if (_cursor.isNull(_cursorIndexOfDriverId)) {
                            _tmpDriverIdAlias = null;
                        } else {
                            _tmpDriverIdAlias = _cursor.getString(_cursorIndexOfDriverId);
                        }
                        final String _tmpPolicyIdAlias;
                        if (_cursor.isNull(_cursorIndexOfPolicyId)) {
                            _tmpPolicyIdAlias = null;
                        } else {
                            _tmpPolicyIdAlias = _cursor.getString(_cursorIndexOfPolicyId);
                        }
                        final String _tmpFirstNameAlias;
                        if (_cursor.isNull(_cursorIndexOfFirstName)) {
                            _tmpFirstNameAlias = null;
                        } else {
                            _tmpFirstNameAlias = _cursor.getString(_cursorIndexOfFirstName);
                        }
                        final String _tmpLastNameAlias;
                        if (_cursor.isNull(_cursorIndexOfLastName)) {
                            _tmpLastNameAlias = null;
                        } else {
                            _tmpLastNameAlias = _cursor.getString(_cursorIndexOfLastName);
                        }
                        final Long _tmp;
                        if (_cursor.isNull(_cursorIndexOfBirthDate)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getLong(_cursorIndexOfBirthDate);
                        }
                        final LocalDate _tmpBirthDateAlias;
                        _tmpBirthDateAlias = __dateConverter.toLocalDate(_tmp);
                        final String _tmpPhoneNumberAlias;
                        if (_cursor.isNull(_cursorIndexOfPhoneNumber)) {
                            _tmpPhoneNumberAlias = null;
                        } else {
                            _tmpPhoneNumberAlias = _cursor.getString(_cursorIndexOfPhoneNumber);
                        }
                        final boolean _tmpIsRegisteredAlias;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfIsRegistered);
                        _tmpIsRegisteredAlias = _tmp_1 != 0;
                        final boolean _tmpIsOnMultiplePoliciesAlias;
                        final int _tmp_2;
                        _tmp_2 = _cursor.getInt(_cursorIndexOfIsOnMultiplePolicies);
                        _tmpIsOnMultiplePoliciesAlias = _tmp_2 != 0;
                        final Long _tmp_3;
                        if (_cursor.isNull(_cursorIndexOfLastDriveDate)) {
                            _tmp_3 = null;
                        } else {
                            _tmp_3 = _cursor.getLong(_cursorIndexOfLastDriveDate);
                        }
                        final ZonedDateTime _tmpLastDriveDateAlias;
                        _tmpLastDriveDateAlias = __zonedDateTimeConverter.toZonedDateTime(_tmp_3);
                        final Long _tmp_4;
                        if (_cursor.isNull(_cursorIndexOfMonitoringPeriodStart)) {
                            _tmp_4 = null;
                        } else {
                            _tmp_4 = _cursor.getLong(_cursorIndexOfMonitoringPeriodStart);
                        }
                        final ZonedDateTime _tmpMonitoringPeriodStartAlias;
                        _tmpMonitoringPeriodStartAlias = __zonedDateTimeConverter.toZonedDateTime(_tmp_4);
                        final Long _tmp_5;
                        if (_cursor.isNull(_cursorIndexOfCreationDate)) {
                            _tmp_5 = null;
                        } else {
                            _tmp_5 = _cursor.getLong(_cursorIndexOfCreationDate);
                        }
                        final ZonedDateTime _tmpCreationDateAlias;
                        _tmpCreationDateAlias = __zonedDateTimeConverter.toZonedDateTime(_tmp_5);
                        final String _tmpDesignationAlias;
                        if (_cursor.isNull(_cursorIndexOfDesignation)) {
                            _tmpDesignationAlias = null;
                        } else {
                            _tmpDesignationAlias = _cursor.getString(_cursorIndexOfDesignation);
                        }
                        final String _tmpCustomDataAlias;
                        if (_cursor.isNull(_cursorIndexOfCustomData)) {
                            _tmpCustomDataAlias = null;
                        } else {
                            _tmpCustomDataAlias = _cursor.getString(_cursorIndexOfCustomData);
                        }
                        // The same fourteen values as in observeAll, passed in the same
                        // constructor order.
                        _result = new RelatedDriverEntity(_tmpSharedDriverIdAlias,_tmpDriverIdAlias,_tmpPolicyIdAlias,_tmpFirstNameAlias,_tmpLastNameAlias,_tmpBirthDateAlias,_tmpPhoneNumberAlias,_tmpIsRegisteredAlias,_tmpIsOnMultiplePoliciesAlias,_tmpLastDriveDateAlias,_tmpMonitoringPeriodStartAlias,_tmpCreationDateAlias,_tmpDesignationAlias,_tmpCustomDataAlias);
                    } else {
                        // Null is emitted like any other value, for instance after deleteAll
                        // removes the row being watched.
                        _result = null;
                    }
                    return _result;
                } finally {
                    // Only the cursor is closed here; the statement is released in finalize below,
                    // once the flow is no longer used.
                    _cursor.close();
                }
            }

            @Override
            public final void finalize() {
                _statement.release();
            }
        });
    }

    // Suspend lookup by sharedDriverId that reads once and returns the entity or null.
    @Override
    public Object findById(final String id, final Continuation<? super RelatedDriverEntity> $completion) {
        // One-shot lookup: the statement is acquired per call and released when the callable
        // finishes.
        final String _sql = "SELECT * FROM related_driver WHERE sharedDriverId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // As in observeById, a null id binds NULL and can match no row, so the call returns null.
        if (id == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, id);
        }
        // The signal is created per call and handed to CoroutinesRoom.execute together with the query.
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        // The false flag means no explicit transaction; the callable's entity or null becomes the
        // suspend call's result.
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<RelatedDriverEntity>() {
            @Override
            @SuppressWarnings(value = {"unchecked", "deprecation"})
            public RelatedDriverEntity call() throws Exception {
                // The cursor and the statement are both freed in the finally block, so a failure
                // while mapping columns leaks neither.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfSharedDriverId = CursorUtil.getColumnIndexOrThrow(_cursor, "sharedDriverId");
                    final int _cursorIndexOfDriverId = CursorUtil.getColumnIndexOrThrow(_cursor, "driverId");
                    final int _cursorIndexOfPolicyId = CursorUtil.getColumnIndexOrThrow(_cursor, "policyId");
                    final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "firstName");
                    final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "lastName");
                    final int _cursorIndexOfBirthDate = CursorUtil.getColumnIndexOrThrow(_cursor, "birthDate");
                    final int _cursorIndexOfPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "phoneNumber");
                    final int _cursorIndexOfIsRegistered = CursorUtil.getColumnIndexOrThrow(_cursor, "isRegistered");
                    final int _cursorIndexOfIsOnMultiplePolicies = CursorUtil.getColumnIndexOrThrow(_cursor, "isOnMultiplePolicies");
                    final int _cursorIndexOfLastDriveDate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastDriveDate");
                    final int _cursorIndexOfMonitoringPeriodStart = CursorUtil.getColumnIndexOrThrow(_cursor, "monitoringPeriodStart");
                    final int _cursorIndexOfCreationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "creationDate");
                    final int _cursorIndexOfDesignation = CursorUtil.getColumnIndexOrThrow(_cursor, "designation");
                    final int _cursorIndexOfCustomData = CursorUtil.getColumnIndexOrThrow(_cursor, "customData");
                    final RelatedDriverEntity _result;
                    // Only the first matching row is mapped; the field reads below mirror
                    // observeAll, including the isNull checks before converting dates.
                    if (_cursor.moveToFirst()) {
                        final String _tmpSharedDriverIdAlias;
                        if (_cursor.isNull(_cursorIndexOfSharedDriverId)) {
                            _tmpSharedDriverIdAlias = null;
                        } else {
                            _tmpSharedDriverIdAlias = _cursor.getString(_cursorIndexOfSharedDriverId);
                        }
                        final String _tmpDriverIdAlias;
                        if (_cursor.isNull(_cursorIndexOfDriverId)) {
                            _tmpDriverIdAlias = null;
                        } else {
                            _tmpDriverIdAlias = _cursor.getString(_cursorIndexOfDriverId);
                        }
                        final String _tmpPolicyIdAlias;
                        if (_cursor.isNull(_cursorIndexOfPolicyId)) {
                            _tmpPolicyIdAlias = null;
                        } else {
                            _tmpPolicyIdAlias = _cursor.getString(_cursorIndexOfPolicyId);
                        }
                        final String _tmpFirstNameAlias;
                        if (_cursor.isNull(_cursorIndexOfFirstName)) {
                            _tmpFirstNameAlias = null;
                        } else {
                            _tmpFirstNameAlias = _cursor.getString(_cursorIndexOfFirstName);
                        }
                        final String _tmpLastNameAlias;
                        if (_cursor.isNull(_cursorIndexOfLastName)) {
                            _tmpLastNameAlias = null;
                        } else {
                            _tmpLastNameAlias = _cursor.getString(_cursorIndexOfLastName);
                        }
                        final Long _tmp;
                        if (_cursor.isNull(_cursorIndexOfBirthDate)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getLong(_cursorIndexOfBirthDate);
                        }
                        final LocalDate _tmpBirthDateAlias;
                        _tmpBirthDateAlias = __dateConverter.toLocalDate(_tmp);
                        final String _tmpPhoneNumberAlias;
                        if (_cursor.isNull(_cursorIndexOfPhoneNumber)) {
                            _tmpPhoneNumberAlias = null;
                        } else {
                            _tmpPhoneNumberAlias = _cursor.getString(_cursorIndexOfPhoneNumber);
                        }
                        final boolean _tmpIsRegisteredAlias;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfIsRegistered);
                        _tmpIsRegisteredAlias = _tmp_1 != 0;
                        final boolean _tmpIsOnMultiplePoliciesAlias;
                        final int _tmp_2;
                        _tmp_2 = _cursor.getInt(_cursorIndexOfIsOnMultiplePolicies);
                        _tmpIsOnMultiplePoliciesAlias = _tmp_2 != 0;
                        final Long _tmp_3;
                        if (_cursor.isNull(_cursorIndexOfLastDriveDate)) {
                            _tmp_3 = null;
                        } else {
                            _tmp_3 = _cursor.getLong(_cursorIndexOfLastDriveDate);
                        }
                        final ZonedDateTime _tmpLastDriveDateAlias;
                        _tmpLastDriveDateAlias = __zonedDateTimeConverter.toZonedDateTime(_tmp_3);
                        final Long _tmp_4;
                        if (_cursor.isNull(_cursorIndexOfMonitoringPeriodStart)) {
                            _tmp_4 = null;
                        } else {
                            _tmp_4 = _cursor.getLong(_cursorIndexOfMonitoringPeriodStart);
                        }
                        final ZonedDateTime _tmpMonitoringPeriodStartAlias;
                        _tmpMonitoringPeriodStartAlias = __zonedDateTimeConverter.toZonedDateTime(_tmp_4);
                        final Long _tmp_5;
                        if (_cursor.isNull(_cursorIndexOfCreationDate)) {
                            _tmp_5 = null;
                        } else {
                            _tmp_5 = _cursor.getLong(_cursorIndexOfCreationDate);
                        }
                        final ZonedDateTime _tmpCreationDateAlias;
                        _tmpCreationDateAlias = __zonedDateTimeConverter.toZonedDateTime(_tmp_5);
                        final String _tmpDesignationAlias;
                        if (_cursor.isNull(_cursorIndexOfDesignation)) {
                            _tmpDesignationAlias = null;
                        } else {
                            _tmpDesignationAlias = _cursor.getString(_cursorIndexOfDesignation);
                        }
                        final String _tmpCustomDataAlias;
                        if (_cursor.isNull(_cursorIndexOfCustomData)) {
                            _tmpCustomDataAlias = null;
                        } else {
                            _tmpCustomDataAlias = _cursor.getString(_cursorIndexOfCustomData);
                        }
                        _result = new RelatedDriverEntity(_tmpSharedDriverIdAlias,_tmpDriverIdAlias,_tmpPolicyIdAlias,_tmpFirstNameAlias,_tmpLastNameAlias,_tmpBirthDateAlias,_tmpPhoneNumberAlias,_tmpIsRegisteredAlias,_tmpIsOnMultiplePoliciesAlias,_tmpLastDriveDateAlias,_tmpMonitoringPeriodStartAlias,_tmpCreationDateAlias,_tmpDesignationAlias,_tmpCustomDataAlias);
                    } else {
                        // With no matching row the suspend call completes with null rather than
                        // throwing.
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    // Released because this statement serves only this one call; it returns to
                    // Room's pool for later queries.
                    _statement.release();
                }
            }
        }, $completion);
    }
}
