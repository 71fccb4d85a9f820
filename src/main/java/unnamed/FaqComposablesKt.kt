/*
 * Shows FAQs as a card of expandable question-and-answer rows. FaqList draws a title, a thick
 * divider and one FaqItem per entry, then an optional link button. Each FaqItem keeps its own
 * collapsed flag, which a tap flips, and calls onFaqExpandedEvent with the question when it opens.
 * An empty list shows nothing.
 */
package unnamed

import unnamed.FaqTextStyles as TextStyles
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
private fun FaqItem(
    faq: FaqItem,
    showDivider: Boolean,
    onFaqExpandedEvent: (String) -> Unit,
) {
    // Every row starts collapsed. The state is remembered at this item's place in the composition,
    // so rows toggle on their own. It is split into the current value and its setter.
    val (isCollapsed, updateExpandState) = remember { mutableStateOf(true) }
    // This is rebuilt on each recomposition, so the text read out by accessibility services
    // follows the toggle.
    val a11yStateText = stringResource(if (isCollapsed) R.string.faq_state_collapsed else R.string.faq_state_expanded)
    // The clickable comes before the padding, so the padded area responds to taps too. The minimum
    // height of 48dp keeps the touch target at least that tall.
    return Column(
        modifier = Modifier
            .clickable { updateExpandState(isCollapsed.not()) }
            .defaultMinSize(minHeight = 48.dp)
            .padding(start = 16.dp, end = 16.dp)
            .padding(top = 16.dp)
            .semantics { applyStateSemantics(a11yStateText) },
    ) {
        // The icon is decorative, since its null content description means screen readers skip it.
        // The row's state description carries the same meaning.
        Row {
            Image(
                painter = painterResource(if (isCollapsed) R.drawable.ic_faq_expand else R.drawable.ic_faq_collapse),
                contentDescription = null,
                modifier = Modifier.size(24.dp).testTag("expand_collapse_cta"),
            )
            HtmlText(
                modifier = Modifier.padding(start = 8.dp),
                text = faq.question,
                style = TextStyles.questionStyle(colorResource(R.color.faq_text), lineHeight = 24.sp),
            )
        }
        // The answer is composed only while expanded. Collapsing removes it and cancels the effect
        // below, so the next expansion fires the event again.
        if (!isCollapsed) {
            // This fires once each time the item becomes expanded, not on every recomposition.
            LaunchedEffect(faq.question) {
                // The effect is keyed on the question. If the question changes while the row is
                // open, the event is sent again with the new text.
                onFaqExpandedEvent(faq.question)
            }
            // A start padding of 32dp matches the 24dp icon plus the 8dp gap, so the answer lines
            // up under the question text.
            HtmlText(
                modifier = Modifier.padding(top = 12.dp, start = 32.dp),
                text = faq.answer,
                style = TextStyles.bodyStyle(colorResource(R.color.faq_text)),
            )
        }
        Spacer(Modifier.height(16.dp))
        if (showDivider) ListDivider()
    }
}

/**
 * This sets the state description that accessibility services announce, which is "collapsed" or
 * "expanded" from the string resources.
 */
private fun SemanticsPropertyReceiver.applyStateSemantics(a11yStateText: String) {
    stateDescription = a11yStateText
}

@Composable
internal fun FaqList(
    modifier: Modifier = Modifier,
    faqList: List<FaqItem>,
    allFaqsLabel: String? = null,
    onAllFaqsClick: (() -> Unit)? = null,
    onFaqExpandedEvent: (String) -> Unit,
) {
    // An empty list produces no card, title or button at all.
    if (faqList.isNotEmpty()) {
        // animateContentSize animates the card's height over 300ms whenever a row expands or
        // collapses.
        Card(
            modifier = modifier
                .fillMaxWidth()
                .animateContentSize(animationSpec = tween(300)),
            shape = RoundedCornerShape(12.dp),
            colors = CardDefaults.cardColors(containerColor = Color.White),
        ) {
            Text(
                text = stringResource(R.string.faq_title),
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .padding(vertical = 16.dp)
                    .semantics { heading() },
                textAlign = TextAlign.Center,
                style = TextStyles.titleStyle(colorResource(R.color.faq_title)),
            )
            HorizontalDivider(thickness = 2.dp, color = colorResource(R.color.faq_divider))
            faqList.forEachIndexed { index, item ->
                val showDivider = onAllFaqsClick != null || index != faqList.size - 1
                FaqItem(item, showDivider, onFaqExpandedEvent)
            }
            if (onAllFaqsClick != null) {
                TextButton(
                    modifier = Modifier
                        .padding(vertical = 24.dp)
                        .fillMaxWidth()
                        .defaultMinSize(minHeight = 48.dp)
                        .testTag("all_faqs_cta"),
                    onClick = onAllFaqsClick,
                    colors = ButtonDefaults.textButtonColors(containerColor = Color.Transparent),
                ) {
                    Text(
                        text = allFaqsLabel.orEmpty(),
                        style = TextStyles.linkStyle(colorResource(R.color.faq_link))
                            .merge(TextStyle(textAlign = TextAlign.Center)),
                    )
                }
            }
        }
    }
}
