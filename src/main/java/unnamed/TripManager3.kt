package unnamed

import javax.inject.Inject
import kotlin.time.Duration
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class TripManager3@Inject constructor(
    private val tripRepository: TripRepositoryContract,
) : TripManager2 {

    private var trip: Trip2? = null

    private val logger = LoggerFactory.create("DD.TripManager")

    /**
     * threadsafe single modifier
     */
    private val mutex = Mutex()

    /**
     * end any running trip and start a new one
     */
    override suspend fun startTrip(dr: DrivingState) {
        logger.info("startTrip", mapOf("time" to dr.toString()))
        // Ending and starting under one lock means the previous trip is saved before it is
        // replaced, and no location update can land between the two steps.
        mutex.withLock {
            doEndTrip(dr)
            // A new trip has an unset stop time and no last location until a later location update
            // arrives.
            trip = Trip2(dr, DrivingState.unset(), null)
        }
    }

    /**
     * wait for the repository between the given indices
     */
    override suspend fun pruneTrips(keep: Long, maxAge: Duration) {
        tripRepository.clearTrip(keep, maxAge.inWholeMilliseconds)
    }

    /**
     * location updated
     */
    override suspend fun addLocation(location: LocationEvent) {
        mutex.withLock {
            // add location event to trip
            val local = trip
            if (local == null) {
                // trip not started yet
                return
            }
            val logm = LocationMath.of(location.payload)
            // Only locations strictly later than the trip start are kept; one with an equal time
            // is ignored too.
            if (logm.compareTimeTo(local.startTime) > 0) {
                // location is after the trip start
                trip = local.copy(lastLocation = location.toPresentation())
            } else {
                // location predates the trip start
                logger.debug("ignore location before trip start")
            }
        }
    }

    /**
     * end the running trip
     */
    override suspend fun stopTrip(dr: DrivingState) {
        logger.info("endTrip", mapOf("time" to dr.toString()))
        mutex.withLock {
            doEndTrip(dr)
        }
    }

    override fun latestTrips(count: Int): Flow<List<Trip2>> {
        return tripRepository.observeTrips(count.toLong())
    }

    /**
     * Callers must already hold the mutex; Mutex is not reentrant, so locking again here would
     * deadlock.
     */
    private suspend fun doEndTrip(dr: DrivingState) {
        // should call this in mutex
        val local = trip
        // With no running trip nothing is saved, so repeated endTrip calls are no-ops.
        if (local == null) {
            return
        }
        logger.debug("doEndTrip", mapOf("time" to dr.toString()))
        tripRepository.saveTrip(local.copy(stopTime = dr))
        // Cleared only after saveTrip returns; if saving throws, the trip stays running.
        trip = null
    }
}
