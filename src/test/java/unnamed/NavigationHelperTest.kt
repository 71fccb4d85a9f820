/*
 * Drives NavigationHelper from a Robolectric activity and reads back the intent it starts. A
 * protected request must start the secure web view, with the URL, protected flag and headers as
 * extras. A plain request must start the ordinary web view, with title, club code and zip code. An
 * external link must become a VIEW intent, resolved to a browser registered on the shadow package
 * manager. Two tests also check currentUrl: it is set for web view pages and stays null for
 * external links.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The pages screens ask for: protected content goes to the secure web view with its headers, other
 * web view pages to the plain one with the club and zip codes, and links that are not web view
 * pages to the browser; the debug menu sees the last page opened in the app.
 */
@RunWith(RobolectricTestRunner::class)
class NavigationHelperTest {

    /**
     * setup() takes the activity through create, start and resume. Its shadow records activities
     * it starts instead of launching them.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val helper = NavigationHelper()

    @Test
    fun protectedPageOpensTheSecureWebViewWithItsHeaders() {
        helper.openWebView(
            activity,
            WebViewRequest(title = "Pay bill", url = "https://club.example/pay", isAuthenticated = true, headers = mapOf("X-Area" to "billing")),
        )
        val started = shadowOf(activity).nextStartedActivity
        assertEquals("com.vallenix.shell.ui.web.SecureWebViewActivity", started.component?.className)
        assertEquals("https://club.example/pay", started.getStringExtra("shl_webview_url_key"))
        assertTrue(started.getBooleanExtra("shl_webview_is_protected_content_key", false))
        // The headers come back as a serializable extra and are compared against a HashMap with
        // the same single entry.
        assertEquals(hashMapOf("X-Area" to "billing"), started.getSerializableExtra("shl_webview_additional_http_headers_key"))
        assertEquals("https://club.example/pay", helper.currentUrl)
    }

    @Test
    fun plainPageCarriesTheClubAndZipCodes() {
        // Arguments are positional: title, URL, club code, zip code, then a boolean flag.
        helper.navigate(activity, WebViewRequest("Offices", "https://club.example/offices", "004", "92101", true))
        val started = shadowOf(activity).nextStartedActivity
        assertEquals("com.vallenix.shell.ui.web.WebViewActivity", started.component?.className)
        assertEquals("Offices", started.getStringExtra("shl_webview_toolbar_key"))
        assertEquals("004", started.getStringExtra("ARGS_CLUB_CODE"))
        assertEquals("92101", started.getStringExtra("ARGS_ZIP_CODE"))
    }

    @Test
    fun externalLinkGoesToTheBrowser() {
        val url = "https://store.example/app"
        // Robolectric resolves no activity for an intent unless one is registered, so a browser
        // entry is added for this exact VIEW intent before the helper resolves it.
        shadowOf(activity.packageManager).addResolveInfoForIntent(
            Intent(Intent.ACTION_VIEW, Uri.parse(url)),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "browser.example"; name = "Browser" } },
        )
        helper.openWebView(activity, WebViewRequest(title = "Store", url = url, isExternal = true))
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals(url, started.dataString)
        // External links leave currentUrl unset.
        assertEquals(null, helper.currentUrl)
    }
}
