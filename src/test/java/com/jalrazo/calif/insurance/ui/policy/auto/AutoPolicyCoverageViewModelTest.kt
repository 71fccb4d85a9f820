/*
 * Runs the coverage view model against a seeded local server over real HTTP. setUp starts the
 * server and loads club settings, and signIn gets an access token with the password grant.
 * viewModel wires Retrofit services that send that token, and open sets the policy and vehicle,
 * sends Load, and idles until results arrive. The view model exposes the vehicle and the
 * open-claims answer as separate flows, where null means not yet answered.
 */
package com.jalrazo.calif.insurance.ui.policy.auto

import android.app.Application
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import com.google.gson.JsonParser
import com.jalrazo.calif.account.AccountTestGraph
import kotlinx.coroutines.runBlocking
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import stubs.server.StubServer
import stubs.server.str
import unnamed.ApiUrlProvider
import unnamed.AutoPolicyFinder
import unnamed.CoverageMapper
import unnamed.DebugClubSettings
import unnamed.FeatureFlagManager
import unnamed.GetAutoPolicyUseCase
import unnamed.GetClubSettingsUseCase
import unnamed.InsuranceClaimsRepository2
import unnamed.InsuranceClaimsService
import unnamed.PolicyApi
import unnamed.VehicleMapper

/** Opening a vehicle of an auto policy: its coverages from the stand-in server, limits hidden while a claim is open. */
@RunWith(RobolectricTestRunner::class)
class AutoPolicyCoverageViewModelTest {
    private lateinit var server: StubServer
    private lateinit var app: Application
    private lateinit var graph: AccountTestGraph

    @Before
    fun setUp() {
        // Each test starts its own server from the seed, and tearDown stops it.
        server = StubServer.fromSeed().startForApp()
        app = ApplicationProvider.getApplicationContext()
        graph = AccountTestGraph(app)
        // Loads the club settings for 004 while blocking, so the flag manager and debug settings
        // built later find them already in the repository.
        runBlocking { GetClubSettingsUseCase(graph.clubSettingsLoader)("004") }
    }

    @After
    fun tearDown() = server.stop()

    /**
     * Posts a password grant to the token endpoint and returns the reply's access_token; a reply
     * with no body throws at the !!.
     */
    private fun signIn(user: String, password: String): String = OkHttpClient().newCall(
        Request.Builder().url(server.url + "oauth2/default/v1/token")
            .post(FormBody.Builder().add("grant_type", "password").add("username", user).add("password", password).build())
            .build()
    ).execute().use { JsonParser.parseString(it.body!!.string()).asJsonObject.str("access_token") }

    /** The view model as the app builds it, its services sending [token] as the session's bearer token. */
    private fun viewModel(token: String): AutoPolicyCoverageViewModel {
        // Every request the services send carries the bearer header, so the server answers as the
        // signed-in user.
        val client = OkHttpClient.Builder().addInterceptor { chain ->
            chain.proceed(chain.request().newBuilder().header("Authorization", "Bearer $token").build())
        }.build()
        // Retrofit rejects a base URL that doesn't end in a slash, and signIn likewise appends its
        // path directly onto server.url.
        val retrofit = Retrofit.Builder().baseUrl(server.url).client(client)
            .addConverterFactory(GsonConverterFactory.create()).build()
        // One flag manager feeds both the URL provider and the view model.
        val flags = FeatureFlagManager(graph.clubSettingsRepository, graph.prefs)
        val urls = ApiUrlProvider(flags)
        return AutoPolicyCoverageViewModel(
            graph.analytics,
            SavedStateHandle(),
            AutoPolicyFinder(GetAutoPolicyUseCase(retrofit.create(PolicyApi::class.java), urls, VehicleMapper(CoverageMapper()))),
            InsuranceClaimsRepository2(retrofit.create(InsuranceClaimsService::class.java), urls),
            DebugClubSettings(graph.clubSettingsRepository, graph.prefs),
            flags,
        )
    }

    private fun open(viewModel: AutoPolicyCoverageViewModel, policyNumber: String, vehicleId: String) {
        viewModel.policyNumber = policyNumber
        viewModel.vehicleId = vehicleId
        viewModel.handleEvent(AutoPolicyCoverageEvent.Load)
        // Waits until both flows are non-null, which means both requests have answered.
        graph.idleUntil { viewModel.openClaimsFlow.value != null && viewModel.vehicleCoverageFlow.value != null }
    }

    @Test
    fun memberOpensAVehicleOfTheirAutoPolicyAndSeesItsCoverages() {
        val viewModel = viewModel(signIn("jdoe", "Secret#123"))
        open(viewModel, "CAA-7788990", "V-1")

        val vehicle = viewModel.vehicleCoverageFlow.value!!
        assertEquals("2021 Toyota Corolla", "${vehicle.year} ${vehicle.make} ${vehicle.model}")
        val coverages = vehicle.coverages!!.associateBy { it.title }
        assertEquals(listOf(100000.0, 300000.0), coverages["Bodily injury liability"]!!.amounts)
        assertEquals("each accident", coverages["Bodily injury liability"]!!.secondAmountLabel)
        assertFalse(coverages["Rental reimbursement"]!!.isIncluded)
        // The policy has an open claim and the club suppresses limits meanwhile.
        assertTrue(viewModel.openClaimsFlow.value!!)
    }

    @Test
    fun anotherCustomersPolicyIsNotShown() {
        // Signs in as a different member, who the test expects not to own CAA-7788990.
        val viewModel = viewModel(signIn("rroe", "Pass#word9"))
        viewModel.policyNumber = "CAA-7788990"
        viewModel.vehicleId = "V-1"
        viewModel.handleEvent(AutoPolicyCoverageEvent.Load)
        // Only the claims flow is awaited. For a policy this user can't see, the vehicle flow
        // stays null, so waiting on it would never finish, while the claims answer comes back
        // false.
        graph.idleUntil { viewModel.openClaimsFlow.value != null }
        assertNull(viewModel.vehicleCoverageFlow.value)
        assertFalse(viewModel.openClaimsFlow.value!!)
    }
}
