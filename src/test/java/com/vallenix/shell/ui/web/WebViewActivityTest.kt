package com.vallenix.shell.ui.web

import android.app.Activity
import android.app.Application
import android.webkit.WebView
import androidx.test.core.app.ApplicationProvider
import com.jalrazo.calif.account.AccountTestGraph
import com.vallenix.shell.production.R
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubs.server.StubServer
import unnamed.GetClubSettingsUseCase
import unnamed.GetEndpointUseCase
import unnamed.NavigationHelper
import unnamed.WebViewRequest2

/**
 * Opens the club's [endpointName] page as the travel screen does; returns the page's URL and the web
 * view screen started.
 */
fun openClubPage(app: Application, endpointName: String, headers: Map<String, String>?): Pair<String, ActivityController<Activity>> {
    val graph = AccountTestGraph(app)
    runBlocking { GetClubSettingsUseCase(graph.clubSettingsLoader)("004") }
    graph.prefs.putValue("KEY_CLUB_CODE", "004")
    val endpoint = GetEndpointUseCase(graph.clubSettingsRepository, graph.prefs).getEndpoint(endpointName, false)!!
    val host = Robolectric.buildActivity(Activity::class.java).setup().get()
    NavigationHelper().navigateToWebView(
        host,
        WebViewRequest2(
            title = endpoint.description,
            url = endpoint.endPointUrl,
            isFallbackUrl = endpoint.isWebView,
            isProtectedContent = endpoint.isProtectedContent,
            extras = headers,
            isExternal = false,
        ),
    )
    val started = shadowOf(host).nextStartedActivity
    return endpoint.endPointUrl to Robolectric.buildActivity(Class.forName(started.component!!.className) as Class<Activity>, started).setup()
}

/**
 * A club page opens in the app's web view as the screens open it: the page's endpoint from the
 * club settings the stand-in server serves, a WebViewRequest through NavigationHelper, then the web
 * view activity that the helper starts loads the page (the protected one in the secure web view,
 * with the request's headers).
 */
@RunWith(RobolectricTestRunner::class)
class WebViewActivityTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val server = StubServer.fromSeed().startForApp()

    @After
    fun tearDown() = server.stop()

    @Test
    fun plainPageLoadsInTheWebView() {
        val (url, page) = openClubPage(app, "TravelHotelsURL", null)
        val screen = page.get()

        assertEquals(WebViewActivity::class.java, screen.javaClass)
        assertEquals(server.url + "web/travel/hotels", url)
        assertEquals(url, shadowOf(screen.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
    }

    @Test
    fun protectedPageLoadsInTheSecureWebViewWithItsHeaders() {
        val (url, page) = openClubPage(app, "RenewMembershipURL", mapOf("x-aaa-authorization" to "Bearer member-token"))
        val screen = page.get()

        assertEquals(SecureWebViewActivity::class.java, screen.javaClass)
        val webView = shadowOf(screen.findViewById<WebView>(R.id.webView))
        assertEquals(url, webView.lastLoadedUrl)
        assertEquals(mapOf("x-aaa-authorization" to "Bearer member-token"), webView.lastAdditionalHttpHeaders)
        // A member who did not choose to stay logged in is not asked who they are.
        assertNull(shadowOf(app).peekNextStartedActivity())
    }
}
