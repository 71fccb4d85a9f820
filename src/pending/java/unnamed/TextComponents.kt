/*
 * Shows a string centered horizontally in a full-width Column, handing the style and a
 * semantics-extended textModifier to TextBasic. The outer modifier shapes only the Column, while
 * textModifier reaches the text itself.
 */
package unnamed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.C
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle

@Composable
fun Text(
    text: String,
    modifier: Modifier = Modifier,
    verticalArrangement: Arrangement.Vertical = Arrangement.Top,
    style: TextStyle = defaultTextStyle(),
    textModifier: Modifier = Modifier,
) {
    // fillMaxWidth follows the caller's modifier, so the Column spans the available width and
    // centering works across it.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .C(),
        verticalArrangement = verticalArrangement,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The semantics block is appended after the caller's textModifier, so it applies whatever
        // modifiers the caller passes.
        TextBasic(
            text,
            textModifier
                .semantics {
                    w28.t(this)
                },
            style = style

        )
    }
}
