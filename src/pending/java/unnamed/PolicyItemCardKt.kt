/*
 * Draws a policy card as three layers in one Box. At the back is a cropped full-size image, then a
 * card icon centred 24 dp below the top, and at the bottom-start the given text above the policy
 * number. Both images pass a null content description, so accessibility services see only the two
 * texts.
 */
package unnamed

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp

@Composable
fun PolicyItemCard(
    policyItem: PolicyItem,
    painter: Painter,
    text: String
) {
    // Box paints its children in order, so each later child draws over the earlier ones. The card
    // background colour shows through only where the painter draws nothing.
    Box(
        modifier = Modifier
                .fillMaxSize()
                .background(color = colorResource(ThemeColor.cardBackground)),
        contentAlignment = Alignment.Center
    ) {
        Image(
            painter = painter,
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop,
        )
        // The row fills the whole box, so Arrangement.Center centres the icon horizontally. The
        // icon keeps the row's top alignment, which places it 24 dp below the top edge.
        Row(
            modifier = Modifier
                .fillMaxSize()
                .padding(top = 24.dp),
            horizontalArrangement = Arrangement.Center
        ) {
            Image(
                painter = painterResource(DrawableIds.cardIcon),
                contentDescription = null,
            )
        }
        // align(Alignment.BottomStart) overrides the Box's centre alignment for this child only.
        // It pins the texts to the bottom-left corner, inset by 16 dp.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.BottomStart)
                .padding(16.dp)
                // Texts are read as one accessibility node
                .semantics(mergeDescendants = true) {}
        ) {
            Text(
                text = text,
                style = createMediumBodyStyle(
                    color = colorResource(TextColor.title)
                )
            )
            Text(
                text = policyItem.getPolicyNumber(),
                modifier = Modifier.testTag("policy_number"),
                style = createPlainStyle()
            )
        }

    }

}
