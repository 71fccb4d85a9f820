/*
 * Holds three prebuilt composable lambdas, each of which renders one text button label with
 * TextBasic.show. The registration reminder and support CTA labels use the action button style.
 * The dismiss label uses the dismiss style and is shown in uppercase. Each lambda takes the
 * composer and flags and skips its body when the flags test and the composer allow it.
 */
package unnamed

import androidx.compose.ui.graphics.Color
import com.vallenix.shell.production.R
import java.util.Locale

object TextButtonLambdas {

    val registrationReminderButton = ComposableLambdaFactory.create(1131333469, false) { _, composer, flags ->
        if (((flags and 81) == 16) && composer.skipping) {
            // Runs only when the flags test matches and the composer is skipping, so no text is
            // emitted again in this pass.
            composer.skipToGroupEnd()
        } else {
            TextBasic.show(
                text = StringResources3.stringResource(R.string.onboard_registration_reminder_action_button, composer, 0),
                style = TextStyles.actionButtonStyle(
                    color = Color.Companion.i(),
                    composer = composer,
                ),
                composer = composer,
            )
        }
    }

    val dismissButton = ComposableLambdaFactory.create(-203330063, false) { _, composer, flags ->
        if (((flags and 81) == 16) && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val string = StringResources3.stringResource(R.string.dismiss, composer, 0)
            // Locale.ROOT makes the uppercase result independent of the device locale; under a
            // Turkish locale, for example, "i" would otherwise become a dotted capital.
            TextBasic.show(
                text = string.uppercase(Locale.ROOT),
                style = TextStyles.dismissButtonStyle(
                    color = Color.Companion.i(),
                    composer = composer,
                ),
                composer = composer,
            )
        }
    }

    /**
     * Built the same way as registrationReminderButton and differs only in its string resource and
     * key.
     */
    val supportCtaButton = ComposableLambdaFactory.create(571075305, false) { _, composer, flags ->
        if (((flags and 81) == 16) && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            TextBasic.show(
                text = StringResources3.stringResource(R.string.onboard_support_cta_text, composer, 0),
                style = TextStyles.actionButtonStyle(
                    color = Color.Companion.i(),
                    composer = composer,
                ),
                composer = composer,
            )
        }
    }
}
