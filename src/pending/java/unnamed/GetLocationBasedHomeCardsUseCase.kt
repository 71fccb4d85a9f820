/*
 * Builds the location-based home-screen cards by running three loaders concurrently for one
 * location and keeping only the cards they produce. Each loader checks feature flags, fetches from
 * its own source and attaches a priority. That priority is read from generic values, with a
 * hard-coded fallback. Each loader logs any non-cancellation exception and returns null, so one
 * failing source drops only its own card.
 */
package unnamed

import android.app.Application
import android.location.Location
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

class GetLocationBasedHomeCardsUseCase @Inject constructor(
    private val getDiscountOffersNearbyUseCase: DiscountOffersLoader,
    private val getAaaBranchesUseCase: PoiRepository,
    private val discountCardMapper: DiscountCardMapper,
    private val getCheapGasUseCase: PoiSearchUseCase,
    private val application: Application,
    private val getFeatureFlagUseCase: GetFeatureFlagUseCase,
    private val getGenericValueUseCase: GetGenericValueUseCase
) {

    /**
     * The list order is always discount, branch, gas, whatever the priorities are. An empty list
     * means every loader returned null.
     */
    suspend fun getLocationBasedHomeCards(location: Location): List<HomeCardModel> = coroutineScope {
        // The three async calls run in parallel inside coroutineScope. None of them throws except
        // on cancellation, so one failure cannot cancel its siblings.
        val discountCardDeferred = async { loadDiscountCard(location) }
        val branchDeferred = async { loadNearbyBranchCard(location) }
        val cheapGasDeferred = async { loadCheapGasCard(location) }

        listOfNotNull(
            discountCardDeferred.await(),
            branchDeferred.await(),
            cheapGasDeferred.await()
        )
    }

    private suspend fun loadNearbyBranchCard(location: Location): PointOfInterest? = try {
        // The branch card is skipped only when "Nearby Branch" is off and "Home 3.0" is on. For
        // example, with both flags off the fetch still runs.
        if (!getFeatureFlagUseCase.isFeatureEnabled("Nearby Branch") &&
            getFeatureFlagUseCase.isFeatureEnabled("Home 3.0")) null
        else {
            // Results without coordinates are dropped, and the rest are sorted by distance. Only
            // the nearest one becomes the card, and an empty result yields null.
            getAaaBranchesUseCase.fetchPoisNearby(
                location.latitude,
                location.longitude
            )
                .filter { it.latitude != null && it.longitude != null }
                .sortedWith(BranchDistanceComparator)
                .firstOrNull()?.let {
                    // The same name fills both the formatted title and branchName. The resource
                    // string is the fallback when no generic value exists.
                    val defaultBranchName = getGenericValueUseCase.getString(
                        "GV_AaaBranchName",
                        application.getString(R.string.default_branch_name)
                    )
                    // The priority falls back to 70.0 when the generic value is missing or
                    // unparsable, as with "abc".
                    PointOfInterest(
                        pin = R.drawable.ic_branch_pin,
                        id = it.id,
                        title = StringUtils.formatAddress(
                            application.getString(
                                if (getFeatureFlagUseCase.isFeatureEnabled("Home 3.0"))
                                    R.string.home_3_near_you_your_branch
                                else R.string.services_shelf_nearby_branch_carousel_branch_item_name,
                                defaultBranchName
                            ),
                            StringUtils.getAbbreviations()
                        ),
                        subtitle = it.name,
                        address = it.getFullAddress(),
                        distance = it.distanceInMiles,
                        phoneNumber = it.phoneNumber,
                        openStatus = application.getString(R.string.home_branch_carousel_open),
                        addressLine1 = it.addressLine1,
                        addressLine2 = it.addressLine2,
                        city = it.city,
                        state = it.state,
                        branchName = defaultBranchName.orEmpty(),
                        priority = getGenericValueUseCase.getString("homescreenPriorityNearbyAAABranch", null)
                            ?.toDoubleOrNull() ?: 70.0
                    )
                }
        }
    } catch (exception: Exception) {
        // Rethrowing cancellation keeps structured concurrency working, so the parent scope can
        // still cancel this coroutine.
        if (exception is CancellationException) throw exception
        else AppLogger.logException(
            exception,
            AppLogger.tag("GetLocationBasedHomeCardsUseCase.getAaaBranchesUseCase")
        )
        null
    }

    private suspend fun loadDiscountCard(location: Location): DiscountCard? = try {
        // There is no discount card when "Home 3.0" is on or when either discount flag is off.
        // Offers without a partner location are filtered out before mapping.
        if (getFeatureFlagUseCase.isFeatureEnabled("Home 3.0") ||
                !getFeatureFlagUseCase.isFeatureEnabled("Discounts") ||
                !getFeatureFlagUseCase.isFeatureEnabled("Discounts Carousel")
        ) null
        else DiscountCard(
            location = location,
            offers = getDiscountOffersNearbyUseCase.loadDiscountOffers(location)
                .filter { it.partnerLocation != null }.map { discountCardMapper.map(it) },
            priority = getGenericValueUseCase.getString("homescreenPriorityNearbyDiscounts", null)
                ?.toDoubleOrNull() ?: 40.0
        )
    } catch (exception: Exception) {
        // As in the branch loader, cancellation propagates and other exceptions are logged and
        // become null.
        if (exception is CancellationException) throw exception
        else AppLogger.logException(
            exception,
            AppLogger.tag("GetLocationBasedHomeCardsUseCase.getDiscountOffersNearbyUseCase")
        )
        null
    }

    private suspend fun loadCheapGasCard(location: Location): CheapGasCard? = try {
        getCheapGasUseCase.searchPois(location).let {
            // An empty gas search yields no card. Otherwise the priority defaults to 39.5, just
            // below the discount default of 40.0.
            if (it.any()) CheapGasCard(
                searchResult = it,
                priority = getGenericValueUseCase.getString("homescreenPriorityNearbyGas", null)
                    ?.toDoubleOrNull() ?: 39.5
            ) else null
        }
    } catch (exception: Exception) {
        if (exception is CancellationException) throw exception
        else AppLogger.logException(
            exception,
            AppLogger.tag("GetLocationBasedHomeCardsUseCase.getCheapGasUseCase")

        )
        null
    }
}

/**
 * Orders branches by ascending distanceInMiles. compareValues places a null distance before any
 * number, so such a branch would be picked first.
 */
private object BranchDistanceComparator : Comparator<DetailedLocation> {

    override fun compare(a: DetailedLocation, b: DetailedLocation): Int =
        compareValues(a.distanceInMiles, b.distanceInMiles)
}
