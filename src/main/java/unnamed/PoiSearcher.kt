/*
 * Finds up to a target number of nearby fuel stations that have a regular price. searchPois resets
 * the result fields and reads the user's club code. binarySearchRadius then probes the fixed
 * radii, and each probe is one authenticated fetchPoisAround request. The stored result sets are
 * walked ring by ring from the smallest radius, topping up the found list through filterByRadius.
 * fetchPoisAround reads clubId, which only searchPois sets, and concurrent searches on one
 * instance overwrite each other's fields.
 */
package unnamed

import android.location.Location
import com.common.app.data.remote.dto.PoiLatLongRequestDto
import com.common.app.data.remote.dto.PoiRequestConfigDto
import com.common.app.data.remote.dto.PoiRequestMetaDto
import com.common.app.data.remote.dto.WithinRadiusDto
import com.google.android.gms.maps.model.LatLng
import javax.inject.Inject
import unnamed.FuelStation.FuelType

/**
 * The search results are instance fields written by binarySearchRadius and read by searchPois;
 * searchPois resets them before a new search.
 */
class PoiSearcher @Inject constructor(
    private val travelDataService: TravelApi,
    private val accountManagerHelper: AccountManagerHelper,
    private val poiMapper: PoiMapper,
    private val getNationalAccessTokenUseCase: TravelAccessTokenProvider
) {
    /**
     * Result set from the latest probe that returned 100 or more stations.
     */
    private var tooManyPois: List<FuelStation>? = null
    /**
     * Result set from the latest probe that returned fewer than 100 stations.
     */
    private var tooFewPois: List<FuelStation>? = null
    /**
     * Radius of the latest probe with fewer than 100 results, or of the first overflowing probe if
     * no such probe ran before it. Rings up to this radius take stations from tooFewPois, and
     * rings beyond it take them from tooManyPois.
     */
    private var tooManyRadius: Double? = null
    private var clubId: String? = null

    /**
     * With the default target of 3 this accepts 3 to 99 stations; a target above 99 never counts
     * as enough.
     */
    fun hasEnoughPois(pois: List<FuelStation>, targetNumPoi: Int): Boolean {
        return pois.size in targetNumPoi..99
    }

    fun hasTooManyPois(pois: List<FuelStation>) = pois.size >= 100

    suspend fun fetchPoisAround(latLng: LatLng, radius: Double): List<FuelStation> {
        val accessToken = getNationalAccessTokenUseCase.getAccessToken()

        val request = PoiLatLongRequestDto(
            meta = PoiRequestMetaDto(
                club = clubId
            ),
            types = mapOf("fuel" to PoiRequestConfigDto(100)),
            withinRadius = WithinRadiusDto(
                radius = radius,
                latitude = latLng.latitude,
                longitude = latLng.longitude
            )
        )


        val response = travelDataService.searchPois(request, "Bearer $accessToken")

        return poiMapper.toDomainItems(response, latLng)
            .filterIsInstance<FuelStation>()
    }

    suspend fun searchPois(
        location: Location,
        targetNumPoi: Int = 3
    ): List<FuelStation> {
        val latLng = LatLng(location.latitude, location.longitude)
        val pois = ArrayList<FuelStation>()
        tooManyPois = null
        tooFewPois = null
        tooManyRadius = null

        val user = accountManagerHelper.getUser()
        clubId = user?.clubCode

        // A missing user or an empty club code returns the empty list without any request.
        if (clubId.isNullOrEmpty()) {
            return pois
        }

        // binary search for radius where results do not overflow nor are sparse
        binarySearchRadius(latLng, targetNumPoi, RADII_KM, 0, RADII_KM.size - 1)

        // for each furthest radius we have searched, filter for those within the inner radius
        if (tooManyRadius != null && (tooFewPois != null || tooManyPois != null)) {
            var prevRadius = 0.0
            val foundPois = ArrayList<FuelStation>()
            for (currentRadius in RADII_KM) {
                // because we have found a clear cut overflow radius
                // we can infer that anything within prior radius of among the few results
                // and anything outside of the latest radius among the many results

                val pois: List<FuelStation> = if (currentRadius <= tooManyRadius!!) {
                    tooFewPois ?: emptyList()
                } else {
                    tooManyPois ?: emptyList()
                }

                // Ring bounds pass the radii through milesToKilometers and multiply by 1000 before
                // they are compared with each station's distance.
                val innerRadius = GeoMathUtils.milesToKilometers(prevRadius.toFloat()) * 1000.0
                val outerRadius = GeoMathUtils.milesToKilometers(currentRadius.toFloat()) * 1000.0

                // Never negative, because each ring adds at most the count still missing.
                val poiCount = targetNumPoi - foundPois.size
                val poisWithinRadius = filterByRadius(pois, innerRadius, outerRadius, poiCount)

                AppLogger.log("radius=$currentRadius, poiCount=${poisWithinRadius.size} ")
                foundPois.addAll(poisWithinRadius)
                prevRadius = currentRadius
            }


            pois.addAll(foundPois)
        }

        return pois
    }

    /*
     * Returns the list of pois that are between the innerRadius and outerRadius
     * if regularPrice of pair in distance/prices is available.
     */
    fun filterByRadius(
        results: List<FuelStation>,
        innerRadius: Double,
        outerRadius: Double,
        limit: Int
    ): List<FuelStation> {
        // The inner bound is inclusive and the outer exclusive, so a station on a ring edge falls
        // in exactly one ring. The second sort is stable, so stations end up ordered by regular
        // price, with distance breaking ties. The filter makes sure the REGULAR key that
        // FareComparator reads is present.
        val poiData = results
            .filter {
                it.prices.containsKey(FuelType.REGULAR) && it.distance >= innerRadius && it.distance < outerRadius
            }
            .sortedWith(RadiusComparator())
            .sortedWith(FareComparator())
        return poiData.take(limit)
    }


    suspend fun binarySearchRadius(
        latLng: LatLng,
        targetNumPoi: Int,
        radii: List<Double>,
        startIndex: Int,
        endIndex: Int
    ) {
        if (endIndex < startIndex) {
            return
        }

        // Example with target 3: index 2 (5.0) returns 150, so the search moves to 0..1. Index 0
        // (2.0) returns 1, so it moves to 1..1. Index 1 (3.0) returns 10, which is enough, and the
        // search stops. Five radii need at most three requests.
        val middleIndex = (startIndex + ((endIndex - startIndex) / 2))
        val radius = radii[middleIndex]
        val results = fetchPoisAround(latLng, radius)

        if (hasEnoughPois(results, targetNumPoi)) {
            AppLogger.log("found all POIs radius=$radius")
            tooManyRadius = radius
            tooFewPois = results
        } else if (hasTooManyPois(results)) {
            AppLogger.log("too many POIs radius=$radius")
            if (tooManyRadius == null) {
                tooManyRadius = radius
            }
            tooManyPois = results
            binarySearchRadius(latLng, targetNumPoi, radii, startIndex, middleIndex - 1)
        } else {
            AppLogger.log("too few POIs radius=$radius")
            tooManyRadius = radius
            tooFewPois = results
            binarySearchRadius(latLng, targetNumPoi, radii, middleIndex + 1, endIndex)
        }
    }

    companion object {
        /**
         * Ascending order is required by both the binary search and the ring walk.
         */
        private val RADII_KM = listOf(2.0, 3.0, 5.0, 10.0, 25.0)
    }


    private class RadiusComparator : Comparator<FuelStation> {
        override fun compare(o1: FuelStation, o2: FuelStation): Int {
            return compareValues(o1.distance, o2.distance)
        }
    }

    private class FareComparator : Comparator<FuelStation> {
        override fun compare(o1: FuelStation, o2: FuelStation): Int {
            return compareValues(o1.prices[FuelType.REGULAR]!!.price, o2.prices[FuelType.REGULAR]!!.price)
        }
    }
}
