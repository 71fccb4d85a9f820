package com.jalrazo.calif.account.ui.membership.membershipCardScan

import android.Manifest
import android.app.Activity
import android.app.Application
import android.os.Looper
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.jalrazo.calif.account.AccountTestGraph
import com.jalrazo.calif.account.R
import com.valritra.account.ui.create.AccountActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.camera.CameraFeed
import stubs.server.StubServer
import unnamed.TextScanAnalyzer
import unnamed.idleMainLooperUntil

/** Scanning a membership card from the account lookup form: the number read off the card fills the form's field. */
@RunWith(RobolectricTestRunner::class)
class MembershipCardScanTest {
    private val server = StubServer.fromSeed().startForApp()

    @get:Rule
    val compose = createEmptyComposeRule()

    private val app = ApplicationProvider.getApplicationContext<Application>()

    @After
    fun tearDown() = server.stop()

    private fun waitFor(done: () -> Boolean) {
        idleMainLooperUntil(30_000, compose::waitForIdle, done)
    }

    @Test
    fun scannedCardNumberFillsTheLookupForm() {
        runBlocking { AccountTestGraph(app).clubSettingsLoader.fetchSettings("004") }
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        ActivityScenario.launch<AccountActivity>(AccountActivity.createIntent(app, "94016", "004", null, false)).use { lookup ->
            compose.onNodeWithContentDescription(app.getString(R.string.title_membership_number_screen)).performClick()
            val scanIntent = shadowOf(app).nextStartedActivity
            assertEquals(MembershipCardScanActivity::class.java.name, scanIntent.component?.className)

            val result = ActivityScenario.launchActivityForResult<MembershipCardScanActivity>(scanIntent).use { scan ->
                waitFor { CameraFeed.analyzers().isNotEmpty() }
                // What the text recognizer reads on the card: ML Kit itself needs its native Android OCR
                // library and does not run on the JVM, so the scan screen's analyzer is handed its text.
                val reader = CameraFeed.analyzers().filterIsInstance<TextScanAnalyzer>().single()
                val card = "MEMBER SINCE 2019\nJANE MEMBER\n429 004 123456789 0\nVALID THRU 12/27"
                // A number counts once it is read in two frames in a row.
                reader.handleText(card)
                reader.handleText(card)
                waitFor { scan.state == Lifecycle.State.DESTROYED }
                scan.result
            }
            assertEquals(Activity.RESULT_OK, result.resultCode)
            assertEquals("4290041234567890", result.resultData.getStringExtra(MembershipCardScanActivity.MEMBERSHIP_NUMBER))

            lookup.onActivity { shadowOf(it).receiveResult(scanIntent, result.resultCode, result.resultData) }
            // The field shows the number through its mask "### ### ##########".
            val filled = { compose.onAllNodes(hasTestTag("membership_number") and hasText("429 004 1234567890")).fetchSemanticsNodes().isNotEmpty() }
            waitFor(filled)
            assertTrue(filled())
        }
        shadowOf(Looper.getMainLooper()).idle()
    }
}
