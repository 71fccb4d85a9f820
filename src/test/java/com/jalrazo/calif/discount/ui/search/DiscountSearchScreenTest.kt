/*
 * Builds the search view model by hand from its real collaborators and hosts the search screen
 * with callbacks that do nothing. It then checks that the not-found message is absent before any
 * input and present once the typed text reaches the view model and the screen settles.
 */
package com.jalrazo.calif.discount.ui.search

import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performTextInput
import com.jalrazo.calif.discount.DiscountHost
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.AccountManagerHelper
import unnamed.AddressLocator
import unnamed.AddressUseCase
import unnamed.AnalyticsTracker
import unnamed.CreateRealmConfigurationUseCase
import unnamed.DiscountTagsMapper
import unnamed.DiscountTagsRepository
import unnamed.HostedScreenBase
import unnamed.LocationFetcher
import unnamed.LocationUseCase
import unnamed.NetworkModule
import unnamed.PreferenceStore
import unnamed.R
import unnamed.RealmHolder
import unnamed.idleMainLooperUntil

/**
 * Searching discounts: on the search screen, as the discount graph's search destination shows it,
 * a location that the geocoder can't find says so.
 */
@RunWith(RobolectricTestRunner::class)
class DiscountSearchScreenTest : HostedScreenBase<DiscountHost>(DiscountHost::class.java) {
    @Test
    fun aLocationWithNoMatchShowsTheNoResultsMessage() {
        val accounts = AccountManagerHelper(app)
        // Each collaborator gets the application context directly, and the preferences come from a
        // private shared-preferences file named test.
        val viewModel = DiscountsSearchViewModel(
            AnalyticsTracker(accounts, PreferenceStore(app.getSharedPreferences("test", 0)), app),
            LocationUseCase(app, LocationFetcher(NetworkModule.provideFusedLocationClient(app))),
            AddressUseCase(app),
            AddressLocator(app),
            DiscountTagsRepository(RealmHolder(app, CreateRealmConfigurationUseCase(app)), DiscountTagsMapper()),
        )
        compose.setContent {
            DiscountSearchScreen(viewModel, { _, _, _ -> }, {})
        }
        val noResults = app.getString(R.string.locationNotFound)
        // This check runs before typing, so the later assertion shows the message came from the
        // input and not from the first composition.
        compose.onNodeWithText(noResults).assertDoesNotExist()

        compose.onNodeWithContentDescription(app.getString(R.string.locationSearchDescription)).performTextInput("Atlantis Deep")
        // Idles the main looper for at most 5000 ms until the typed text appears in the view
        // model's location text; waitForIdle then lets the screen recompose from it.
        idleMainLooperUntil(5_000) { viewModel.locationTextFlow.value.isNotEmpty() }
        compose.waitForIdle()

        compose.onNodeWithText(noResults).assertExists()
    }
}
