/*
 * Stores trips and their related rows in a Room-managed SQLite database and reads them back,
 * either as flat rows or as nested trip models. The related rows are events, per-trip event
 * summaries, location samples, and two junction tables that link locations to trips and to events.
 * Each write goes through one of six insertion adapters and inserts a whole list inside one
 * transaction. Nested reads use two passes over the trips cursor: the first pass keys empty lists
 * by trip id, batch loaders fill those lists with IN queries of at most 999 ids, and the second
 * pass builds the models. Observed queries are Flows that re-run when a listed table changes, and
 * the deletions run superclass code inside a transaction.
 */
package com.dratetec.mobilesdk.ubi.internal;

import android.database.Cursor;
import android.os.CancellationSignal;

import com.dratetec.mobilesdk.ubi.api.trip.model.Address;
import com.dratetec.mobilesdk.ubi.internal.database.model.TripEntity;
import com.dratetec.mobilesdk.ubi.internal.database.model.TripEventEntity;
import com.dratetec.mobilesdk.ubi.internal.database.model.TripEventLocationCrossRef;
import com.dratetec.mobilesdk.ubi.internal.database.model.TripEventSummaryEntity;
import com.dratetec.mobilesdk.ubi.internal.database.model.TripLocationCrossRef;
import com.dratetec.mobilesdk.ubi.internal.database.model.TripLocationEntity;

import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

import unnamed.ZonedDateTimeConverter;
import androidx.collection.ArrayMap;
import androidx.room.util.CursorUtil;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import kotlinx.coroutines.flow.Flow;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Implements TripDao. Each override here does one of three things: binds entities into SQL, turns
 * cursor rows into models, or wraps a superclass method in a transaction. All fields are final and
 * set during construction. The converters and adapters are created once and reused on every call.
 */
public final class TripDaoImpl extends TripDao {
    /**
     * Converts between ZonedDateTime and the epoch-millisecond Long kept in the time columns of
     * trips and trip_events. The binders use it on write and every reader uses it on read, so a
     * change to either direction changes how stored times come back.
     */
    private final ZonedDateTimeConverter dateTimeConverter = new ZonedDateTimeConverter();

    /**
     * Converts TripRole to and from the text in operatorModePrediction and operatorModeCorrection.
     * One instance serves both columns on write (roleToString) and on read (parseRole).
     */
    private final TripRoleConverter operatorModeConverter = new TripRoleConverter();

    /**
     * Converts TransitModeKind to and from the text in transitModePrediction and
     * transitModeCorrection, through modeToString on write and parseMode on read.
     */
    private final TransitModeConverter transitModeConverter = new TransitModeConverter();

    /**
     * Converts DrivingEventType to and from text for two tables: the type column of trip_events
     * and the eventType column of trip_event_summary. A change in its string form therefore
     * changes how both tables are read.
     */
    private final DrivingEventTypeConverter eventTypeConverter = new DrivingEventTypeConverter();

    /**
     * The database given to the constructor. Every transaction, query and Flow in this class runs
     * against it, and all six insertion adapters are built on it.
     */
    private final RoomDatabase database;

    /**
     * Writes TripEntity rows with the fixed SQL from its createQuery, binding each entity through
     * bindTrip. The other five adapters follow the same pattern, one per table.
     */
    private final EntityInsertionAdapter tripInsertionAdapter;

    private final EntityInsertionAdapter tripEventInsertionAdapter;

    /**
     * Writes TripEventSummaryEntity rows. Its SQL treats an id of 0 specially (see createQuery
     * below).
     */
    private final EntityInsertionAdapter tripEventSummaryInsertionAdapter;

    private final EntityInsertionAdapter tripLocationInsertionAdapter;

    /**
     * Writes TripEventLocationCrossRef rows into the junction between events and locations.
     * loadEventLocations reads these rows back.
     */
    private final EntityInsertionAdapter tripEventLocationCrossRefInsertionAdapter;

    /**
     * Writes TripLocationCrossRef rows into the junction between trips and locations.
     * loadTripLocations reads these rows back.
     */
    private final EntityInsertionAdapter tripLocationCrossRefInsertionAdapter;

