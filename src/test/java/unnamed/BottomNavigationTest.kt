/*
 * BottomBarHost is an activity whose NavHost holds five sections, each drawn by Section as a title
 * above NavigationBarContent. The bar follows the current back-stack destination and navigates to
 * the tapped route. The test, through HostedScreenBase, fetches club 004's settings from the
 * server in beforeLaunch. It stores the club code and builds the FeatureFlagManager into the
 * companion field before the activity starts. It then checks the bar's tabs by test tag.
 */
package unnamed

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.test.assertIsNotSelected
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.navigation.NavController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import com.jalrazo.calif.account.AccountTestGraph
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.StubServer

/** The main screen's sections, each with the bottom bar as the main screen draws it. */
class BottomBarHost : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // AppCompatActivity needs an AppCompat theme before super.onCreate sets up its window, so
        // the theme is set first.
        setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar)
        super.onCreate(savedInstanceState)
        setContent {
            val navController = rememberNavController()
            // Home is the start destination, which is why the "home" tab is selected before any
            // tap.
            NavHost(navController = navController, startDestination = LoginRoute.Home.destination()) {
                composable<HomeRoute> { Section("Home screen", navController) }
                composable<DiscountRoute.Discount> { Section("Discounts landing", navController) }
                composable<TravelRoute> { Section("Travel landing", navController) }
                composable<InsuranceRoute> { Section("Insurance landing", navController) }
                composable<LoginRoute.Membership> { Section("Membership landing", navController) }
            }
        }
    }

    @Composable
    private fun Section(title: String, navController: NavController) {
        // Reading the back-stack entry as state recomposes the bar whenever navigation changes the
        // destination, so the selected tab follows it.
        val backStackEntry by navController.currentBackStackEntryAsState()
        Column {
            Text(title)
            // launchSingleTop keeps a second copy of a section off the back stack when its tab is
            // tapped while it is shown.
            NavigationBarContent(flags, backStackEntry?.destination) { _, route ->
                navController.navigate(route) { launchSingleTop = true }
            }
        }
    }

    companion object {
        /**
         * The activity is created by the framework, so the test passes the flags through this
         * static field; reading it before beforeLaunch sets it throws.
         */
        lateinit var flags: FeatureFlagManager
    }
}

/** The bottom bar shows the sections club 004 has, opens the one tapped and marks it. */
@RunWith(RobolectricTestRunner::class)
class BottomNavigationTest : HostedScreenBase<BottomBarHost>(BottomBarHost::class.java) {
    /**
     * Started for each test instance and stopped in tearDown, so every test has its own server.
     */
    private val server = StubServer.fromSeed().startForApp()

    override fun beforeLaunch() {
        val graph = AccountTestGraph(app)
        // Fetches club 004's settings into the graph's repository, which the flag manager built
        // below reads.
        runBlocking { GetClubSettingsUseCase(graph.clubSettingsLoader)("004") }
        graph.prefs.putValue("KEY_CLUB_CODE", "004")
        BottomBarHost.flags = FeatureFlagManager(graph.clubSettingsRepository, graph.prefs)
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun showsTheClubsSectionsAndOpensTheOneTapped() {
        compose.onNodeWithTag("home").assertIsSelected()
        // Club 004 has discounts and insurance but not the travel module.
        compose.onNodeWithTag("insurance").assertIsNotSelected()
        compose.onNodeWithTag("travel").assertDoesNotExist()

        // The tap must navigate and show the Discounts section, with the selection moving from
        // "home" to "discount".
        compose.onNodeWithTag("discount").performClick()
        compose.onNodeWithText("Discounts landing").assertExists()
        compose.onNodeWithTag("discount").assertIsSelected()
        compose.onNodeWithTag("home").assertIsNotSelected()
    }
}
