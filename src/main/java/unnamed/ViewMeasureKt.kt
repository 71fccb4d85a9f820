/*
 * Lays out content that needs another composable's natural width. It subcomposes and measures that
 * composable first, then passes its width in Dp to the content.
 */
package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp

/** Measures [viewToMeasure] without constraints and composes [content] with the measured width. */
@Composable
fun MeasureView(viewToMeasure: @Composable () -> Unit, content: @Composable (Dp) -> Unit) {
    // The measured view is never placed, so it only supplies a width. The layout takes the
    // content's own size.
    SubcomposeLayout { constraints ->
        val width = subcompose("viewToMeasure", viewToMeasure)[0]
            .measure(Constraints()).width.toDp()
        val contentPlaceable = subcompose("content") { content(width) }[0].measure(constraints)
        layout(contentPlaceable.width, contentPlaceable.height) {
            contentPlaceable.place(0, 0)
        }
    }
}
