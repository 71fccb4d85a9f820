package unnamed

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.unit.dp

/**
 * Pull to refresh in the form the dashboard uses (a state with [isRefreshing], [endRefresh] and a
 * [nestedScrollConnection], drawn by [PullToRefreshContainer]); material3 1.3 has only its newer
 * form. A downward pull of [threshold] pixels past the top of the scrolled content starts a refresh.
 */
class PullToRefreshState(private val threshold: Float) {
    var isRefreshing by mutableStateOf(false)
        private set
    private var pulled = 0f

    fun endRefresh() {
        isRefreshing = false
        pulled = 0f
    }

    val nestedScrollConnection = object : NestedScrollConnection {
        override fun onPostScroll(consumed: Offset, available: Offset, source: NestedScrollSource): Offset {
            // Only what the content could not scroll (it is at its top) counts as a pull.
            if (source == NestedScrollSource.UserInput && available.y > 0f && !isRefreshing) {
                pulled += available.y
                if (pulled >= threshold) isRefreshing = true
                return Offset(0f, available.y)
            }
            return Offset.Zero
        }

        override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
            if (available.y < 0f) pulled = 0f
            return Offset.Zero
        }
    }
}

@Composable
fun rememberPullToRefreshState(threshold: Float = 200f): PullToRefreshState =
    remember { PullToRefreshState(threshold) }

/** The refresh indicator, shown while [state] is refreshing. */
@Composable
fun PullToRefreshContainer(state: PullToRefreshState, modifier: Modifier = Modifier) {
    if (state.isRefreshing) CircularProgressIndicator(modifier = modifier.padding(16.dp))
}
