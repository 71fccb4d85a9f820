/*
 * Reads and writes trips in a local database, where each trip has locations, events, event
 * summaries and cross-reference rows linking trips and events to locations. Reads come back as
 * Flows, while writes are suspend inserts plus raw SQL deletes sent through runRawQuery. The
 * delete and insert helpers are chained to replace stored data: clearTrips wipes the tables and
 * reinserts, and deleteTripCascade does the same for a single trip.
 */
package com.dratetec.mobilesdk.ubi.internal

import com.dratetec.mobilesdk.ubi.internal.database.model.TripEntity
import com.dratetec.mobilesdk.ubi.internal.database.model.TripEventEntity
import com.dratetec.mobilesdk.ubi.internal.database.model.TripEventLocationCrossRef
import com.dratetec.mobilesdk.ubi.internal.database.model.TripEventSummaryEntity
import com.dratetec.mobilesdk.ubi.internal.database.model.TripLocationCrossRef
import com.dratetec.mobilesdk.ubi.internal.database.model.TripLocationEntity
import androidx.sqlite.db.SimpleSQLiteQuery
import kotlinx.coroutines.flow.Flow
import androidx.sqlite.db.SupportSQLiteQuery

/** DAO for trip data that is stored in the trips database */
internal abstract class TripDao {
  /**
   * Executes a SQL statement with bound arguments, and every delete helper below goes through it.
   */
  abstract suspend fun runRawQuery(query: SupportSQLiteQuery): Int

  abstract fun observeTrips(): Flow<List<TripOverviewDataModel>>

  abstract fun observeTrip(id: String?): Flow<TripDetailsDataModel?>

  abstract fun observeTripEvents(): Flow<List<TripEntity>>

  abstract fun observeTripEventSummaries(): Flow<TripDetailsDataModel?>

  abstract suspend fun insertTrips(items: List<TripEntity?>?)

  abstract suspend fun insertTripLocations(items: List<TripLocationEntity?>?)

  abstract suspend fun insertTripLocationRefs(items: List<TripLocationCrossRef?>?)

  abstract suspend fun insertTripEvents(items: List<TripEventEntity?>?)

  abstract suspend fun insertTripEventLocations(items: List<TripEventLocationCrossRef?>?)

  abstract suspend fun insertTripEventSummaries(items: List<TripEventSummaryEntity?>?)

  /**
   * Deletes the given trip together with its locations, events and event summaries.
   *
   * @param entity Trip to delete
   */
  open suspend fun deleteTrip(entity: TripEntity) {
    // Locations are found through the trip_x_trip_locations link rows rather than by a trip id
    // column, and the trip id is bound as the single '?' argument.
    runRawQuery(SimpleSQLiteQuery("""
       DELETE FROM trip_locations 
       WHERE locationId IN 
           (SELECT locationId FROM trip_x_trip_locations WHERE tripId = ?)
    """.trimIndent(), arrayOf<Any>(entity.getId())))
    runRawQuery(SimpleSQLiteQuery("DELETE FROM trip_events WHERE tripId = ?", arrayOf<Any>(entity.getId())))
    runRawQuery(SimpleSQLiteQuery("DELETE FROM trips WHERE id = ?", arrayOf<Any>(entity.getId())))
    runRawQuery(SimpleSQLiteQuery("DELETE FROM trip_event_summary WHERE tripId = ?", arrayOf<Any>(entity.getId())))
  }

  /** Replaces the stored trip by deleting it and inserting it again with its relations. */
  open suspend fun deleteTripCascade(entity: TripEntity) {
    deleteTrip(entity)
    // With a one-item list, this reinserts the trip row and all its related rows right after
    // deleteTrip removed them.
    deleteTripsCascade(listOf(entity))
  }

  /**
   * Clears the four trip tables one after another, with no WHERE clause.
   */
  open suspend fun deleteAllTrips() {
    runRawQuery(SimpleSQLiteQuery("DELETE FROM trip_locations"))
    runRawQuery(SimpleSQLiteQuery("DELETE FROM trip_events"))
    runRawQuery(SimpleSQLiteQuery("DELETE FROM trips"))
    runRawQuery(SimpleSQLiteQuery("DELETE FROM trip_event_summary"))
  }

  /** Inserts the given trips with their locations, events, event summaries and cross references. */
  open suspend fun deleteTripsCascade(items: List<TripEntity>) {
    // Trip rows go in once for the whole list, before the relation rows that are inserted per
    // trip.
    insertTrips(items)

    items.forEach { item ->
      insertTripLocations(item.getLocations())
      insertTripEvents(item.getEvents())
      insertTripEventSummaries(item.getEventSummaries())

      // One cross-ref per event and location pair, so an event with 2 locations and another with 3
      // give 5 rows.
      val eventLocationRefs = item.getEvents().map { event -> event.locations.map { location -> TripEventLocationCrossRef(event.eventId, location.locationId) } }.flatten()
      insertTripEventLocations(eventLocationRefs)
      // Links every location of this trip to the trip's id.
      val locationRefs = item.getLocations().map { TripLocationCrossRef(item.getId(), it.locationId) }
      insertTripLocationRefs(locationRefs)
    }
  }

  /** Deletes all stored trips and inserts the given ones. */
  open suspend fun clearTrips(items: List<TripEntity>) {
    // With an empty list the four tables end up empty, because the loop in deleteTripsCascade then
    // inserts nothing.
    deleteAllTrips()
    deleteTripsCascade(items)
  }
}
