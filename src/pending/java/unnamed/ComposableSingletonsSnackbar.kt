/*
 * Holds eight fixed composable lambdas created through v41.c, each guarded by the same bitmask and
 * composer.skipping test before emitting. Three bodies emit nothing, two hand a wb8 value to
 * SnackbarKt.d with a color from g01.a, two show a string through bx8.b, and one draws a painter.
 * Only the wb8 bodies inspect their argument: they fold the result of composer.U on it into a
 * dirty mask that decides the skip.
 */
package unnamed

import androidx.compose.foundation.ImageKt
import androidx.compose.material3.SnackbarKt
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

object ComposableSingletonsSnackbar {
	val lambda_1118229674: Function2<Composer, Int, Unit> = v41.c(
		1118229674,
		false,
		{ composer: Composer, changed: Int ->
			if (changed and 0b1011 != 0b0010 || !composer.skipping) {} else {
				composer.skipToGroupEnd()
			}
		}
	)

	val lambda_2_2086724198: Function2<Composer, Int, Unit> = v41.c(
		-2086724198,
		false,
		{ composer: Composer, changed: Int ->
			if (changed and 0b1011 != 0b0010 || !composer.skipping) {} else {
				composer.skipToGroupEnd()
			}
		}
	)

	val lambda_3_498231885: Function3<a11, Composer, Int, Unit> = v41.c(
		-498231885,
		false,
		{ _: a11, composer: Composer, changed: Int ->
			if (changed and 0b01010001 != 0b00010000 || !composer.skipping) {} else {
				composer.skipToGroupEnd()
			}
		}
	)

	val lambda_4_1215913795: Function3<wb8, Composer, Int, Unit> = v41.c(
		1215913795,
		false,
		{ data: wb8, composer: Composer, changed: Int ->
			var dirty = changed
			// composer.U(data) is consulted only when bits 1 to 3 of changed are all zero;
			// otherwise the caller's bits are used as they are.
			if (changed and 0b1110 == 0) {
				dirty = dirty or (if (composer.U(data)) 0b0100 else 0b0010)
			}
			// Example: changed = 16 with U false gives dirty = 18, and 18 and 0b01011011 = 18
			// matches, so a skipping composer skips. With U true, dirty = 20, which masks to 16,
			// so the snackbar is drawn.
			if (dirty and 0b01011011 != 0b00010010 || !composer.skipping) {
				// Only the data bits of dirty are forwarded. The final mask leaves bits 0 and 6
				// clear, matching that data and the g01.a color are the only values supplied.
				SnackbarKt.d(
					data,
					null,
					false,
					null,
					0L,
					0L,
					g01.a(u87.O, composer, 0),
					0L,
					0L,
					composer,
					dirty and 0b1110,
					0b0110111110
				)
			} else {
				composer.skipToGroupEnd()
			}
		}
	)

	val lambda_5_115675138: Function3<wb8, Composer, Int, Unit> = v41.c(
		-115675138,
		false,
		{ data: wb8, composer: Composer, changed: Int ->
			var dirty = changed
			if (changed and 0b1110 == 0) {
				dirty = dirty or (if (composer.U(data)) 0b0100 else 0b0010)
			}
			if (dirty and 0b01011011 != 0b00010010 || !composer.skipping) {
				val actionColor = g01.a(u87.O, composer, 0)
				val padding = nw9.g(
					qw9.b(tu9.a_4, composer, 8),
					composer,
					0
				)
				// Unlike lambda_4, bit 1 of the final mask is also clear, because the second
				// argument is now the padded modifier.
				SnackbarKt.d(
					data,
					androidx.compose.foundation.layout.q.h(Modifier.e3, padding),
					false,
					null,
					0L,
					0L,
					actionColor,
					0L,
					0L,
					composer,
					dirty and 0b1110,
					0b0110111100
				)
			} else {
				composer.skipToGroupEnd()
			}
		}
	)

	val lambda_6_901596915: Function2<Composer, Int, Unit> = v41.c(
		901596915,
		false,
		{ composer: Composer, changed: Int ->
			if (changed and 0b1011 != 0b0010 || !composer.skipping) {
				val text = vk8.c(StringResources2.primaryText, composer, 0)
				// 131070 sets bits 1 to 16, so only the first argument, the resolved text, counts
				// as supplied. lambda_7 repeats this call with secondaryText.
				bx8.b(
					text,
					null,
					0L,
					0L,
					null,
					null,
					null,
					0L,
					null,
					null,
					0L,
					0,
					false,
					0,
					0,
					null,
					null,
					composer,
					0,
					0,
					131070
				)
			} else {
				composer.skipToGroupEnd()
			}
		}
	)

	val lambda_7_2065696786: Function2<Composer, Int, Unit> = v41.c(
		-2065696786,
		false,
		{ composer: Composer, changed: Int ->
			if (changed and 0b1011 != 0b0010 || !composer.skipping) {
				val text = vk8.c(StringResources2.secondaryText, composer, 0)
				bx8.b(
					text,
					null,
					0L,
					0L,
					null,
					null,
					null,
					0L,
					null,
					null,
					0L,
					0,
					false,
					0,
					0,
					null,
					null,
					composer,
					0,
					0,
					131070
				)
			} else {
				composer.skipToGroupEnd()
			}
		}
	)

	val lambda_8_1258230305: Function2<Composer, Int, Unit> = v41.c(
		-1258230305,
		false,
		{ composer: Composer, changed: Int ->
			if (changed and 0b1011 != 0b0010 || !composer.skipping) {
				val painter = a66.c(
					DrawableIds.icon,
					composer,
					0
				)
				val contentDescription = vk8.c(
					StringResources2.iconDescription,
					composer,
					0
				)
				// This is the same call and masks as lambda_2 of the list singletons, here using
				// DrawableIds.icon and its description.
				ImageKt.a(
					painter,
					contentDescription,
					null,
					null,
					null,
					0.0f,
					null,
					composer,
					8,
					0b1111100
				)
			} else {
				composer.skipToGroupEnd()
			}
		}
	)
}
