package com.vallenix.shell

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.lifecycle.ViewModelProvider
import com.common.app.ui.debug.DebugActivity
import com.vallenix.shell.ui.main.MainActivity
import java.time.Duration
import com.jalrazo.calif.account.AccountTestGraph
import com.jalrazo.calif.account.domain.model.LoginFeatureModel
import com.jalrazo.calif.account.ui.login.LoginActivity
import com.jalrazo.calif.account.ui.login.LoginEvent
import com.jalrazo.calif.account.ui.login.LoginViewModel
import com.jalrazo.calif.account.ui.zipcode.ClubCodeActivity
import com.vallenix.shell.production.R
import com.vallenix.shell.ui.compatibility.MaintenanceActivity
import com.vallenix.shell.ui.compatibility.UpdateActivity
import com.vallenix.shell.ui.launcher.LauncherActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import unnamed.AppServerBase
import unnamed.ClubSettingsType
import unnamed.DebugClubSettingsEditor
import unnamed.DeepLink
import unnamed.GetUserUseCase
import unnamed.IsLoggedInUseCase
import unnamed.LoginRoute
import unnamed.LogoutUbiUseCase
import unnamed.ResetDebugClubSettingsUseCase
import unnamed.UbiManager
import unnamed.UbiNotificationManager
import unnamed.UserRealmMapper
import unnamed.assumeRealmLoads

/**
 * The program's start (ShellApplication from the manifest, then the launcher activity) against the
 * stand-in server: where it routes by the cached club, and what the compatibility check does.
 */
@RunWith(RobolectricTestRunner::class)
class StartTest : AppServerBase() {
    @Before
    fun setUp() {
        // Frames wait for the clock, so the splash's endless animation doesn't keep the looper busy.
        ShadowChoreographer.setPaused(true)
    }

    /** The paused frames would keep the Compose test rule of later test classes from ever idling. */
    @After
    fun resumeFrames() = ShadowChoreographer.setPaused(false)

