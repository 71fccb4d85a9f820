package com.jalrazo.calif.ubi.ui.welcome

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.jalrazo.calif.account.AccountTestGraph
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.ApiUrlProvider
import unnamed.CacheInvalidator
import unnamed.FeatureFlagManager
import unnamed.GetEndpointUseCase
import unnamed.HomeCardsUrlProvider
import unnamed.MembershipUrlProvider
import unnamed.MyCardsUrlUseCase
import unnamed.NetworkModule
import unnamed.ValidationEngine

/** Enrolling in the driving score: the welcome screen's terms box must be ticked, then Get started goes on. */
@RunWith(RobolectricTestRunner::class)
class UbiWelcomeViewModelTest {

    @Test
    fun theTermsBoxIsRequiredAndGetStartedGoesOn() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val graph = AccountTestGraph(app)
        val endpoints = GetEndpointUseCase(graph.clubSettingsRepository, graph.prefs)
        val apiUrls = ApiUrlProvider(FeatureFlagManager(graph.clubSettingsRepository, NetworkModule.provideAppDefaultSharedPreferencesManager(graph.prefs)))
        val viewModel = UbiWelcomeViewModel(
            graph.analytics,
            CacheInvalidator(
                NetworkModule.provideHttpCache(app),
                HomeCardsUrlProvider(graph.accountManagerHelper, endpoints, apiUrls),
                MyCardsUrlUseCase(graph.accountManagerHelper, endpoints),
                MembershipUrlProvider(graph.accountManagerHelper, endpoints, apiUrls),
            ),
            ValidationEngine(),
            app,
        )
        val box = UbiWelcomeViewModel.TERMS_AND_PRIVACY_CHECKBOX_NAME
        fun boxIsValid() = viewModel.formStateFlow.value.getValue(box).isValid

        viewModel.onEvent(WelcomeEvent.InputFieldUpdateEvent(box, true))
        graph.idleUntil { boxIsValid() }
        assertTrue(boxIsValid())

        viewModel.onEvent(WelcomeEvent.InputFieldUpdateEvent(box, false))
        graph.idleUntil { !boxIsValid() }
        assertFalse(boxIsValid())

        var started = 0
        viewModel.onEvent(WelcomeEvent.GetStartedEvent { started++ })
        assertEquals(1, started)
    }
}
