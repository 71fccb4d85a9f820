/*
 * Builds the ordered list of travel menu buttons from string resources, one settings value and two
 * feature flags. getTravelItems starts with hotels, cars and flights, adds cruises if its flag is
 * on, then the packages entry from getPackagesItem, then activities if its flag is on, so the list
 * holds four to six items.
 */
package unnamed

import android.app.Application
import javax.inject.Inject

class TravelItemsProvider @Inject constructor(
    private val application: Application,
    private val getGenericValueUseCase: DebugClubSettings,
    private val getFeatureFlagUseCase: FeatureFlagManager
) {

    /**
     * A non-empty travelPackageTitle setting overrides the resource title, and a null or empty
     * setting falls back to the string resource.
     */
    fun getPackagesItem(): ButtonConfig =
        ButtonConfig(
            itemName = getGenericValueUseCase.getString("travelPackageTitle", null)
                .takeIf { !it.isNullOrEmpty() } ?: application.getString(R.string.travel_packages_title),
            drawableResId = R.drawable.ic_travel_packages,
            keyName = "TravelPackagesURL",
            offlineKey = "packages",
        )

    fun getTravelItems(): List<ButtonConfig> {
        val item = mutableListOf(
            ButtonConfig(
                itemName = application.getString(R.string.travel_hotels),
                drawableResId = R.drawable.ic_travel_hotels,
                keyName = "TravelHotelsURL",
                offlineKey = "hotels",
            ),
            ButtonConfig(
                itemName = application.getString(R.string.travel_cars),
                drawableResId = R.drawable.ic_travel_cars,
                keyName = "TravelCarsURL",
                offlineKey = "cars",
            ),
            ButtonConfig(
                itemName = application.getString(R.string.travel_flights),
                drawableResId = R.drawable.ic_travel_flights,
                keyName = "TravelFlightsURL",
                offlineKey = "flights",
            )
        )
        // The order of adds fixes the menu order: with both flags off the list is hotels, cars,
        // flights, packages, and with both on cruises sits before packages and activities comes
        // last.
        if (getFeatureFlagUseCase.isFeatureEnabled("Travel Module Cruises")) {
            item.add(ButtonConfig(
                itemName = application.getString(R.string.travel_cruises),
                drawableResId = R.drawable.ic_travel_cruises,
                keyName = "Cruises",
                offlineKey = "cruises",
            ))
        }
        // Packages is added unconditionally and gets the same title fallback as direct callers of
        // getPackagesItem.
        item.add(getPackagesItem())
        if (getFeatureFlagUseCase.isFeatureEnabled("Travel Module Activities")) {
            item.add(ButtonConfig(
                itemName = application.getString(R.string.travel_activities),
                drawableResId = R.drawable.ic_travel_activities,
                keyName = "TravelActivitiesURL",
                offlineKey = "activities",
            ))
        }
        return item
    }
}
