/*
 * Supplies shared Compose lambdas for the policy list, each forwarding to a composable in a
 * private nested object. Most render fixed content: an empty-list message, a 32 dp spacer or a
 * card message. gridItemLambda is the one that uses its arguments, turning a Tile into a bordered,
 * rounded, clickable white tile with its icon above a centred title.
 */
package unnamed

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.jalrazo.calif.insurance.ui.policy.list.renderEmptyMessage

/**
 * Singleton Compose lambdas for the policy list UI. These capture no
 * composable-scope variables, so they are stable and reused
 * across all recompositions — avoiding per-composition lambda allocations.
 */
internal object PolicyListSingletons {

    val itemContentLambda: @Composable ec4.() -> Unit = {
        ItemContentLambda.ItemContent(this)
    }

    val spacerLambda: @Composable ec4.() -> Unit = {
        SpacerLambda.SpacerContent(this)
    }

    val cardContentLambda: @Composable CardScope.() -> Unit = {
        CardContentLambda.CardContent(this)
    }

    /**
     * Receives the caller's modifier, the tile and its index; the index reaches GridItem but is
     * not read there.
     */
    val gridItemLambda: @Composable ButtonScope.(Modifier, Tile, Int) -> Unit = { modifier, item, index ->
        GridItemLambda.GridItem(this, modifier, item, index)
    }

    private object ItemContentLambda {
        @Composable
        fun ItemContent(item: ec4) {
            renderEmptyMessage()
        }
    }

    private object SpacerLambda {
        @Composable
        fun SpacerContent(item: ec4) {
            Spacer(modifier = Modifier.height(32.dp))
        }
    }

    private object CardContentLambda {
        @Composable
        fun CardContent(scope: CardScope) {
            IconWithText(stringResource(StringResIds.cardMessage))
        }
    }

    private object GridItemLambda {
        @Composable
        fun GridItem(scope: ButtonScope, modifier: Modifier, item: Tile, index: Int) {
            // The outer 4 dp padding sits outside the border, spacing neighbouring tiles apart.
            val paddedModifier = modifier.padding(4.dp)
            // Order matters: border first, then a clip to the same 12 dp shape so the white
            // background and click ripple stay inside the corners, then inner padding, which lies
            // within the clickable area.
            val modifier3 = paddedModifier
                .border(1.dp, themeColor(ColorTokens.border), RoundedCornerShape(12.dp))
                .clip(RoundedCornerShape(12.dp))
                .background(Color.White)
                .clickable { item.onClick() }
                .padding(horizontal = 8.dp, vertical = 16.dp)
                .semantics {
                    // Exposes the tile to accessibility services as a button.
                    role = Role.Button
                }
            Column(
                modifier = modifier3,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // A null description marks the icon as decorative; the title text carries the
                // label.
                Image(
                    painter = painterResource(item.icon),
                    contentDescription = null
                )
                // Centre alignment is merged into the base style, and fillMaxWidth lets it centre
                // across the whole tile; 2 dp separates the text from the icon.
                TextBasic.Text(
                    text = item.title,
                    style = baseTextStyle().merge(TextStyle(textAlign = TextAlign.Center)),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 2.dp)
                )
            }
        }
    }
}
