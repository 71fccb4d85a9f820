package com.dratetec.mobilesdk.ubi.internal

import com.dratetec.mobilesdk.ubi.internal.database.model.TripEntity
import com.dratetec.mobilesdk.ubi.internal.database.model.TripEventEntity
import com.dratetec.mobilesdk.ubi.internal.database.model.TripEventLocationCrossRef
import com.dratetec.mobilesdk.ubi.internal.database.model.TripEventSummaryEntity
import com.dratetec.mobilesdk.ubi.internal.database.model.TripLocationCrossRef
import com.dratetec.mobilesdk.ubi.internal.database.model.TripLocationEntity
import unnamed.aa8
import unnamed.uz2
import unnamed.ym8

/** DAO for trip data that is stored in the trips database */
internal abstract class TripDao {
  abstract suspend fun runRawQuery(query: ym8): Int

  abstract fun observeTrips(): uz2<List<TripEntity>>

  abstract fun observeTrip(id: String?): uz2<TripEntity?>

  abstract fun observeTripEvents(): uz2<List<TripEventEntity>>

  abstract fun observeTripEventSummaries(): uz2<List<TripEventSummaryEntity>>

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
    // The subquery reads trip_x_trip_locations to find this trip's locations, so this delete must
    // run before anything that could remove those link rows.
    runRawQuery(aa8("""
       DELETE FROM trip_locations 
       WHERE locationId IN 
           (SELECT locationId FROM trip_x_trip_locations WHERE tripId = ?)
    """.trimIndent(), arrayOf<Any>(entity.idValue)))
    runRawQuery(aa8("DELETE FROM trip_events WHERE tripId = ?", arrayOf<Any>(entity.idValue)))
    runRawQuery(aa8("DELETE FROM trips WHERE id = ?", arrayOf<Any>(entity.idValue)))
    runRawQuery(aa8("DELETE FROM trip_event_summary WHERE tripId = ?", arrayOf<Any>(entity.idValue)))
  }

  /** Replaces the stored trip by deleting it and inserting it again with its relations. */
  open suspend fun deleteTripCascade(entity: TripEntity) {
    // Deleting first means the trip and its relations are inserted fresh instead of being added on
    // top of the stored rows.
    deleteTrip(entity)
    deleteTripsCascade(listOf(entity))
  }

  open suspend fun deleteAllTrips() {
    runRawQuery(aa8("DELETE FROM trip_locations"))
    runRawQuery(aa8("DELETE FROM trip_events"))
    runRawQuery(aa8("DELETE FROM trips"))
    runRawQuery(aa8("DELETE FROM trip_event_summary"))
  }

  /** Inserts the given trips with their locations, events, event summaries and cross references. */
  open suspend fun deleteTripsCascade(items: List<TripEntity>) {
    // Trips are inserted before their locations, events and link rows so those rows refer to a
    // trip that already exists.
    insertTrips(items)

    items.forEach { item ->
      insertTripLocations(item.locations)
      insertTripEvents(item.events)
      insertTripEventSummaries(item.eventSummaries)

      // One link per event and location pair; two events with 3 and 1 locations give 4 links.
      val eventLocationRefs = item.events.map { event -> event.locations.map { location -> TripEventLocationCrossRef(event.eventIdAlt, location.locationIdAlt) } }.flatten()
      insertTripEventLocations(eventLocationRefs)
      // One link per location of the trip, keyed by the trip id.
      val locationRefs = item.locations.map { TripLocationCrossRef(item.idValue, it.locationIdAlt) }
      insertTripLocationRefs(locationRefs)
    }
  }

  /** Deletes all stored trips and inserts the given ones. */
  open suspend fun clearTrips(items: List<TripEntity>) {
    // Clearing first leaves exactly the given trips stored afterwards.
    deleteAllTrips()
    deleteTripsCascade(items)
  }
}
