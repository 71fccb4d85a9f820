/*
 * Exercises ClubCodeViewModel and ConfirmClubViewModel directly, with no UI, against a server
 * seeded for each test and a zip router reached through graph.retrofit. lookUp feeds a ZIP through
 * the view model's events and records which of three callbacks fires. It idles the graph until a
 * callback has fired or the field is touched and invalid, so each test reads settled state. The
 * tests cover a ZIP refused before lookup, a ZIP served by two clubs, and choosing one of those
 * clubs, after which the resolver must report that club.
 */
package com.jalrazo.calif.account.ui.zipcode

import android.app.Application
import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import com.jalrazo.calif.account.AccountTestGraph
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.StubServer
import unnamed.AppDefaultSharedPreferencesManager
import unnamed.BiometricSharedPreferencesManager
import unnamed.Club
import unnamed.ClubCodeFetcher
import unnamed.ClubCodeMapper
import unnamed.FeatureFlagManager
import unnamed.GetClubSettingsUseCase
import unnamed.R
import unnamed.ResetDebugClubSettingsUseCase
import unnamed.RsoManager
import unnamed.ValidationEngine
import unnamed.ZipRouterService

/** Picking a club by ZIP code against the stand-in server's zip router and club settings. */
@RunWith(RobolectricTestRunner::class)
class ClubCodeViewModelTest {
    /**
     * These four are rebuilt in setUp before each test, so no server, graph or view model state
     * carries over from one test to the next.
     */
    private lateinit var server: StubServer
    private lateinit var app: Application
    private lateinit var graph: AccountTestGraph
    private lateinit var viewModel: ClubCodeViewModel

    /**
     * Each slot stays null until its callback fires; lookUp's wait ends once any slot is set, and
     * the tests check that the others stayed null. singleClub holds the ZIP paired with the Club.
     */
    private var singleClub: Pair<String, Club>? = null
    private var multipleClubs: String? = null
    private var nationalApp: String? = null

    @Before
    fun setUp() {
        server = StubServer.fromSeed().startForApp()
        app = ApplicationProvider.getApplicationContext()
        graph = AccountTestGraph(app)
        // The zip router gets its own Retrofit service on a fixed base URL, separate from
        // server.url.
        val zipRouter = graph.retrofit("https://zip.router.example/").create(ZipRouterService::class.java)
        viewModel = ClubCodeViewModel(
            BiometricSharedPreferencesManager(app),
            AppDefaultSharedPreferencesManager(app.getSharedPreferences("AppDefaultSharedPreferences", Context.MODE_PRIVATE)),
            GetClubSettingsUseCase(graph.clubSettingsLoader),
            ClubCodeFetcher(zipRouter, ClubCodeMapper()),
            graph.clubSettingsResolver,
            graph.analytics,
            SavedStateHandle(),
            app,
            ValidationEngine(),
            object : RsoManager {
                // This anonymous RsoManager turns starting RSO into a no-op, which fills the
                // constructor parameter.
                override fun startRso(activity: androidx.appcompat.app.AppCompatActivity) = Unit
            },
            ResetDebugClubSettingsUseCase(),
            FeatureFlagManager(graph.clubSettingsRepository, graph.prefs),
        )
    }

    @After
    fun tearDown() = server.stop()

    private fun lookUp(zip: String) {
        // The key "zip_code" must match the key of zipCodeFlow's map, because the wait below reads
        // zipCodeFlow.value["zip_code"] with !! and would throw if the key were missing.
        viewModel.onEvent(ZipCodeEvent.InputFieldUpdateEvent("zip_code", zip))
        viewModel.onEvent(
            ZipCodeEvent.LookupClubCodeEvent(
                onSingleClub = { zipCode, club -> singleClub = zipCode to club },
                onMultipleClubs = { multipleClubs = it },
                onNationalAppDownload = { nationalApp = it },
            )
        )
        // The wait ends on any outcome: one of the three callbacks, or the field touched and
        // invalid. That last case is how a refused ZIP shows, since no callback fires for it, and
        // without it the wait would have nothing to end it.
        graph.idleUntil {
            singleClub != null || multipleClubs != null || nationalApp != null ||
                viewModel.zipCodeFlow.value["zip_code"]!!.let { it.isTouched && !it.isValid }
        }
    }

    @Test
    fun incompleteZipIsRefusedBeforeAnyLookup() {
        // The mask keeps the digits only, so "9a40" is the three-digit "940".
        lookUp("9a40")
        // With only three digits the field fails validation: it keeps "940", is marked touched,
        // carries the zip_code_invalid message, and neither club callback fires.
        val field = viewModel.zipCodeFlow.value["zip_code"]!!
        assertEquals("940", field.value)
        assertFalse(field.isValid)
        assertTrue(field.isTouched)
        assertEquals(app.getString(R.string.zip_code_invalid), field.errorMessage)
        assertNull(singleClub)
        assertNull(multipleClubs)
    }

    @Test
    fun zipServedByTwoClubsAsksWhichOne() {
        // The seeded data serves 94501 with two clubs, so the multiple-clubs callback receives the
        // ZIP itself and no single club is picked.
        lookUp("94501")
        assertEquals("94501", multipleClubs)
        assertNull(singleClub)
    }

    @Test
    fun memberPicksOneOfTheClubsServingTheirZip() {
        val confirm = ConfirmClubViewModel(
            graph.analytics,
            BiometricSharedPreferencesManager(app),
            app,
            GetClubSettingsUseCase(graph.clubSettingsLoader),
            graph.clubSettingsResolver,
            ClubCodeFetcher(graph.retrofit("https://zip.router.example/").create(ZipRouterService::class.java), ClubCodeMapper()),
            ValidationEngine(),
            SavedStateHandle(),
            ResetDebugClubSettingsUseCase(),
            FeatureFlagManager(graph.clubSettingsRepository, graph.prefs),
        )
        // The view model searches the ZIP on its own; its callback is left empty here, and the
        // wait polls clubSearchResults instead.
        confirm.updateZipCodeAndSearch("94501") {}
        graph.idleUntil { confirm.clubSearchResults.value.isNotEmpty() }
        // Sorting makes the check independent of the order in which the two clubs come back.
        assertEquals(listOf("004", "005"), confirm.clubSearchResults.value.map { it.clubCode }.sorted())

        // The club is chosen through the "club_code" field; the wait confirms the update reached
        // fieldStatesFlow before the lookup event reads it.
        confirm.onEvent(ConfirmClubEvent.InputFieldUpdateEvent("club_code", "005"))
        graph.idleUntil { confirm.fieldStatesFlow.value["club_code"]!!.value == "005" }
        var chosen: Pair<String, Club>? = null
        // The first callback receives the ZIP and the chosen Club; the second is left empty.
        confirm.onEvent(ConfirmClubEvent.LookupClubSettingsEvent({ zip, club -> chosen = zip to club }, {}))
        graph.idleUntil { chosen != null }

        assertEquals("94501", chosen!!.first)
        assertEquals("Southern Motor Club", chosen!!.second.clubName)
        // Beyond the callback, picking the club must make the shared resolver report 005 as the
        // current club.
        assertEquals("005", graph.clubSettingsResolver.resolveClubSettings()!!.clubCode)
    }
}
