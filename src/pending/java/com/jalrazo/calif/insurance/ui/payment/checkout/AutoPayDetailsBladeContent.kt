/*
 * Renders the masked account text of auto-pay details inside a button scope, optionally followed
 * by an icon. The text carries a semantics content description taken from the details' summary, so
 * accessibility services announce the summary rather than the masked account. The icon is tinted
 * with the secondary text color and sits 8 dp after the text.
 */
package com.jalrazo.calif.insurance.ui.payment.checkout

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import unnamed.AutoPayDetails
import unnamed.ButtonScope
import unnamed.ColorTokens
import unnamed.DrawableRes
import unnamed.Icon
import unnamed.StringIds
import unnamed.TextBasic
import unnamed.TextStyles
import unnamed.colorOf
import unnamed.painterFor
import unnamed.stringFor

internal class AutoPayDetailsBladeContent(
    private val autoPayDetails: AutoPayDetails,
    private val showIcon: Boolean
) {
    @Composable
    fun Content(scope: ButtonScope) {
        val modifier = Modifier.semantics {
            // This semantics modifier is attached only to the text below; the icon keeps its own
            // description.
            applyAutoPayDetailsSemantics(autoPayDetails, autoPayDetails.summary)
        }
        TextBasic(
            text = autoPayDetails.maskedAccount,
            style = TextStyles.createFootnoteStyle(colorOf(ColorTokens.textPrimary)),
            modifier = modifier
        )
        // When showIcon is false, only the text is emitted, with no trailing gap.
        if (showIcon) {
            Icon(
                painter = painterFor(DrawableRes.icon),
                contentDescription = stringFor(StringIds.iconDescription),
                tint = colorOf(ColorTokens.textSecondary),
                modifier = Modifier.padding(start = 8.dp)
            )
        }
    }

    companion object {
        private fun SemanticsPropertyReceiver.applyAutoPayDetailsSemantics(
            autoPayDetails: AutoPayDetails,
            autoPayDetailsSummary: String
        ) {
            contentDescription = autoPayDetailsSummary
        }
    }
}