    /**
     * Builds the six adapters as anonymous classes. In each adapter, the order of the column list
     * in the SQL, the number of question marks, and the 1-based bind positions in its binder must
     * all agree. Adding a column means changing all three together, or values will land in the
     * wrong columns.
     */
    public TripDaoImpl(RoomDatabase __db) {
        super();
        this.database = __db;
        this.tripInsertionAdapter = new EntityInsertionAdapter(__db) {
            @Override
            public final String createQuery() {
                // Inserts into 18 columns with 18 placeholders, in the same order bindTrip uses.
                // With INSERT OR REPLACE, a trip whose key already exists replaces the stored row
                // instead of making the batch fail, so inserting a trip again acts as an update.
                return "INSERT OR REPLACE INTO `trips` (`id`,`startTime`,`endTime`,`operatorModePrediction`,`operatorModeCorrection`,`transitModePrediction`,`transitModeCorrection`,`didPassengerUseDriversPhone`,`distanceInMeters`,`isFocusedDrive`,`isLowBatteryRecording`,`customData`,`start_city`,`start_country`,`start_state`,`end_city`,`end_country`,`end_state`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Binds every one of the 18 slots on each call, using NULL where the entity has no
            // value. Because no slot is left unbound, nothing can carry over from the previous
            // entity when the adapter reuses the statement for the next item in a list.
            public final void bindTrip(SupportSQLiteStatement statement, TripEntity entity) {
                if (entity.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getId());
                }
                // The start time goes through the converter first. A null result is stored as SQL
                // NULL; otherwise the value is stored as a 64-bit integer of epoch milliseconds.
                Long _tmp = dateTimeConverter.toEpochMillis(entity.getStartTime());
                if (_tmp == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindLong(2, _tmp);
                }
                // The end time uses the same conversion, so a trip still being recorded can be
                // stored with a NULL end time when the converter returns null for it.
                Long _tmp_1 = dateTimeConverter.toEpochMillis(entity.getEndTime());
                if (_tmp_1 == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindLong(3, _tmp_1);
                }
                // The predicted role and the corrected role go into two separate columns, 4 and 5.
                // Both pass through the same converter, so each can be null on its own.
                String _tmp_2 = operatorModeConverter.roleToString(entity.getOperatorModePrediction());
                if (_tmp_2 == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, _tmp_2);
                }
                String _tmp_3 = operatorModeConverter.roleToString(entity.getOperatorModeCorrection());
                if (_tmp_3 == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, _tmp_3);
                }
                // The transit mode prediction and correction are stored the same way, in columns 6
                // and 7, through the transit-mode converter.
                String _tmp_4 = transitModeConverter.modeToString(entity.getTransitModePrediction());
                if (_tmp_4 == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, _tmp_4);
                }
                String _tmp_5 = transitModeConverter.modeToString(entity.getTransitModeCorrection());
                if (_tmp_5 == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, _tmp_5);
                }
                // Booleans are stored as integers, with true as 1 and false as 0. The readers
                // treat any nonzero value as true.
                final int _tmp_6 = entity.getDidPassengerUseDriversPhone() ? 1 : 0;
                statement.bindLong(8, (long) (_tmp_6));
                // Distance is bound directly as a REAL. This field has no null branch.
                statement.bindDouble(9, entity.getDistanceInMeters());
                final int _tmp_7 = entity.isFocusedDrive() ? 1 : 0;
                statement.bindLong(10, (long) (_tmp_7));
                final int _tmp_8 = entity.isLowBatteryRecording() ? 1 : 0;
                statement.bindLong(11, (long) (_tmp_8));
                // customData is stored as plain text exactly as the entity holds it. It is not
                // parsed or checked here.
                if (entity.getCustomData() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, entity.getCustomData());
                }
                // The start address is flattened into three columns named with a start_ prefix. A
                // null Address writes NULL into all three. The readers always build an Address, so
                // such a trip comes back with an Address whose city, country and state are all
                // null, not with a null address.
                final Address _tmpStartAddress = entity.getStartAddress();
                if (_tmpStartAddress != null) {
                    if (_tmpStartAddress.getCity() == null) {
                        statement.bindNull(13);
                    } else {
                        statement.bindString(13, _tmpStartAddress.getCity());
                    }
                    if (_tmpStartAddress.getCountry() == null) {
                        statement.bindNull(14);
                    } else {
                        statement.bindString(14, _tmpStartAddress.getCountry());
                    }
                    if (_tmpStartAddress.getState() == null) {
                        statement.bindNull(15);
                    } else {
                        statement.bindString(15, _tmpStartAddress.getState());
                    }
                } else {
                    statement.bindNull(13);
                    statement.bindNull(14);
                    statement.bindNull(15);
                }
                // The end address is flattened the same way into columns 16 to 18, using the end_
                // prefix.
                final Address _tmpEndAddress = entity.getEndAddress();
                if (_tmpEndAddress != null) {
                    if (_tmpEndAddress.getCity() == null) {
                        statement.bindNull(16);
                    } else {
                        statement.bindString(16, _tmpEndAddress.getCity());
                    }
                    if (_tmpEndAddress.getCountry() == null) {
                        statement.bindNull(17);
                    } else {
                        statement.bindString(17, _tmpEndAddress.getCountry());
                    }
                    if (_tmpEndAddress.getState() == null) {
                        statement.bindNull(18);
                    } else {
                        statement.bindString(18, _tmpEndAddress.getState());
                    }
                } else {
                    statement.bindNull(16);
                    statement.bindNull(17);
                    statement.bindNull(18);
                }
            }

            // The adapter passes entities in as Object, so bind casts to TripEntity. Passing any
            // other type to this adapter fails with a ClassCastException.
            @Override
            public final void bind(SupportSQLiteStatement statement, Object entity) {
                bindTrip(statement, (TripEntity) entity);
            }
        };
        this.tripEventInsertionAdapter = new EntityInsertionAdapter(__db) {
            @Override
            public final String createQuery() {
                // Six columns. tripId ties the event to its trip, and startLocationId points at a
                // row of trip_locations. loadEvents resolves that id later through
                // loadLocationsById.
                return "INSERT OR REPLACE INTO `trip_events` (`eventId`,`tripId`,`startLocationId`,`type`,`startTime`,`endTime`) VALUES (?,?,?,?,?,?)";
            }

            // Binds the event in the SQL's column order. Ids are bound as text, the type goes
            // through the event-type converter, and both times are bound as epoch milliseconds.
            // Any missing value becomes NULL.
            public final void bindTripEvent(SupportSQLiteStatement statement, TripEventEntity entity) {
                if (entity.getEventId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getEventId());
                }
                if (entity.getTripId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getTripId());
                }
                if (entity.getStartLocationId() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getStartLocationId());
                }
                // The event type is stored as the converter's text form. If the converter returns
                // null for a type, column 4 is stored as NULL.
                String _tmp = eventTypeConverter.eventTypeToString(entity.getType());
                if (_tmp == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, _tmp);
                }
                Long _tmp_1 = dateTimeConverter.toEpochMillis(entity.getStartTime());
                if (_tmp_1 == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindLong(5, _tmp_1);
                }
                Long _tmp_2 = dateTimeConverter.toEpochMillis(entity.getEndTime());
                if (_tmp_2 == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindLong(6, _tmp_2);
                }
            }

            @Override
            public final void bind(SupportSQLiteStatement statement, Object entity) {
                bindTripEvent(statement, (TripEventEntity) entity);
            }
        };
        this.tripEventSummaryInsertionAdapter = new EntityInsertionAdapter(__db) {
            @Override
            public final String createQuery() {
                // nullif(?, 0) replaces a bound id of 0 with NULL. For example, an entity with id
                // 0 is inserted with a NULL id, which lets the table's key rule apply; an INTEGER
                // PRIMARY KEY column then gets a fresh rowid. An entity with id 7 is inserted with
                // id 7 and replaces any existing row 7.
                return "INSERT OR REPLACE INTO `trip_event_summary` (`id`,`tripId`,`eventType`,`summary`) VALUES (nullif(?, 0),?,?,?)";
            }

            public final void bindTripEventSummary(SupportSQLiteStatement statement,
                    TripEventSummaryEntity entity) {
                // The id is bound exactly as the entity holds it, including 0. The decision that 0
                // means "no id yet" is made in the SQL, not here.
                statement.bindLong(1, entity.getId());
                if (entity.getTripId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getTripId());
                }
                // The summary's event type uses the same converter as trip_events.type, so both
                // tables store the same text for the same type.
                String _tmp = eventTypeConverter.eventTypeToString(entity.getEventType());
                if (_tmp == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, _tmp);
                }
                // The summary is bound as an integer. loadEventSummaries reads it back with
                // getInt.
                statement.bindLong(4, entity.getSummary());
            }

            @Override
            public final void bind(SupportSQLiteStatement statement, Object entity) {
                bindTripEventSummary(statement, (TripEventSummaryEntity) entity);
            }
        };
        this.tripLocationInsertionAdapter = new EntityInsertionAdapter(__db) {
            @Override
            public final String createQuery() {
                // Locations are keyed by locationId only. Their link to a trip or an event exists
                // only in the two junction tables, so a location written here is not reachable
                // from any trip or event until a cross-reference row that names it is also
                // inserted.
                return "INSERT OR REPLACE INTO `trip_locations` (`locationId`,`latitude`,`longitude`,`speed`,`timeAsUnixEpoch`) VALUES (?,?,?,?,?)";
            }

            public final void bindTripLocation(SupportSQLiteStatement statement, TripLocationEntity entity) {
                if (entity.getLocationId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getLocationId());
                }
                statement.bindDouble(2, entity.getLatitude());
                statement.bindDouble(3, entity.getLongitude());
                statement.bindDouble(4, entity.getSpeed());
                // A location's time is stored as a REAL. Trip and event times, by contrast, are
                // stored as epoch-millisecond integers.
                statement.bindDouble(5, entity.getTimeAsUnixEpoch());
            }

            @Override
            public final void bind(SupportSQLiteStatement statement, Object entity) {
                bindTripLocation(statement, (TripLocationEntity) entity);
            }
        };
        this.tripEventLocationCrossRefInsertionAdapter = new EntityInsertionAdapter(__db) {
            @Override
            public final String createQuery() {
                // Each row links one event to one location. With OR REPLACE, a row that clashes
                // with an existing one on a uniqueness rule replaces that row instead of aborting
                // the rest of the list.
                return "INSERT OR REPLACE INTO `trip_events_x_trip_locations` (`eventId`,`locationId`) VALUES (?,?)";
            }

            public final void bindTripEventLocationCrossRef(SupportSQLiteStatement statement,
                    TripEventLocationCrossRef entity) {
                if (entity.getEventId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getEventId());
                }
                if (entity.getLocationId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getLocationId());
                }
            }

            @Override
            public final void bind(SupportSQLiteStatement statement, Object entity) {
                bindTripEventLocationCrossRef(statement, (TripEventLocationCrossRef) entity);
            }
        };
        this.tripLocationCrossRefInsertionAdapter = new EntityInsertionAdapter(__db) {
            @Override
            public final String createQuery() {
                // Each row links one trip to one location. loadTripLocations joins through this
                // table to collect the locations of a trip.
                return "INSERT OR REPLACE INTO `trip_x_trip_locations` (`tripId`,`locationId`) VALUES (?,?)";
            }

            public final void bindTripLocationCrossRef(SupportSQLiteStatement statement,
                    TripLocationCrossRef entity) {
                if (entity.getTripId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getTripId());
                }
                if (entity.getLocationId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getLocationId());
                }
            }

            @Override
            public final void bind(SupportSQLiteStatement statement, Object entity) {
                bindTripLocationCrossRef(statement, (TripLocationCrossRef) entity);
            }
        };
    }

    @Override
    public final Object insertTrips(final List<TripEntity> trips, Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                database.beginTransaction();
                try {
                    tripInsertionAdapter.insert(trips);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, $completion);
    }

    @Override
    public final Object insertTripEvents(final List<TripEventEntity> events,
            Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                database.beginTransaction();
                try {
                    tripEventInsertionAdapter.insert(events);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, $completion);
    }

    @Override
    public final Object insertTripEventSummaries(final List<TripEventSummaryEntity> summaries,
            Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                database.beginTransaction();
                try {
                    tripEventSummaryInsertionAdapter.insert(summaries);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, $completion);
    }

    @Override
    public final Object insertTripLocations(final List<TripLocationEntity> locations,
            Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                database.beginTransaction();
                try {
                    tripLocationInsertionAdapter.insert(locations);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, $completion);
    }

    @Override
    public final Object insertTripEventLocations(final List<TripEventLocationCrossRef> refs,
            Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                database.beginTransaction();
                try {
                    tripEventLocationCrossRefInsertionAdapter.insert(refs);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, $completion);
    }

    @Override
    public final Object insertTripLocationRefs(final List<TripLocationCrossRef> refs,
            Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                database.beginTransaction();
                try {
                    tripLocationCrossRefInsertionAdapter.insert(refs);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, $completion);
    }

    @Override
    public final Object runRawQuery(final SupportSQLiteQuery query, Continuation<? super Integer> arg1) {
        // The cancellation signal is passed to Room's execute, so cancelling the calling coroutine
        // can stop a query that is still running.
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(database, false, _cancellationSignal,
                new Callable<Integer>() {
                    @Override
                    public Integer call() {
                        Integer _result = null;
                        final Cursor _cursor = DBUtil.query(database, query, false, null);
                        try {
                            // moveToFirst returns false on an empty result, and _result then stays
                            // null.
                            if (_cursor.moveToFirst()) {
                                if (_cursor.isNull(0)) {
                                    _result = null;
                                } else {
                                    _result = _cursor.getInt(0);
                                }
                            }
                            return _result;
                        } finally {
                            // Closing the cursor in finally releases it even when reading throws.
                            _cursor.close();
                        }
                    }
                }, arg1);
    }

    /**
     * Fills a caller-owned map from trip id to a prepared, empty ArrayList<TripLocationEntity>, by
     * joining trip_x_trip_locations to trip_locations. The method only appends to lists that
     * already exist in the map. Rows for ids not in the map are dropped, and a trip with no links
     * keeps its empty list.
     */
    private void loadTripLocations(final ArrayMap _map) {
        final Set<String> _mapIds = _map.keySet();
        // An empty map returns at once. Skipping the query here also avoids building an IN ()
        // clause with no placeholders.
        if (_mapIds.isEmpty()) {
            return;
        }
        // Splits large maps so that no single IN list binds more than 999 parameters, a common
        // SQLite limit. For example, 2,500 ids run as chunks of 999, 999 and 502. Each chunk map
        // holds references to the caller's own lists, so the recursive calls append directly into
        // them.
        if (_map.size() > 999) {
            ArrayMap _tmpInnerMap = new ArrayMap(999);
            int _tmpIndex = 0;
            int _mapIndex = 0;
            final int _limit = _map.size();
            while (_mapIndex < _limit) {
                _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
                _mapIndex++;
                _tmpIndex++;
                if (_tmpIndex == 999) {
                    loadTripLocations(_tmpInnerMap);
                    _tmpInnerMap = new ArrayMap(999);
                    _tmpIndex = 0;
                }
            }
            // Sends the last, partial chunk. When the size is an exact multiple of 999, such as
            // 1,998, the counter is 0 at this point and no extra query runs.
            if (_tmpIndex > 0) {
                loadTripLocations(_tmpInnerMap);
            }
            return;
        }
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT `trip_locations`.`locationId` AS `locationId`,`trip_locations`.`latitude` AS `latitude`,`trip_locations`.`longitude` AS `longitude`,`trip_locations`.`speed` AS `speed`,`trip_locations`.`timeAsUnixEpoch` AS `timeAsUnixEpoch`,_junction.`tripId` FROM `trip_x_trip_locations` AS _junction INNER JOIN `trip_locations` ON (_junction.`locationId` = `trip_locations`.`locationId`) WHERE _junction.`tripId` IN (");
        final int _inputSize = _mapIds.size();
        // appendPlaceholders writes one question mark per id, separated by commas; three ids give
        // (?,?,?). The statement is acquired with the same count so that every placeholder gets
        // bound.
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _inputSize);
        int _argIndex = 1;
        // Binding follows the iteration order of the key set, starting at position 1. A null key
        // is bound as NULL, which never matches in an IN comparison.
        for (final String _item : _mapIds) {
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        final Cursor _cursor = DBUtil.query(database, _stmt, false, null);
        try {
            // the junction's tripId is the sixth selected column
            final int _itemKeyIndex = 5;
            while (_cursor.moveToNext()) {
                final String _tmpKey = _cursor.getString(_itemKeyIndex);
                // Each joined row appends one entity. A trip that is linked to the same location
                // twice therefore gets that location twice in its list.
                final ArrayList<TripLocationEntity> _tmpRelation = (ArrayList<TripLocationEntity>) _map.get(_tmpKey);
                if (_tmpRelation != null) {
                    final String _item_1;
                    if (_cursor.isNull(0)) {
                        _item_1 = null;
                    } else {
                        _item_1 = _cursor.getString(0);
                    }
                    final double _tmp;
                    _tmp = _cursor.getDouble(1);
                    final double _tmp_1;
                    _tmp_1 = _cursor.getDouble(2);
                    final double _tmp_2;
                    _tmp_2 = _cursor.getDouble(3);
                    final double _tmp_3;
                    _tmp_3 = _cursor.getDouble(4);
                    // The constructor arguments are positional: id, latitude, longitude, speed,
                    // time. They match SELECT columns 0 to 4.
                    final TripLocationEntity _item_2 = new TripLocationEntity(_item_1, _tmp, _tmp_1, _tmp_2, _tmp_3);
                    _tmpRelation.add(_item_2);
                }
            }
        } finally {
            _cursor.close();
        }
    }

    /**
     * Fills a map from trip id to an ArrayList<TripEventDataModel>. Each event carries its start
     * location and the locations linked to it. The method makes two passes over its own cursor.
     * The first gathers start-location ids and event ids, two nested loaders then resolve them in
     * bulk, and the second pass builds the models. This keeps the query count fixed for each chunk
     * of trips instead of growing with the number of events.
     */
    private void loadEvents(final ArrayMap _map) {
        final Set<String> _mapIds = _map.keySet();
        if (_mapIds.isEmpty()) {
            return;
        }
        // Uses the same 999-per-query chunking as loadTripLocations. Every chunk runs its own
        // nested location loads.
        if (_map.size() > 999) {
            ArrayMap _tmpInnerMap = new ArrayMap(999);
            int _tmpIndex = 0;
            int _mapIndex = 0;
            final int _limit = _map.size();
            while (_mapIndex < _limit) {
                _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
                _mapIndex++;
                _tmpIndex++;
                if (_tmpIndex == 999) {
                    loadEvents(_tmpInnerMap);
                    _tmpInnerMap = new ArrayMap(999);
                    _tmpIndex = 0;
                }
            }
            if (_tmpIndex > 0) {
                loadEvents(_tmpInnerMap);
            }
            return;
        }
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        // Selects the six event columns in fixed order. The code below relies on that order,
        // reading eventId from 0, tripId from 1, startLocationId from 2, type from 3 and the times
        // from 4 and 5.
        _stringBuilder.append("SELECT `eventId`,`tripId`,`startLocationId`,`type`,`startTime`,`endTime` FROM `trip_events` WHERE `tripId` IN (");
        final int _inputSize = _mapIds.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _inputSize);
        int _argIndex = 1;
        for (final String _item : _mapIds) {
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        final Cursor _cursor = DBUtil.query(database, _stmt, true, null);
        try {
            // tripId is found by name. If that column is missing, the method returns with every
            // list left empty, and the finally block still closes the cursor.
            final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "tripId");
            if (_itemKeyIndex == -1) {
                return;
            }
            // _tmpRelationMap maps a start-location id to its TripLocationEntity; every value
            // starts as null. _tmpRelationMap_1 maps an event id to the list of locations linked
            // to that event.
            final ArrayMap _tmpRelationMap = new ArrayMap();
            final ArrayMap _tmpRelationMap_1 = new ArrayMap();
            while (_cursor.moveToNext()) {
                // Events without a start location are left out here, so no NULL id is sent to
                // loadLocationsById.
                if (!_cursor.isNull(2)) {
                    final String _tmpKey = _cursor.getString(2);
                    _tmpRelationMap.put(_tmpKey, null);
                }
                // The null check means one list is created per event id, even if the id appears on
                // more than one row.
                final String _tmpKey_1 = _cursor.getString(0);
                if (_tmpRelationMap_1.get(_tmpKey_1) == null) {
                    _tmpRelationMap_1.put(_tmpKey_1, new ArrayList<TripLocationEntity>());
                }
            }
            // Rewinds to before the first row so the second loop starts again at row 0. Without
            // this, moveToNext would return false at once and no events would be added.
            _cursor.moveToPosition(-1);
            // Both nested loads must finish before the second pass, because that pass reads their
            // results from the two maps.
            loadLocationsById(_tmpRelationMap);
            loadEventLocations(_tmpRelationMap_1);
            while (_cursor.moveToNext()) {
                final String _tmpKey_2;
                _tmpKey_2 = _cursor.getString(_itemKeyIndex);
                // Only rows whose trip id is a key in the caller's map are turned into models.
                // Rows for other trips are skipped.
                final ArrayList<TripEventDataModel> _tmpRelation = (ArrayList<TripEventDataModel>) _map.get(_tmpKey_2);
                if (_tmpRelation != null) {
                    final String _tmpEventId;
                    if (_cursor.isNull(0)) {
                        _tmpEventId = null;
                    } else {
                        _tmpEventId = _cursor.getString(0);
                    }
                    final String _tmpTripId;
                    if (_cursor.isNull(1)) {
                        _tmpTripId = null;
                    } else {
                        _tmpTripId = _cursor.getString(1);
                    }
                    final String _tmpStartLocationId;
                    if (_cursor.isNull(2)) {
                        _tmpStartLocationId = null;
                    } else {
                        _tmpStartLocationId = _cursor.getString(2);
                    }
                    final String _tmp;
                    if (_cursor.isNull(3)) {
                        _tmp = null;
                    } else {
                        _tmp = _cursor.getString(3);
                    }
                    // The type text, or null, goes back through the converter that wrote it. The
                    // converter decides what a NULL column becomes.
                    final DrivingEventType _tmpType = eventTypeConverter.parseEventType(_tmp);
                    final Long _tmp_1;
                    if (_cursor.isNull(4)) {
                        _tmp_1 = null;
                    } else {
                        _tmp_1 = _cursor.getLong(4);
                    }
                    // The times are rebuilt from epoch milliseconds. A NULL column is passed to
                    // the converter as a null Long.
                    final ZonedDateTime _tmpStartTime = dateTimeConverter.fromEpochMillis(_tmp_1);
                    final Long _tmp_2;
                    if (_cursor.isNull(5)) {
                        _tmp_2 = null;
                    } else {
                        _tmp_2 = _cursor.getLong(5);
                    }
                    final ZonedDateTime _tmpEndTime = dateTimeConverter.fromEpochMillis(_tmp_2);
                    final TripEventEntity _tmpEvent = new TripEventEntity(_tmpEventId, _tmpTripId, _tmpStartLocationId, _tmpType, _tmpStartTime, _tmpEndTime);
                    final TripLocationEntity _tmpStart;
                    if (!_cursor.isNull(2)) {
                        // Reads the start location loaded above. It stays null when the id has no
                        // row in trip_locations, because loadLocationsById only replaces values
                        // for ids it actually finds.
                        _tmpStart = (TripLocationEntity) _tmpRelationMap.get(_cursor.getString(2));
                    } else {
                        _tmpStart = null;
                    }
                    // The interval list is keyed by event id (column 0), not by trip id. An event
                    // with no linked locations receives the empty list created in the first pass.
                    final ArrayList<TripLocationEntity> _tmpInterval_tmpRelation = (ArrayList<TripLocationEntity>) _tmpRelationMap_1.get(_cursor.getString(0));
                    ArrayList<TripLocationEntity> _tmpInterval;
                    if (_tmpInterval_tmpRelation != null) {
                        _tmpInterval = _tmpInterval_tmpRelation;
                    } else {
                        _tmpInterval = new ArrayList<TripLocationEntity>();
                    }
                    // Wraps the event, its start location (which may be null) and its interval
                    // locations, then appends the result to the trip's list in cursor order.
                    final TripEventDataModel _item_1 = new TripEventDataModel(_tmpEvent, _tmpStart, _tmpInterval);
                    _tmpRelation.add(_item_1);
                }
            }
        } finally {
            _cursor.close();
        }
    }

    /**
     * Resolves location ids to entities in place. The caller's map arrives with each id mapped to
     * null. Each id that is found leaves mapped to its TripLocationEntity; ids that are not found
     * stay null. Unlike the list loaders, this method writes its results as map values, so it must
     * be given a map it can put into.
     */
    private void loadLocationsById(final ArrayMap _map) {
        final Set<String> _mapIds = _map.keySet();
        if (_mapIds.isEmpty()) {
            return;
        }
        // Chunks like the other loaders, but each chunk is a fresh map from ids to null. After a
        // chunk loads, putAll copies its filled values back into the caller's map. For example,
        // 1,200 ids run as 999 and then 201. Without putAll, the results would stay in chunk maps
        // that are thrown away.
        if (_map.size() > 999) {
            ArrayMap _tmpInnerMap = new ArrayMap(999);
            int _tmpIndex = 0;
            int _mapIndex = 0;
            final int _limit = _map.size();
            while (_mapIndex < _limit) {
                _tmpInnerMap.put(_map.keyAt(_mapIndex), null);
                _mapIndex++;
                _tmpIndex++;
                if (_tmpIndex == 999) {
                    loadLocationsById(_tmpInnerMap);
                    _map.putAll((Map) (_tmpInnerMap));
                    _tmpInnerMap = new ArrayMap(999);
                    _tmpIndex = 0;
                }
            }
            if (_tmpIndex > 0) {
                loadLocationsById(_tmpInnerMap);
                _map.putAll((Map) (_tmpInnerMap));
            }
            return;
        }
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT `locationId`,`latitude`,`longitude`,`speed`,`timeAsUnixEpoch` FROM `trip_locations` WHERE `locationId` IN (");
        final int _inputSize = _mapIds.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _inputSize);
        int _argIndex = 1;
        for (final String _item : _mapIds) {
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        final Cursor _cursor = DBUtil.query(database, _stmt, false, null);
        try {
            // The key column is found by name. If it is missing, every value stays null.
            final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "locationId");
            if (_itemKeyIndex == -1) {
                return;
            }
            while (_cursor.moveToNext()) {
                // Rows with a NULL locationId are skipped, since such an id can never be a key in
                // the caller's map.
                if (!_cursor.isNull(_itemKeyIndex)) {
                    final String _tmpKey = _cursor.getString(_itemKeyIndex);
                    // containsKey is used instead of get because every value starts as null, so
                    // get could not tell a requested id from an unknown one.
                    if (_map.containsKey(_tmpKey)) {
                        final TripLocationEntity _item_1;
                        final String _tmpLocationIdAlt;
                        if (_cursor.isNull(0)) {
                            _tmpLocationIdAlt = null;
                        } else {
                            _tmpLocationIdAlt = _cursor.getString(0);
                        }
                        final double _tmpLatitudeAlt;
                        _tmpLatitudeAlt = _cursor.getDouble(1);
                        final double _tmpLongitudeAlt;
                        _tmpLongitudeAlt = _cursor.getDouble(2);
                        final double _tmpSpeedAlt;
                        _tmpSpeedAlt = _cursor.getDouble(3);
                        final double _tmpTimeAsUnixEpochAlt;
                        _tmpTimeAsUnixEpochAlt = _cursor.getDouble(4);
                        _item_1 = new TripLocationEntity(_tmpLocationIdAlt, _tmpLatitudeAlt, _tmpLongitudeAlt, _tmpSpeedAlt, _tmpTimeAsUnixEpochAlt);
                        // Replaces the null placeholder for this id. An id with no matching row
                        // keeps its null.
                        _map.put(_tmpKey, _item_1);
                    }
                }
            }
        } finally {
            _cursor.close();
        }
    }

    /**
     * Works like loadTripLocations, but keyed by event id through trip_events_x_trip_locations.
     * Each linked location is appended to the list of its event, and events with no links keep the
     * empty list the caller created.
     */
    private void loadEventLocations(final ArrayMap _map) {
        final Set<String> _mapIds = _map.keySet();
        if (_mapIds.isEmpty()) {
            return;
        }
        // Chunks of 999 share the caller's list objects, so appends made in recursive calls end up
        // in the original map.
        if (_map.size() > 999) {
            ArrayMap _tmpInnerMap = new ArrayMap(999);
            int _tmpIndex = 0;
            int _mapIndex = 0;
            final int _limit = _map.size();
            while (_mapIndex < _limit) {
                _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
                _mapIndex++;
                _tmpIndex++;
                if (_tmpIndex == 999) {
                    loadEventLocations(_tmpInnerMap);
                    _tmpInnerMap = new ArrayMap(999);
                    _tmpIndex = 0;
                }
            }
            if (_tmpIndex > 0) {
                loadEventLocations(_tmpInnerMap);
            }
            return;
        }
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT `trip_locations`.`locationId` AS `locationId`,`trip_locations`.`latitude` AS `latitude`,`trip_locations`.`longitude` AS `longitude`,`trip_locations`.`speed` AS `speed`,`trip_locations`.`timeAsUnixEpoch` AS `timeAsUnixEpoch`,_junction.`eventId` FROM `trip_events_x_trip_locations` AS _junction INNER JOIN `trip_locations` ON (_junction.`locationId` = `trip_locations`.`locationId`) WHERE _junction.`eventId` IN (");
        final int _inputSize = _mapIds.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _inputSize);
        int _argIndex = 1;
        for (final String _item : _mapIds) {
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        final Cursor _cursor = DBUtil.query(database, _stmt, false, null);
        try {
            // the junction's eventId is the sixth selected column
            final int _itemKeyIndex = 5;
            while (_cursor.moveToNext()) {
                final String _tmpKey = _cursor.getString(_itemKeyIndex);
                // Rows whose eventId is not a key in this map are dropped. A repeated link between
                // an event and a location appends that location twice.
                final ArrayList<TripLocationEntity> _tmpRelation = (ArrayList<TripLocationEntity>) _map.get(_tmpKey);
                if (_tmpRelation != null) {
                    final String _item_1;
                    if (_cursor.isNull(0)) {
                        _item_1 = null;
                    } else {
                        _item_1 = _cursor.getString(0);
                    }
                    final double _tmp;
                    _tmp = _cursor.getDouble(1);
                    final double _tmp_1;
                    _tmp_1 = _cursor.getDouble(2);
                    final double _tmp_2;
                    _tmp_2 = _cursor.getDouble(3);
                    final double _tmp_3;
                    _tmp_3 = _cursor.getDouble(4);
                    final TripLocationEntity _item_2 = new TripLocationEntity(_item_1, _tmp, _tmp_1, _tmp_2, _tmp_3);
                    _tmpRelation.add(_item_2);
                }
            }
        } finally {
            _cursor.close();
        }
    }

    /**
     * Appends each trip_event_summary row to the list of its trip in the caller's map. The query
     * has no ORDER BY, so summaries are listed in whatever order the database returns them.
     */
    private void loadEventSummaries(final ArrayMap _map) {
        final Set<String> _mapIds = _map.keySet();
        if (_mapIds.isEmpty()) {
            return;
        }
        // Uses the same chunking, so that each IN list stays within 999 parameters.
        if (_map.size() > 999) {
            ArrayMap _tmpInnerMap = new ArrayMap(999);
            int _tmpIndex = 0;
            int _mapIndex = 0;
            final int _limit = _map.size();
            while (_mapIndex < _limit) {
                _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
                _mapIndex++;
                _tmpIndex++;
                if (_tmpIndex == 999) {
                    loadEventSummaries(_tmpInnerMap);
                    _tmpInnerMap = new ArrayMap(999);
                    _tmpIndex = 0;
                }
            }
            if (_tmpIndex > 0) {
                loadEventSummaries(_tmpInnerMap);
            }
            return;
        }
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT `id`,`tripId`,`eventType`,`summary` FROM `trip_event_summary` WHERE `tripId` IN (");
        final int _inputSize = _mapIds.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _inputSize);
        int _argIndex = 1;
        for (final String _item : _mapIds) {
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        final Cursor _cursor = DBUtil.query(database, _stmt, false, null);
        try {
            // If the tripId column cannot be found, the method returns with the lists left empty.
            final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "tripId");
            if (_itemKeyIndex == -1) {
                return;
            }
            while (_cursor.moveToNext()) {
                final String _tmpKey = _cursor.getString(_itemKeyIndex);
                final ArrayList<TripEventSummaryEntity> _tmpRelation = (ArrayList<TripEventSummaryEntity>) _map.get(_tmpKey);
                if (_tmpRelation != null) {
                    final TripEventSummaryEntity _item_1;
                    final long _tmpIdAlt;
                    // The id is read with getLong and no null check, matching the primitive id
                    // that the insert binds.
                    _tmpIdAlt = _cursor.getLong(0);
                    final String _tmpTripIdAlt;
                    if (_cursor.isNull(1)) {
                        _tmpTripIdAlt = null;
                    } else {
                        _tmpTripIdAlt = _cursor.getString(1);
                    }
                    final String _tmp;
                    if (_cursor.isNull(2)) {
                        _tmp = null;
                    } else {
                        _tmp = _cursor.getString(2);
                    }
                    // The stored type text goes back through the same converter used on write,
                    // including when the column is NULL.
                    final DrivingEventType _tmpEventTypeAlt = eventTypeConverter.parseEventType(_tmp);
                    final int _tmpSummaryAlt;
                    // summary is read as an int, the reverse of the bindLong used on insert.
                    _tmpSummaryAlt = _cursor.getInt(3);
                    _item_1 = new TripEventSummaryEntity(_tmpIdAlt, _tmpTripIdAlt, _tmpEventTypeAlt, _tmpSummaryAlt);
                    _tmpRelation.add(_item_1);
                }
            }
        } finally {
            _cursor.close();
        }
    }

    @Override
    public final Flow observeTrips() {
        String _sql = "SELECT * FROM trips ORDER BY startTime DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // The true argument asks Room to run each emission inside a transaction. The table array
        // is the set of tables whose changes cause the Flow to re-query.
        return CoroutinesRoom.createFlow(database, true, new String[] {"trip_locations",
                "trip_events_x_trip_locations", "trip_events", "trip_event_summary", "trips"}, new Callable<List<TripOverviewDataModel>>() {
            @Override
            public List<TripOverviewDataModel> call() {
                // The read runs in a transaction so that the trips query and the nested event and
                // summary queries all see the same committed data.
                database.beginTransaction();
                try {
                    // SELECT * returns whichever columns the table has. The OrThrow lookups below
                    // fail at once if a column this code expects is missing.
                    final Cursor _cursor = DBUtil.query(database, _statement, true, null);
                    try {
                        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                        final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
                        final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
                        final int _cursorIndexOfOperatorModePrediction = CursorUtil.getColumnIndexOrThrow(_cursor, "operatorModePrediction");
                        final int _cursorIndexOfOperatorModeCorrection = CursorUtil.getColumnIndexOrThrow(_cursor, "operatorModeCorrection");
                        final int _cursorIndexOfTransitModePrediction = CursorUtil.getColumnIndexOrThrow(_cursor, "transitModePrediction");
                        final int _cursorIndexOfTransitModeCorrection = CursorUtil.getColumnIndexOrThrow(_cursor, "transitModeCorrection");
                        final int _cursorIndexOfDidPassengerUseDriversPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "didPassengerUseDriversPhone");
                        final int _cursorIndexOfDistanceInMeters = CursorUtil.getColumnIndexOrThrow(_cursor, "distanceInMeters");
                        final int _cursorIndexOfIsFocusedDrive = CursorUtil.getColumnIndexOrThrow(_cursor, "isFocusedDrive");
                        final int _cursorIndexOfIsLowBatteryRecording = CursorUtil.getColumnIndexOrThrow(_cursor, "isLowBatteryRecording");
                        final int _cursorIndexOfCustomData = CursorUtil.getColumnIndexOrThrow(_cursor, "customData");
                        final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "start_city");
                        final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "start_country");
                        final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "start_state");
                        final int _cursorIndexOfCity_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "end_city");
                        final int _cursorIndexOfCountry_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "end_country");
                        final int _cursorIndexOfState_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "end_state");
                        // Per-trip lists keyed by trip id. loadEvents and loadEventSummaries fill
                        // these lists in place before the trips are built.
                        final ArrayMap _collectionEvents = new ArrayMap();
                        final ArrayMap _collectionSummaries = new ArrayMap();
                        while (_cursor.moveToNext()) {
                            final String _tmpKey;
                            _tmpKey = _cursor.getString(_cursorIndexOfId);
                            // Checking for an existing list means a repeated id shares one list
                            // instead of replacing it with a new empty one.
                            if (_collectionEvents.get(_tmpKey) == null) {
                                _collectionEvents.put(_tmpKey, new ArrayList<TripEventDataModel>());
                            }
                            final String _tmpKey_1;
                            _tmpKey_1 = _cursor.getString(_cursorIndexOfId);
                            if (_collectionSummaries.get(_tmpKey_1) == null) {
                                _collectionSummaries.put(_tmpKey_1, new ArrayList<TripEventSummaryEntity>());
                            }
                        }
                        // Rewinds so the build loop below starts at the first trip. The loaders
                        // ran their own queries and did not move this cursor.
                        _cursor.moveToPosition(-1);
                        loadEvents(_collectionEvents);
                        loadEventSummaries(_collectionSummaries);
                        // The list is sized from the row count, so it does not need to grow while
                        // it is filled.
                        final List<TripOverviewDataModel> _result = new ArrayList<TripOverviewDataModel>(_cursor.getCount());
                        while(_cursor.moveToNext()) {
                            final TripOverviewDataModel _item;
                            final TripEntity _tmpTrip;
                            final String _tmpIdValue;
                            if (_cursor.isNull(_cursorIndexOfId)) {
                                _tmpIdValue = null;
                            } else {
                                _tmpIdValue = _cursor.getString(_cursorIndexOfId);
                            }
                            final ZonedDateTime _tmpStartTimeValue;
                            final Long _tmp;
                            if (_cursor.isNull(_cursorIndexOfStartTime)) {
                                _tmp = null;
                            } else {
                                _tmp = _cursor.getLong(_cursorIndexOfStartTime);
                            }
                            // A NULL startTime reaches the converter as a null Long. What comes
                            // back is decided by the converter.
                            _tmpStartTimeValue = dateTimeConverter.fromEpochMillis(_tmp);
                            final ZonedDateTime _tmpEndTimeValue;
                            final Long _tmp_1;
                            if (_cursor.isNull(_cursorIndexOfEndTime)) {
                                _tmp_1 = null;
                            } else {
                                _tmp_1 = _cursor.getLong(_cursorIndexOfEndTime);
                            }
                            _tmpEndTimeValue = dateTimeConverter.fromEpochMillis(_tmp_1);
                            final TripRole _tmpOperatorModePredictionValue;
                            final String _tmp_2;
                            if (_cursor.isNull(_cursorIndexOfOperatorModePrediction)) {
                                _tmp_2 = null;
                            } else {
                                _tmp_2 = _cursor.getString(_cursorIndexOfOperatorModePrediction);
                            }
                            // Both role columns go through parseRole even when they are NULL.
                            _tmpOperatorModePredictionValue = operatorModeConverter.parseRole(_tmp_2);
                            final TripRole _tmpOperatorModeCorrectionValue;
                            final String _tmp_3;
                            if (_cursor.isNull(_cursorIndexOfOperatorModeCorrection)) {
                                _tmp_3 = null;
                            } else {
                                _tmp_3 = _cursor.getString(_cursorIndexOfOperatorModeCorrection);
                            }
                            _tmpOperatorModeCorrectionValue = operatorModeConverter.parseRole(_tmp_3);
                            final TransitModeKind _tmpTransitModePrediction;
                            final String _tmp_4;
                            if (_cursor.isNull(_cursorIndexOfTransitModePrediction)) {
                                _tmp_4 = null;
                            } else {
                                _tmp_4 = _cursor.getString(_cursorIndexOfTransitModePrediction);
                            }
                            _tmpTransitModePrediction = transitModeConverter.parseMode(_tmp_4);
                            final TransitModeKind _tmpTransitModeCorrection;
                            final String _tmp_5;
                            if (_cursor.isNull(_cursorIndexOfTransitModeCorrection)) {
                                _tmp_5 = null;
                            } else {
                                _tmp_5 = _cursor.getString(_cursorIndexOfTransitModeCorrection);
                            }
                            _tmpTransitModeCorrection = transitModeConverter.parseMode(_tmp_5);
                            final boolean _tmpDidPassengerUseDriversPhoneValue;
                            final int _tmp_6;
                            _tmp_6 = _cursor.getInt(_cursorIndexOfDidPassengerUseDriversPhone);
                            // A stored 1 reads as true and 0 as false. Any other nonzero value
                            // also reads as true.
                            _tmpDidPassengerUseDriversPhoneValue = _tmp_6 != 0;
                            final double _tmpDistanceInMetersValue;
                            _tmpDistanceInMetersValue = _cursor.getDouble(_cursorIndexOfDistanceInMeters);
                            final boolean _tmpIsFocusedDriveValue;
                            final int _tmp_7;
                            _tmp_7 = _cursor.getInt(_cursorIndexOfIsFocusedDrive);
                            _tmpIsFocusedDriveValue = _tmp_7 != 0;
                            final boolean _tmpIsLowBatteryRecordingValue;
                            final int _tmp_8;
                            _tmp_8 = _cursor.getInt(_cursorIndexOfIsLowBatteryRecording);
                            _tmpIsLowBatteryRecordingValue = _tmp_8 != 0;
                            final String _tmpCustomDataValue;
                            if (_cursor.isNull(_cursorIndexOfCustomData)) {
                                _tmpCustomDataValue = null;
                            } else {
                                _tmpCustomDataValue = _cursor.getString(_cursorIndexOfCustomData);
                            }
                            final Address _tmpStartAddress;
                            final String _tmpCity;
                            if (_cursor.isNull(_cursorIndexOfCity)) {
                                _tmpCity = null;
                            } else {
                                _tmpCity = _cursor.getString(_cursorIndexOfCity);
                            }
                            final String _tmpCountry;
                            if (_cursor.isNull(_cursorIndexOfCountry)) {
                                _tmpCountry = null;
                            } else {
                                _tmpCountry = _cursor.getString(_cursorIndexOfCountry);
                            }
                            final String _tmpState;
                            if (_cursor.isNull(_cursorIndexOfState)) {
                                _tmpState = null;
                            } else {
                                _tmpState = _cursor.getString(_cursorIndexOfState);
                            }
                            // An Address is always built, even when all three columns are NULL. A
                            // trip stored with a null start address therefore reads back with an
                            // Address whose fields are null.
                            _tmpStartAddress = new Address(_tmpCity, _tmpCountry, _tmpState);
                            final Address _tmpEndAddress;
                            final String _tmpCity_1;
                            if (_cursor.isNull(_cursorIndexOfCity_1)) {
                                _tmpCity_1 = null;
                            } else {
                                _tmpCity_1 = _cursor.getString(_cursorIndexOfCity_1);
                            }
                            final String _tmpCountry_1;
                            if (_cursor.isNull(_cursorIndexOfCountry_1)) {
                                _tmpCountry_1 = null;
                            } else {
                                _tmpCountry_1 = _cursor.getString(_cursorIndexOfCountry_1);
                            }
                            final String _tmpState_1;
                            if (_cursor.isNull(_cursorIndexOfState_1)) {
                                _tmpState_1 = null;
                            } else {
                                _tmpState_1 = _cursor.getString(_cursorIndexOfState_1);
                            }
                            _tmpEndAddress = new Address(_tmpCity_1, _tmpCountry_1, _tmpState_1);
                            // Arguments are positional and must follow the TripEntity
                            // constructor's order. That order differs from the column order: the
                            // addresses come right after the id.
                            _tmpTrip = new TripEntity(_tmpIdValue,_tmpStartAddress,_tmpEndAddress,_tmpStartTimeValue,_tmpEndTimeValue,_tmpOperatorModePredictionValue,_tmpOperatorModeCorrectionValue,_tmpTransitModePrediction,_tmpTransitModeCorrection,_tmpDidPassengerUseDriversPhoneValue,_tmpDistanceInMetersValue,_tmpIsFocusedDriveValue,_tmpIsLowBatteryRecordingValue,_tmpCustomDataValue);
                            // Looks up the list by the current row's id. The fallback to a new
                            // empty list means the model never receives a null list.
                            final List<TripEventDataModel> _tmpEventsCollection = (ArrayList<TripEventDataModel>) _collectionEvents.get(_cursor.getString(_cursorIndexOfId));
                            final List<TripEventDataModel> _tmpEvents;
                            if (_tmpEventsCollection != null) {
                                _tmpEvents = _tmpEventsCollection;
                            } else {
                                _tmpEvents = new ArrayList<TripEventDataModel>();
                            }
                            final List<TripEventSummaryEntity> _tmpSummariesCollection = (ArrayList<TripEventSummaryEntity>) _collectionSummaries.get(_cursor.getString(_cursorIndexOfId));
                            final List<TripEventSummaryEntity> _tmpSummaries;
                            if (_tmpSummariesCollection != null) {
                                _tmpSummaries = _tmpSummariesCollection;
                            } else {
                                _tmpSummaries = new ArrayList<TripEventSummaryEntity>();
                            }
                            _item = new TripOverviewDataModel(_tmpTrip, _tmpEvents, _tmpSummaries);
                            _result.add(_item);
                        }
                        // Marked successful only after every row is built. If anything throws,
                        // this line is skipped and endTransaction ends the transaction without
                        // committing.
                        database.setTransactionSuccessful();
                        return _result;
                    } finally {
                        _cursor.close();
                    }
                } finally {
                    database.endTransaction();
                }
            }

            @Override
            public final void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public final Flow observeTripEvents() {
        String _sql = "SELECT * FROM trips ORDER BY startTime DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return CoroutinesRoom.createFlow(database, false, new String[] {"trips"}, new Callable<List<TripEntity>>() {
            @Override
            public List<TripEntity> call() {
                // Each re-run opens its own cursor over the same statement. The statement itself
                // is released only in finalize.
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
                    final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
                    final int _cursorIndexOfOperatorModePrediction = CursorUtil.getColumnIndexOrThrow(_cursor, "operatorModePrediction");
                    final int _cursorIndexOfOperatorModeCorrection = CursorUtil.getColumnIndexOrThrow(_cursor, "operatorModeCorrection");
                    final int _cursorIndexOfTransitModePrediction = CursorUtil.getColumnIndexOrThrow(_cursor, "transitModePrediction");
                    final int _cursorIndexOfTransitModeCorrection = CursorUtil.getColumnIndexOrThrow(_cursor, "transitModeCorrection");
                    final int _cursorIndexOfDidPassengerUseDriversPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "didPassengerUseDriversPhone");
                    final int _cursorIndexOfDistanceInMeters = CursorUtil.getColumnIndexOrThrow(_cursor, "distanceInMeters");
                    final int _cursorIndexOfIsFocusedDrive = CursorUtil.getColumnIndexOrThrow(_cursor, "isFocusedDrive");
                    final int _cursorIndexOfIsLowBatteryRecording = CursorUtil.getColumnIndexOrThrow(_cursor, "isLowBatteryRecording");
                    final int _cursorIndexOfCustomData = CursorUtil.getColumnIndexOrThrow(_cursor, "customData");
                    final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "start_city");
                    final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "start_country");
                    final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "start_state");
                    final int _cursorIndexOfCity_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "end_city");
                    final int _cursorIndexOfCountry_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "end_country");
                    final int _cursorIndexOfState_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "end_state");
                    final List<TripEntity> _result = new ArrayList<TripEntity>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final TripEntity _item;
                        final String _tmpIdValue;
                        if (_cursor.isNull(_cursorIndexOfId)) {
                            _tmpIdValue = null;
                        } else {
                            _tmpIdValue = _cursor.getString(_cursorIndexOfId);
                        }
                        final ZonedDateTime _tmpStartTimeValue;
                        final Long _tmp;
                        if (_cursor.isNull(_cursorIndexOfStartTime)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getLong(_cursorIndexOfStartTime);
                        }
                        _tmpStartTimeValue = dateTimeConverter.fromEpochMillis(_tmp);
                        final ZonedDateTime _tmpEndTimeValue;
                        final Long _tmp_1;
                        if (_cursor.isNull(_cursorIndexOfEndTime)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getLong(_cursorIndexOfEndTime);
                        }
                        _tmpEndTimeValue = dateTimeConverter.fromEpochMillis(_tmp_1);
                        final TripRole _tmpOperatorModePredictionValue;
                        final String _tmp_2;
                        if (_cursor.isNull(_cursorIndexOfOperatorModePrediction)) {
                            _tmp_2 = null;
                        } else {
                            _tmp_2 = _cursor.getString(_cursorIndexOfOperatorModePrediction);
                        }
                        _tmpOperatorModePredictionValue = operatorModeConverter.parseRole(_tmp_2);
                        final TripRole _tmpOperatorModeCorrectionValue;
                        final String _tmp_3;
                        if (_cursor.isNull(_cursorIndexOfOperatorModeCorrection)) {
                            _tmp_3 = null;
                        } else {
                            _tmp_3 = _cursor.getString(_cursorIndexOfOperatorModeCorrection);
                        }
                        _tmpOperatorModeCorrectionValue = operatorModeConverter.parseRole(_tmp_3);
                        final TransitModeKind _tmpTransitModePrediction;
                        final String _tmp_4;
                        if (_cursor.isNull(_cursorIndexOfTransitModePrediction)) {
                            _tmp_4 = null;
                        } else {
                            _tmp_4 = _cursor.getString(_cursorIndexOfTransitModePrediction);
                        }
                        _tmpTransitModePrediction = transitModeConverter.parseMode(_tmp_4);
                        final TransitModeKind _tmpTransitModeCorrection;
                        final String _tmp_5;
                        if (_cursor.isNull(_cursorIndexOfTransitModeCorrection)) {
                            _tmp_5 = null;
                        } else {
                            _tmp_5 = _cursor.getString(_cursorIndexOfTransitModeCorrection);
                        }
                        _tmpTransitModeCorrection = transitModeConverter.parseMode(_tmp_5);
                        final boolean _tmpDidPassengerUseDriversPhoneValue;
                        final int _tmp_6;
                        _tmp_6 = _cursor.getInt(_cursorIndexOfDidPassengerUseDriversPhone);
                        _tmpDidPassengerUseDriversPhoneValue = _tmp_6 != 0;
                        final double _tmpDistanceInMetersValue;
                        _tmpDistanceInMetersValue = _cursor.getDouble(_cursorIndexOfDistanceInMeters);
                        final boolean _tmpIsFocusedDriveValue;
                        final int _tmp_7;
                        _tmp_7 = _cursor.getInt(_cursorIndexOfIsFocusedDrive);
                        _tmpIsFocusedDriveValue = _tmp_7 != 0;
                        final boolean _tmpIsLowBatteryRecordingValue;
                        final int _tmp_8;
                        _tmp_8 = _cursor.getInt(_cursorIndexOfIsLowBatteryRecording);
                        _tmpIsLowBatteryRecordingValue = _tmp_8 != 0;
                        final String _tmpCustomDataValue;
                        if (_cursor.isNull(_cursorIndexOfCustomData)) {
                            _tmpCustomDataValue = null;
                        } else {
                            _tmpCustomDataValue = _cursor.getString(_cursorIndexOfCustomData);
                        }
                        final Address _tmpStartAddress;
                        final String _tmpCity;
                        if (_cursor.isNull(_cursorIndexOfCity)) {
                            _tmpCity = null;
                        } else {
                            _tmpCity = _cursor.getString(_cursorIndexOfCity);
                        }
                        final String _tmpCountry;
                        if (_cursor.isNull(_cursorIndexOfCountry)) {
                            _tmpCountry = null;
                        } else {
                            _tmpCountry = _cursor.getString(_cursorIndexOfCountry);
                        }
                        final String _tmpState;
                        if (_cursor.isNull(_cursorIndexOfState)) {
                            _tmpState = null;
                        } else {
                            _tmpState = _cursor.getString(_cursorIndexOfState);
                        }
                        // Addresses are rebuilt from the prefixed columns as in observeTrips, so a
                        // stored null address again reads back as an Address with null fields.
                        _tmpStartAddress = new Address(_tmpCity, _tmpCountry, _tmpState);
                        final Address _tmpEndAddress;
                        final String _tmpCity_1;
                        if (_cursor.isNull(_cursorIndexOfCity_1)) {
                            _tmpCity_1 = null;
                        } else {
                            _tmpCity_1 = _cursor.getString(_cursorIndexOfCity_1);
                        }
                        final String _tmpCountry_1;
                        if (_cursor.isNull(_cursorIndexOfCountry_1)) {
                            _tmpCountry_1 = null;
                        } else {
                            _tmpCountry_1 = _cursor.getString(_cursorIndexOfCountry_1);
                        }
                        final String _tmpState_1;
                        if (_cursor.isNull(_cursorIndexOfState_1)) {
                            _tmpState_1 = null;
                        } else {
                            _tmpState_1 = _cursor.getString(_cursorIndexOfState_1);
                        }
                        _tmpEndAddress = new Address(_tmpCity_1, _tmpCountry_1, _tmpState_1);
                        _item = new TripEntity(_tmpIdValue,_tmpStartAddress,_tmpEndAddress,_tmpStartTimeValue,_tmpEndTimeValue,_tmpOperatorModePredictionValue,_tmpOperatorModeCorrectionValue,_tmpTransitModePrediction,_tmpTransitModeCorrection,_tmpDidPassengerUseDriversPhoneValue,_tmpDistanceInMetersValue,_tmpIsFocusedDriveValue,_tmpIsLowBatteryRecordingValue,_tmpCustomDataValue);
                        _result.add(_item);
                    }
                    // An empty trips table emits an empty list, not null.
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            public final void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public final Flow observeTripEventSummaries() {
        // ORDER BY startTime DESC with LIMIT 1 picks the newest trip. SQLite orders NULL below
        // every value, so trips with a NULL startTime come last and are picked only if no trip has
        // a start time.
        String _sql = "SELECT * FROM trips ORDER BY startTime DESC LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return CoroutinesRoom.createFlow(database, true, new String[] {"trip_x_trip_locations",
                "trip_locations", "trip_events_x_trip_locations", "trip_events", "trip_event_summary",
                "trips"}, new Callable<TripDetailsDataModel>() {
            @Override
            public TripDetailsDataModel call() {
                // The transaction keeps the trip row and its related rows consistent with each
                // other across the four queries.
                database.beginTransaction();
                try {
                    final Cursor _cursor = DBUtil.query(database, _statement, true, null);
                    try {
                        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                        final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
                        final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
                        final int _cursorIndexOfOperatorModePrediction = CursorUtil.getColumnIndexOrThrow(_cursor, "operatorModePrediction");
                        final int _cursorIndexOfOperatorModeCorrection = CursorUtil.getColumnIndexOrThrow(_cursor, "operatorModeCorrection");
                        final int _cursorIndexOfTransitModePrediction = CursorUtil.getColumnIndexOrThrow(_cursor, "transitModePrediction");
                        final int _cursorIndexOfTransitModeCorrection = CursorUtil.getColumnIndexOrThrow(_cursor, "transitModeCorrection");
                        final int _cursorIndexOfDidPassengerUseDriversPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "didPassengerUseDriversPhone");
                        final int _cursorIndexOfDistanceInMeters = CursorUtil.getColumnIndexOrThrow(_cursor, "distanceInMeters");
                        final int _cursorIndexOfIsFocusedDrive = CursorUtil.getColumnIndexOrThrow(_cursor, "isFocusedDrive");
                        final int _cursorIndexOfIsLowBatteryRecording = CursorUtil.getColumnIndexOrThrow(_cursor, "isLowBatteryRecording");
                        final int _cursorIndexOfCustomData = CursorUtil.getColumnIndexOrThrow(_cursor, "customData");
                        final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "start_city");
                        final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "start_country");
                        final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "start_state");
                        final int _cursorIndexOfCity_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "end_city");
                        final int _cursorIndexOfCountry_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "end_country");
                        final int _cursorIndexOfState_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "end_state");
                        final ArrayMap _collectionLocations = new ArrayMap();
                        final ArrayMap _collectionEvents = new ArrayMap();
                        final ArrayMap _collectionSummaries = new ArrayMap();
                        // Even with at most one row, the same collect-then-load pattern runs, so
                        // each map holds zero or one trip id.
                        while (_cursor.moveToNext()) {
                            final String _tmpKey;
                            _tmpKey = _cursor.getString(_cursorIndexOfId);
                            if (_collectionLocations.get(_tmpKey) == null) {
                                _collectionLocations.put(_tmpKey, new ArrayList<TripLocationEntity>());
                            }
                            final String _tmpKey_1;
                            _tmpKey_1 = _cursor.getString(_cursorIndexOfId);
                            if (_collectionEvents.get(_tmpKey_1) == null) {
                                _collectionEvents.put(_tmpKey_1, new ArrayList<TripEventDataModel>());
                            }
                            final String _tmpKey_2;
                            _tmpKey_2 = _cursor.getString(_cursorIndexOfId);
                            if (_collectionSummaries.get(_tmpKey_2) == null) {
                                _collectionSummaries.put(_tmpKey_2, new ArrayList<TripEventSummaryEntity>());
                            }
                        }
                        // Rewinds after collecting ids. The moveToFirst below then reads the
                        // single trip again.
                        _cursor.moveToPosition(-1);
                        // Each loader fills only its own map, so their order does not change the
                        // result. All three must finish before the row is read below.
                        loadTripLocations(_collectionLocations);
                        loadEvents(_collectionEvents);
                        loadEventSummaries(_collectionSummaries);
                        final TripDetailsDataModel _result;
                        // moveToFirst rewinds and tests for a row in one step. False means the
                        // table was empty, and the result becomes null.
                        if (_cursor.moveToFirst()) {
                            final TripOverviewDataModel _tmpOverviewDataModel;
                            final TripEntity _tmpTrip;
                            final String _tmpIdValue;
                            if (_cursor.isNull(_cursorIndexOfId)) {
                                _tmpIdValue = null;
                            } else {
                                _tmpIdValue = _cursor.getString(_cursorIndexOfId);
                            }
                            final ZonedDateTime _tmpStartTimeValue;
                            final Long _tmp;
                            if (_cursor.isNull(_cursorIndexOfStartTime)) {
                                _tmp = null;
                            } else {
                                _tmp = _cursor.getLong(_cursorIndexOfStartTime);
                            }
                            _tmpStartTimeValue = dateTimeConverter.fromEpochMillis(_tmp);
                            final ZonedDateTime _tmpEndTimeValue;
                            final Long _tmp_1;
                            if (_cursor.isNull(_cursorIndexOfEndTime)) {
                                _tmp_1 = null;
                            } else {
                                _tmp_1 = _cursor.getLong(_cursorIndexOfEndTime);
                            }
                            _tmpEndTimeValue = dateTimeConverter.fromEpochMillis(_tmp_1);
                            final TripRole _tmpOperatorModePredictionValue;
                            final String _tmp_2;
                            if (_cursor.isNull(_cursorIndexOfOperatorModePrediction)) {
                                _tmp_2 = null;
                            } else {
                                _tmp_2 = _cursor.getString(_cursorIndexOfOperatorModePrediction);
                            }
                            _tmpOperatorModePredictionValue = operatorModeConverter.parseRole(_tmp_2);
                            final TripRole _tmpOperatorModeCorrectionValue;
                            final String _tmp_3;
                            if (_cursor.isNull(_cursorIndexOfOperatorModeCorrection)) {
                                _tmp_3 = null;
                            } else {
                                _tmp_3 = _cursor.getString(_cursorIndexOfOperatorModeCorrection);
                            }
                            _tmpOperatorModeCorrectionValue = operatorModeConverter.parseRole(_tmp_3);
                            final TransitModeKind _tmpTransitModePrediction;
                            final String _tmp_4;
                            if (_cursor.isNull(_cursorIndexOfTransitModePrediction)) {
                                _tmp_4 = null;
                            } else {
                                _tmp_4 = _cursor.getString(_cursorIndexOfTransitModePrediction);
                            }
                            _tmpTransitModePrediction = transitModeConverter.parseMode(_tmp_4);
                            final TransitModeKind _tmpTransitModeCorrection;
                            final String _tmp_5;
                            if (_cursor.isNull(_cursorIndexOfTransitModeCorrection)) {
                                _tmp_5 = null;
                            } else {
                                _tmp_5 = _cursor.getString(_cursorIndexOfTransitModeCorrection);
                            }
                            _tmpTransitModeCorrection = transitModeConverter.parseMode(_tmp_5);
                            final boolean _tmpDidPassengerUseDriversPhoneValue;
                            final int _tmp_6;
                            _tmp_6 = _cursor.getInt(_cursorIndexOfDidPassengerUseDriversPhone);
                            _tmpDidPassengerUseDriversPhoneValue = _tmp_6 != 0;
                            final double _tmpDistanceInMetersValue;
                            _tmpDistanceInMetersValue = _cursor.getDouble(_cursorIndexOfDistanceInMeters);
                            final boolean _tmpIsFocusedDriveValue;
                            final int _tmp_7;
                            _tmp_7 = _cursor.getInt(_cursorIndexOfIsFocusedDrive);
                            _tmpIsFocusedDriveValue = _tmp_7 != 0;
                            final boolean _tmpIsLowBatteryRecordingValue;
                            final int _tmp_8;
                            _tmp_8 = _cursor.getInt(_cursorIndexOfIsLowBatteryRecording);
                            _tmpIsLowBatteryRecordingValue = _tmp_8 != 0;
                            final String _tmpCustomDataValue;
                            if (_cursor.isNull(_cursorIndexOfCustomData)) {
                                _tmpCustomDataValue = null;
                            } else {
                                _tmpCustomDataValue = _cursor.getString(_cursorIndexOfCustomData);
                            }
                            final Address _tmpStartAddress;
                            final String _tmpCity;
                            if (_cursor.isNull(_cursorIndexOfCity)) {
                                _tmpCity = null;
                            } else {
                                _tmpCity = _cursor.getString(_cursorIndexOfCity);
                            }
                            final String _tmpCountry;
                            if (_cursor.isNull(_cursorIndexOfCountry)) {
                                _tmpCountry = null;
                            } else {
                                _tmpCountry = _cursor.getString(_cursorIndexOfCountry);
                            }
                            final String _tmpState;
                            if (_cursor.isNull(_cursorIndexOfState)) {
                                _tmpState = null;
                            } else {
                                _tmpState = _cursor.getString(_cursorIndexOfState);
                            }
                            _tmpStartAddress = new Address(_tmpCity, _tmpCountry, _tmpState);
                            final Address _tmpEndAddress;
                            final String _tmpCity_1;
                            if (_cursor.isNull(_cursorIndexOfCity_1)) {
                                _tmpCity_1 = null;
                            } else {
                                _tmpCity_1 = _cursor.getString(_cursorIndexOfCity_1);
                            }
                            final String _tmpCountry_1;
                            if (_cursor.isNull(_cursorIndexOfCountry_1)) {
                                _tmpCountry_1 = null;
                            } else {
                                _tmpCountry_1 = _cursor.getString(_cursorIndexOfCountry_1);
                            }
                            final String _tmpState_1;
                            if (_cursor.isNull(_cursorIndexOfState_1)) {
                                _tmpState_1 = null;
                            } else {
                                _tmpState_1 = _cursor.getString(_cursorIndexOfState_1);
                            }
                            _tmpEndAddress = new Address(_tmpCity_1, _tmpCountry_1, _tmpState_1);
                            _tmpTrip = new TripEntity(_tmpIdValue,_tmpStartAddress,_tmpEndAddress,_tmpStartTimeValue,_tmpEndTimeValue,_tmpOperatorModePredictionValue,_tmpOperatorModeCorrectionValue,_tmpTransitModePrediction,_tmpTransitModeCorrection,_tmpDidPassengerUseDriversPhoneValue,_tmpDistanceInMetersValue,_tmpIsFocusedDriveValue,_tmpIsLowBatteryRecordingValue,_tmpCustomDataValue);
                            final List<TripEventDataModel> _tmpEventsCollection = (ArrayList<TripEventDataModel>) _collectionEvents.get(_cursor.getString(_cursorIndexOfId));
                            final List<TripEventDataModel> _tmpEvents;
                            if (_tmpEventsCollection != null) {
                                _tmpEvents = _tmpEventsCollection;
                            } else {
                                _tmpEvents = new ArrayList<TripEventDataModel>();
                            }
                            final List<TripEventSummaryEntity> _tmpSummariesCollection = (ArrayList<TripEventSummaryEntity>) _collectionSummaries.get(_cursor.getString(_cursorIndexOfId));
                            final List<TripEventSummaryEntity> _tmpSummaries;
                            if (_tmpSummariesCollection != null) {
                                _tmpSummaries = _tmpSummariesCollection;
                            } else {
                                _tmpSummaries = new ArrayList<TripEventSummaryEntity>();
                            }
                            // Events and summaries go into the overview model, which has the same
                            // shape that observeTrips emits for each trip.
                            _tmpOverviewDataModel = new TripOverviewDataModel(_tmpTrip, _tmpEvents, _tmpSummaries);
                            // Locations linked through trip_x_trip_locations are attached at the
                            // detail level, beside the overview rather than inside it.
                            final List<TripLocationEntity> _tmpLocationsCollection = (ArrayList<TripLocationEntity>) _collectionLocations.get(_cursor.getString(_cursorIndexOfId));
                            final List<TripLocationEntity> _tmpLocations;
                            if (_tmpLocationsCollection != null) {
                                _tmpLocations = _tmpLocationsCollection;
                            } else {
                                _tmpLocations = new ArrayList<TripLocationEntity>();
                            }
                            _result = new TripDetailsDataModel(_tmpOverviewDataModel, _tmpLocations);
                        } else {
                            _result = null;
                        }
                        // A read with no trip still commits successfully, so the Flow emits null
                        // instead of failing.
                        database.setTransactionSuccessful();
                        return _result;
                    } finally {
                        _cursor.close();
                    }
                } finally {
                    database.endTransaction();
                }
            }

            @Override
            public final void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public final Flow observeTrip(final String id) {
        final String _sql = "SELECT * FROM trips WHERE id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null id is bound as NULL. Since id = NULL is never true in SQL, such a Flow always
        // emits null.
        if (id == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, id);
        }
        // Observes the same six tables as observeTripEventSummaries. Any insert into any of them
        // re-runs this lookup, even when the change concerns another trip.
        return CoroutinesRoom.createFlow(database, true, new String[] {"trip_x_trip_locations",
                "trip_locations", "trip_events_x_trip_locations", "trip_events", "trip_event_summary",
                "trips"}, new Callable<TripDetailsDataModel>() {
            @Override
            public TripDetailsDataModel call() {
                database.beginTransaction();
                try {
                    final Cursor _cursor = DBUtil.query(database, _statement, true, null);
                    try {
                        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                        final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
                        final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
                        final int _cursorIndexOfOperatorModePrediction = CursorUtil.getColumnIndexOrThrow(_cursor, "operatorModePrediction");
                        final int _cursorIndexOfOperatorModeCorrection = CursorUtil.getColumnIndexOrThrow(_cursor, "operatorModeCorrection");
                        final int _cursorIndexOfTransitModePrediction = CursorUtil.getColumnIndexOrThrow(_cursor, "transitModePrediction");
                        final int _cursorIndexOfTransitModeCorrection = CursorUtil.getColumnIndexOrThrow(_cursor, "transitModeCorrection");
                        final int _cursorIndexOfDidPassengerUseDriversPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "didPassengerUseDriversPhone");
                        final int _cursorIndexOfDistanceInMeters = CursorUtil.getColumnIndexOrThrow(_cursor, "distanceInMeters");
                        final int _cursorIndexOfIsFocusedDrive = CursorUtil.getColumnIndexOrThrow(_cursor, "isFocusedDrive");
                        final int _cursorIndexOfIsLowBatteryRecording = CursorUtil.getColumnIndexOrThrow(_cursor, "isLowBatteryRecording");
                        final int _cursorIndexOfCustomData = CursorUtil.getColumnIndexOrThrow(_cursor, "customData");
                        final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "start_city");
                        final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "start_country");
                        final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "start_state");
                        final int _cursorIndexOfCity_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "end_city");
                        final int _cursorIndexOfCountry_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "end_country");
                        final int _cursorIndexOfState_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "end_state");
                        final ArrayMap _collectionLocations = new ArrayMap();
                        final ArrayMap _collectionEvents = new ArrayMap();
                        final ArrayMap _collectionSummaries = new ArrayMap();
                        // The loop and the maps can handle several rows, but only the first row
                        // becomes the result, through moveToFirst below.
                        while (_cursor.moveToNext()) {
                            final String _tmpKey;
                            _tmpKey = _cursor.getString(_cursorIndexOfId);
                            if (_collectionLocations.get(_tmpKey) == null) {
                                _collectionLocations.put(_tmpKey, new ArrayList<TripLocationEntity>());
                            }
                            final String _tmpKey_1;
                            _tmpKey_1 = _cursor.getString(_cursorIndexOfId);
                            if (_collectionEvents.get(_tmpKey_1) == null) {
                                _collectionEvents.put(_tmpKey_1, new ArrayList<TripEventDataModel>());
                            }
                            final String _tmpKey_2;
                            _tmpKey_2 = _cursor.getString(_cursorIndexOfId);
                            if (_collectionSummaries.get(_tmpKey_2) == null) {
                                _collectionSummaries.put(_tmpKey_2, new ArrayList<TripEventSummaryEntity>());
                            }
                        }
                        _cursor.moveToPosition(-1);
                        loadTripLocations(_collectionLocations);
                        loadEvents(_collectionEvents);
                        loadEventSummaries(_collectionSummaries);
                        final TripDetailsDataModel _result;
                        // No matching trip leaves the result null. The three loaders then had
                        // empty maps and returned without querying.
                        if (_cursor.moveToFirst()) {
                            final TripOverviewDataModel _tmpOverviewDataModel;
                            final TripEntity _tmpTrip;
                            final String _tmpIdValue;
                            if (_cursor.isNull(_cursorIndexOfId)) {
                                _tmpIdValue = null;
                            } else {
                                _tmpIdValue = _cursor.getString(_cursorIndexOfId);
                            }
                            final ZonedDateTime _tmpStartTimeValue;
                            final Long _tmp;
                            if (_cursor.isNull(_cursorIndexOfStartTime)) {
                                _tmp = null;
                            } else {
                                _tmp = _cursor.getLong(_cursorIndexOfStartTime);
                            }
                            _tmpStartTimeValue = dateTimeConverter.fromEpochMillis(_tmp);
                            final ZonedDateTime _tmpEndTimeValue;
                            final Long _tmp_1;
                            if (_cursor.isNull(_cursorIndexOfEndTime)) {
                                _tmp_1 = null;
                            } else {
                                _tmp_1 = _cursor.getLong(_cursorIndexOfEndTime);
                            }
                            _tmpEndTimeValue = dateTimeConverter.fromEpochMillis(_tmp_1);
                            final TripRole _tmpOperatorModePredictionValue;
                            final String _tmp_2;
                            if (_cursor.isNull(_cursorIndexOfOperatorModePrediction)) {
                                _tmp_2 = null;
                            } else {
                                _tmp_2 = _cursor.getString(_cursorIndexOfOperatorModePrediction);
                            }
                            _tmpOperatorModePredictionValue = operatorModeConverter.parseRole(_tmp_2);
                            final TripRole _tmpOperatorModeCorrectionValue;
                            final String _tmp_3;
                            if (_cursor.isNull(_cursorIndexOfOperatorModeCorrection)) {
                                _tmp_3 = null;
                            } else {
                                _tmp_3 = _cursor.getString(_cursorIndexOfOperatorModeCorrection);
                            }
                            _tmpOperatorModeCorrectionValue = operatorModeConverter.parseRole(_tmp_3);
                            final TransitModeKind _tmpTransitModePrediction;
                            final String _tmp_4;
                            if (_cursor.isNull(_cursorIndexOfTransitModePrediction)) {
                                _tmp_4 = null;
                            } else {
                                _tmp_4 = _cursor.getString(_cursorIndexOfTransitModePrediction);
                            }
                            _tmpTransitModePrediction = transitModeConverter.parseMode(_tmp_4);
                            final TransitModeKind _tmpTransitModeCorrection;
                            final String _tmp_5;
                            if (_cursor.isNull(_cursorIndexOfTransitModeCorrection)) {
                                _tmp_5 = null;
                            } else {
                                _tmp_5 = _cursor.getString(_cursorIndexOfTransitModeCorrection);
                            }
                            _tmpTransitModeCorrection = transitModeConverter.parseMode(_tmp_5);
                            final boolean _tmpDidPassengerUseDriversPhoneValue;
                            final int _tmp_6;
                            _tmp_6 = _cursor.getInt(_cursorIndexOfDidPassengerUseDriversPhone);
                            _tmpDidPassengerUseDriversPhoneValue = _tmp_6 != 0;
                            final double _tmpDistanceInMetersValue;
                            _tmpDistanceInMetersValue = _cursor.getDouble(_cursorIndexOfDistanceInMeters);
                            final boolean _tmpIsFocusedDriveValue;
                            final int _tmp_7;
                            _tmp_7 = _cursor.getInt(_cursorIndexOfIsFocusedDrive);
                            _tmpIsFocusedDriveValue = _tmp_7 != 0;
                            final boolean _tmpIsLowBatteryRecordingValue;
                            final int _tmp_8;
                            _tmp_8 = _cursor.getInt(_cursorIndexOfIsLowBatteryRecording);
                            _tmpIsLowBatteryRecordingValue = _tmp_8 != 0;
                            final String _tmpCustomDataValue;
                            if (_cursor.isNull(_cursorIndexOfCustomData)) {
                                _tmpCustomDataValue = null;
                            } else {
                                _tmpCustomDataValue = _cursor.getString(_cursorIndexOfCustomData);
                            }
                            final Address _tmpStartAddress;
                            final String _tmpCity;
                            if (_cursor.isNull(_cursorIndexOfCity)) {
                                _tmpCity = null;
                            } else {
                                _tmpCity = _cursor.getString(_cursorIndexOfCity);
                            }
                            final String _tmpCountry;
                            if (_cursor.isNull(_cursorIndexOfCountry)) {
                                _tmpCountry = null;
                            } else {
                                _tmpCountry = _cursor.getString(_cursorIndexOfCountry);
                            }
                            final String _tmpState;
                            if (_cursor.isNull(_cursorIndexOfState)) {
                                _tmpState = null;
                            } else {
                                _tmpState = _cursor.getString(_cursorIndexOfState);
                            }
                            _tmpStartAddress = new Address(_tmpCity, _tmpCountry, _tmpState);
                            final Address _tmpEndAddress;
                            final String _tmpCity_1;
                            if (_cursor.isNull(_cursorIndexOfCity_1)) {
                                _tmpCity_1 = null;
                            } else {
                                _tmpCity_1 = _cursor.getString(_cursorIndexOfCity_1);
                            }
                            final String _tmpCountry_1;
                            if (_cursor.isNull(_cursorIndexOfCountry_1)) {
                                _tmpCountry_1 = null;
                            } else {
                                _tmpCountry_1 = _cursor.getString(_cursorIndexOfCountry_1);
                            }
                            final String _tmpState_1;
                            if (_cursor.isNull(_cursorIndexOfState_1)) {
                                _tmpState_1 = null;
                            } else {
                                _tmpState_1 = _cursor.getString(_cursorIndexOfState_1);
                            }
                            _tmpEndAddress = new Address(_tmpCity_1, _tmpCountry_1, _tmpState_1);
                            _tmpTrip = new TripEntity(_tmpIdValue,_tmpStartAddress,_tmpEndAddress,_tmpStartTimeValue,_tmpEndTimeValue,_tmpOperatorModePredictionValue,_tmpOperatorModeCorrectionValue,_tmpTransitModePrediction,_tmpTransitModeCorrection,_tmpDidPassengerUseDriversPhoneValue,_tmpDistanceInMetersValue,_tmpIsFocusedDriveValue,_tmpIsLowBatteryRecordingValue,_tmpCustomDataValue);
                            final List<TripEventDataModel> _tmpEventsCollection = (ArrayList<TripEventDataModel>) _collectionEvents.get(_cursor.getString(_cursorIndexOfId));
                            final List<TripEventDataModel> _tmpEvents;
                            if (_tmpEventsCollection != null) {
                                _tmpEvents = _tmpEventsCollection;
                            } else {
                                _tmpEvents = new ArrayList<TripEventDataModel>();
                            }
                            final List<TripEventSummaryEntity> _tmpSummariesCollection = (ArrayList<TripEventSummaryEntity>) _collectionSummaries.get(_cursor.getString(_cursorIndexOfId));
                            final List<TripEventSummaryEntity> _tmpSummaries;
                            if (_tmpSummariesCollection != null) {
                                _tmpSummaries = _tmpSummariesCollection;
                            } else {
                                _tmpSummaries = new ArrayList<TripEventSummaryEntity>();
                            }
                            _tmpOverviewDataModel = new TripOverviewDataModel(_tmpTrip, _tmpEvents, _tmpSummaries);
                            final List<TripLocationEntity> _tmpLocationsCollection = (ArrayList<TripLocationEntity>) _collectionLocations.get(_cursor.getString(_cursorIndexOfId));
                            final List<TripLocationEntity> _tmpLocations;
                            if (_tmpLocationsCollection != null) {
                                _tmpLocations = _tmpLocationsCollection;
                            } else {
                                _tmpLocations = new ArrayList<TripLocationEntity>();
                            }
                            // Combines the overview with the trip's linked locations; the location
                            // list is empty, never null, when the trip has no links.
                            _result = new TripDetailsDataModel(_tmpOverviewDataModel, _tmpLocations);
                        } else {
                            _result = null;
                        }
                        database.setTransactionSuccessful();
                        return _result;
                    } finally {
                        _cursor.close();
                    }
                } finally {
                    database.endTransaction();
                }
            }

            @Override
            public final void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Each delete or clear method passes the matching Internal helper to RoomDatabaseKt.withTransaction together with the
     * database. The helper calls the TripDao implementation, so the deletion logic itself lives in
     * the superclass.
     */
    @Override
    public final Object deleteTripsCascade(final List<TripEntity> trips,
            Continuation<? super Unit> $completion) {
        // withTransaction suspends until the superclass deletion finishes inside one transaction.
        // A cascade that touches several tables therefore applies in full, or is rolled back if it
        // throws.
        return RoomDatabaseKt.withTransaction(database, (Function1<Continuation, Object>) __cont -> deleteTripsCascadeInternal(trips, __cont), $completion);
    }

    @Override
    public final Object clearTrips(final List<TripEntity> trips,
            Continuation<? super Unit> $completion) {
        // Wraps the superclass clearTrips in a transaction in the same way. What counts as
        // clearing is decided in the superclass.
        return RoomDatabaseKt.withTransaction(database, (Function1<Continuation, Object>) __cont -> clearTripsInternal(trips, __cont), $completion);
    }

    @Override
    public final Object deleteTripCascade(final TripEntity trip, Continuation<? super Unit> $completion) {
        // Single-trip version of deleteTripsCascade, run through deleteTripCascadeInternal inside
        // its own transaction.
        return RoomDatabaseKt.withTransaction(database, (Function1<Continuation, Object>) __cont -> deleteTripCascadeInternal(trip, __cont), $completion);
    }

    @Override
    public final Object deleteTrip(final TripEntity trip, Continuation<? super Unit> $completion) {
        // The helper used here is clearTripInternal, which calls super.deleteTrip. This override
        // therefore runs the superclass deleteTrip inside a transaction.
        return RoomDatabaseKt.withTransaction(database, (Function1<Continuation, Object>) __cont -> clearTripInternal(trip, __cont), $completion);
    }

    @Override
    public final Object deleteAllTrips(Continuation<? super Unit> $completion) {
        // Runs the superclass deleteAllTrips inside a single transaction, so that a failure
        // part-way leaves every table unchanged.
        return RoomDatabaseKt.withTransaction(database, (Function1<Continuation, Object>) __cont -> deleteAllTripsInternal(__cont), $completion);
    }

    private Object deleteTripsCascadeInternal(final List<TripEntity> trips,
            Continuation<? super Unit> $completion) {
        // Calls the superclass body directly. Calling deleteTripsCascade without super would
        // re-enter this override and keep opening transactions without ever reaching the deletion.
        return super.deleteTripsCascade(trips, $completion);
    }

    private Object clearTripsInternal(final List<TripEntity> trips,
            Continuation<? super Unit> $completion) {
        // Uses super for the same reason: a plain call to clearTrips would recurse back into the
        // override above.
        return super.clearTrips(trips, $completion);
    }

    private Object deleteTripCascadeInternal(final TripEntity trip, Continuation<? super Unit> $completion) {
        // Reaches the superclass deleteTripCascade and bypasses this class's transaction-wrapping
        // override.
        return super.deleteTripCascade(trip, $completion);
    }

    private Object clearTripInternal(final TripEntity trip, Continuation<? super Unit> $completion) {
        // Calls super.deleteTrip. A call without super would loop back through deleteTrip and
        // withTransaction again.
        return super.deleteTrip(trip, $completion);
    }

    private Object deleteAllTripsInternal(Continuation<? super Unit> $completion) {
        // Reaches the superclass deleteAllTrips, which runs inside the transaction that
        // deleteAllTrips opened.
        return super.deleteAllTrips($completion);
    }

    /**
     * Reports no converter classes for the database to supply from outside. The four converters
     * used here are created as fields of this class.
     */
    public static List<Class<?>> requiredConverterTypes() {
        return Collections.<Class<?>>emptyList();
    }
}
