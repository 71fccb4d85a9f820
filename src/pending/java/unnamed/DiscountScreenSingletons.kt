/*
 * Supplies shared Compose lambdas for the discount categories screen, each forwarding to a
 * composable in a private nested object. The item lambdas show preview composables, while the card
 * lambdas render a padded title column or fixed-height spacers. Receivers are passed along, but
 * none of the nested functions reads them.
 */
package unnamed

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.jalrazo.calif.discount.ui.categories.DividerSectionPreview
import com.jalrazo.calif.discount.ui.categories.LoadingIndicatorPreview

/**
 * Singleton Compose lambdas for the discount categories UI. These capture no variables,
 * so they are stable and can be reused across all recompositions.
 */
internal object DiscountScreenSingletons {

    /**
     * Renders nothing, for slots that need content but should stay empty.
     */
    val placeholderLambda: @Composable () -> Unit = {
        ContentLambda.Content()
    }

    /**
     * The receiver is forwarded, but ItemContent does not use it.
     */
    val sectionItemLambda: @Composable jb4.() -> Unit = {
        SectionItemLambda.ItemContent(this)
    }

    /**
     * Same shape as sectionItemLambda, but shows the loading indicator preview instead.
     */
    val sectionItemAltLambda: @Composable jb4.() -> Unit = {
        SectionItemAltLambda.ItemContent(this)
    }

    val whiteSectionLambda: @Composable CardScope.() -> Unit = {
        WhiteSectionLambda.WhiteSectionContent(this)
    }

    val whiteSpacerLambda: @Composable CardScope.() -> Unit = {
        WhiteSpacerLambda.WhiteSpacerContent(this)
    }

    val graySpacerLambda: @Composable CardScope.() -> Unit = {
        GraySpacerLambda.GraySpacerContent(this)
    }

    private object ContentLambda {
        @Composable
        fun Content() {}
    }

    private object SectionItemLambda {
        @Composable
        fun ItemContent(item: jb4) {
            DividerSectionPreview()
        }
    }

    private object SectionItemAltLambda {
        @Composable
        fun ItemContent(item: jb4) {
            LoadingIndicatorPreview()
        }
    }

    private object WhiteSectionLambda {
        @Composable
        fun WhiteSectionContent(scope: CardScope) {
            // Padding comes before fillMaxWidth, so the column spans the width minus 16 dp on each
            // side.
            Column(modifier = Modifier.padding(horizontal = 16.dp).fillMaxWidth()) {
                TextComponents.Text(stringResource(DiscountStrings.title))
            }
        }
    }

    private object WhiteSpacerLambda {
        @Composable
        fun WhiteSpacerContent(scope: CardScope) {
            // Fixed 38 dp gap; the gray variant below uses 24 dp.
            Spacer(modifier = Modifier.height(38.dp))
        }
    }

    private object GraySpacerLambda {
        @Composable
        fun GraySpacerContent(scope: CardScope) {
            Spacer(modifier = Modifier.height(24.dp))
        }
    }
}
