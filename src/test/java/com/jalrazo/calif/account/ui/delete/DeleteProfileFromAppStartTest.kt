package com.jalrazo.calif.account.ui.delete

import android.app.Activity
import android.content.Intent
import android.os.Looper
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTouchInput
import androidx.test.core.app.ActivityScenario
import com.jalrazo.calif.account.AccountTestGraph
import com.vallenix.shell.ShellApplication
import com.vallenix.shell.ui.launcher.LauncherActivity
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowLog
import stubs.server.StubServer
import unnamed.AppServerBase
import unnamed.EncryptionKeyGenerator
import unnamed.PrepareRealmUseCase
import unnamed.R
import unnamed.User
import unnamed.assumeRealmLoads

/**
 * Deleting the profile from the program's start: the launcher takes the signed-in member to the main
 * screen, whose drawer opens the delete-profile screen.
 */
@RunWith(RobolectricTestRunner::class)
class DeleteProfileFromAppStartTest : AppServerBase() {
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * The acknowledgment ticked and the button held past 3 s: one delete is sent (its tap tracked
     * once), the profile is gone at the server, and the app signs out to the launcher.
     */
    @Test
    fun oneHoldDeletesTheProfileOnceAndSignsOut() {
        val graph = AccountTestGraph(app)
        assumeRealmLoads()
        signInJdoe(graph)

        ActivityScenario.launch<Activity>(screenTheLauncherStarts()).use {
            openDeleteProfileAcknowledged()
            compose.onNodeWithContentDescription(app.getString(R.string.delete_profile_button), substring = true)
                .performScrollTo().performTouchInput { down(center); advanceEventTime(3_500); up() }

            // The delete's answer resumes the view model on the main looper, which then signs out.
            graph.idleUntil(30_000) { shadowOf(app).peekNextStartedActivity() != null }
            assertEquals(LauncherActivity::class.java.name, shadowOf(app).nextStartedActivity?.component?.className)
        }
        assertNull(graph.accountManagerHelper.getAccount(app))
        assertNull(server.user("jdoe"))
        assertEquals(1, ShadowLog.getLogs().count { it.msg.startsWith("trackEvent=delete profile,") })
    }

    /** A press that the gesture cancels before 3 s deletes nothing: the profile stays at the server. */
    @Test
    fun aCancelledPressDeletesNothing() {
        val graph = AccountTestGraph(app)
        assumeRealmLoads()
        // The class's server may have lost the profile to the other case: the seed's comes back.
        if (server.user("jdoe") == null) server.array("users").add(StubServer.fromSeed().user("jdoe"))
        signInJdoe(graph)

        ActivityScenario.launch<Activity>(screenTheLauncherStarts()).use {
            openDeleteProfileAcknowledged()
            compose.onNodeWithContentDescription(app.getString(R.string.delete_profile_button), substring = true)
                .performScrollTo().performTouchInput { down(center); advanceEventTime(500); cancel() }
            compose.mainClock.advanceTimeBy(4_000)

            graph.idleUntil(5_000) { shadowOf(app).peekNextStartedActivity() != null }
        }
        assertNotNull(server.user("jdoe"))
    }

    /** jdoe signed in as the sign-in screen leaves him, staying signed in. */
    private fun signInJdoe(graph: AccountTestGraph) {
        // With the refresh token the sign-in keeps, which the sign-out revokes.
        val user = User("jdoe", "4290012345678", "94105", "004", "C-1001").apply { refreshToken = server.tokens.issueRefresh("jdoe") }
        graph.signIn(server.url, "jdoe", "Secret#123", user)
        runBlocking {
            PrepareRealmUseCase(graph.accountManagerHelper, (app as ShellApplication).aceAccount)
                .execute(user, user.memberZipCode, EncryptionKeyGenerator.fromText("jdoe" + "Secret#123")!!, app)
        }
        graph.prefs.putValue("KEY_STAY_LOGGED_IN", true)
    }

    /** Main screen → drawer → "Delete my profile", its acknowledgment ticked. */
    private fun openDeleteProfileAcknowledged() {
        compose.onNodeWithTag("discount").performClick()
        compose.onNodeWithTag("menu_cta").performClick()
        compose.onNodeWithTag("more_menu").performScrollToNode(hasText("Delete my profile"))
        compose.onNodeWithText("Delete my profile").performClick()
        compose.onNode(isToggleable()).performClick()
    }

    /** Runs the launcher (its splash's frames paused, as they animate without end) until it starts the next screen. */
    private fun screenTheLauncherStarts(): Intent {
        ShadowChoreographer.setPaused(true)
        val launcher = Robolectric.buildActivity(LauncherActivity::class.java).setup()
        val end = System.currentTimeMillis() + 30_000
        while (shadowOf(app).peekNextStartedActivity() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
        launcher.pause().stop().destroy()
        // Frames resume before the looper runs on, so the frame asked for while paused comes (it would
        // otherwise hold back the next screen's first frame, and its window, until the clock moved).
        ShadowChoreographer.setPaused(false)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        return shadowOf(app).nextStartedActivity
    }
}
