/*
 * Holds twelve composable lambdas, each built once under its own fixed key. Lambdas 1 to 4 ignore
 * their LazyItemScope and draw a footer, a header with a divider, a 24.dp element and a themed
 * spacer. Lambdas 5 to 12 take only the composer and changed flags and draw an icon or a drawable
 * image. Pairs 5 and 8, 6 and 9, and 7 and 11 have identical bodies.
 */
package unnamed

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.q
import androidx.compose.foundation.layout.t
import androidx.compose.foundation.layout.u
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import com.jalrazo.calif.insurance.ui.policy.list.PoliciesFooterEntry
import com.jalrazo.calif.insurance.ui.policy.list.SectionHeaderEntry

/**
 * Composable lambda singletons of the policy list screen. Each body is skipped
 * when its inputs are unchanged and the composer allows skipping.
 */
internal object PolicyListComposables {
    val `lambda-1` = composableLambdaInstance(
        789492673, false,
        { _: LazyItemScope, composer: Composer, changed: Int ->
            if ((changed and 0x51) == 16 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                // The footer gets no data from this lambda, only the composer and a zero changed
                // value.
                PoliciesFooterEntry(composer, 0)
            }
        }
    )

    val `lambda-2` = composableLambdaInstance(
        1022754186, false,
        { _: LazyItemScope, composer: Composer, changed: Int ->
            if ((changed and 0x51) == 16 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                // The header text is read from the policy_list_header string resource on each run,
                // and the divider is composed after it.
                SectionHeaderEntry(stringResource(StringIds.policy_list_header, composer, 0), composer, 0)
                // The divider's modifier starts from the bare Modifier, with 1.dp and then 16.dp
                // passed through helper calls.
                Divider(q.k(t.i(Modifier, 1.dp), 16.dp, 0f, 2, null), composer, 6, 0)
            }
        }
    )

    val `lambda-3` = composableLambdaInstance(
        -709639115, false,
        { _: LazyItemScope, composer: Composer, changed: Int ->
            if ((changed and 0x51) == 16 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                // The only input is a modifier built from Modifier with 24.dp.
                u.a(t.i(Modifier, 24.dp), composer, 6)
            }
        }
    )

    val `lambda-4` = composableLambdaInstance(
        1037981534, false,
        { _: LazyItemScope, composer: Composer, changed: Int ->
            if ((changed and 0x51) == 16 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                // The spacer gets 16.dp and a color that ThemeColors looks up for the
                // spacer_background token on each run.
                ThemedSpacer(null, 16.dp, ThemeColors.color(ColorTokens.spacer_background, composer, 0), composer, 48, 1)
            }
        }
    )

    val `lambda-5` = composableLambdaInstance(
        -1596096389, false,
        { composer: Composer, changed: Int ->
            if ((changed and 0xb) == 2 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                ImageIcon(null, composer, 0, 1)
            }
        }
    )

    val `lambda-6` = composableLambdaInstance(
        591083390, false,
        { composer: Composer, changed: Int ->
            if ((changed and 0xb) == 2 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                // Draws the app icon drawable through painterResource, with null as the content
                // description.
                Image(painterResource(AppDrawables.app_icon, composer, 0), null, null, null, null, 0f, null, composer, 56, 124)
            }
        }
    )

    val `lambda-7` = composableLambdaInstance(
        -1987363998, false,
        { composer: Composer, changed: Int ->
            if ((changed and 0xb) == 2 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                // Same Image call as lambda-6, but with the policy trailing icon drawable.
                Image(painterResource(PolicyDrawables.trailing_icon, composer, 0), null, null, null, null, 0f, null, composer, 56, 124)
            }
        }
    )

    val `lambda-8` = composableLambdaInstance(
        1839007816, false,
        { composer: Composer, changed: Int ->
            if ((changed and 0xb) == 2 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                // Same body as lambda-5. Only the key differs, so the two are separate instances.
                ImageIcon(null, composer, 0, 1)
            }
        }
    )

    val `lambda-9` = composableLambdaInstance(
        -1725348891, false,
        { composer: Composer, changed: Int ->
            if ((changed and 0xb) == 2 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                // Same body as lambda-6 under a different key.
                Image(painterResource(AppDrawables.app_icon, composer, 0), null, null, null, null, 0f, null, composer, 56, 124)
            }
        }
    )

    val `lambda-10` = composableLambdaInstance(
        1556156260, false,
        { composer: Composer, changed: Int ->
            if ((changed and 0xb) == 2 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                // Loads the policy leading icon drawable, and its other Image arguments match the
                // rest.
                Image(painterResource(PolicyDrawables.leading_icon, composer, 0), null, null, null, null, 0f, null, composer, 56, 124)
            }
        }
    )

    val `lambda-11` = composableLambdaInstance(
        -568939737, false,
        { composer: Composer, changed: Int ->
            if ((changed and 0xb) == 2 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                // Same body as lambda-7 under a different key.
                Image(painterResource(PolicyDrawables.trailing_icon, composer, 0), null, null, null, null, 0f, null, composer, 56, 124)
            }
        }
    )

    val `lambda-12` = composableLambdaInstance(
        -2078984508, false,
        { composer: Composer, changed: Int ->
            if ((changed and 0xb) == 2 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                // Shows the policy status icon, the only lambda here that uses that drawable.
                Image(painterResource(PolicyDrawables.status_icon, composer, 0), null, null, null, null, 0f, null, composer, 56, 124)
            }
        }
    )
}
