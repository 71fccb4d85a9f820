/*
 * Reads and writes trips with raw SQL through Room. Saves and trims run as write transactions on
 * Room's executor, and reads map each cursor row back by its column position, so the order in
 * COLUMNS, the insert's thirteen placeholders and toTrip must stay in step.
 */
package unnamed

import android.database.Cursor
import androidx.room.CoroutinesRoom
import androidx.room.RoomDatabase
import androidx.sqlite.db.SimpleSQLiteQuery
import java.util.concurrent.Callable
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * The `trips` table of the drive detector's database: each time stamp and the last fix in columns
 * of their own, prefixed by the field they belong to; a trip saved with id 0 gets the next id.
 * [observeTrips] emits when its trips change (Room re-reads them at every write to the table).
 */
internal class DriveTripDaoImpl(private val db: RoomDatabase) : DriveTripDao {

    override suspend fun saveTrip(trip: TripEntity) {
        CoroutinesRoom.execute(db, true, Callable {
            db.runInTransaction {
                val start = trip.startTime
                val stop = trip.stopTime
                val last = trip.lastLocation
                // A zero id is bound as NULL, so the row gets the next id; a nonzero id replaces
                // the row that has that id.
                db.openHelper.writableDatabase.execSQL(
                    "INSERT OR REPLACE INTO `trips` ($COLUMNS) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)",
                    arrayOf<Any?>(
                        trip.id.takeIf { it != 0L },
                        start.bootCount, start.elapsedRealtimeNanos, start.systemMillis,
                        stop.bootCount, stop.elapsedRealtimeNanos, stop.systemMillis,
                        last?.latitude, last?.longitude, last?.accuracy,
                        last?.time?.bootCount, last?.time?.elapsedRealtimeNanos, last?.time?.systemMillis,
                    ),
                )
            }
        })
    }

    override fun observeTrips(limit: Long): Flow<List<TripEntity>> =
        CoroutinesRoom.createFlow(db, false, arrayOf(TABLE), Callable {
            // Newest first by id; distinctUntilChanged drops a re-read whose list equals the one
            // emitted before.
            db.query(SimpleSQLiteQuery("SELECT $COLUMNS FROM `trips` ORDER BY `id` DESC LIMIT ?", arrayOf<Any>(limit))).use { cursor ->
                buildList { while (cursor.moveToNext()) add(cursor.toTrip()) }
            }
        }).distinctUntilChanged()

    override suspend fun clearTrip(keep: Long) {
        CoroutinesRoom.execute(db, true, Callable {
            db.runInTransaction {
                // The subquery keeps the highest keep ids: with keep 3 and ids 1 to 5, rows 1 and
                // 2 are deleted, and with keep 0 the subquery is empty, so every row goes.
                db.openHelper.writableDatabase.execSQL(
                    "DELETE FROM `trips` WHERE `id` NOT IN (SELECT `id` FROM `trips` ORDER BY `id` DESC LIMIT ?)",
                    arrayOf<Any>(keep),
                )
            }
        })
    }

    /**
     * Columns are read by position in COLUMNS order. A null latitude means there is no last
     * location; only the wall-clock parts and the accuracy may otherwise be null.
     */
    private fun Cursor.toTrip() = TripEntity(
        id = getLong(0),
        startTime = DdTimeEntity(getInt(1), getLong(2), longOrNull(3)),
        stopTime = DdTimeEntity(getInt(4), getLong(5), longOrNull(6)),
        lastLocation = if (isNull(7)) null else LastLocation(
            latitude = getDouble(7),
            longitude = getDouble(8),
            accuracy = if (isNull(9)) null else getFloat(9),
            time = DdTimeEntity(getInt(10), getLong(11), longOrNull(12)),
        ),
    )

    private fun Cursor.longOrNull(index: Int) = if (isNull(index)) null else getLong(index)

    companion object {
        // The table observeTrips names to Room, so any write to it triggers a re-read.
        const val TABLE = "trips"

        private const val COLUMNS = "`id`, `startTime_bootCount`, `startTime_elapsedRealtimeNanos`, `startTime_systemMillis`, " +
            "`stopTime_bootCount`, `stopTime_elapsedRealtimeNanos`, `stopTime_systemMillis`, " +
            "`lastLocation_latitude`, `lastLocation_longitude`, `lastLocation_accuracy`, " +
            "`lastLocation_time_bootCount`, `lastLocation_time_elapsedRealtimeNanos`, `lastLocation_time_systemMillis`"
    }
}