    /**
     * Starts the launcher (with [intent] when given) and runs the main looper until it starts the next screen;
     * then [onSplash] acts on the launcher's splash.
     */
    private fun startLauncher(intent: Intent? = null, onSplash: (Activity) -> Unit = {}): Intent? {
        val launcher = Robolectric.buildActivity(LauncherActivity::class.java, intent).setup()
        awaitNextStarted()
        // The splash animates without end: it goes, and the looper runs its recomposer's cancellation, so that
        // no running recomposer keeps later Compose tests from idling.
        return shadowOf(app).nextStartedActivity.also {
            onSplash(launcher.get())
            launcher.pause().stop().destroy()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
    }

    /** Runs the main looper, its frames too, until an activity is started (for up to [timeoutMs]). */
    private fun awaitNextStarted(timeoutMs: Long = 10_000) {
        val end = System.currentTimeMillis() + timeoutMs
        while (shadowOf(app).peekNextStartedActivity() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
    }

    /** Runs the click action of the first node of [screen]'s Compose content that [matches], once the looper shows one. */
    private fun click(screen: Activity, matches: (SemanticsNode) -> Boolean) {
        val composeView = screen.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ViewGroup
        val end = System.currentTimeMillis() + 10_000
        var node: SemanticsNode? = null
        while (node == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            // The composition's root view comes once the window is attached.
            val root = composeView.getChildAt(0) as RootForTest?
            node = root?.semanticsOwner?.getAllSemanticsNodes(mergingEnabled = true)?.firstOrNull(matches)
        }
        node!!.config[SemanticsActions.OnClick].action!!()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
    }

    private fun SemanticsNode.text() = config.getOrNull(SemanticsProperties.Text).orEmpty().joinToString()

    /** Opens the debug menu from [screen]'s Debug button and switches the feature [flag] over there (Edit, switch, Save). */
    private fun switchInTheDebugMenu(screen: Activity, flag: String) {
        click(screen) { it.text() == "Debug" }
        Robolectric.buildActivity(DebugActivity::class.java, shadowOf(app).nextStartedActivity).setup().apply {
            click(get()) { it.text() == "Club settings" }
            click(get()) { it.text() == "Edit" && "$flag (" in it.parent!!.text() }
            click(get()) { SemanticsProperties.ToggleableState in it.config }
            click(get()) { it.text() == "Save" }
        }.pause().stop().destroy()
    }

    @Test
    fun startWithoutClubGoesToClubSelection() {
        assertTrue(app is ShellApplication)
        assertEquals("com.jalrazo.calif.account.ui.zipcode.ClubCodeActivity", startLauncher()?.component?.className)
    }

    @Test
    fun startWithCachedClubAndNoAccountGoesToLogin() {
        val graph = AccountTestGraph(app)
        runBlocking { graph.clubSettingsLoader.fetchSettings("004") }
        // The club picked by ZIP, stored as the sign-in screen's launch stores it.
        graph.prefs.putLoginFeature(LoginFeatureModel("94016", "004").toJson2())
        assertEquals(LoginActivity::class.java.name, startLauncher()?.component?.className)
    }

    /**
     * A member signs in on the sign-in screen the start opens (staying signed in), which stores them
     * under their credentials' key; the next process (a new application over the same data) restores
     * the key and the member at its start, and its launcher opens the main screen.
     */
    @Test
    fun aMemberWhoSignedInIsOnTheMainScreenAtTheNextStart() {
        assumeRealmLoads()
        val graph = AccountTestGraph(app)
        runBlocking { graph.clubSettingsLoader.fetchSettings("004") }
        graph.prefs.putLoginFeature(LoginFeatureModel("94105", "004").toJson2())
        graph.prefs.putValue("KEY_STAY_LOGGED_IN", true)
        val login = Robolectric.buildActivity(LoginActivity::class.java, startLauncher()).setup()
        ShadowChoreographer.setPaused(false)
        // What the screen's fields and sign-in button send.
        val viewModel = ViewModelProvider(login.get())[LoginViewModel::class.java]
        viewModel.handleEvent(LoginEvent.InputFieldUpdateEvent("username", "jdoe", login.get()))
        viewModel.handleEvent(LoginEvent.InputFieldUpdateEvent("password", "Secret#123", login.get()))
        viewModel.handleEvent(LoginEvent.TryLogInEvent(login.get()))
        awaitNextStarted(30_000)
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        login.pause().stop().destroy()

        val next = ShellApplication()
        ReflectionHelpers.callInstanceMethod<Any>(next, "attach", ClassParameter.from(Context::class.java, app.baseContext))
        next.onCreate()
        RuntimeEnvironment.application = next
        ShadowChoreographer.setPaused(true)
        assertEquals(MainActivity::class.java.name, startLauncher()?.component?.className)
        val account = graph.accountManagerHelper.getAccount(app)!!
        assertEquals("4290012345678", GetUserUseCase(next.startupUseCase, UserRealmMapper()).getUser(account)!!.memberNumber)
    }

    /**
     * A tap on the driving score's missing-permission notification starts the launcher, which hands
     * the driving-score route on to the sign-in it starts (the main screen opens it afterwards).
     */
    @Test
    fun thePermissionNotificationsTapOpensTheDrivingScore() {
        val ubiManager = UbiManager()
        val notification = UbiNotificationManager(ubiManager, LogoutUbiUseCase(ubiManager), IsLoggedInUseCase(ubiManager))
            .createNotification(app, LauncherActivity::class.java)
        val next = startLauncher(shadowOf(notification.contentIntent).savedIntent)
        val route = next?.getSerializableExtra("ARGS_MAIN_ACTIVITY_ROUTE", LoginRoute::class.java)
        assertEquals(DeepLink.UBI.basePath, route?.route())
    }

    /** The check answers Unknown, so a screen it blocks stays open (only OK closes it). */
    @Test
    fun maintenanceScreenStaysOpenWhileTheCheckAnswersUnknown() {
        val maintenance = Robolectric.buildActivity(MaintenanceActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(maintenance.isFinishing)
    }

    /**
     * The debug menu's Force Update and Maintenance overrides: Force Update, switched on in the menu that the
     * launcher's splash opens, makes the next start open the update screen, which stays open; switched off
     * from the update screen's own Debug button, the start goes to club selection again. Maintenance, stored
     * as the menu stores it, opens the maintenance screen, which stays open; off, club selection as before.
     */
    @Test
    fun debugForceUpdateAndMaintenanceOverridesOpenTheirScreensAtTheStart() {
        assertEquals(ClubCodeActivity::class.java.name, startLauncher { switchInTheDebugMenu(it, "Debug Force Update") }?.component?.className)
        val update = startLauncher()
        assertEquals(UpdateActivity::class.java.name, update?.component?.className)
        Robolectric.buildActivity(UpdateActivity::class.java, update).setup().apply {
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(app.getString(R.string.update_title), get().title.toString())
            assertFalse(get().isFinishing)
            assertNull(shadowOf(app).nextStartedActivity)
            switchInTheDebugMenu(get(), "Debug Force Update")
        }.pause().stop().destroy()
        assertEquals(ClubCodeActivity::class.java.name, startLauncher()?.component?.className)

        val debugMenu = DebugClubSettingsEditor(AccountTestGraph(app).prefs, ResetDebugClubSettingsUseCase())
        debugMenu.setDebugClubSetting(ClubSettingsType.Feature, "Debug Maintenance", true)
        val maintenance = startLauncher()
        assertEquals(MaintenanceActivity::class.java.name, maintenance?.component?.className)
        Robolectric.buildActivity(MaintenanceActivity::class.java, maintenance).setup().apply {
            shadowOf(Looper.getMainLooper()).idle()
            assertFalse(get().isFinishing)
            assertNull(shadowOf(app).nextStartedActivity)
        }.pause().stop().destroy()

        debugMenu.setDebugClubSetting(ClubSettingsType.Feature, "Debug Maintenance", false)
        assertEquals(ClubCodeActivity::class.java.name, startLauncher()?.component?.className)
    }
}
