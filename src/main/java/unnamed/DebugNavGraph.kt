/*
 * Registers the debug menu as a single navigation destination. Its screen is a scrollable tab row
 * over the sections list, with the selected tab's content shown below it. addDestinations builds a
 * toast callback on the given activity and passes it down, so any section can show a short
 * message.
 */
package unnamed

import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.ScrollableTabRow
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import androidx.hilt.navigation.compose.hiltViewModel
import com.common.app.ui.debug.ClubSettingsScreen
import com.common.app.ui.debug.ClubSettingsViewModel
import com.common.app.ui.debug.SharedPreferencesScreen
import kotlinx.serialization.Serializable

/** The debug menu's one destination: a tab for each debug screen. */
@Serializable
data object StartDestination

object DebugNavGraph {
    /** Each debug screen: its title and its content, which may show a toast. */
    private val sections: List<Pair<Int, @Composable ((String) -> Unit) -> Unit>> = listOf(
        R.string.debug_section_shared_preferences to { _ -> SharedPreferencesScreen(hiltViewModel()) },
        R.string.debug_section_club_settings to { toast ->
            val viewModel: ClubSettingsViewModel = hiltViewModel()
            DebugScreen(viewModel = viewModel, topPadding = false) { ClubSettingsScreen(viewModel, toast) }
        },
    )

    fun addDestinations(builder: NavGraphBuilder, activity: ComponentActivity) {
        // The lambda captures the activity given to addDestinations, so every toast is shown
        // through that activity.
        val toast: (String) -> Unit = { Toast.makeText(activity, it, Toast.LENGTH_SHORT).show() }
        builder.composable<StartDestination> { DebugMenu(toast) }
    }

    @Composable
    private fun DebugMenu(toast: (String) -> Unit) {
        // rememberSaveable keeps the selected tab index across recompositions and configuration
        // changes; it starts at the first tab.
        var selected by rememberSaveable { mutableIntStateOf(0) }
        Column {
            // Without this guard, sections[selected] below would throw on an empty list.
            if (sections.isEmpty()) return@Column
            ScrollableTabRow(selectedTabIndex = selected) {
                sections.forEachIndexed { index, (title, _) ->
                    Tab(selected = index == selected, onClick = { selected = index }, text = { Text(stringResource(title)) })
                }
            }
            // Only the selected section's content is composed. It gets the toast callback whether
            // or not it uses it.
            sections[selected].second(toast)
        }
    }
}
